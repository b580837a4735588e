/*
 * Requests feed or video ads from a remote ad endpoint and delivers them to an IAdCallback as
 * MgcAdBean lists. Each method builds signed parameters from the broadcast ID through
 * AdViewRequestBuilder, adds the position ID, a type flag and a fixed size, and issues a GET
 * through RxVolley. The JSON reply is parsed into AdViewAdResult, accepted only when res is 1, and
 * converted through AdViewRequestBuilder. Failures reach onFail as -1 for missing or unparsable
 * data, -2 for transport errors, and 1004 or 1005 when no usable ad came back.
 */
package com.pelnefen.game.base.ad.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpCallback;
import com.pelnefen.game.base.ad.bean.adview.AdViewAdResult;
import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.ad.util.AdViewRequestBuilder;
import com.pelnefen.game.base.util.OkHttpUtil;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class AdViewApi {
    private static String requestUrl = "https://open.adview.cn/agent/openRequest.do";

    public static void requestFeedAds(Context ctx, String broadcastId, String posId, final IAdCallback callback) {
        Map<String, String> params = AdViewRequestBuilder.buildSignedParams(ctx, broadcastId, "YOUR_ADVIEW_APP_SECRET");
        params.put("posId", posId);
        // The feed request uses pt 0 and a fixed 320 by 50 size. The video request differs only in
        // these values and in one error code.
        params.put("pt", "0");
        params.put("w", "320");
        params.put("h", "50");

        try {
            // The signed parameters become the query string of the GET request.
            String finalUrl = OkHttpUtil.appendUrlParams(requestUrl, params);

            RxVolley.get(finalUrl, new HttpCallback() {

                @Override
                public void onSuccess(String t) {
                    try {
                        if (t != null) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<AdViewAdResult>() {
                            }.getType();
                            AdViewAdResult response = gson.fromJson(t, type);
                            // A res value of 1 means success. Gson returns null for an empty body,
                            // so reading res then throws, and the catch below reports -1 with the
                            // exception message.
                            if (response.res == 1) {
                                List<MgcAdBean> mgcAdBeans = AdViewRequestBuilder.toMgcAdBeanList(response);
                                // A successful response that converts to no ads still fails: with
                                // 1004 here and 1005 in the video request.
                                if (mgcAdBeans != null && mgcAdBeans.size() > 0) {
                                    if (callback != null) {
                                        callback.onSuccess(mgcAdBeans);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFail(1004, "暂无广告, 数据异常");
                                    }
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFail(1004, "无合适广告");
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onFail(-1, "no data");
                            }
                        }
                    } catch (Throwable e) {
                        // Because Throwable is caught, an exception thrown by the callback's own
                        // onSuccess is also reported here as a failure.
                        if (callback != null) {
                            callback.onFail(-1, e.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(int errorNo, String t, String strMsg) {
                    if (callback != null) {
                        // Transport failures always map to -2. The error number is dropped, and t
                        // (not strMsg) becomes the message, with a fixed text used when t is
                        // empty.
                        callback.onFail(-2, TextUtils.isEmpty(t) ? "未知错误" : t);
                    }
                }
            });
        } catch (Exception e) {
            // If building the URL or issuing the request throws, the exception is only printed and
            // the callback is not called.
            e.printStackTrace();
        }
    }

    public static void requestVideoAds(Context ctx, String broadcastId, String posId, final IAdCallback callback) {
        Map<String, String> params = AdViewRequestBuilder.buildSignedParams(ctx, broadcastId, "YOUR_ADVIEW_APP_SECRET");
        params.put("posId", posId);
        params.put("pt", "5");
        params.put("w", "640");
        params.put("h", "360");

        try {
            String finalUrl = OkHttpUtil.appendUrlParams(requestUrl, params);
            RxVolley.get(finalUrl, new HttpCallback() {

                @Override
                public void onSuccess(String t) {
                    try {
                        if (t != null) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<AdViewAdResult>() {
                            }.getType();
                            AdViewAdResult response = gson.fromJson(t, type);
                            if (response.res == 1) {
                                List<MgcAdBean> mgcAdBeans = AdViewRequestBuilder.toMgcAdBeanList(response);
                                if (mgcAdBeans != null && mgcAdBeans.size() > 0) {
                                    if (callback != null) {
                                        callback.onSuccess(mgcAdBeans);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFail(1005, "暂无广告数据异常");
                                    }
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFail(1004, "无合适广告");
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onFail(-1, "no data");
                            }
                        }
                    } catch (Throwable e) {
                        if (callback != null) {
                            callback.onFail(-1, e.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(int errorNo, String t, String strMsg) {
                    if (callback != null) {
                        callback.onFail(-2, TextUtils.isEmpty(t) ? "未知错误" : t);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Here, unlike the feed request, a setup failure is still reported to the callback as
            // 1004.
            if (callback != null) {
                callback.onFail(1004, "无合适广告");
            }
        }
    }
}
