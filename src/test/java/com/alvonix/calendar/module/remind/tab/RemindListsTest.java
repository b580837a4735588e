/*
 * Tests the reminder list screens. Each test writes Event rows to LitePal, either through an add
 * screen's confirm item or with save, then builds the list activity and counts its adapter items.
 * Io work runs on trampoline from the @Before, and the main looper is idled after setup, so each
 * list has loaded before it is read. Both plugin registries are reset after each test. The tabbed
 * countdown screen is read through its RemindTabFragment instances, each picked out by its
 * event_type argument.
 */
package com.alvonix.calendar.module.remind.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.module.remind.BirthdayListActivity;
import com.alvonix.calendar.module.remind.RemindFragment;
import com.alvonix.calendar.module.remind.past.PastEventListActivity;
import com.alvonix.calendar.module.remind.todo.RemindTodoActivity;
import com.alvonix.calendar.module.remind.widget.EventItemView;

import java.util.Calendar;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The reminder lists: a countdown added on the add screen shows in the countdown tab; the to-do
 * list shows the coming to-dos; the past schedules page shows the schedules already over; the
 * birthday list counts the days to each next birthday.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class RemindListsTest {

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
    public void anAddedCountdownShowsInItsTab() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 30);
        // A bac_type of 4 decides the kind the add screen stores; the assertions below expect
        // eventType 4 back.
        BACAddActivity add = Robolectric.buildActivity(BACAddActivity.class, new Intent()
                .putExtra(RemindFragment.remindDateCalendarKey, day).putExtra("bac_type", 4))
                .setup().get();
        EventItemView name = add.findViewById(R.id.remind_item_name);
        name.setEditText("考研");
        shadowOf(add).clickMenuItem(R.id.remind_add_confirm);
        List<Event> events = LitePal.where("title = ?", "考研").find(Event.class);
        assertEquals(1, events.size());
        assertEquals(4, events.get(0).getEventType());
        Calendar start = Calendar.getInstance();
        start.setTime(events.get(0).getStartTime());
        // The start keeps the picked day but is set to 9 o'clock, whatever the time of day the
        // test runs.
        assertEquals(day.get(Calendar.DAY_OF_YEAR), start.get(Calendar.DAY_OF_YEAR));
        assertEquals(9, start.get(Calendar.HOUR_OF_DAY));
        assertTrue(add.isFinishing());

        // tab_index 2 opens the screen on its third tab. rowsOfTab reads each tab by its
        // event_type, so the type 4 tab holds the new countdown and the type 3 tab holds nothing.
        RemindBACActivity tabs = Robolectric.buildActivity(RemindBACActivity.class,
                new Intent().putExtra("tab_index", 2)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rowsOfTab(tabs, 4));
        assertEquals(0, rowsOfTab(tabs, 3));

        // the add button adds one of the shown tab's kind
        shadowOf(tabs).clickMenuItem(R.id.remind_right_icon);
        Intent next = shadowOf(tabs).getNextStartedActivity();
        assertEquals(BACAddActivity.class.getName(), next.getComponent().getClassName());
        // The next add screen gets bac_type 4, the type of the tab shown; 0 is only the default
        // for when the extra is absent.
        assertEquals(4, next.getIntExtra("bac_type", 0));
    }

    @Test
    public void theTodoAndPastListsShowTheirEvents() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // One type 1 row tomorrow, and two type 0 rows, one a day ago and one a day ahead.
        save("买菜", 1, tomorrow);
        save("周会", 0, yesterday);
        save("出差", 0, tomorrow);

        RemindTodoActivity todos = Robolectric.buildActivity(RemindTodoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView todoRows = todos.findViewById(R.id.remind_tab_recycler);
        // The to-do list counts only the type 1 row.
        assertEquals(1, todoRows.getAdapter().getItemCount());

        PastEventListActivity past = Robolectric.buildActivity(PastEventListActivity.class,
                new Intent().putExtra("type", 0)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView pastRows = past.findViewById(R.id.remind_past_recycler);
        assertEquals(1, pastRows.getAdapter().getItemCount());
    }

    @Test
    public void theBirthdayListCountsToTheNextBirthday() {
        // born 28 years ago, ten days on from today
        Calendar born = Calendar.getInstance();
        born.add(Calendar.DATE, 10);
        born.add(Calendar.YEAR, -28);
        born.set(Calendar.HOUR_OF_DAY, 12);
        Event event = new Event();
        event.setTitle("爸爸");
        event.setEventType(2);
        // Type 2 with repeat type 4. The list counts from the next yearly occurrence, so a start
        // 28 years back but ten days on in the calendar reads 还有10天.
        event.setRepeatType(4);
        event.setStartTime(born.getTime());
        assertTrue(event.save());

        BirthdayListActivity list = Robolectric.buildActivity(BirthdayListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = list.findViewById(R.id.remind_tab_recycler);
        TextView days = rows.getChildAt(0).findViewById(R.id.remind_item_days_text);
        assertEquals("还有10天", days.getText().toString());
    }

    /**
     * Saves an event with only a title, a type and a start; the end time is left unset.
     */
    private static void save(String title, int type, Calendar start) {
        Event event = new Event();
        event.setTitle(title);
        event.setEventType(type);
        event.setStartTime(start.getTime());
        assertTrue(event.save());
    }

    /**
     * Returns the item count of the tab fragment whose event_type argument equals type. When no
     * such fragment exists it fails the test instead of returning 0, so a missing tab cannot pass
     * as an empty one.
     */
    private static int rowsOfTab(Activity activity, int type) {
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof RemindTabFragment
                    && fragment.getArguments().getInt("event_type") == type) {
                RecyclerView rows = fragment.getView().findViewById(R.id.remind_tab_recycler);
                assertNotNull(rows);
                return rows.getAdapter().getItemCount();
            }
        }
        throw new AssertionError("no tab of type " + type);
    }
}
