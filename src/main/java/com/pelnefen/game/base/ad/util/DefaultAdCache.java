/*
 * Reads the saved default video ad from the AD_VIDEO_DEFAULT file and parses it with Gson into an
 * MgcAdBean.
 */
package com.pelnefen.game.base.ad.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.util.LetoFileUtil;

/**
 * The default video ad last got from the game server, kept in the Leto cache (AdInstance saves
 * it under JSON_KEY_MGC_AD_DEFAULT).
 */
public class DefaultAdCache {
    public static final String FILE_NAME = "AD_VIDEO_DEFAULT";

    public static MgcAdBean loadDefaultVideoAd(Context context) {
        String json = LetoFileUtil.loadStringFromFile(context, FILE_NAME);
        // Missing or empty content and malformed JSON both give null, so callers must treat null
        // as meaning no default ad.
        if (TextUtils.isEmpty(json)) return null;
        try {
            return new Gson().fromJson(json, MgcAdBean.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
