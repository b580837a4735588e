/*
 * Shows a string resource as a short toast in one call.
 */
package com.alvonix.upgrade.tools;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showShort(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
