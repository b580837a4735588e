/*
 * Singleton that builds the hot-news request from the caller's token, version and area, adds a
 * fixed channel_api value, and puts it on the shared Volley queue; results arrive only through the
 * listeners passed in.
 */
package com.android.newsflow.notification;

import com.android.newsflow.network.NetworkManager;
import com.android.newsflow.network.NetworkUpdateTaskUtils;
import com.android.utility.volleyplus.Response;
import com.android.utility.volleyplus.request.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class NotificationManager {
    private static final String TAG = "NotificationManager";

    private NotificationManager() {
    }

    public static NotificationManager getInstance() {
        return Holder.Instance;
    }

    /**
     * 获取热点列表
     */
    public void getHotNewsList(String token, String version, String area, Response.Listener listener, Response.ErrorListener errorListener) {

        //客户端请求参数
        Map<String, String> params = new HashMap<>();
        params.put("area", area);
        params.put("version", version);
        params.put("token", token);
        params.put("channel_api", "star_cal");

        // The listeners go straight to the request, so this method returns before any response
        // arrives.
        StringRequest stringRequest = NetworkUpdateTaskUtils.buildStringRequestExt("https://browser.news.example/api/v1/xinxiNew/hotnews", params, 2, "", listener, errorListener);

        NetworkManager.getInstance().getVolleyRequestQueue().add(stringRequest);
    }

    /**
     * The JVM initializes Holder only on the first getInstance call, which gives lazy, thread-safe
     * creation without locking.
     */
    private static final class Holder {
        private static final NotificationManager Instance = new NotificationManager();
    }
}
