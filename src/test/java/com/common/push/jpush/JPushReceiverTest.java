/*
 * Feeds the manifest-declared JPush receiver a NOTIFICATION_RECEIVED broadcast shaped as JPush
 * sends it. The test then checks the notification the receiver posts. The shadow
 * NotificationManager keeps that notification under JPush's notification id, and its content
 * intent is read back to see where a tap will go.
 */
package com.common.push.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPendingIntent;

/** JPush's notifications as the receiver in the manifest gets them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JPushReceiverTest {

    /**
     * Builds the broadcast JPush delivers for a received message. The id sets both the
     * notification id and a message id of the form "m" plus the id. extra is the message's JSON
     * payload.
     */
    private static Intent received(int id, String extra) {
        Intent intent = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED");
        // Setting the package makes the broadcast explicit to this app, so it reaches the receiver
        // declared in the manifest.
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra("cn.jpush.android.NOTIFICATION_ID", id);
        intent.putExtra("cn.jpush.android.MSG_ID", "m" + id);
        intent.putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "节日提醒");
        intent.putExtra("cn.jpush.android.ALERT", "明天是冬至");
        intent.putExtra("cn.jpush.android.EXTRA", extra);
        return intent;
    }

    @Test
    public void aReceivedMessageIsShownAsANotificationThatComesBackOnTap() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications = shadowOf(
                (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

        // The payload's push_action is open_app. Title and text come from the extras built in
        // received.
        app.sendBroadcast(received(7, "{\"push_action\":\"open_app\"}"));
        // sendBroadcast only queues the delivery. Idling the main looper runs the receiver and
        // posts the notification.
        shadowOf(Looper.getMainLooper()).idle();

        // The receiver posts under JPush's own notification id (7 here), which is why the test can
        // look it up by that id.
        Notification shown = notifications.getNotification(7);
        assertNotNull(shown);
        assertEquals("节日提醒", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("明天是冬至", shown.extras.getString(Notification.EXTRA_TEXT));
        // a tap comes back to this receiver as the click action, with the message id
        ShadowPendingIntent tap = shadowOf(shown.contentIntent);
        // The saved intent is what a tap will fire. It must carry the receiver's click action and
        // the original message id "m7", so the click can be traced back to the message.
        assertEquals(JPushReceiver.CALENDAR_NOTIFICATION_CLICKED_ACTION, tap.getSavedIntent().getAction());
        assertEquals("m7", tap.getSavedIntent().getStringExtra("msg_id"));
    }
}
