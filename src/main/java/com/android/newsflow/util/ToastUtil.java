/*
 * Shows a toast from a string resource id at once, for the given duration.
 */
package com.android.newsflow.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void makeText(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }
}
