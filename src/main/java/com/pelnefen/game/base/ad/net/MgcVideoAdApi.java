/*
 * Routes video ad requests by source platform, like MgcAdRequester.requestAd but using video
 * position ids.
 */
package com.pelnefen.game.base.ad.net;

import android.content.Context;

import com.pelnefen.game.base.ad.bean.AdConfig;

/**
 * Requests the video ads of a server-side ad source: AdView sources through AdViewApi, the
 * others from the game server.
 */
public class MgcVideoAdApi {

    public static void requestVideoAd(Context context, AdConfig adConfig, IAdCallback callback) {
        if (adConfig != null && "adview".equalsIgnoreCase(adConfig.getPlatform())) {
            AdViewApi.requestVideoAds(context, adConfig.getApp_id(), adConfig.getVideo_pos_id(), callback);
        } else {
            // Type 5 makes request send video_pos_id; a null adConfig sends no origin and no
            // pos_id.
            MgcAdRequester.request(context, adConfig, 5, callback);
        }
    }
}
