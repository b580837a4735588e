/*
 * Turns a string into Base64 of its UTF-8 bytes and back again, so decode(encode(s)) gives s. A
 * null input passes through as null, and any failure returns the input unchanged.
 */
package com.pelnefen.game.base.util;

import android.util.Base64;

/**
 * Reversible encoding of the strings kept in the login database (Base64 of the UTF-8 bytes).
 */
public class StringCodec {

    public static String encode(String str) {
        if (str == null) return null;
        try {
            // NO_WRAP keeps the encoded text on one line, with no line breaks and no trailing
            // newline.
            return Base64.encodeToString(str.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (Exception e) {
            return str;
        }
    }

    public static String decode(String str) {
        if (str == null) return null;
        try {
            return new String(Base64.decode(str, Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            // Text that is not valid Base64 comes back as it was, so a value stored without
            // encoding still reads back unchanged.
            return str;
        }
    }
}
