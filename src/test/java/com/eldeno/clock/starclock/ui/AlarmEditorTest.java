package com.eldeno.clock.starclock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.StarClockApplication;
import com.eldeno.clock.starclock.StarClockTestDb;
import com.eldeno.clock.starclock.models.Alarm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

/** The alarm editor: a new alarm saved from its bar, then opened again by its id to edit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlarmEditorTest {
    private Context context;

    @Before
    public void setUp() {
        System.setProperty("starclock.api.url", "http://127.0.0.1:9/");
        context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(context, "com.alvonix.calendar.clock.ClockService"));
        new StarClockApplication().onCreate(context);
        StarClockTestDb.useEmpty(context);
    }

    @Test
    public void newAlarmIsSavedAndScheduledThenOpensAgainForEditing() {
        ActivityController<AlarmSettingEdit> controller = Robolectric.buildActivity(AlarmSettingEdit.class).setup();
        AlarmSettingEdit editor = controller.get();
        ((EditText) editor.findViewById(R.id.times_setting_remark_content)).setText("喝水");
        editor.findViewById(R.id.alarm_setting_save).performClick();

        // Besides the three switched-off default alarms the first start stores.
        List<Alarm> saved = LitePal.where("remark = ?", "喝水").find(Alarm.class);
        assertEquals(1, saved.size());
        Alarm alarm = saved.get(0);
        assertTrue(alarm.isEnable());
        assertTrue(editor.isFinishing());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm next = alarms.getNextScheduledAlarm();
        assertNotNull("the new alarm is set", next);
        assertEquals(alarm.getAlarmTime(Calendar.getInstance()).getTimeInMillis(), next.getTriggerAtMs());
        controller.pause().stop().destroy();

        Intent edit = new Intent(context, AlarmSettingEdit.class).putExtra("STRING_CLOCK_ID", alarm.getId());
        ActivityController<AlarmSettingEdit> again = Robolectric.buildActivity(AlarmSettingEdit.class, edit).setup();
        EditText remark = again.get().findViewById(R.id.times_setting_remark_content);
        assertEquals("喝水", remark.getText().toString());
        again.pause().stop().destroy();
    }
}
