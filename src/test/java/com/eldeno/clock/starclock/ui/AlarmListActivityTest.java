/*
 * Drives the alarm list screen in Robolectric against an emptied store. Alarms are saved straight
 * to LitePal, and then the activity is built. Its RecyclerView is then measured and laid out by
 * hand, or by idling the main looper, so that cards exist to read and click. Each check reads what
 * the screen leaves behind: the stored alarm's enable flag, the shadow AlarmManager's pending
 * alarm, or the intent the activity starts for the editor. Every test destroys its controllers at
 * the end, so each screen is built fresh.
 */
package com.eldeno.clock.starclock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.StarClockTestDb;
import com.eldeno.clock.starclock.models.Alarm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The alarm list screen: the saved alarms in the order they ring next, switched off and on from
 * their cards, and the way to a new one; a card, laid out on a phone's screen, opening its alarm to
 * edit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlarmListActivityTest {
    /**
     * Context given back by startStarClock, used later to reach the AlarmManager service.
     */
    private Context context;

    @Before
    public void setUp() {
        // The store is emptied only after startStarClock has run, because useEmpty takes the
        // context that call returns.
        context = StarClockTestDb.startStarClock("http://127.0.0.1:9/");
        StarClockTestDb.useEmpty(context);
    }

    /**
     * Saves an enabled alarm at the current minute, hoursFromNow hours ahead. Calendar.add carries
     * past midnight, so at 22:40 with 5 hours the stored alarm has hour 3 and minute 40. Only the
     * LitePal row is written; nothing is set through AlarmManager here.
     */
    private static void saveEveryDay(int hoursFromNow, String remark) {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.HOUR_OF_DAY, hoursFromNow);
        Alarm alarm = new Alarm();
        alarm.setHour(at.get(Calendar.HOUR_OF_DAY));
        alarm.setMinute(at.get(Calendar.MINUTE));
        alarm.setDay_of_week(127);
        alarm.setEnable(true);
        alarm.setRemark(remark);
        alarm.save();
    }

    @Test
    public void listsAlarmsByNextRingAndOpensTheEditorForANewOne() {
        // The later alarm is saved first, so showing 早 before 晚 proves the list orders by next
        // ring and not by save order.
        saveEveryDay(5, "晚");
        saveEveryDay(2, "早");

        ActivityController<AlarmListActivity> controller = Robolectric.buildActivity(AlarmListActivity.class).setup();
        AlarmListActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.alarm_list_recycler);
        // Robolectric lays nothing out on its own. A zero measure spec (unspecified) and a
        // 4000-pixel-tall layout make the RecyclerView bind enough cards to include every saved
        // one.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);

        // The three switched-off default alarms of a first start may be listed among them.
        List<String> shown = new ArrayList<>();
        // Only the two remarks saved above are collected, so default cards leave the ordered list
        // unchanged. Rows with no alarm_note view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView note = list.getChildAt(i).findViewById(R.id.alarm_note);
            if (note != null && ("早".equals(note.getText().toString()) || "晚".equals(note.getText().toString()))) {
                shown.add(note.getText().toString());
            }
        }
        assertEquals(Arrays.asList("早", "晚"), shown);

        // A card's avatar switches its alarm off, and on again.
        View early = null;
        // Only one card carries 早, so keeping the last match finds it. If none did, early would
        // stay null and the click below would throw.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView note = list.getChildAt(i).findViewById(R.id.alarm_note);
            if (note != null && "早".equals(note.getText().toString())) {
                early = list.getChildAt(i);
            }
        }
        // The shadow records what the activity asks AlarmManager to set, so it can be read after
        // each avatar click.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // Each click flips the stored flag, so the three clicks switch the alarm off, then on,
        // then off.
        early.findViewById(R.id.alarm_avatar).performClick();
        assertFalse(LitePal.where("remark = ?", "早").findFirst(Alarm.class).isEnable());
        early.findViewById(R.id.alarm_avatar).performClick();
        Alarm stored = LitePal.where("remark = ?", "早").findFirst(Alarm.class);
        assertTrue(stored.isEnable());
        // Once the alarm is back on, the shadow's pending alarm must fire at exactly the time the
        // stored alarm computes from now.
        assertEquals(stored.getAlarmTime(Calendar.getInstance()).getTimeInMillis(),
                alarms.getNextScheduledAlarm().getTriggerAtMs());
        early.findViewById(R.id.alarm_avatar).performClick();
        assertFalse(LitePal.where("remark = ?", "早").findFirst(Alarm.class).isEnable());
        // null means the shadow holds no pending alarm at all after the switch-off, not merely
        // none for 早.
        assertNull("switched off, it is no longer set", alarms.getNextScheduledAlarm());

        activity.findViewById(R.id.alarm_list_add).performClick();
        // getNextStartedActivity takes the intent the add button started, without running that
        // activity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlarmSettingEdit.class.getName(), next.getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    @Test
    public void aNewAlarmIsListedAsOnAndItsAvatarSwitchesItOff() {
        // No alarm is saved beforehand, so the only user alarm is the one made through the editor.
        ActivityController<AlarmListActivity> controller = Robolectric.buildActivity(AlarmListActivity.class).setup();
        AlarmListActivity activity = controller.get();
        activity.findViewById(R.id.alarm_list_add).performClick();
        // The editor is built from the very intent the add button started, so it opens as it would
        // from the list.
        ActivityController<AlarmSettingEdit> editor = Robolectric.buildActivity(AlarmSettingEdit.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        ((EditText) editor.get().findViewById(R.id.times_setting_remark_content)).setText("喝水");
        editor.get().findViewById(R.id.alarm_setting_save).performClick();
        editor.pause().stop().destroy();

        // The list controller is not resumed again after the editor closes, so the new card must
        // appear without that.
        RecyclerView list = activity.findViewById(R.id.alarm_list_recycler);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // If no card carries the remark, card stays null and the lookup below throws, failing the
        // test.
        View card = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView note = list.getChildAt(i).findViewById(R.id.alarm_note);
            if (note != null && "喝水".equals(note.getText().toString())) {
                card = list.getChildAt(i);
            }
        }
        TextView prompt = card.findViewById(R.id.alarm_notify_content);
        // The card must not show the open-alarm prompt. A single avatar click then switching the
        // alarm off confirms it was listed as on.
        assertNotEquals(activity.getString(R.string.alarm_prompt_open_alarm), prompt.getText().toString());
        card.findViewById(R.id.alarm_avatar).performClick();
        assertFalse(LitePal.where("remark = ?", "喝水").findFirst(Alarm.class).isEnable());
        controller.pause().stop().destroy();
    }

    /**
     * The qualifiers give a 360 by 640 dp phone screen. The list here is laid out by the real pass
     * that runs when the main looper idles, not by hand, so the sizes checked are the ones a phone
     * would get.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aCardOnThePhonesScreenOpensItsAlarmToEdit() {
        saveEveryDay(2, "早");
        ActivityController<AlarmListActivity> controller = Robolectric.buildActivity(AlarmListActivity.class).setup();
        AlarmListActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.alarm_list_recycler);
        View card = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView note = list.getChildAt(i).findViewById(R.id.alarm_note);
            if (note != null && "早".equals(note.getText().toString())) {
                card = list.getChildAt(i);
            }
        }
        View avatar = card.findViewById(R.id.alarm_avatar);
        View body = card.findViewById(R.id.alarm_card_container);
        // Both views must have a non-zero size, or a tap could not land on them on a real screen.
        assertTrue(avatar.getWidth() > 0 && avatar.getHeight() > 0);
        assertTrue(body.getWidth() > 0 && body.getHeight() > 0);

        // A tap on the card body, not on the avatar, opens the editor for this alarm.
        body.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlarmSettingEdit.class.getName(), open.getComponent().getClassName());
        ActivityController<AlarmSettingEdit> editor = Robolectric.buildActivity(AlarmSettingEdit.class, open).setup();
        EditText remark = editor.get().findViewById(R.id.times_setting_remark_content);
        // The editor must come filled with the tapped card's alarm.
        assertEquals("早", remark.getText().toString());
        remark.setText("早起跑步");
        editor.get().findViewById(R.id.alarm_setting_save).performClick();
        // remark = ? matches exactly, so 早起跑步 is not counted under 早. Counts of zero and one show
        // the save changed the same row instead of adding another.
        assertEquals(0, LitePal.where("remark = ?", "早").count(Alarm.class));
        assertEquals(1, LitePal.where("remark = ?", "早起跑步").count(Alarm.class));
        editor.pause().stop().destroy();
        controller.pause().stop().destroy();
    }
}
