/*
 * Drives the daily-test reminder settings screen. It builds the rows, toggles the reminder, stores
 * a chosen time, and keeps one exact alarm for DailyTestReceiver in step with these settings. Each
 * change recomputes the next trigger time, cancels the existing alarm, sets the new one and
 * updates the time row. Every call needs an attached view, because strings, the alarm service and
 * the PendingIntent all come from getView().
 */
package com.alvonix.calendar.module.dailytest.page;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alvonix.calendar.R;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.util.DateUtils2;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.dailytest.DailyTestSettingActivity;
import com.alvonix.calendar.module.event.DailyTestReceiver;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.widget.row.RowItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DailyTestSettingPresenter extends BasePresenter<DailyTestSettingActivity> {

    private static final int GROUP_ID = 1;
    
    /**
     * The switch row always comes first. The time row is added and made current only while the
     * reminder is on, showing the stored time or 19:00.
     */
    public List<RowItem> buildRows(){
        List<RowItem> rowItems = new ArrayList<>();
        boolean visible = AccountSettings.isShowDailyTest();
        RowItem row1 = new RowItem(getView().getString(R.string.daily_test_remind),
                getView().getString(R.string.daily_test_setting_content),
                GROUP_ID, visible, 17);

        rowItems.add(row1);

        if (visible) {

            String time = SharedPrefs.getString("show_daily_test_time", "");

            long triggerTime = computeTriggerTime(time);

            RowItem row2 = new RowItem(getView().getString(R.string.daily_test_time),
                    GROUP_ID, formatTime(triggerTime), 18, RowItem.TYPE_TEXT_ARROW);

            rowItems.add(row2);
            getView().setCurrentItem(row2);
        }
        return rowItems;
    }

    /**
     * An empty string means 19:00, and "H:M" is split and parsed. A time not later than now moves
     * to the day-1 timestamp.
     */
    private long computeTriggerTime(String time){
        int hour;
        int minute;
        if (time.isEmpty()) {
            hour = 19;
            minute = 0;
        } else {
            String[] timeArray = time.split(":");
            hour = Integer.parseInt(timeArray[0]);
            minute = Integer.parseInt(timeArray[1]);
        }
        int second = 0;
        long triggerTime = DateUtils2.getTimestamp(0, hour, minute, second);

        //今天的时间已过则顺延到明天
        if (System.currentTimeMillis() >= triggerTime) {
            triggerTime = DateUtils2.getTimestamp(1, hour, minute, second);
        }
        return triggerTime;
    }
    
    /**
     * -1 maps to 19:00 today, or tomorrow once 19:00 has passed. Only hour and minute are shown,
     * e.g. "19:00", in the default time zone.
     */
    public String formatTime(long time) {
        long triggerTime = time;
        if (triggerTime == -1) {
            long current = System.currentTimeMillis();
            long today = DateUtils2.getTimestamp(0, 19, 0, 0);
            if (current > today) {
                today = DateUtils2.getTimestamp(1, 19, 0, 0);
            }
            triggerTime = today;
        }
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(triggerTime);

    }

    /**
     * The new flag is stored before the alarm changes. Turning on schedules from the stored time
     * and adds the time row; turning off cancels the alarm and removes it.
     */
    public void toggleReminder() {
        boolean toggle = !AccountSettings.isShowDailyTest();
        AccountSettings.setShowDailyTest(toggle);
        if (toggle) {
            //计算合适的提醒的时间
            String time = SharedPrefs.getString("show_daily_test_time", "");
            long triggerTime = computeTriggerTime(time);
            scheduleReminder(triggerTime);

            RowItem row2 = new RowItem(getView().getString(R.string.daily_test_time),
                    GROUP_ID,
                    formatTime(triggerTime),
                    18, RowItem.TYPE_TEXT_ARROW);

            getView().addItem(row2);
        } else {
            cancelAlarm();
            getView().removeItem();
        }
    }

    public void saveReminderTime(int hour,int minute){
        boolean toggle = AccountSettings.isShowDailyTest();
        // For example, hour 8 and minute 5 become "8:5", which computeTriggerTime parses back to 8
        // and 5.
        String time = hour + ":" + minute;
        AccountSettings.setShowDailyTestTime(time);

        // The row always shows the new time, but the alarm is replaced only while the reminder is
        // on.
        long triggerTime = computeNextTrigger(hour, minute);
        if (toggle) {
            scheduleReminder(triggerTime);
        }
        getView().updateValue(formatTime(triggerTime));
    }

    public void scheduleReminder(long triggerTime) {
        cancelAlarm();
        setAlarm(triggerTime);
    }

    private void setAlarm(long triggerTime) {
        PendingIntent pendingIntent = createAlarmIntent();
        AlarmManager alarmManager = (AlarmManager) getView().getSystemService(Context.ALARM_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        }
    }

    /**
     * Cancels both the PendingIntent and any alarm registered with an equal one, including the
     * alarm set by DailyTestNetworkMonitor.
     */
    private void cancelAlarm() {
        PendingIntent pendingIntent = createAlarmIntent();
        AlarmManager alarmManager = (AlarmManager) getView().getSystemService(Context.ALARM_SERVICE);
        pendingIntent.cancel();
        alarmManager.cancel(pendingIntent);
    }

    private PendingIntent createAlarmIntent() {
        Intent intent = new Intent(getView(), DailyTestReceiver.class);
        return PendingIntent.getBroadcast(getView(), 0,
                intent, 0);
    }

    private long computeNextTrigger(int hour,int minute){
        long triggerTime = DateUtils2.getTimestamp(0, hour, minute, 0);

        // Unlike computeTriggerTime, this compares with >, so a time equal to now stays on today.
        if (System.currentTimeMillis() > triggerTime) {
            triggerTime = DateUtils2.getTimestamp(1, hour, minute, 0);
        }
        return triggerTime;
    }

}
