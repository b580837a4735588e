/*
 * Robolectric tests of the reminder alarm screen. The first test checks that the remind action
 * resolves to this activity, that the event's title is shown, and that a snooze alarm is armed
 * about five minutes out. The second test sends a touch down on the drag handle and a touch up at
 * the bottom of the window, then expects the screen to finish. Both give ShadowMediaPlayer media
 * info before the activity is built, so the ringtone it plays can be prepared.
 */
package com.alvonix.calendar.module.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.data.Event;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * A reminder firing: the alarm receiver's remind action opens the alarm screen, which shows the
 * event's title and, without a spoken reminder, arms a snooze five minutes out; a finger on its
 * drag handle, pulled down, dismisses the reminder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class RemindAlarmActivityTest {

    @Test
    public void firedReminderShowsItsTitleAndArmsASnooze() {
        Context app = RuntimeEnvironment.getApplication();
        Calendar start = Calendar.getInstance();
        // The start is ten minutes ahead, so the event is still coming when the screen opens.
        start.add(Calendar.MINUTE, 10);
        Event event = new Event();
        event.setTitle("开会");
        event.setEventType(1);
        // The expected snooze is checked for this alarm type, 3.
        event.setAlarmDefType(3);
        event.setStartTime(start.getTime());
        assertTrue(event.save());

        // the intent the alarm receiver starts for a full-screen reminder
        Intent fired = new Intent("com.alvonix.calendar.action.REMIND_ALARM")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("eventId", event.getId());
        // Resolving through the package manager checks that the manifest maps this action to
        // RemindAlarmActivity; renaming the action or its filter breaks the test here.
        ResolveInfo target = app.getPackageManager().resolveActivity(fired, 0);
        assertNotNull(target);
        assertEquals(RemindAlarmActivity.class.getName(), target.activityInfo.name);

        // the ringtone the screen plays is a playable sound
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        RemindAlarmActivity activity = Robolectric.buildActivity(RemindAlarmActivity.class, fired)
                .setup().get();
        TextView time = activity.findViewById(R.id.remind_item_time);
        assertTrue(time.getText().toString().contains("开会"));

        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The first alarm pending on the shadow AlarmManager is taken as the snooze.
        ShadowAlarmManager.ScheduledAlarm snooze = shadowOf(am).getNextScheduledAlarm();
        assertNotNull(snooze);
        // Five minutes is 300,000 ms, and the one-minute tolerance covers the time between arming
        // the alarm and this line.
        long inFive = System.currentTimeMillis() + 5 * 60 * 1000L;
        assertTrue(Math.abs(snooze.getTriggerAtMs() - inFive) < 60 * 1000L);
    }

    /**
     * Builds a single-pointer event at the given window point, sends it through the window's root
     * view so it is routed like a real touch, then recycles it.
     */
    private static void touch(View window, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        window.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void pullingTheHandleDownDismissesTheReminder() {
        Event event = new Event();
        event.setTitle("开会");
        event.setEventType(1);
        event.setAlarmDefType(3);
        event.setStartTime(Calendar.getInstance().getTime());
        assertTrue(event.save());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        RemindAlarmActivity activity = Robolectric.buildActivity(RemindAlarmActivity.class,
                new Intent().putExtra("eventId", event.getId())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View window = activity.getWindow().getDecorView();
        View handle = activity.findViewById(R.id.remind_item_alarm_layout);
        int[] xy = new int[2];
        // The handle's position in the window is used because events dispatched to the decor view
        // are in window coordinates.
        handle.getLocationInWindow(xy);
        float x = xy[0] + handle.getWidth() / 2f;
        // The touch goes down at the centre of the handle.
        touch(window, MotionEvent.ACTION_DOWN, x, xy[1] + handle.getHeight() / 2f);
        // The touch is lifted at the last row of the window at the same x, with no move events in
        // between; this jump must count as a pull down.
        touch(window, MotionEvent.ACTION_UP, x, window.getHeight() - 1);
        // A finishing activity means the reminder was dismissed.
        assertTrue(activity.isFinishing());
    }
}
