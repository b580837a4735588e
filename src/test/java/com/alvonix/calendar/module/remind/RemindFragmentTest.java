/*
 * Robolectric tests of the main screen's reminder tab, all reached through openReminderTab, which
 * builds MainActivity, taps the third tab and returns the reminder fragment's view. Events are
 * saved through LitePal, and RxJava io work runs on a trampoline so each load ends before the
 * looper is idled. Two tests change data from another activity while the tab view is held and
 * expect that same view to update without being rebuilt. Countdown tests read the how-many text of
 * the first row in the seven-day section.
 */
package com.alvonix.calendar.module.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.remind.details.RemindDetailsActivity;
import com.alvonix.calendar.module.remind.todo.AddTodoActivity;
import com.alvonix.calendar.module.remind.widget.EventItemView;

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
import org.robolectric.shadows.ShadowDialog;

/**
 * The main screen's reminder tab: its timeline shows a to-do due tomorrow under tomorrow, with
 * no today section and no empty view; a to-do added while the tab is up shows on it; a schedule
 * some days off tells the days left, not the days to a birthday; a birthday some days off tells
 * the days to its next birthday; a to-do deleted on its details screen leaves it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class RemindFragmentTest {

    @Before
    public void runRxInline() {
        // io work runs inline so the tab's query finishes inside the looper idle that follows.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void theReminderTabShowsTomorrowsTodo() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // Hour 10 keeps the start inside tomorrow at any time of day.
        tomorrow.set(Calendar.HOUR_OF_DAY, 10);
        Event event = new Event();
        event.setTitle("取快递");
        event.setEventType(1);
        event.setStartTime(tomorrow.getTime());
        assertTrue(event.save());

        View page = openReminderTab();
        assertEquals(View.VISIBLE, page.findViewById(R.id.remind_time_layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.remind_time_empty_layout).getVisibility());
        // A to-do only tomorrow leaves the today section hidden while the timeline shows.
        assertEquals(View.GONE, page.findViewById(R.id.remind_time_today_layout).getVisibility());
        LinearLayout tomorrowRows = page.findViewById(R.id.remind_time_tomorrow_layout);
        assertEquals(1, tomorrowRows.getChildCount());
    }

    @Test
    public void aTodoAddedWhileTheTabIsUpShowsOnIt() {
        // The tab opens before any event exists, so it starts on the empty view.
        View page = openReminderTab();
        assertEquals(View.VISIBLE, page.findViewById(R.id.remind_time_empty_layout).getVisibility());

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 9);
        AddTodoActivity add = Robolectric.buildActivity(AddTodoActivity.class,
                new Intent().putExtra(RemindFragment.remindDateCalendarKey, tomorrow)).setup().get();
        EventItemView name = add.findViewById(R.id.remind_item_name);
        name.setEditText("交房租");
        shadowOf(add).clickMenuItem(R.id.remind_add_confirm);
        // Idling lets the save and the tab's update run before the held page is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The page was captured before the add, so this proves the open tab updated itself in
        // place.
        assertEquals(View.GONE, page.findViewById(R.id.remind_time_empty_layout).getVisibility());
        LinearLayout tomorrowRows = page.findViewById(R.id.remind_time_tomorrow_layout);
        assertEquals(1, tomorrowRows.getChildCount());
    }

    @Test
    public void aScheduleDaysOffTellsItsDaysLeft() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 4);
        day.set(Calendar.HOUR_OF_DAY, 10);
        Event event = new Event();
        event.setTitle("续签合同");
        // Type 0 marks a schedule, which counts the days left to its start.
        event.setEventType(0);
        event.setStartTime(day.getTime());
        assertTrue(event.save());

        // The event four days off is the only one, so it is the first child of the seven-day
        // section.
        LinearLayout rows = openReminderTab().findViewById(R.id.remind_time_seven_day_layout);
        TextView left = rows.getChildAt(0).findViewById(R.id.remind_time_how_many_txt);
        assertEquals("还有4天", left.getText().toString());
    }

    @Test
    public void aBirthdayDaysOffTellsTheDaysToItsNextBirthday() {
        Calendar born = Calendar.getInstance();
        born.add(Calendar.DATE, 4);
        // Four days ahead and thirty years back puts the next birthday four days away, so the
        // countdown must be 4 and not count from the start date.
        born.add(Calendar.YEAR, -30);
        born.set(Calendar.HOUR_OF_DAY, 10);
        Event event = new Event();
        event.setTitle("妈妈");
        event.setEventType(2);
        event.setRepeatType(4);
        event.setStartTime(born.getTime());
        assertTrue(event.save());

        LinearLayout rows = openReminderTab().findViewById(R.id.remind_time_seven_day_layout);
        TextView left = rows.getChildAt(0).findViewById(R.id.remind_time_how_many_txt);
        assertEquals("距离生日还有4天", left.getText().toString());
    }

    @Test
    public void aTodoDeletedOnItsDetailsLeavesTheTab() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        Event event = new Event();
        event.setTitle("取护照");
        event.setEventType(1);
        event.setStartTime(tomorrow.getTime());
        assertTrue(event.save());
        View page = openReminderTab();
        assertEquals(View.GONE, page.findViewById(R.id.remind_time_empty_layout).getVisibility());

        RemindDetailsActivity details = Robolectric.buildActivity(RemindDetailsActivity.class,
                new Intent().putExtra(RemindFragment.remindEventsIdKey, event.getId())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(details).clickMenuItem(R.id.remind_details_delete);
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting asks for confirmation in a dialog; the loop clicks the button labelled "确定",
        // and if none matches nothing is clicked and the checks below fail.
        for (View v : ShadowDialog.getLatestDialog().getWindow().getDecorView().getTouchables()) {
            if (v instanceof Button && "确定".contentEquals(((Button) v).getText())) {
                v.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();

        // The details screen closes after the delete, and the held tab falls back to its empty
        // view.
        assertTrue(details.isFinishing());
        assertEquals(View.VISIBLE, page.findViewById(R.id.remind_time_empty_layout).getVisibility());
    }

    /**
     * Throws an AssertionError when no RemindFragment is attached after the tab tap, so a missing
     * tab fails clearly and does not return null.
     */
    private static View openReminderTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.main_alpha_tab_3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The framework Fragment type is used because the activity's framework fragment manager
        // holds the tab.
        for (android.app.Fragment fragment : main.getFragmentManager().getFragments()) {
            if (fragment instanceof RemindFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no reminder tab");
    }
}
