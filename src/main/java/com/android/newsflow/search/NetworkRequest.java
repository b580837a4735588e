/*
 * Joins the requested business types into one acts query parameter on the ad URL from DataManager
 * and queues the request on the shared Volley queue. On a reply, the text is decoded and passed to
 * SearchIndexManager once per requested type. The callback reads busiList when the reply arrives,
 * so the caller's list should stay unchanged until then.
 */
package com.android.newsflow.search;

import android.text.TextUtils;
import android.util.Log;

import com.android.newsflow.base.ApplicationStatus;
import com.android.newsflow.data.DataManager;
import com.android.newsflow.network.NetworkManager;
import com.android.newsflow.network.NetworkUpdateTaskUtils;
import com.android.utility.volleyplus.Response;
import com.android.utility.volleyplus.error.VolleyError;
import com.android.utility.volleyplus.request.StringRequest;

import java.util.ArrayList;

public class NetworkRequest {
    private static final String TAG = NetworkRequest.class.getSimpleName();
    public static void buildRequest(final ArrayList<String> busiList) {
        StringBuilder sb = new StringBuilder();
        for (String busi : busiList) {
            sb.append(busi).append(SearchConstants.SEPARATOR);
        }
        String spstr = sb.toString();
        // Drops the trailing separator: ["a", "b"] gives "a_b_" and then "a_b". The list must hold
        // at least one entry, since an empty list makes the end index -1 and substring throws.
        final String busis = spstr.substring(0, spstr.length() - SearchConstants.SEPARATOR.length());
        final String adUrl = DataManager.getInstance().getAdUrl();
        String baseUrl = new StringBuffer(adUrl).append("?acts=" + busis).toString();
        Log.i(TAG, "isSupportSearchUrl=" + baseUrl);
        StringRequest request = NetworkUpdateTaskUtils.getRequest(baseUrl, null, baseUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String respose) {
                       handleResponse(respose);
                    }

                    public void handleResponse(String response) {
                        // Replies are ignored after the application has exited, or when they are
                        // empty.
                        if (!ApplicationStatus.isExited() && !TextUtils.isEmpty(response)) {
                            response = NetworkUpdateTaskUtils.decode(response);
                            Log.i(TAG, "onResponse.onSuccess()=" + response);
                            // Each type gets the whole reply, and SearchIndexManager decides by
                            // type what to read from it.
                            for (String business : busiList) {
                                SearchIndexManager.getInstance().handleResponse(response, business);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures are only logged, so the stored update time stays as it was and
                        // the next checkUpdate call requests again.
                        Log.e(TAG, "onResponse.onError()=" + error.toString());
                    }
                });
        NetworkManager.getInstance().getVolleyRequestQueue().add(request);
    }
}
