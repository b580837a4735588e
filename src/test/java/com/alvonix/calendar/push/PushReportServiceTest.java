/*
 * Wires the report service into the shadowed application so a bind by its action gets the
 * service's binder, then delivers pushes through the receivers and counts the tracker's log lines.
 * The first test checks that a push received before the connection is made is recorded once the
 * main looper runs, and not again when the connection is reported a second time; the second checks
 * that pushes from both receivers with no push action are recorded.
 */
package com.alvonix.calendar.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.alvonix.AnalyticsHelper;
import com.common.push.jpush.CustomJPushMessageReceiver;
import com.common.push.jpush.JPushReceiver;
import com.common.push.mipush.MiPushReceiver;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import cn.jpush.android.api.NotificationMessage;

/**
 * The push reports: a push shown while the report service is still being bound is recorded by the
 * app's tracker once the service is there, and only once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PushReportServiceTest {

    /**
     * Counts log entries under the EventTracker tag whose message contains the text; each entry
     * counts at most once.
     */
    private static int recorded(String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventTracker")) {
            count += item.msg.contains(text) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void aPushShownBeforeTheServiceIsBoundIsRecordedOnce() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent("com.android.REPORT_PUSH_ACTION").setPackage(app.getPackageName());
        // Checks that the report action resolves, through the manifest, to this service.
        assertEquals(PushReportService.class.getName(),
                app.getPackageManager().resolveService(bind, 0).serviceInfo.name);
        ComponentName component = new ComponentName(app, PushReportService.class);
        IBinder binder = Robolectric.setupService(PushReportService.class).onBind(bind);
        // From here a bindService call for this component delivers this binder to the caller's
        // connection.
        shadowOf(app).setComponentNameAndServiceForBindService(component, binder);

        AnalyticsHelper.init(app, true);
        Intent shown = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 3)
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "节日提醒")
                .putExtra("cn.jpush.android.EXTRA", "{\"push_action\":\"open_app\"}");
        new JPushReceiver().onReceive(app, shown);
        // Running the main looper delivers the pending connection and any work the receiver
        // posted, so the record exists before it is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, recorded("pushSdkType=jpush"));

        // The service's process restarts and the app connects again.
        shadowOf(app).getBoundServiceConnections().get(0).onServiceConnected(component, binder);
        // Calling onServiceConnected again on the same connection must not record the push a
        // second time.
        assertEquals(1, recorded("pushSdkType=jpush"));
    }

    @Test
    public void aPushWithoutAnActionIsRecordedAsShown() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent("com.android.REPORT_PUSH_ACTION").setPackage(app.getPackageName());
        ComponentName component = new ComponentName(app, PushReportService.class);
        IBinder binder = Robolectric.setupService(PushReportService.class).onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindService(component, binder);
        AnalyticsHelper.init(app, true);

        // An empty message is a notification without a push action.
        new MiPushReceiver().onNotificationMessageArrived(app, new MiPushMessage());
        NotificationMessage jpush = new NotificationMessage();
        jpush.msgId = "m5";
        jpush.notificationId = 5;
        jpush.notificationTitle = "节日提醒";
        jpush.notificationExtras = "{\"title\":\"节日提醒\"}";
        new CustomJPushMessageReceiver().onNotifyMessageArrived(app, jpush);
        // Idling lets both receivers' posted work finish before counting.
        shadowOf(Looper.getMainLooper()).idle();

        // Each receiver's push is recorded once under its own SDK type.
        assertEquals(1, recorded("pushSdkType=xiaomi"));
        assertEquals(1, recorded("pushSdkType=jpush"));
    }
}
