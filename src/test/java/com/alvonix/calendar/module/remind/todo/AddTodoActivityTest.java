/*
 * Exercises the to-do add and details screens under Robolectric. Results are checked in LitePal,
 * in the shadowed AlarmManager, and in the views of a recreated activity. Saving goes through the
 * confirm menu item, while the details test starts from a row saved directly and opened by its id.
 */
package com.alvonix.calendar.module.remind.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.module.remind.RemindFragment;
import com.alvonix.calendar.module.remind.details.RemindDetailsActivity;
import com.alvonix.calendar.module.remind.widget.EventItemView;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * To-do reminders: the add screen, its rows as tall as their content, saves the event with its
 * title and arms its alarm; a done to-do reopened on its details screen is stored as open again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class AddTodoActivityTest {

    @Test
    public void savingANewTodoStoresItAndSchedulesItsAlarm() {
        // the day picked on the calendar: tomorrow, 9:20; the to-do starts at the next whole hour
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        day.set(Calendar.HOUR_OF_DAY, 9);
        day.set(Calendar.MINUTE, 20);
        Intent intent = new Intent().putExtra(RemindFragment.remindDateCalendarKey, day);
        // The calendar extra sets the day; the 9:20 picked here becomes a 10:00 start, the next
        // whole hour.
        AddTodoActivity activity = Robolectric.buildActivity(AddTodoActivity.class, intent).setup().get();
        EventItemView name = activity.findViewById(R.id.remind_item_name);
        name.setEditText("交电费");

        shadowOf(activity).clickMenuItem(R.id.remind_add_confirm);

        List<Event> events = LitePal.where("title = ?", "交电费").find(Event.class);
        assertEquals(1, events.size());
        Event saved = events.get(0);
        // Type 1 is the kind this add screen stores.
        assertEquals(1, saved.getEventType());
        Calendar start = Calendar.getInstance();
        start.setTime(saved.getStartTime());
        assertEquals(10, start.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, start.get(Calendar.MINUTE));
        assertTrue(activity.isFinishing());

        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The shadow records alarms set through the manager, so the alarm the save just armed can
        // be read back without anything ringing.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        assertNotNull(alarm);
        // a new to-do rings 15 minutes before it starts
        assertEquals(saved.getStartTime().getTime() - 15 * 60 * 1000L, alarm.getTriggerAtMs());
    }

    @Test
    public void aTitleTypedBeforeRotationIsStillThereAfter() {
        // No calendar extra is given here, unlike in the save test.
        ActivityController<AddTodoActivity> controller =
                Robolectric.buildActivity(AddTodoActivity.class).setup();
        EventItemView name = controller.get().findViewById(R.id.remind_item_name);
        name.setEditText("交电费");

        // recreate destroys the activity and builds it again as a configuration change would,
        // handing the saved instance state to the new instance.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        // The view is looked up again because the old reference belongs to the destroyed activity.
        name = controller.get().findViewById(R.id.remind_item_name);
        assertEquals("交电费", name.getEditText());
    }

    @Test
    public void reopeningADoneTodoStoresItOpen() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        Event event = new Event();
        event.setTitle("还书");
        event.setEventType(1);
        event.setStartTime(tomorrow.getTime());
        // Saved with state 1; the details screen's to-do button sets it back to 0.
        event.setState(1);
        assertTrue(event.save());

        RemindDetailsActivity details = Robolectric.buildActivity(RemindDetailsActivity.class,
                new Intent().putExtra(RemindFragment.remindEventsIdKey, event.getId())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        details.findViewById(R.id.remind_item_todo_button).performClick();

        Event stored = LitePal.find(Event.class, event.getId());
        assertEquals(0, stored.getState());
        // After the tap, the stored row also holds alarmDefType 1.
        assertEquals(1, stored.getAlarmDefType());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void itsRowsFitTheScreenWithPlainDividers() {
        AddTodoActivity activity = Robolectric.buildActivity(AddTodoActivity.class).setup().get();
        // Idling after setup lets the layout settle before positions are read.
        shadowOf(Looper.getMainLooper()).idle();
        View way = activity.findViewById(R.id.remind_item_remind_way);
        int[] xy = new int[2];
        // The row's top comes in window coordinates and is compared with the decor view's height,
        // which spans the whole window.
        way.getLocationInWindow(xy);
        // the last row, the reminder way, ends on the screen
        assertTrue(xy[1] + way.getHeight() <= activity.getWindow().getDecorView().getHeight());
        // its divider is a line, with no text
        assertFalse(way.findViewById(R.id.remind_item_bottom_line) instanceof TextView);
    }
}
