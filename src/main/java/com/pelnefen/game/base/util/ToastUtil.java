/*
 * Shows a short toast through s or a long one through showLong, and does nothing when the context
 * is null or the message is null or empty.
 */
package com.pelnefen.game.base.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {

    public static void s(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) return;
        // Using the application context means the toast keeps no reference to an activity.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) return;
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }
}
