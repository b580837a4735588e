/*
 * Wraps android.util.Base64 so that '-' and '_' replace '+' and '/', and the text can sit in a
 * query without further escaping; null input gives an empty string.
 */
package com.pelnefen.game.base.util;

import android.util.Base64;

/**
 * Encodes the ad dot report payload for the report URL (URL-safe Base64, no padding or wrap).
 */
public class MgcCodec {

    public static String encode(byte[] data) {
        if (data == null) return "";
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
