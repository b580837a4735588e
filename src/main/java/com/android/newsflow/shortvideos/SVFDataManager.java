/*
 * Fetches pages of short videos from the news server and keeps the paging cursors between calls.
 * doRefresh asks with the top cursor pair and doLoadMore with the bottom pair. Both send an
 * uncached string request, parse the reply with fastjson in processResponse and, on a non-empty
 * list, move the cursors through updateCursors before handing the list to the DataCallback. The
 * one shared instance holds the cursors, so init must run before the first request, and it also
 * resets paging to the start.
 */
package com.android.newsflow.shortvideos;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.newsflow.base.ApplicationStatus;
import com.android.newsflow.data.DataManager;
import com.android.newsflow.network.NetworkManager;
import com.android.newsflow.network.NetworkUpdateTaskUtils;
import com.android.newsflow.setting.SettingsManager;
import com.android.newsflow.shortvideos.data.Model;
import com.android.newsflow.shortvideos.data.ShortVideosResponseData;
import com.android.newsflow.util.LogUtil;
import com.android.newsflow.util.SystemUtil;
import com.android.utility.volleyplus.Request;
import com.android.utility.volleyplus.Response;
import com.android.utility.volleyplus.error.VolleyError;

public class SVFDataManager {

    private static final int TYPE_REFRESH = 1;
    private static final int TYPE_LOAD_MORE = 2;

    public static final String TAG = "SVFDataManager";

    /**
     * Paging cursors: the min time and top id are sent by refresh, the max time and bottom id by
     * load more; 0 and "0" mean no reply has set them yet.
     */
    private long minBehotTime, maxBehotTime;
    private String topRecoId, bottomRecoId;
    private String channelApi;
    private String cate;
    private String baseUrl;
    private String uuid;

    /**
     * The anonymous subclass keeps the full generic type so fastjson can build the nested
     * ShortVideosResponseData rather than a plain map.
     */
    private TypeReference<Model<ShortVideosResponseData>> modelType =
            new TypeReference<Model<ShortVideosResponseData>>() {};

    static SVFDataManager getInstance() {
        return SingletonHolder.instance;
    }

    private SVFDataManager() {}

    /**
     * Resets every cursor and rereads channel, category, base URL and device id; the SVFPresenter
     * constructor calls it, so each new presenter starts paging from scratch.
     */
    void init() {
        minBehotTime = 0;
        maxBehotTime = 0;
        topRecoId = "0";
        bottomRecoId = "0";
        channelApi = SettingsManager.getInstance().getSvfChannel();
        cate = SettingsManager.getInstance().getSvfCategory();
        baseUrl = DataManager.getInstance().getNewsUrl();
        uuid = SystemUtil.getIMEI(ApplicationStatus.getApplicationContext());
    }

    /**
     * Each request type moves its own edge and seeds the opposite edge only while that edge is
     * still unset, so the first successful reply of either kind fills both ends. Example after
     * init: a refresh returning min 200 and max 100 sets minBehotTime 200 and maxBehotTime 100; a
     * later refresh returning 300 and 250 moves minBehotTime to 300 but leaves maxBehotTime at
     * 100. An empty reco id in a reply never overwrites a stored one.
     */
    private void updateCursors(int type, ShortVideosResponseData data) {
        if (type == TYPE_REFRESH) {
            minBehotTime = data.getMin_behot_time();
            if (!TextUtils.isEmpty(data.getTopRecoId())) {
                topRecoId = data.getTopRecoId();
            }
            if (maxBehotTime == 0) maxBehotTime = data.getMax_behot_time();
            if (bottomRecoId.equals("0") && !TextUtils.isEmpty(data.getBottomRecoId())) {
                bottomRecoId = data.getBottomRecoId();
            }
        }
        if (type == TYPE_LOAD_MORE) {
            maxBehotTime = data.getMax_behot_time();
            if (!TextUtils.isEmpty(data.getBottomRecoId())) {
                bottomRecoId = data.getBottomRecoId();
            }
            if (minBehotTime == 0) minBehotTime = data.getMin_behot_time();
            if (topRecoId.equals("0") && !TextUtils.isEmpty(data.getTopRecoId())) {
                topRecoId = data.getTopRecoId();
            }
        }
    }

    void doRefresh(DataCallback callback) {
        final String url = baseUrl + "?channel_api=" + channelApi + "&cate=" + cate + "&uuid=" + uuid +
                "&min_behot_time=" + minBehotTime + "&recoid=" + topRecoId;
        // The logged copy of the URL has the uuid parameter removed.
        LogUtil.w.alwaysPrint(TAG, "doRefresh:  url = " + url.replace("&uuid=" + uuid, ""));
        final DataCallback finalCallback = callback;
        Request request = NetworkUpdateTaskUtils.buildStringRequestExt(url, null, 0, "/api/v1/xinxiNew",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        processResponse(TYPE_REFRESH, response, finalCallback);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.e.alwaysPrint(TAG, "failed : doRefresh.onErrorResponse():" + error.toString());
                        finalCallback.onError();
                    }
                });
        // Caching is off so every request reaches the server with the current cursors instead of
        // reusing an earlier reply.
        request.setShouldCache(false);
        NetworkManager.getInstance().getVolleyRequestQueue().add(request);
    }

    void doLoadMore(DataCallback callback) {
        final String url = baseUrl + "?channel_api=" + channelApi + "&cate=" + cate + "&uuid=" + uuid +
                "&max_behot_time=" + maxBehotTime + "&recoid=" + bottomRecoId;
        LogUtil.w.alwaysPrint(TAG, "doRefresh:  url = " + url.replace("&uuid=" + uuid, ""));
        final DataCallback finalCallback = callback;
        Request request = NetworkUpdateTaskUtils.buildStringRequestExt(url, null, 0, "/api/v1/xinxiNew",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        processResponse(TYPE_LOAD_MORE, response, finalCallback);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.e.alwaysPrint(TAG, "failed : doLoadMore.onErrorResponse():" + error.toString());
                        finalCallback.onError();
                    }
                });
        request.setShouldCache(false);
        NetworkManager.getInstance().getVolleyRequestQueue().add(request);
    }

    private void processResponse(int type, String response, DataCallback callback) {
        try {
            Model<ShortVideosResponseData> resData = JSON.parseObject(response, modelType);
            // A reply counts as success only when errno equals 10000; any other errno goes to
            // onError.
            if (resData == null || resData.getErrno() == 10000) {
                final ShortVideosResponseData data = resData.getData();
                // An empty or missing list reports success with null and leaves the cursors
                // untouched, so the next request of that kind sends the same cursor again.
                if (data != null && data.getList() != null && data.getList().size() > 0) {
                    updateCursors(type, data);
                    callback.onSuccess(data.getList());
                } else {
                    callback.onSuccess(null);
                }
            } else {
                callback.onError();
            }
        } catch (Exception e) {
            LogUtil.e.alwaysPrint(TAG, "failed : processResponse:" + e.toString());
            callback.onError();
        }
    }

    /**
     * The instance is created when getInstance first loads this holder class.
     */
    private static final class SingletonHolder {
        private static final SVFDataManager instance = new SVFDataManager();
    }
}
