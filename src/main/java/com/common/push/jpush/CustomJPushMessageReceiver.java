/*
 * Handles JPush SDK callbacks. An arriving notification is first checked by message id; silent
 * calendar_clear_* actions become analytics actions and their notification is cancelled, and other
 * messages are shown by the base receiver and reported as an exposure. An opened notification has
 * its extras parsed into a string map and passed to PushActionHandler before the base class runs.
 * Notifications are built through NotificationUtils instead of the SDK default. Connection and tag
 * results trigger a registration sync or a tag retry.
 */
package com.common.push.jpush;

import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.common.push.NotificationUtils;
import com.common.push.PushActionHandler;
import com.common.push.model.PushInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvonix.AnalyticsHelper;

import java.util.Map;

public class CustomJPushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        Log.d(PushActionHandler.TAG, "---onNotifyMessageArrived---");
        String extra = notificationMessage.notificationExtras;
        int id = notificationMessage.notificationId;
        // When checkAndSaveMsgId returns true, the notification is cancelled and nothing else
        // runs; the extras are examined only for a false result.
        if (PushActionHandler.checkAndSaveMsgId(context, notificationMessage.msgId)) {
            NotificationUtils.cancelNotification(context, id);
        } else {
            // Empty extras skip every branch, so such a message gets neither the super call nor an
            // exposure.
            if (!TextUtils.isEmpty(extra)) {
                PushInfo pushInfo = new Gson().fromJson(extra, PushInfo.class);
                // Setting a missing push_action to "" lets the equals chain run without null
                // checks; "" matches none of the clear actions.
                if(pushInfo.push_action == null) pushInfo.push_action = "";
                // The three calendar_clear_* actions are silent commands: each logs its custom
                // action and cancels the notification.
                if(pushInfo.push_action.equals("calendar_clear_holiday")) {
                    AnalyticsHelper.doCustomAction("clear_holiday");
                    NotificationUtils.cancelNotification(context, id);
                } else if(pushInfo.push_action.equals("calendar_clear_splash")) {
                    AnalyticsHelper.doCustomAction("clear_splash");
                    NotificationUtils.cancelNotification(context, id);
                } else if(pushInfo.push_action.equals("calendar_clear_traffic")) {
                    AnalyticsHelper.doCustomAction("clear_traffic");
                    NotificationUtils.cancelNotification(context, id);
                } else if(extra.contains("back=news")) {
                    if(AnalyticsHelper.channel.contains("zhuoyi"))
                        NotificationUtils.cancelNotification(context, id);
                } else {
                    // Only this branch lets the base receiver handle the arrival, and the exposure
                    // is recorded after it.
                    super.onNotifyMessageArrived(context, notificationMessage);
                    if(extra.contains("back=news")) {
                        AnalyticsHelper.expose("news", "jpush", notificationMessage.notificationTitle);
                    } else {
                        AnalyticsHelper.expose(PushActionHandler.getActionLabel(pushInfo.push_action), "jpush", notificationMessage.notificationTitle);
                    }
                }
            }
        }
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        Log.d(PushActionHandler.TAG, "---onMessage---");
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
        Log.d("pushdev", "---onCheckTagOperatorResult---" + jPushMessage);
    }

    @Override
    public void onConnected(Context context, boolean connected) {
        super.onConnected(context, connected);
        Log.d(PushActionHandler.TAG, "---onConnected---" + connected);
        // Registration is synced only when connected is true.
        if(connected)
            AnalyticsHelper.syncJPushRegistration();
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
        // Only error codes 6002 and 6024 lead to a tag retry; other results are left to the base
        // class.
        if(jPushMessage.getErrorCode() == 6002 || jPushMessage.getErrorCode() == 6024)
            AnalyticsHelper.retryJPushTags();
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        super.onCommandResult(context, cmdMessage);
    }

    @Override
    public void onNotifyMessageOpened(final Context context, final NotificationMessage message) {
        Log.d(PushActionHandler.TAG, "---onNotifyMessageOpened---");
        // The extras JSON becomes a String-to-String map, the same shape the other receivers pass
        // to handlePushMessage. The message is handled before the base class's open handling.
        Map<String, String> extra = new Gson().fromJson(message.notificationExtras, new TypeToken<Map<String, String>>() {
        }.getType());
        PushActionHandler.handlePushMessage(extra, message.notificationTitle, message.msgId);
        super.onNotifyMessageOpened(context, message);
    }

    @Override
    public Notification getNotification(Context context, NotificationMessage message) {
        // Every JPush notification is built from the message title and content with null as the
        // last argument.
        return NotificationUtils.buildNotification(context, message.notificationTitle, message.notificationContent, null);
    }
}
