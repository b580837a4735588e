/*
 * Works out when an event's alarm should next fire and hands that time to AlarmRegister, using
 * App.instance as the context. Events with several alarms keep them as a comma-separated list of
 * integer ids. The helpers walk that list, write each id into the event's alarmDefType, and call
 * AlarmRegister once per id. alarmDefType therefore acts as a shared cursor that these loops
 * overwrite. Callers then see the value each helper leaves behind: -2 after scheduling, 0 after
 * clearing, or the last parsed id after a bare removal.
 */
package com.alvonix.calendar.util;

import android.text.TextUtils;

import com.alvonix.calendar.App;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.module.event.AlarmRegister;

import java.util.Calendar;
import java.util.Date;

public class EventHelper {
    private static final String TAG = "AlarmUtil";

    /**
     * The reminder is the custom alarm time when one is set, otherwise the start time shifted by
     * AlarmRegister.applyAlarmOffset. A repeating reminder already in the past is moved forward
     * one period at a time until it is no longer before now. For example, with repeat type 2 and a
     * reminder 10 days ago, it moves to 3 days ago and then to 4 days ahead, and that time is
     * registered.
     */
    public static void scheduleAlarm(Event calItem) {
        if (calItem == null) {
            return;
        }
        Calendar currentDate = Calendar.getInstance();
        long currentTime = currentDate.getTimeInMillis();

        Calendar reminderDate= Calendar.getInstance();

        if (calItem.getCustomAlarmTime() == null) {
            reminderDate.setTime(calItem.getStartTime());
            AlarmRegister.applyAlarmOffset(reminderDate, calItem);
        } else {
            reminderDate.setTime(calItem.getCustomAlarmTime());
        }
        long reminderTime = reminderDate.getTimeInMillis();
        // An end time of 0 stands for "no end" in both checks below.
        long endTime = calItem.getEndTime() == null ? 0 : calItem.getEndTime().getTime();

        // Because && binds tighter than ||, this returns if the event has ended, or if it does not
        // repeat (type 0) and its reminder has already passed.
        if ((endTime != 0 && currentTime > endTime)
                || calItem.getRepeatType() == 0 && currentTime > reminderTime) {
            return;     //时间已过无需再设置，返回
        }
        // Types 1, 5 and 6 advance by one day, 2 by a week, 3 by a month and 4 by a year.
        while (currentTime > reminderTime) {
            switch (calItem.getRepeatType()) {
                case 1:
                case 5:
                case 6:
                    reminderDate.add(Calendar.DAY_OF_MONTH, 1);
                    break;
                case 2:
                    reminderDate.add(Calendar.WEEK_OF_YEAR, 1);
                    break;
                case 3:
                    reminderDate.add(Calendar.MONTH, 1);
                    break;
                case 4:
                    reminderDate.add(Calendar.YEAR, 1);
                    break;
                default:
            }
            reminderTime = reminderDate.getTimeInMillis();
            // Nothing is scheduled once an occurrence falls after the end time.
            if (endTime != 0 && endTime < reminderTime) {
                return;
            }
        }
        AppLog.logDebugWithTag(TAG,"setAlarm() -->> title = " +calItem.getTitle()+" startTime = " +calItem.getStartTime().toLocaleString()+" alarmTime = "
                +new Date(reminderTime).toLocaleString()+" endTime = "+new Date(endTime).toLocaleString()+" currentTime = "+new Date(currentTime).toLocaleString());

        AlarmRegister.setAlarm(App.instance,reminderDate,calItem);
    }

    /**
     * Registers one alarm per id in the multi-alarm string, e.g. "1,3" registers with def type 1
     * and then 3. A non-numeric id stops the loop, leaving later ids unregistered. The finally
     * block still runs, storing -2 and saving the event by its id.
     */
    public static void scheduleMultiAlarm(Event event) {
        if (event == null || TextUtils.isEmpty(event.getMultiAlarmStr())) {
            return;
        }
        try {
            String[] alarmIds = event.getMultiAlarmStr().split(",");
            for (String id : alarmIds) {
                event.setAlarmDefType(Integer.parseInt(id));
                AlarmRegister.registerAlarm(App.instance,event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            event.setAlarmDefType(-2);
            event.update(event.getId());
        }
    }


    /**
     * After the alarm of the event was cleared: its other alarms are cancelled as well, and it is
     * stored without an alarm.
     */
    public static void onAlarmCleared(Event event) {
        if (event == null) {
            return;
        }
        removeMultiAlarm(event);
        // Reset to 0 because removeMultiAlarm leaves the last parsed id in alarmDefType.
        event.setAlarmDefType(0);
        event.update(event.getId());
    }

    /**
     * Cancels each listed alarm the same way it was registered. It neither resets alarmDefType nor
     * saves the event, so callers must do both, as onAlarmCleared does.
     */
    public static void removeMultiAlarm(Event event) {
        if (event == null || TextUtils.isEmpty(event.getMultiAlarmStr())) {
            return;
        }
        try {
            String[] alarmIds = event.getMultiAlarmStr().split(",");
            for (String id : alarmIds) {
                event.setAlarmDefType(Integer.parseInt(id));
                AlarmRegister.cancelAlarm(App.instance,event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
