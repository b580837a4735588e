/*
 * Turns a reward's JSON, or plain text, into a short toast in the middle of the screen.
 */
package com.vallavan.lib.leto.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * The toast of a game reward. The data is the reward's JSON ({"title"/"msg"/"coins"}) or a
 * plain text.
 */
public class RewardToast {

    public static void show(Context context, String data) {
        if (context == null || TextUtils.isEmpty(data)) return;
        String text = data;
        // Input that is not a JSON object throws here and falls through to the catch, so the raw
        // data is shown as it is.
        try {
            JSONObject json = new JSONObject(data);
            String title = json.optString("title");
            // "msg" wins over "message", and "coins" wins over "amount"; a count of 0 or less adds
            // no coin line.
            String msg = json.optString("msg", json.optString("message"));
            int coins = json.optInt("coins", json.optInt("amount", 0));
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(title)) sb.append(title);
            if (!TextUtils.isEmpty(msg)) sb.append(sb.length() > 0 ? "\n" : "").append(msg);
            if (coins > 0) sb.append(sb.length() > 0 ? "\n" : "").append("+").append(coins).append(" 金币");
            // A JSON object with none of these keys leaves the builder empty, so its raw text is
            // shown instead; {"coins":5} alone gives "+5" with the coin suffix.
            if (sb.length() > 0) text = sb.toString();
        } catch (Exception e) {
            // plain text
        }
        Toast toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
