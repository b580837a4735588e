/*
 * Shows a reward's title and message together in one long toast.
 */
package com.vallavan.lib.leto.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * A short tip of a reward: its title and message.
 */
public class RewardTip {

    public static void show(Context context, String title, String message) {
        if (context == null) return;
        // Either part alone is shown as it is, and both give title, line break, message; when both
        // are empty the text is empty and nothing is shown.
        String text = TextUtils.isEmpty(title) ? message : (TextUtils.isEmpty(message) ? title : title + "\n" + message);
        if (TextUtils.isEmpty(text)) return;
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }
}
