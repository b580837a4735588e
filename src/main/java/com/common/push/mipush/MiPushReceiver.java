/*
 * Receives Xiaomi push callbacks. A click forwards the extras, title and message id to
 * PushActionHandler, an arrival logs any calendar_clear_* action and records an exposure, and a
 * successful register command syncs the registration.
 */
package com.common.push.mipush;

import android.content.Context;
import android.util.Log;

import com.common.push.PushActionHandler;
import com.alvonix.AnalyticsHelper;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class MiPushReceiver extends PushMessageReceiver {

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        Log.d(PushActionHandler.TAG, "onNotificationMessageClicked ： miPushMessage = " + miPushMessage);
        PushActionHandler.handlePushMessage(miPushMessage.getExtra(), miPushMessage.getTitle(), miPushMessage.getMessageId());
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        Log.d(PushActionHandler.TAG, "onNotificationMessageArrived : miPushMessage = " + miPushMessage);
        // A missing push_action becomes "" so the comparisons can run. Nothing is cancelled here,
        // and the exposure is recorded for every arrival, clear actions included.
        String push_action = miPushMessage.getExtra().get("push_action");
        if(push_action == null) push_action = "";
        if(push_action.equals("calendar_clear_holiday")) {
            AnalyticsHelper.doCustomAction("clear_holiday");
        } else if(push_action.equals("calendar_clear_splash")) {
            AnalyticsHelper.doCustomAction("clear_splash");
        } else if(push_action.equals("calendar_clear_traffic")) {
            AnalyticsHelper.doCustomAction("clear_traffic");
        }
        AnalyticsHelper.expose(PushActionHandler.getActionLabel(push_action), "xiaomi", miPushMessage.getTitle());
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushMessage) {
        Log.d(PushActionHandler.TAG, "onReceiveRegisterResult : miPushMessage = " + miPushMessage);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        Log.d(PushActionHandler.TAG, "onCommandResult : miPushCommandMessage = " + miPushCommandMessage);
        String command = miPushCommandMessage.getCommand();
        // Sync happens only for the register command with result code 0; other commands are only
        // logged.
        if ("register".equals(command) && miPushCommandMessage.getResultCode() == 0)
            AnalyticsHelper.syncMiPushRegistration();
    }
}
