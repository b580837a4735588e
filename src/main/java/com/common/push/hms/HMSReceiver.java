/*
 * Receives HMS push callbacks. onToken hands a non-empty token to AnalyticsHelper. onPushMsg
 * decodes the payload as UTF-8 JSON into PushInfo, runs any clear action at once, posts a
 * notification and records an exposure. Tapping the notification broadcasts the raw JSON to
 * HMSClickReceiver through the PendingIntent from buildClickIntent.
 */
package com.common.push.hms;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.common.push.NotificationUtils;
import com.common.push.PushActionHandler;
import com.common.push.model.PushInfo;
import com.google.gson.Gson;
import com.huawei.hms.support.api.push.PushReceiver;
import com.alvonix.AnalyticsHelper;

public class HMSReceiver extends PushReceiver {
    @Override
    public void onToken(Context context, String token) {
        Log.d(PushActionHandler.TAG, "onToken:context=" + context.getPackageName() + ",token=" + token);
        if (!TextUtils.isEmpty(token)) {
            AnalyticsHelper.saveHmsToken(token);
        }
    }

    @Override
    public void onEvent(Context context, Event event, Bundle bundle) {
    }

    @Override
    public boolean onPushMsg(Context context, byte[] bytes, Bundle bundle) {
        try {
            String message = new String(bytes, "UTF-8");
            if (AnalyticsHelper.isBetaServer()) {
                Log.d("Calendar.Push", "message=" + message);
            }
            Gson gson = new Gson();
            PushInfo pushInfo = gson.fromJson(message, PushInfo.class);
            int notifyId = NotificationUtils.getNewId();
            // A null action becomes "" so the equals checks and getActionLabel's string switch do
            // not throw.
            if (pushInfo.push_action == null) pushInfo.push_action = "";
            // The three clear actions run on arrival, before any tap; on tap, PushActionHandler
            // only brings the app forward and logs them.
            if (pushInfo.push_action.equals(PushActionHandler.PUSH_CLEAR_HOLIDAY)) {
                AnalyticsHelper.doCustomAction("clear_holiday");
            } else if (pushInfo.push_action.equals(PushActionHandler.PUSH_CLEAR_SPLASH)) {
                AnalyticsHelper.doCustomAction("clear_splash");
            } else if (pushInfo.push_action.equals(PushActionHandler.PUSH_CLEAR_TRAFFIC)) {
                AnalyticsHelper.doCustomAction("clear_traffic");
            }
            PendingIntent pi = buildClickIntent(context, message, notifyId);
            NotificationUtils.sendNotification(context, notifyId, pushInfo.title, pushInfo.content, pi);
            AnalyticsHelper.expose(PushActionHandler.getActionLabel(pushInfo.push_action), "huawei", pushInfo.title);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns false in every case, including after a caught exception.
        return false;
    }

    @Override
    public void onPushState(Context context, boolean state) {
        super.onPushState(context, state);
    }

    /**
     * notifyId serves as both the notification id and the PendingIntent request code. Each
     * notification therefore gets its own PendingIntent, so FLAG_UPDATE_CURRENT does not overwrite
     * the message extra of an earlier one.
     */
    public static PendingIntent buildClickIntent(Context context, String message, int notifyId) {
        Intent intent = new Intent(context, HMSClickReceiver.class);
        intent.setAction("com.common.push.intent.NOTIFICATION_CLICK");
        intent.putExtra("pushMsg", message);
        return PendingIntent.getBroadcast(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
