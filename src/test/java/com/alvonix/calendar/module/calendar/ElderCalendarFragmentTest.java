/*
 * Starts MainActivity in calendar mode 1 and checks that the calendar's selected day is today and
 * that the reminder button starts ElderRemindActivity. As in the other calendar tests, RxJava's io
 * scheduler is the trampoline for the test and is reset afterwards.
 */
package com.alvonix.calendar.module.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.calendar.month.CalendarView;
import com.alvonix.calendar.module.calendar.month.MCalendar;
import com.alvonix.calendar.module.remind.ElderRemindActivity;
import com.alvonix.calendar.module.setting.AccountSettings;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The elder calendar (the main screen in the elder mode) opens on today, and its reminder button
 * opens the elder reminder list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class ElderCalendarFragmentTest {

    @Before
    public void runRxInline() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void opensOnTodayAndItsReminderButtonOpensTheReminders() {
        // The mode is saved before the activity is built, so the main screen comes up in it.
        AccountSettings.setCalendarMode(1);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        MCalendar selected = ((CalendarView) activity.findViewById(R.id.calendar_view)).getSelectedCalendar();
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.YEAR), selected.getYear());
        // MCalendar months are 1-based while Calendar's are 0-based, hence the + 1.
        assertEquals(now.get(Calendar.MONTH) + 1, selected.getMonth());
        assertEquals(now.get(Calendar.DAY_OF_MONTH), selected.getDay());

        activity.findViewById(R.id.remind_index_home_button).performClick();
        // Idling covers a start that the click posts instead of running at once.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        // The started activity is compared by its component's class name.
        assertEquals(ElderRemindActivity.class.getName(), started.getComponent().getClassName());
    }
}
