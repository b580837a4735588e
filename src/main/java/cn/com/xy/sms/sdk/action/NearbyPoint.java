package cn.com.xy.sms.sdk.action;

import android.os.Handler;

import cn.com.xy.sms.sdk.net.NetUtil;

import java.net.URLEncoder;

/**
 * A search for places near the user (附近): the result or the failure goes to the handler as
 * message 4097 (result under "queryResult"), 4098 (no location or query), 4099 (no request) or
 * 4100 (no answer).
 */
public class NearbyPoint {
    Handler mHandler;
    String mQuery;
    double mLocationLatitude = -1;
    double mLocationLongitude = -1;
    int mPageNum = 0;

    public NearbyPoint(Handler handler) {
        this.mHandler = handler;
    }

    /** Searches query within 20 km of the location, page pageNum, on a thread of its own. */
    public void queryNearby(String query, double latitude, double longitude, int pageNum) {
        this.mQuery = query;
        this.mLocationLatitude = latitude;
        this.mLocationLongitude = longitude;
        this.mPageNum = pageNum;
        new NearbyQueryThread(this, (byte) 0).start();
    }

    /** The search request of the SDK's server (nearby/search); null when it can't be built. */
    static String buildSearchUrl(NearbyPoint point, String query, double latitude, double longitude, int radius,
            int pageNum) {
        try {
            return NetUtil.getServerUrl() + "nearby/search?query=" + URLEncoder.encode(query, "UTF-8")
                    + "&location=" + latitude + "," + longitude + "&radius=" + radius + "&page_num=" + pageNum;
        } catch (Exception e) {
            return null;
        }
    }
}
