/*
 * Sends a single HTTP GET to an ad tracking URL through RxVolley and passes the outcome to an
 * optional AdDotCallback. Empty URLs are logged and then dropped. If an error is thrown while the
 * request is being started, it is printed and, when a callback is given, reported as a failure.
 */
package com.vallavan.lib.leto.api.ad;

import android.text.TextUtils;

import com.kymjs.rxvolley.RxVolley;
import com.vallavan.lib.leto.trace.LetoTrace;
import com.pelnefen.game.base.http.HttpCallbackDecode;

public class AdDotReporter {
    /**
     * callback may be null, so every notification checks it first. The URL is logged before the
     * empty check, so empty URLs still show up in the trace.
     */
    public static void sendDotUrl(final String url, final AdDotCallback callback){
        LetoTrace.d("DotManager", "Ad Dot Url: " + url);
        if (TextUtils.isEmpty(url)){
            return;
        }
        try {
            HttpCallbackDecode callbackDecode = new HttpCallbackDecode<Object>(null, null) {

                @Override
                public void onDataSuccess(Object data) {
                    if (callback!=null){
                        callback.onSuccess();
                    }
                }

                @Override
                public void onFailure(String errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    if (callback!=null){
                        callback.onFailure();
                    }
                }
            };

            // This inner catch covers errors thrown by RxVolley while starting the request, so the
            // caller still hears a failure. The outer catch only prints.
            try {
                RxVolley.get(url, callbackDecode);
            }catch(Throwable e){
                e.printStackTrace();
                if (callback!=null){
                    callback.onFailure();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
