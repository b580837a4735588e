/*
 * Drives the schedule screens end to end under Robolectric. Each test saves through
 * AddScheduleActivity's confirm menu item, reads the row back from LitePal, and then feeds either
 * the row's id or the captured started Intent into the next screen it builds. Before each test,
 * RxJava's io scheduler is swapped for trampoline so background loads finish inside the call that
 * starts them. The main looper is idled after each setup so that list updates posted to it land
 * before anything is counted. Later screens in a test list the rows that earlier steps of the same
 * test saved, so the order of steps matters.
 */
package com.alvonix.calendar.module.remind.schedule;

import static com.alvonix.calendar.ViewsOfType.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.module.remind.RemindFragment;
import com.alvonix.calendar.module.remind.details.RemindDetailsActivity;
import com.alvonix.calendar.module.remind.edit.RemindEditActivity;
import com.alvonix.calendar.module.remind.past.PastEventListActivity;
import com.alvonix.calendar.widget.picker.WheelView;
import com.alvonix.calendar.widget.picker.adapters.ArrayWheelAdapter;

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
import org.robolectric.shadows.ShadowDialog;

/**
 * Schedules: a new schedule saved from the add screen is listed on the schedule page, opens in
 * its details screen, and its editor renames it (its 结束日期 shows a filled repeat-end wheel);
 * the page's past-schedules row opens the schedules that are over; a tap on a repeat-end box
 * makes the same choice as its words.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class ScheduleScreensTest {

    @Before
    public void runRxInline() {
        // Trampoline runs io work on the calling thread, so a load started during onCreate has
        // already queried LitePal before setup() returns; without it the adapters could still be
        // empty when counted.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void resetRx() {
        // Both plugin registries are static, so they are reset after every test to keep the
        // swapped scheduler from reaching other test classes run in the same process.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void aNewScheduleIsListedShownAndRenamed() {
        // Tomorrow at 14:37, a time in the future, so the saved schedule is not over and belongs
        // on the schedule page rather than the past list.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        day.set(Calendar.HOUR_OF_DAY, 14);
        day.set(Calendar.MINUTE, 37);
        // The calendar extra is the day and time the add screen starts from.
        AddScheduleActivity add = Robolectric.buildActivity(AddScheduleActivity.class,
                new Intent().putExtra(RemindFragment.remindDateCalendarKey, day)).setup().get();
        EditText name = add.findViewById(R.id.remind_item_voice_content_edit);
        name.setText("项目评审");
        // 结束日期 shows the repeat-end wheel, this year in its centre
        add.findViewById(R.id.choose_rrule_end_date).performClick();
        WheelView years = add.findViewById(R.id.rrule_repeat_end_date_wheel).findViewById(R.id.le_year);
        // The wheel's current item is read as its adapter's label text, so the check is on what
        // the user sees: the current year followed by 年.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "年",
                ((ArrayWheelAdapter<?>) years.getViewAdapter()).getItemText(years.getCurrentItem()).toString());
        // Under the trampoline scheduler, confirming saves before this call returns, so the
        // LitePal query below already sees the new row.
        shadowOf(add).clickMenuItem(R.id.remind_add_confirm);

        List<Event> events = LitePal.where("title = ?", "项目评审").find(Event.class);
        // Exactly one row shows the confirm saved once and wrote no duplicate.
        assertEquals(1, events.size());
        Event saved = events.get(0);
        assertEquals(0, saved.getEventType());
        Calendar start = Calendar.getInstance();
        start.setTime(saved.getStartTime());
        // The picked 14:37 is stored as 15:00, so the start is moved up to the next whole hour.
        assertEquals(15, start.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, start.get(Calendar.MINUTE));
        // the end defaults to an hour after the start
        assertEquals(saved.getStartTime().getTime() + 60 * 60 * 1000L, saved.getEndTime2().getTime());
        assertTrue(add.isFinishing());

        // The list activity is built only after the save, so its load reads the row just stored;
        // idle() then flushes the adapter update posted to the main thread.
        RemindScheduleActivity list = Robolectric.buildActivity(RemindScheduleActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = list.findViewById(R.id.remind_schedule_recycler);
        assertEquals(1, rows.getAdapter().getItemCount());

        // The details screen is started directly with the saved row's id rather than by tapping
        // the list row.
        RemindDetailsActivity details = Robolectric.buildActivity(RemindDetailsActivity.class,
                new Intent().putExtra(RemindFragment.remindEventsIdKey, saved.getId())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = details.findViewById(R.id.remind_item_title)
                .findViewById(R.id.remind_item_text_title);
        assertEquals("项目评审", title.getText().toString());
        shadowOf(details).clickMenuItem(R.id.remind_details_edit);
        // clickMenuItem only records the Intent the details screen started. The editor is then
        // built from that very Intent, so it receives whatever extras the details screen put on
        // it.
        Intent edit = shadowOf(details).getNextStartedActivity();
        assertNotNull(edit);
        assertEquals(RemindEditActivity.class.getName(), edit.getComponent().getClassName());

        RemindEditActivity editor = Robolectric.buildActivity(RemindEditActivity.class, edit).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText editName = editor.findViewById(R.id.remind_item_voice_content_edit);
        assertEquals("项目评审", editName.getText().toString());
        editName.setText("项目终审");
        shadowOf(editor).clickMenuItem(R.id.remind_add_confirm);
        // The row with the original id now carries the new title, so the editor wrote back to that
        // row.
        assertEquals("项目终审", LitePal.find(Event.class, saved.getId()).getTitle());
        assertTrue(editor.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void thePastSchedulesRowOpensThePastSchedules() {
        // Three days back, with an end one hour after the start, so the meeting is over and
        // belongs on the past list.
        Calendar past = Calendar.getInstance();
        past.add(Calendar.DATE, -3);
        Event meeting = new Event();
        meeting.setTitle("上周例会");
        meeting.setEventType(0);
        meeting.setStartTime(past.getTime());
        past.add(Calendar.HOUR_OF_DAY, 1);
        meeting.setEndTime2(past.getTime());
        assertTrue(meeting.save());

        // visible() attaches the window so that views get laid out; the size check below depends
        // on it.
        RemindScheduleActivity list = Robolectric.buildActivity(RemindScheduleActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        View pastRow = list.findViewById(R.id.remind_schedule_past_layout);
        // A row with zero size could not be tapped by a user, so the test requires a real size
        // before clicking it in code.
        assertTrue(pastRow.getWidth() > 0 && pastRow.getHeight() > 0);
        pastRow.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(PastEventListActivity.class.getName(), open.getComponent().getClassName());

        PastEventListActivity pastList = Robolectric.buildActivity(PastEventListActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = pastList.findViewById(R.id.remind_past_recycler);
        // One row: the meeting saved above is the only schedule in this test's database.
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aTapOnTheEndDateBoxChoosesTheEndDate() {
        AddScheduleActivity add = Robolectric.buildActivity(AddScheduleActivity.class,
                new Intent().putExtra(RemindFragment.remindDateCalendarKey, Calendar.getInstance())).setup().visible().get();
        // The repeat row opens a list dialog; the item at position 1 is chosen before the end-date
        // box is touched.
        add.findViewById(R.id.remind_item_repeat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 1, 1); // 每天
        shadowOf(Looper.getMainLooper()).idle();
        // a finger on the box of 结束日期 itself
        View box = add.findViewById(R.id.cb_rrule_end);
        // The touch point is the box's centre in window coordinates, so the events go through the
        // activity's normal dispatch and hit testing rather than through performClick on the box.
        int[] at = new int[2];
        box.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A DOWN followed by an UP at the same point counts as a tap; the event times are left
            // at zero.
            add.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + box.getWidth() / 2f, at[1] + box.getHeight() / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // After the tap, the end-date box is ticked, the never-ending box is not, and the end-date
        // wheel is showing.
        assertTrue(((CheckBox) box).isChecked());
        assertFalse("永不结束 stays ticked", ((CheckBox) add.findViewById(R.id.cb_rrule_never)).isChecked());
        assertEquals(View.VISIBLE, add.findViewById(R.id.rrule_repeat_end_date_wheel).getVisibility());
    }
}
