/*
 * Robolectric tests for the daily test reminder, which run the settings screen, DailyTestReceiver
 * and DailyTestActivity against real app state and check their results. The helpers give views a
 * fixed size, search a view tree for exact text and read the shadow AlarmManager. The tests share
 * process-wide state: the AccountSettings switch, SharedPrefs entries, the OrderManager
 * singleton's order list (overwritten by reflection), the RxJava io scheduler and the default
 * ProxySelector. The last two are swapped for the length of one test and restored in finally
 * blocks, so later tests see the normal scheduler and proxies.
 */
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
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvonix.calendar.App;
import com.alvonix.calendar.LocalServerProxy;
import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.bean.OrderInfo;
import com.alvonix.calendar.module.calendar.OrderManager;
import com.alvonix.calendar.module.event.DailyTestReceiver;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.widget.row.SettingView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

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
 * day's test fetched, posts the test's notice that opens the test, and arms the next day, as it
 * does when the day's test cannot be fetched. The test's question screen, opened with the test's
 * id: a failed load shows the error state with its
 * retry, the retried load shows the question and its options, and a tapped option replaces the
 * question with that option's reading (the test server is a local one reached through a proxy).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class DailyTestReminderTest {

    /**
     * Measures and lays out the view at exactly 720 by 1280. A RecyclerView with no size attaches
     * no item views, so getChildAt(0) in the settings test would return null without this step.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    /**
     * Depth-first search that returns true at the first TextView whose whole text equals the given
     * string. Partial matches do not count, and views that are not ViewGroups end the descent.
     */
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

    /**
     * The AlarmManager shadow of the application. Its getNextScheduledAlarm gives null once no
     * alarm is left, which the disarm check relies on.
     */
    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void settingsSwitchArmsAndDisarmsTheReminder() {
        // Starting with the switch off makes the list hold only the switch row, so the first click
        // always turns it on.
        AccountSettings.setShowDailyTest(false);
        DailyTestSettingActivity activity = Robolectric.buildActivity(DailyTestSettingActivity.class).setup().get();
        SettingView list = activity.findViewById(R.id.setting_list);
        layout(list);
        assertEquals(1, list.getAdapter().getItemCount());

        // Row 0 is the switch. The list is laid out again so the newly added time row gets a view
        // before the text search.
        list.getChildAt(0).performClick();
        layout(list);
        assertTrue(AccountSettings.isShowDailyTest());
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(hasText(list, "19:00"));
        // The alarm's PendingIntent keeps the Intent it was made from, and its component proves
        // the alarm targets the receiver.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(DailyTestReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // A second click on the same row turns the switch off. That removes the time row and
        // cancels the alarm, so no scheduled alarm is left.
        list.getChildAt(0).performClick();
        layout(list);
        assertFalse(AccountSettings.isShowDailyTest());
        assertEquals(1, list.getAdapter().getItemCount());
        assertNull(alarms().getNextScheduledAlarm());
    }

    /** The daily test is shown and its order (schema 15) is followed. */
    private static void followTheDailyTest() throws Exception {
        AccountSettings.setShowDailyTest(true);
        OrderInfo order = new OrderInfo();
        order.schema = "15";
        order.follow = 1;
        List<OrderInfo> orders = new ArrayList<>();
        orders.add(order);
        // OrderManager keeps its orders in a private field. Replacing the whole list makes the
        // schema 15 order the only one, regardless of what was loaded before.
        Field field = OrderManager.class.getDeclaredField("orders");
        field.setAccessible(true);
        field.set(OrderManager.getInstance(), orders);
    }

    @Test
    public void receiverPostsTheFetchedTestAndArmsTheNextDay() throws Exception {
        followTheDailyTest();
        // With a cached title and id, the receiver can build the notice without asking the server.
        SharedPrefs.put("daily_test_title", "你是哪种性格的人？");
        SharedPrefs.put("daily_test_id", 42);

        new DailyTestReceiver().onReceive(App.instance, new Intent(App.instance, DailyTestReceiver.class));

        NotificationManager nm = (NotificationManager) App.instance.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("你是哪种性格的人？", shadowOf(posted.get(0)).getContentTitle().toString());
        // The notice's content PendingIntent is unpacked to check which screen it opens and that
        // the cached id 42 travels as the "id" extra.
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(DailyTestActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(42, open.getIntExtra("id", 0));
        assertNotNull(alarms().getNextScheduledAlarm());
    }

    @Test
    public void receiverArmsTheNextDayWhenTheTestCannotBeFetched() throws Exception {
        followTheDailyTest();
        // no test cached: the receiver asks the server, which is not reachable here
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        try {
            new DailyTestReceiver().onReceive(App.instance, new Intent(App.instance, DailyTestReceiver.class));
            // Runs whatever was posted to the main looper, so the rescheduling step after the
            // failure has happened before the assertion.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            RxJavaPlugins.reset();
        }
        assertNotNull(alarms().getNextScheduledAlarm());
    }

    @Test
    public void retriedQuestionLoadShowsTheQuestionAndAnOptionShowsItsReading() throws Exception {
        // Two canned bodies: the first answer is an error (errno 500) and every later answer is
        // the question with options A and B, each carrying its own reading.
        final String[] answers = {"{\"errno\":500,\"errmsg\":\"busy\"}", "{\"errno\":0,\"data\":{\"id\":7,\"title\":\"你是哪种性格\","
                + "\"question\":\"周末你更想做什么？\",\"isCheck\":0,\"answer\":["
                + "{\"id\":1,\"option\":\"A\",\"answer\":\"在家看书\",\"desc\":\"你安静内敛\"},"
                + "{\"id\":2,\"option\":\"B\",\"answer\":\"出门旅行\",\"desc\":\"你热爱自由\"}]}}"};
        // MockWebServer calls the dispatcher on its own thread while the test thread reads the
        // list, so a copy-on-write list is used.
        final List<String> asked = new CopyOnWriteArrayList<>();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only detail requests for id 7 that carry further query parameters (the trailing
                // "&") are answered and counted.
                if (request.getRequestLine().contains("/dailytest/detail?id=7&")) {
                    asked.add(request.getRequestLine());
                    // The body is chosen by the request count: the first request gives min(1,2)-1
                    // = 0, the error; the second gives min(2,2)-1 = 1, the question; any later one
                    // stays at index 1.
                    return new MockResponse().setBody(answers[Math.min(asked.size(), 2) - 1]);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // routeTo returns the previous default ProxySelector, which the finally block puts back.
        ProxySelector systemProxies = LocalServerProxy.routeTo(server);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        try {
            questionScreen(asked);
        } finally {
            RxJavaPlugins.reset();
            ProxySelector.setDefault(systemProxies);
            server.shutdown();
        }
    }

    private static void questionScreen(List<String> asked) {
        // The id 7 here must match the id the dispatcher looks for, or every load gets a 404.
        Intent intent = new Intent().putExtra("id", 7).putExtra("from", "日历首页卡片");
        DailyTestActivity activity = Robolectric.buildActivity(DailyTestActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one request during setup means the screen loaded once and got the error body.
        assertEquals(1, asked.size());
        TextView tips = activity.findViewById(R.id.no_follow_tips1);
        assertTrue(tips.isShown());
        assertEquals(activity.getString(R.string.error_tips), tips.getText().toString());

        // The retry sends the second request, which the dispatcher answers with the question.
        activity.findViewById(R.id.error_reload_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tips.isShown());
        TextView title = activity.findViewById(R.id.daily_test_details_title);
        TextView answerB = activity.findViewById(R.id.daily_test_details_answer_b);
        assertTrue(title.isShown());
        assertEquals("你是哪种性格", title.getText().toString());
        assertEquals("出门旅行", answerB.getText().toString());

        // Tapping option B hides the options and shows B's reading. trim() allows for whitespace
        // around the reading text.
        answerB.performClick();
        TextView reading = activity.findViewById(R.id.daily_test_details_result_content);
        assertTrue(reading.isShown());
        assertEquals("你热爱自由", reading.getText().toString().trim());
        assertFalse(answerB.isShown());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.daily_test_result_past).getVisibility());
    }
}
