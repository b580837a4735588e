/*
 * Receives the broadcast fired when a notification built by HMSReceiver is tapped and decodes its
 * "pushMsg" JSON extra into a string map. The map goes to PushActionHandler.handlePushMessage with
 * its "title" and a fixed typeId of "-1". Any failure, such as a missing extra leaving the map
 * null, is caught and printed.
 */
package com.common.push.hms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.push.PushActionHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class HMSClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String message = intent.getStringExtra("pushMsg");
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic Map<String, String> type, which
            // erasure would lose with a plain class literal.
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            Map<String, String> map = gson.fromJson(message, type);
            String title = map.get("title");
            String msgId = "-1";
            PushActionHandler.handlePushMessage(map, title, msgId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
