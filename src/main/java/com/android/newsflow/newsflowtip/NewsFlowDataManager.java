/*
 * Fetches pages of news for the tip feed from the news API and keeps the paging cursors between
 * calls. Refresh asks with minBehotTime and refreshRecoId; load more asks with maxBehotTime and
 * loadMoreRecoId. Both send a string request through the shared volley queue. processResponse then
 * parses the body with NewsResponseParser, moves the cursors via updateCursors and hands the items
 * to a NewsListCallback. init() must run before the first request, since it sets the cursors and
 * reads the API URL and device id.
 */
package com.android.newsflow.newsflowtip;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.android.newsflow.base.ApplicationStatus;
import com.android.newsflow.data.DataManager;
import com.android.newsflow.homestream.bean.News;
import com.android.newsflow.homestream.parser.AdSlotConfig;
import com.android.newsflow.homestream.parser.NewsResponseParser;
import com.android.newsflow.network.NetworkManager;
import com.android.newsflow.network.NetworkUpdateTaskUtils;
import com.android.newsflow.shortvideos.data.Model;
import com.android.newsflow.util.LogUtil;
import com.android.newsflow.util.SystemUtil;
import com.android.utility.volleyplus.Request;
import com.android.utility.volleyplus.Response;
import com.android.utility.volleyplus.error.VolleyError;

import java.util.List;

public class NewsFlowDataManager {

    public static final String TAG = "SVFDataManager";
    private static final int TYPE_REFRESH = 1;
    private static final int TYPE_LOAD_MORE = 2;


    /**
     * Both channel values stay "default" in this class and go into every URL.
     */
    private String channelCate = "default";
    private String channelApi = "default";

    /**
     * 0 for the times and "0" for the ids mean unset; updateCursors reads these values as the
     * signal to seed the opposite cursor.
     */
    private long minBehotTime;
    private long maxBehotTime;
    private String refreshRecoId;
    private String loadMoreRecoId;
    private String apiUrl;
    private String uuid;

    private TypeReference<Model> modelType =
            new TypeReference<Model>() {
            };

    private NewsFlowDataManager() {

    }

    static NewsFlowDataManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    void init() {
        minBehotTime = 0;
        maxBehotTime = 0;
        refreshRecoId = "0";
        loadMoreRecoId = "0";
        apiUrl = DataManager.getInstance().getNewsUrl();
        uuid = SystemUtil.getIMEI(ApplicationStatus.getApplicationContext());
    }

    /**
     * Each response moves its own cursor and fills the other one only while it is still unset.
     * E.g. after init, a refresh returning min 200 and max 100 sets both; a later refresh
     * returning min 300 and max 250 moves only min to 300, since max is already 100. A blank
     * recommend id never overwrites a stored id.
     */
    private void updateCursors(int type, AdSlotConfig adSlotConfig) {
		/*
		type==1时：
                  更新minBehotTime,refreshRecoId,maxBehotTime,loadMoreRecoId
		type==2时：
                  更新maxBehotTime,loadMoreRecoId,minBehotTime,refreshRecoId
		 */
        if (type == TYPE_REFRESH) {
            minBehotTime = adSlotConfig.minBehotTime;
            if (!TextUtils.isEmpty(adSlotConfig.topRecommendId)) {
                refreshRecoId = adSlotConfig.topRecommendId;
            }

            if (maxBehotTime == 0) {
                maxBehotTime = adSlotConfig.maxBehotTime;
            }
            if (loadMoreRecoId.equals("0")) {
                if (!TextUtils.isEmpty(adSlotConfig.bottomRecommendId)) {
                    loadMoreRecoId = adSlotConfig.bottomRecommendId;
                }
            }
        }
        if (type == TYPE_LOAD_MORE) {
            maxBehotTime = adSlotConfig.maxBehotTime;

            if (!TextUtils.isEmpty(adSlotConfig.bottomRecommendId)) {
                loadMoreRecoId = adSlotConfig.bottomRecommendId;
            }

            if (minBehotTime == 0) {
                minBehotTime = adSlotConfig.minBehotTime;
            }
            if (refreshRecoId.equals("0")) {
                if (!TextUtils.isEmpty(adSlotConfig.topRecommendId)) {
                    refreshRecoId = adSlotConfig.topRecommendId;
                }
            }

        }
    }

    void doRefresh(final NewsListCallback callback) {
        // The URL is built by plain concatenation; the values are not URL-encoded.
        String url = apiUrl + "?channel_api=" + channelApi + "&cate=" + channelCate +
                "&uuid=" + uuid + "&min_behot_time=" + minBehotTime + "&recoid=" + refreshRecoId;
        // The uuid parameter is cut from the logged URL.
        LogUtil.w.alwaysPrint(TAG, "doRefresh:  url = " + url.replace("&uuid=" + uuid, ""));

        Request request = NetworkUpdateTaskUtils.buildStringRequestExt(url, null, 0,
                "/api/v1/xinxiNew", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String strResponse) {
                        processResponse(TYPE_REFRESH, strResponse, callback);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.e.alwaysPrint(TAG, "failed : doRefresh.onErrorResponse():" + error.toString());
                        callback.onFailure();
                    }
                });
        // Caching is off, so each call goes to the network.
        request.setShouldCache(false);
        NetworkManager.getInstance().getVolleyRequestQueue().add(request);

    }

    void doLoadMore(final NewsListCallback callback) {
        String url = apiUrl + "?channel_api=" + channelApi + "&cate=" + channelCate +
                "&uuid=" + uuid + "&max_behot_time=" + maxBehotTime + "&recoid=" + loadMoreRecoId;
        LogUtil.w.alwaysPrint(TAG, "doRefresh:  url = " + url.replace("&uuid=" + uuid, ""));

        Request request = NetworkUpdateTaskUtils.buildStringRequestExt(url, null, 0,
                "/api/v1/xinxiNew", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String strResponse) {
                        processResponse(TYPE_LOAD_MORE, strResponse, callback);

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.e.alwaysPrint(TAG, "failed : doLoadMore.onErrorResponse():" + error.toString());
                        callback.onFailure();
                    }
                });
        request.setShouldCache(false);

        NetworkManager.getInstance().getVolleyRequestQueue().add(request);
    }

    /**
     * Cursors move only when the page has items; an empty or missing item list calls
     * onSuccess(null) and leaves them unchanged. Any exception is logged and followed by
     * onFailure, including a null parse result, a parse failure, or an exception thrown by
     * callback.onSuccess itself.
     */
    private void processResponse(int type, String strResponse, final NewsListCallback callback) {
        final int typeRequest = type;
        AdSlotConfig adSlotConfig = null;
        try {
            adSlotConfig = new NewsResponseParser().parse(strResponse);
            List<News> infos = adSlotConfig.items;
            if (infos != null && infos.size() > 0) {
                updateCursors(typeRequest, adSlotConfig);
                callback.onSuccess(infos);
            } else {
                callback.onSuccess(null);
            }
        } catch (Exception e) {
            LogUtil.e.alwaysPrint(TAG, "failed : processResponse:" + e.toString());
            callback.onFailure();
        }
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, when getInstance first touches this class.
     */
    private static final class InstanceHolder {
        private static final NewsFlowDataManager INSTANCE = new NewsFlowDataManager();
    }
}
