package com.alvonix.calendar.module.dailytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.bean.OrderInfo;
import com.alvonix.calendar.module.calendar.OrderManager;
import com.alvonix.calendar.module.event.DailyTestReceiver;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.widget.row.SettingView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The daily test reminder: its settings switch adds the time row (19:00 by default) and arms the
 * reminder alarm, and switches both off again; the alarm's receiver, for a subscriber with the
 * day's test fetched, posts the test's notice that opens the test, and arms the next day.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class DailyTestReminderTest {

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void settingsSwitchArmsAndDisarmsTheReminder() {
        AccountSettings.setShowDailyTest(false);
        DailyTestSettingActivity activity = Robolectric.buildActivity(DailyTestSettingActivity.class).setup().get();
        SettingView list = activity.findViewById(R.id.setting_list);
        layout(list);
        assertEquals(1, list.getAdapter().getItemCount());

        list.getChildAt(0).performClick();
        layout(list);
        assertTrue(AccountSettings.isShowDailyTest());
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(hasText(list, "19:00"));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(DailyTestReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        list.getChildAt(0).performClick();
        layout(list);
        assertFalse(AccountSettings.isShowDailyTest());
        assertEquals(1, list.getAdapter().getItemCount());
        assertNull(alarms().getNextScheduledAlarm());
    }

    @Test
    public void receiverPostsTheFetchedTestAndArmsTheNextDay() throws Exception {
        AccountSettings.setShowDailyTest(true);
        OrderInfo order = new OrderInfo();
        order.schema = "15";
        order.follow = 1;
        List<OrderInfo> orders = new ArrayList<>();
        orders.add(order);
        Field field = OrderManager.class.getDeclaredField("orders");
        field.setAccessible(true);
        field.set(OrderManager.getInstance(), orders);
        SharedPrefs.put("daily_test_title", "你是哪种性格的人？");
        SharedPrefs.put("daily_test_id", 42);

        new DailyTestReceiver().onReceive(App.instance, new Intent(App.instance, DailyTestReceiver.class));

        NotificationManager nm = (NotificationManager) App.instance.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("你是哪种性格的人？", shadowOf(posted.get(0)).getContentTitle().toString());
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(DailyTestActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(42, open.getIntExtra("id", 0));
        assertNotNull(alarms().getNextScheduledAlarm());
    }
}
