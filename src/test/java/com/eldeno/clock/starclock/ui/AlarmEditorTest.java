package com.eldeno.clock.starclock.ui;

import static com.alvonix.calendar.ViewsOfType.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.ShadowLocaleData;
import com.eldeno.clock.starclock.StarClockTestDb;
import com.eldeno.clock.starclock.models.Alarm;
import com.eldeno.clock.starclock.models.RingtoneMedia;
import com.eldeno.clock.starclock.models.StarMedia;
import com.eldeno.clock.starclock.ui.ringtone.RingtoneActivity;
import com.eldeno.clock.starclock.widget.AlarmRepeatItem;
import com.eldeno.clock.starclock.widget.indicator.ColorIndicatorAdapter;
import com.eldeno.clock.starclock.widget.indicator.IndicatorPicker;
import com.eldeno.clock.starclock.widget.time.WheelViewCus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The alarm editor: a new alarm with the ringtone and avatar its choosers hand back, saved from
 * its bar, then opened again by its id to edit; a medicine alarm repeating on chosen week days;
 * each row of the editor, laid out on a phone's screen, with a size and doing its job when tapped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlarmEditorTest {
    private Context context;

    @Before
    public void setUp() {
        context = StarClockTestDb.startStarClock("http://127.0.0.1:9/");
        StarClockTestDb.useEmpty(context);
    }

    @Test
    public void newAlarmIsSavedAndScheduledThenOpensAgainForEditing() {
        ActivityController<AlarmSettingEdit> controller = Robolectric.buildActivity(AlarmSettingEdit.class).setup();
        AlarmSettingEdit editor = controller.get();
        ((EditText) editor.findViewById(R.id.times_setting_remark_content)).setText("喝水");

        // The ringtone and avatar screens hand back their choices.
        RingtoneMedia tone = new RingtoneMedia();
        tone.setName("海风");
        tone.setRingtone_media_path("/data/ringtones/sea.mp3");
        tone.save();
        editor.findViewById(R.id.times_setting_tone_tv).performClick();
        Intent ringtones = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneActivity.class.getName(), ringtones.getComponent().getClassName());
        shadowOf(editor).receiveResult(ringtones, Activity.RESULT_OK,
                new Intent().putExtra("res_id", tone.get_id()).putExtra("ring_volume", 60));
        assertEquals("海风", ((TextView) editor.findViewById(R.id.times_setting_ringtone_summary)).getText().toString());
        StarMedia star = new StarMedia();
        star.setName("星星");
        star.save();
        editor.findViewById(R.id.times_setting_avatar_tv).performClick();
        Intent avatars = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(StarAvatarActivity.class.getName(), avatars.getComponent().getClassName());
        shadowOf(editor).receiveResult(avatars, Activity.RESULT_OK, new Intent().putExtra("res_id", star.getId()));

        editor.findViewById(R.id.alarm_setting_save).performClick();

        // Besides the three switched-off default alarms the first start stores.
        List<Alarm> saved = LitePal.where("remark = ?", "喝水").find(Alarm.class);
        assertEquals(1, saved.size());
        Alarm alarm = saved.get(0);
        assertTrue(alarm.isEnable());
        assertEquals(tone.get_id(), alarm.getRingtone_id());
        assertEquals(60, alarm.getVolume());
        assertEquals(star.getId(), alarm.getStarmedia_id());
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

    @Test
    public void medicineTakenOnChosenWeekDaysIsSaved() {
        ActivityController<AlarmSettingEdit> controller = Robolectric.buildActivity(AlarmSettingEdit.class).setup();
        AlarmSettingEdit editor = controller.get();
        // The custom sheet: by week, Monday and Wednesday.
        Dialog custom = medicineCustomSheetByWeek(editor);
        GridView days = custom.findViewById(R.id.week_select);
        days.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        days.layout(0, 0, 1080, 3000);
        assertEquals(7, days.getChildCount());
        days.performItemClick(days.getChildAt(0), 0, 0);
        days.performItemClick(days.getChildAt(2), 2, 2);
        assertTrue(days.getChildAt(2).findViewById(R.id.alarm_day_checkBox).isSelected());
        custom.findViewById(R.id.day_count_confirm_button).performClick();

        editor.findViewById(R.id.alarm_setting_save).performClick();
        Alarm saved = LitePal.where("remark = ?", "吃药").findFirst(Alarm.class);
        assertEquals(3, saved.getType());
        assertEquals(6, saved.getMedicalCustomType());
        assertEquals(0b101, saved.getMedicalDaySelect());
        controller.pause().stop().destroy();
    }

    @Test
    public void medicineEveryFewMonthsIsPickedByItsWordInTheCustomSheetWhoseWeekChoiceCountsWeeks() {
        ActivityController<AlarmSettingEdit> controller = Robolectric.buildActivity(AlarmSettingEdit.class).setup();
        AlarmSettingEdit editor = controller.get();
        Dialog custom = medicineCustomSheetByWeek(editor);
        assertEquals("周", ((TextView) custom.findViewById(R.id.end_text)).getText().toString());
        ArrayList<View> months = new ArrayList<>();
        custom.getWindow().getDecorView().findViewsWithText(months, "月", View.FIND_VIEWS_WITH_TEXT);
        assertEquals("one choice reads 月", 1, months.size());
        months.get(0).performClick();
        custom.findViewById(R.id.day_count_confirm_button).performClick();

        assertTrue(((TextView) editor.findViewById(R.id.medical_alarm_repeat_type)).getText().toString().startsWith("每2个月"));
        editor.findViewById(R.id.alarm_setting_save).performClick();
        assertEquals(4, LitePal.where("remark = ?", "吃药").findFirst(Alarm.class).getMedicalCustomType());
        controller.pause().stop().destroy();
    }

    @Test
    @Config(shadows = ShadowLocaleData.class)
    public void customWeekDaysPickedInTheRepeatSheetAreSavedAndShown() {
        ActivityController<AlarmSettingEdit> controller = Robolectric.buildActivity(AlarmSettingEdit.class).setup();
        AlarmSettingEdit editor = controller.get();
        ((EditText) editor.findViewById(R.id.times_setting_remark_content)).setText("例会");
        editor.findViewById(R.id.show_setting_tv).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 5, 5);

        // The custom sheet, Monday first: Monday and Wednesday ticked, then its first button.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ViewGroup days = (ViewGroup) find(sheet, AlarmRepeatItem.class).getParent();
        days.getChildAt(0).findViewById(R.id.alarm_repeat_custom_item).performClick();
        days.getChildAt(2).findViewById(R.id.alarm_repeat_custom_item).performClick();
        ViewGroup bar = (ViewGroup) days.getParent().getParent();
        find(bar.getChildAt(bar.getChildCount() - 1), Button.class).performClick();

        assertEquals("Monday、Wednesday", ((TextView) editor.findViewById(R.id.times_repeat_date)).getText().toString());
        editor.findViewById(R.id.alarm_setting_save).performClick();
        assertEquals(0b101, LitePal.where("remark = ?", "例会").findFirst(Alarm.class).getDay_of_week());
        controller.pause().stop().destroy();
    }

    @Test
    public void theOnlyMedicineTimeLeftAfterDeletingTheOthersOpensNoPicker() {
        ActivityController<AlarmSettingEdit> controller = Robolectric.buildActivity(AlarmSettingEdit.class).setup();
        AlarmSettingEdit editor = controller.get();
        editor.findViewById(R.id.alarm_medical).performClick();
        RecyclerView times = editor.findViewById(R.id.medical_alarm_list);
        while (times.getAdapter().getItemCount() > 1) {
            shadowOf(Looper.getMainLooper()).idle();
            times.getChildAt(0).findViewById(R.id.medical_delete).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        Dialog before = ShadowDialog.getLatestDialog();

        times.getChildAt(0).findViewById(R.id.medical_alarm_container).performClick();

        assertTrue("no time picker opens for the only time", ShadowDialog.getLatestDialog() == before);
        controller.pause().stop().destroy();
    }

    /** The custom repeat sheet of an alarm named 吃药, opened from its 重复 row's custom choice (the fourth), set to count weeks. */
    private static Dialog medicineCustomSheetByWeek(AlarmSettingEdit editor) {
        ((EditText) editor.findViewById(R.id.times_setting_remark_content)).setText("吃药");
        editor.findViewById(R.id.alarm_medical).performClick();
        editor.findViewById(R.id.medical_repeat_container).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 3, 3);
        Dialog custom = ShadowDialog.getLatestDialog();
        custom.findViewById(R.id.alarm_week).performClick();
        return custom;
    }

    /** The view, after the window's next layout, with a size a finger can reach. */
    @Test
    public void aColourPickerWithClickSwitchingOffKeepsItsColourWhenTapped() {
        IndicatorPicker colours = new IndicatorPicker(context);
        ColorIndicatorAdapter adapter = new ColorIndicatorAdapter();
        adapter.init();
        colours.setIndicatorAdapter(adapter);
        colours.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        colours.layout(0, 0, colours.getMeasuredWidth(), colours.getMeasuredHeight());
        int before = colours.getSelectItem().get(0);
        for (int x = 0; x < colours.getWidth(); x++) {
            colours.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, colours.getHeight() / 2f, 0));
            assertEquals(before, (int) colours.getSelectItem().get(0));
        }
    }

    private static View sized(View root, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        View view = root.findViewById(id);
        assertTrue(root.getResources().getResourceEntryName(id), view.getWidth() > 0 && view.getHeight() > 0);
        return view;
    }

    private static Dialog sheetWith(int id) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertNotNull(sheet.findViewById(id));
        return sheet;
    }

    @Test
    public void aWorkStartTurnedFromThe31stToFebruaryIsTakenInFebruary() {
        ActivityController<AlarmSettingEdit> controller = Robolectric.buildActivity(AlarmSettingEdit.class).setup();
        AlarmSettingEdit editor = controller.get();
        editor.findViewById(R.id.alarm_work_notify).performClick();
        editor.findViewById(R.id.work_schedule_start_container).performClick();
        Dialog sheet = sheetWith(R.id.date_wheel);
        WheelViewCus year = sheet.findViewById(R.id.le_year);
        WheelViewCus month = sheet.findViewById(R.id.le_month);
        WheelViewCus day = sheet.findViewById(R.id.le_day);
        // The user turns the wheels to January 31, then the month wheel to February.
        month.setCurrentItem(0);
        day.setCurrentItem(30);
        month.setCurrentItem(1);
        sheet.findViewById(R.id.positive).performClick();

        String shown = context.getString(R.string.work_schedule_start_time, 1900 + year.getCurrentItem(),
                month.getCurrentItem() + 1, day.getCurrentItem() + 1);
        assertEquals(2, month.getCurrentItem() + 1);
        assertEquals(shown, ((TextView) editor.findViewById(R.id.schedule_start)).getText().toString());
        controller.pause().stop().destroy();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void everyRowHasASizeAndItsTapDoesItsJob() {
        ActivityController<AlarmSettingEdit> controller = Robolectric.buildActivity(AlarmSettingEdit.class).setup();
        AlarmSettingEdit editor = controller.get();
        View page = editor.getWindow().getDecorView();

        sized(page, R.id.times_setting_tone_tv).performClick();
        assertEquals(RingtoneActivity.class.getName(),
                shadowOf(editor).getNextStartedActivityForResult().intent.getComponent().getClassName());
        sized(page, R.id.times_setting_toning_picture_tv).performClick();
        assertEquals(StarWallpaperActivity.class.getName(),
                shadowOf(editor).getNextStartedActivityForResult().intent.getComponent().getClassName());
        EditText remark = editor.findViewById(R.id.times_setting_remark_content);
        remark.setText("喝水");
        sized(page, R.id.times_setting_remark_content_clean).performClick();
        assertEquals("", remark.getText().toString());
        IndicatorPicker colours = (IndicatorPicker) sized(page, R.id.times_color_picker);
        Set<Integer> picked = new HashSet<>();
        for (int x = 0; x < colours.getWidth(); x++) {
            colours.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, colours.getHeight() / 2f, 0));
            picked.add(colours.getSelectItem().get(0));
        }
        assertEquals(7, picked.size());
        sized(page, R.id.times_will_call_action_container).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        editor.findViewById(R.id.alarm_morning_call).performClick();
        sized(page, R.id.nap_setting_container).performClick();
        sheetWith(R.id.pick_nap_setting_wheel).dismiss();

        editor.findViewById(R.id.alarm_work_notify).performClick();
        sized(page, R.id.work_schedule_count_container).performClick();
        sheetWith(R.id.pick_day_count_wheel).dismiss();
        sized(page, R.id.work_schedule_start_container).performClick();
        sheetWith(R.id.date_wheel).dismiss();
        RecyclerView shifts = editor.findViewById(R.id.times_list);
        sized(shifts.getChildAt(0), R.id.work_alarm_container).performClick();
        sheetWith(R.id.work_notify_switcher).dismiss();

        editor.findViewById(R.id.alarm_medical).performClick();
        sized(page, R.id.medical_repeat_container).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 1, 1);
        sized(page, R.id.medical_start_day_container).performClick();
        sheetWith(R.id.pick_medical_setting_wheel).dismiss();
        RecyclerView doses = editor.findViewById(R.id.medical_alarm_list);
        sized(doses.getChildAt(0), R.id.medical_alarm_container).performClick();
        sheetWith(R.id.data_time_wheel).dismiss();
        sized(doses.getChildAt(2), R.id.medical_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, doses.getAdapter().getItemCount());
        controller.pause().stop().destroy();
    }
}
