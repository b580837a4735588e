/*
 * Turns a color string from configuration into an ARGB int without ever throwing.
 */
package com.pelnefen.game.base.util;

import android.graphics.Color;
import android.text.TextUtils;

public class ColorUtil {

    /**
     * Parses "#RRGGBB", "#AARRGGBB" or the same without '#'; an empty or bad value gives 0
     * (transparent).
     */
    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) return 0;
        String c = color.trim();
        // The added '#' lets "ff0000" parse as red; anything Color.parseColor rejects is caught
        // below.
        if (!c.startsWith("#")) c = "#" + c;
        try {
            return Color.parseColor(c);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
