/*
 * Schedules and cancels exact AlarmManager broadcasts to AlarmReceiver for calendar events,
 * deriving each alarm time from the event's type, alarm code, stored custom alarm time and repeat
 * rule. registerAlarm computes a first alarm and, in several branches, saves it back as the custom
 * alarm time; registerNext computes the following occurrence after an alarm fires. Both shift a
 * start time with applyAlarmOffset or advanceToMatchingYear, then roll it forward with
 * isWithinRepeatRange, which edits the Calendar it is given. setAlarm and cancelAlarm must build
 * the same request code for an alarm to be replaced or cancelled.
 */
package com.alvonix.calendar.module.event;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alvonix.calendar.App;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.module.calendar.CalendarDataManager;
import com.alvonix.calendar.module.calendar.CalendarHelper;
import com.alvonix.calendar.util.EventHelper;
import com.alvonix.calendar.widget.picker.DatePickerUtils;
import com.alvonix.calendar.widget.picker.LunarMonthTable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AlarmRegister {
    private static final String TAG = "AlarmRegister";

    public AlarmRegister() {

    }

    /**
     * Branches are tested in order, so event type 14 wins over any alarm code, and alarm codes 12
     * and -1 win over event types 6, 2 and 12.
     */
    public static void registerAlarm(Context context, Event event) {
        // The event id serves as the request code and as the key passed to update(), so an unsaved
        // event is rejected.
        if (!event.isSaved()) {
            throw new IllegalArgumentException("event have not persistence");
        }

        // Alarm code 0 cancels any pending broadcast through clearAlarm and schedules nothing.
        if (event.getAlarmDefType() == 0) {
            // 清除闹钟
            clearAlarm(context, event);
            return;
        }

        if ((event.getEventType() == 1 && event.getState() == 1)
                || event.getEventType() == 8) {
            return;
        }

        Calendar calendar = Calendar.getInstance();
        if (event.getEventType() == 14) {
            calendar.setTime(event.getCustomAlarmTime());
            setAlarm(context, calendar, event);
        } else if (event.getAlarmDefType() == 12) {
            if (event.getCustomAlarmTime() == null) {
                throw new IllegalStateException("custom alarm must be not null");
            }
            // The custom time is used only when it is strictly before the end time and strictly
            // after now; otherwise nothing is scheduled or stored.
            if (event.getEndTime().after(event.getCustomAlarmTime()) && event.getCustomAlarmTime().after(calendar.getTime())) {
                calendar.setTime(event.getCustomAlarmTime());
                setAlarm(context, calendar, event);
            }
        } else if (event.getAlarmDefType() == -1) {
            if (event.getCustomAlarmTime() == null) {
                throw new IllegalStateException("custom alarm must be not null");
            }
            calendar.setTime(event.getCustomAlarmTime());
            setAlarm(context, calendar, event);

        } else if (event.getEventType() == 6) {
            calendar.setTime(event.getStartTime());
            applyAlarmOffset(calendar, event);
            setNoonTime(calendar, event.getSmsType());
            if (isWithinRepeatRange(calendar, event)) setAlarm(context, calendar, event);
            // isWithinRepeatRange may have advanced calendar, so the saved custom time is the
            // rolled-forward occurrence, and it is saved even when no alarm was set.
            event.setCustomAlarmTime(calendar.getTime());
            event.update(event.getId());
        } else if ((event.getAlarmDefType() == 19) && (event.getEventType() == 8)) {
            if (event.getCustomAlarmTime() == null) {
                Log.d(TAG, "the custom alarm time is null");
                return;
            }
            calendar.setTime(event.getCustomAlarmTime());
            if (isWithinRepeatRange(calendar, event)) setAlarm(context, calendar, event);
            event.setCustomAlarmTime(calendar.getTime());
            event.update(event.getId());
        } else if (event.getEventType() == 2) {
            // 存储自定义提醒时间
            calendar.setTime(event.getStartTime());
            // Event type 2, which notifyRemind treats as a birthday, jumps to the first year whose
            // flagged alarm time is still ahead, so no repeat-range check follows.
            advanceToMatchingYear(calendar, event);
            setAlarm(context, calendar, event);
            event.setCustomAlarmTime(calendar.getTime());
            event.update(event.getId());
        } else if (event.getEventType() == 12) {
            //尾号限行
            if (event.getCustomAlarmTime() == null) {
                throw new IllegalStateException("custom alarm must be not null");
            }
            calendar.setTime(event.getCustomAlarmTime());
            setAlarm(context, calendar, event);
        } else if (event.getAlarmDefType() == -2) {
            //多闹钟，此处不做处理
            Log.d("Alarm", "AlarmRegister  register() -->>  multi alarm");
        }
        else {
            calendar.setTime(event.getStartTime());
            applyAlarmOffset(calendar, event);

            // If no occurrence fits before the end time, only all-day events cancel their pending
            // alarm; timed events keep whatever was scheduled.
            if (isWithinRepeatRange(calendar, event)) {
                // 设置闹钟
                setAlarm(context, calendar, event);
            } else if (event.getIsAllDay()) {
                // 清除闹钟
                cancelAlarm(context, event);
            }
            // When no occurrence fits, this saves the first occurrence after the end time or, for
            // repeat type 0, the past time unchanged.
            event.setCustomAlarmTime(calendar.getTime());
            event.update(event.getId());
        }
        Log.d("Alarm", "AlarmRegister -- set custom time :" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(calendar.getTime()) + ",Event=" + event.getId());
    }

    /**
     * 是否在重复日程范围内
     * nowTime 当前时间的millis
     * alarmTime 闹钟时间的millis
     * repeatEndTime 重复日程结束时间的millis
     */
    public static boolean isWithinRepeatRange(Calendar calendar, Event event) {
        boolean isWithinRange = false;
        long nowTime = Calendar.getInstance().getTimeInMillis();
        long alarmTime = calendar.getTimeInMillis();
        // A null end time leaves this at 0, which the check below treats as having no end.
        long repeatEndTime = 0;
        if (event.getEndTime() != null) {
            repeatEndTime = event.getEndTime().getTime();
        }
        boolean isLunar = event.getIsLunar();
        int repeatType = event.getRepeatType();
        Calendar cal = calendar;
        while (nowTime > alarmTime) {
            switch (repeatType) {
                case 0:
                    return isWithinRange;
                case 1:
                    cal.add(Calendar.DATE, 1);
                    break;
                case 2:
                    cal.add(Calendar.WEEK_OF_YEAR, 1);
                    break;
                case 3:
                    if (isLunar) {
                        cal = addLunarMonth(cal);
                    } else
                        cal.add(Calendar.MONTH, 1);
                    break;
                case 4:
                    if (isLunar) {
                        cal = addLunarYear(cal);
                    } else
                        cal.add(Calendar.YEAR, 1);
                    break;
                case 5:
                case 6:
                    cal.add(Calendar.DATE, 1);
                    break;

                default:
                    return isWithinRange;
            }
            alarmTime = cal.getTimeInMillis();
            // Checked only after a step, so a time already in the future returns true with no end
            // check, while stepping past the end returns false and leaves calendar on that later
            // occurrence.
            if (repeatEndTime != 0 && repeatEndTime < alarmTime) {
                return isWithinRange;
            }
        }
        isWithinRange = true;
        return isWithinRange; // 闹钟时间比现在还要晚
    }

    /**
     * Moves the date to the same lunar day of the next lunar month, where a leap month counts as
     * its own month: with a leap 4th month, regular 4 goes to leap 4 and leap 4 to regular 5. Only
     * year, month and date are set, so the time of day is kept.
     */
    public static Calendar addLunarMonth(Calendar cal) {
        int[] lunar = DatePickerUtils.solarToLunar(
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DATE));
        int lunarYear = lunar[0];
        int lunarMonth = lunar[1];
        int lunarDay = lunar[2];
        boolean isLeapMonth = lunar[3] == 1;
        int leapMonth = LunarMonthTable.leapMonth(lunarYear);
        if (leapMonth > 0) {
            // With a leap 12th month, regular 12 goes to leap 12, and only leap 12 rolls into
            // month 1 of the next year.
            if (leapMonth == 12) {
                if (lunarMonth == 12) {
                    if (isLeapMonth) {
                        // 下一个月应该是下个农历年的正月
                        lunarYear++;
                        lunarMonth = 1;
                        isLeapMonth = false;
                    } else {
                        isLeapMonth = true;
                    }
                } else {
                    lunarMonth++;
                    isLeapMonth = false;
                }

            } else {
                if (lunarMonth == leapMonth) {

                    if (isLeapMonth) {
                        lunarMonth++;
                        isLeapMonth = false;
                    } else {
                        isLeapMonth = true;
                    }
                } else {
                    if (lunarMonth == 12) {  // 不是闰月
                        // 下个农历年的正月
                        lunarYear++;
                        lunarMonth = 1;
                        isLeapMonth = false;
                    } else {
                        lunarMonth++;
                        isLeapMonth = false;
                    }
                }
            }
        } else {
            // 正常处理
            if (lunarMonth == 12) {
                lunarYear++;
                lunarMonth = 1;
            } else {
                lunarMonth++;
            }
            isLeapMonth = false;
        }

        // Clamps the day to the target month's length: day 30 moving into a 29-day month becomes
        // 29, and later calls start from that clamped day because only the calendar carries state.
        int day = lunarMonthDays(lunarYear, lunarMonth, isLeapMonth);
        day = lunarDay <= day ? lunarDay : day; // 正常的农历日不变
        int[] solar = DatePickerUtils.lunarToSolar(lunarYear, lunarMonth, day, isLeapMonth);

        int y = solar[0];
        int m = solar[1];
        int d = solar[2];
        cal.set(Calendar.YEAR, y);
        cal.set(Calendar.MONTH, m - 1);
        cal.set(Calendar.DATE, d);
        return cal;
    }

    /**
     * Moves to the same lunar month and day one lunar year on, always in the regular month, so a
     * leap-month date lands in the regular month of that number; the day is clamped as in
     * addLunarMonth and the time of day kept.
     */
    public static Calendar addLunarYear(Calendar cal) {
        int[] lunar = DatePickerUtils.solarToLunar(
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DATE));
        int lunarYear = lunar[0];
        int lunarMonth = lunar[1];
        int lunarDay = lunar[2];
        boolean isLeapMonth = false;

        int day = lunarMonthDays(++lunarYear, lunarMonth, isLeapMonth);
        day = lunarDay <= day ? lunarDay : day; // 正常的农历日不变
        int[] solar = DatePickerUtils.lunarToSolar(lunarYear, lunarMonth, day, isLeapMonth);

        int y = solar[0];
        int m = solar[1];
        int d = solar[2];
        cal.set(Calendar.YEAR, y);
        cal.set(Calendar.MONTH, m - 1);
        cal.set(Calendar.DATE, d);
        return cal;
    }

    /**
     * Uses the leap-month length only when lunarMonth is that year's leap month and isLeapMonth is
     * set; otherwise the regular length, ignoring isLeapMonth.
     */
    private static int lunarMonthDays(int lunarYear, int lunarMonth, boolean isLeapMonth) {
        int leapMonth = LunarMonthTable.leapMonth(lunarYear);
        // 这一年是否有闰月，这个月是否是闰月
        return leapMonth > 0 ? (lunarMonth == leapMonth ?
                (isLeapMonth ? LunarMonthTable.leapDays(lunarYear) : LunarMonthTable.monthDays(lunarYear, lunarMonth))
                : LunarMonthTable.monthDays(lunarYear, lunarMonth))
                :
                LunarMonthTable.monthDays(lunarYear, lunarMonth);
    }

    /**
     * 提醒成功后
     */
    public static void registerNext(Context context, Event event) {
        if (event.getEventType() == 12) {
            // 限行
            CalendarDataManager.getInstance().scheduleTrafficAlarm(event, event.getInterval() + "");
            return;
        }
        // 不重复的事件成功一次后 不在进行提醒
        if (event.getRepeatType() == 0) return;
        if (event.getAlarmDefType() == -1) return;

        // 重复已结束
        if (event.getEndTime() != null && Calendar.getInstance().getTimeInMillis() > event.getEndTime().getTime())
            return;

        Calendar calendar = Calendar.getInstance();
        Date alarmDate = event.getCustomAlarmTime();
        if (event.getEventType() == 2) {
            calendar.setTime(event.getStartTime());
            advanceToMatchingYear(calendar, event);
            setAlarm(context, calendar, event);
        } else {
            // Events with a multi-alarm string or no stored time start again from start time plus
            // offset; others resume from the stored custom time, which is then rolled past now.
            if (alarmDate == null || !TextUtils.isEmpty(event.getMultiAlarmStr())) {
                calendar.setTime(event.getStartTime());
                applyAlarmOffset(calendar, event);
            } else {
                calendar.setTime(alarmDate);
            }
            if (isWithinRepeatRange(calendar, event)) {
                setAlarm(context, calendar, event);
            }
        }
        // Only multi-alarm events save the new time; others keep the earlier custom time, so the
        // next call rolls forward from it again.
        if (!TextUtils.isEmpty(event.getMultiAlarmStr())) {
            event.setCustomAlarmTime(calendar.getTime());
            event.update(event.getId());
            Log.d("Alarm", "AlarmRegister registerNext -- set custom time :" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(calendar.getTime()) + ",Event = " + event.getId());
        } else {
            Log.d("Alarm", "AlarmRegister registerNext -- is multi alarm event ,id = " + event.getId() + " title = " + event.getTitle() + " multiAlarmStr = " + event.getMultiAlarmStr());
        }
    }

    /**
     * With FLAG_UPDATE_CURRENT the PendingIntent for a request code is reused with the new extras,
     * and AlarmManager replaces any alarm already set for an equal PendingIntent, so each request
     * code holds at most one pending alarm.
     */
    public static void setAlarm(Context context, Calendar calendar, Event event) {

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("ID", event.getId());
        // 多个闹钟情况下request_code不能写死了
        int request_code = event.getId();
        // Extras do not make PendingIntents distinct, so multi-alarm events use a request code
        // hashed from id and alarm code, letting several alarms of one event coexist: event 42
        // with code 3 hashes the string "42:3".
        if (!TextUtils.isEmpty(event.getMultiAlarmStr())) {
            intent.putExtra("ID_2", event.getAlarmDefType());
            // 多个闹钟的requestcode = < event_id = alarmtype >
            request_code = (event.getId() + ":" + event.getAlarmDefType()).hashCode();
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, request_code, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // From API 23 setExactAndAllowWhileIdle also fires in Doze; API 19 to 22 need setExact
        // because set is inexact from API 19, while older releases deliver set exactly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  // 19
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
    }

    /**
     * Cancels by rebuilding an equal PendingIntent, so the request code must match setAlarm's;
     * here the hashed code is used only when the multi-alarm string is non-empty and the event
     * type is 0, and the plain id otherwise.
     */
    public static void cancelAlarm(Context context, Event event) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("ID", event.getId());
        // 多个闹钟情况下request_code不能写死了
        int request_code = event.getId();
        if (!TextUtils.isEmpty(event.getMultiAlarmStr()) && event.getEventType() == 0) {
            intent.putExtra("ID_2", event.getAlarmDefType());
            // 多个闹钟的requestcode = < event_id = alarmtype >
            request_code = (event.getId() + ":" + event.getAlarmDefType()).hashCode();
        }

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, request_code, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * All-day events: code 1 sets 09:00 that day, 2 the day before, 3 two days before, 4 a week
     * before, with seconds untouched. Timed events subtract a span or set the hour and keep the
     * minutes: start 10:20 gives 08:20 with code 7 and 08:50 with code 13. Unlisted codes, such as
     * 1 for timed events, leave the time as is.
     */
    public static void applyAlarmOffset(Calendar calendar, Event event) {
        int alarmTime = event.getAlarmDefType();
        if (event.getIsAllDay()) {
            switch (alarmTime) {
                case 1:
                    calendar.set(Calendar.HOUR_OF_DAY, 9);
                    calendar.set(Calendar.MINUTE, 0);
                    break;
                case 2:
                    calendar.set(Calendar.HOUR_OF_DAY, 9);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.add(Calendar.DATE, -1);
                    break;
                case 3:
                    calendar.set(Calendar.HOUR_OF_DAY, 9);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.add(Calendar.DATE, -2);
                    break;
                case 4:
                    calendar.set(Calendar.HOUR_OF_DAY, 9);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.add(Calendar.DATE, -7); // 提前一周
                    break;
            }
        } else {
            switch (alarmTime) {
                case 2:
                    calendar.add(Calendar.MINUTE, -5);
                    break;
                case 3:
                    calendar.add(Calendar.MINUTE, -15);
                    break;
                case 4:
                    calendar.add(Calendar.MINUTE, -30);
                    break;
                case 5:
                    calendar.add(Calendar.MINUTE, -60);
                    break;
                case 6:
                    calendar.add(Calendar.HOUR_OF_DAY, -24);
                    break;
                case 7:
                    calendar.set(Calendar.HOUR_OF_DAY, 8);
                    break;

                case 8:
                    calendar.set(Calendar.HOUR_OF_DAY, 12);
                    break;
                case 9:
                    calendar.set(Calendar.HOUR_OF_DAY, 18);
                    break;
                case 13:
                    calendar.add(Calendar.MINUTE, -90);
                    break;
                case 14:
                    calendar.add(Calendar.HOUR_OF_DAY, -2);
                    break;
                case 15:
                    calendar.add(Calendar.HOUR_OF_DAY, -3);
                    break;
                case 16:
                    calendar.add(Calendar.HOUR_OF_DAY, -4);
                    break;
                case 17:
                    calendar.add(Calendar.DATE, -2);
                    break;
                case 18:
                    calendar.add(Calendar.DATE, -3);
                    break;
            }
        }
    }

    /**
     * Values 0 and 1 set hour, minute and millisecond to 12:00.000 but leave the seconds field;
     * other values change nothing.
     */
    public static void setNoonTime(Calendar calendar, int alarmTime) {
        switch (alarmTime) {
            case 0:
            case 1:
                calendar.set(Calendar.HOUR_OF_DAY, 12);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                break;
        }
    }

    /**
     * 根据提醒规则给出离现在时间最近的一个恰当的提醒时间。
     */
    public static void advanceToMatchingYear(Calendar calendar, Event event) {
        int len = Event.AlarmFlags.FLAGS.length;
        Calendar now = Calendar.getInstance();
        long timeMillis = now.getTimeInMillis();
        boolean isLunar = event.getIsLunar();
        // 农历日期使用农历年份
        int year = now.get(Calendar.YEAR);
        if (isLunar) {
            CalendarHelper helper = new CalendarHelper(App.context);
            helper.setDate(now);
            year = helper.getmYear();
        }

        if (isLunar) {
            setLunarYear(calendar, year);
        } else {
            calendar.set(Calendar.YEAR, year);
        }

        int alarmFlag = event.getAlarmDefType();
        while (!adjustForFlags(calendar, len, alarmFlag, timeMillis)) {
            year++;
            if (isLunar) {
                setLunarYear(calendar, year);
            } else {
                calendar.set(Calendar.YEAR, year);
            }
        }
    }

    /**
     * Checks FLAGS from the last index down to 1, skipping index 0; each value fully set in
     * alarmFlag shifts a copy of the date (2, 4, 8, 16 by 5, 15, 30, 60 minutes; 32, 64, 128 by
     * one, two, three days; others not at all). The first shifted time after timeMillis is written
     * to calendar with true; otherwise calendar is unchanged and false returned. With alarmFlag
     * 34, values 2 and 32 both qualify and the higher index is tried first.
     */
    private static boolean adjustForFlags(Calendar calendar, int len, int alarmFlag, long timeMillis) {


        Calendar base = Calendar.getInstance();

        for (int i = len - 1; i > 0; i--) {
            int time = Event.AlarmFlags.FLAGS[i];
            if ((alarmFlag & time) == time) {
                base.setTimeInMillis(calendar.getTimeInMillis());
                switch (time) {
                    case 2:
                        // 提前5分钟
                        base.add(Calendar.MINUTE, -5);
                        break;
                    case 4:
                        base.add(Calendar.MINUTE, -15);
                        break;
                    case 8:
                        base.add(Calendar.MINUTE, -30);
                        break;
                    case 16:
                        base.add(Calendar.MINUTE, -60);
                        break;
                    case 32:
                        base.add(Calendar.DATE, -1);
                        break;
                    case 64:
                        base.add(Calendar.DATE, -2);
                        break;
                    case 128:
                        base.add(Calendar.DATE, -3);
                        break;

                }

                if (base.getTimeInMillis() > timeMillis) { // 未来的闹钟
                    calendar.setTimeInMillis(base.getTimeInMillis());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Keeps the lunar month and day but places them in the given lunar year, clamping the day to
     * that month's length there, so day 30 in a month of 29 days that year becomes 29. Only year,
     * month and date are set and the same cal is returned.
     */
    public static Calendar setLunarYear(Calendar cal, int year) {

        int[] lunar = DatePickerUtils.solarToLunar(
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DATE));
        int lunarYear = lunar[0];
        int lunarMonth = lunar[1];
        int lunarDay = lunar[2];
        boolean isLeapMonth = lunar[3] == 1;

        // A leap-month date stays in the given year: it keeps the leap month where that year's
        // leap month is the same month, and takes the regular month of that number otherwise.
        if (isLeapMonth && LunarMonthTable.leapMonth(year) != lunarMonth) {
            isLeapMonth = false;
        }

        int day = lunarMonthDays(year, lunarMonth, isLeapMonth);
        day = lunarDay <= day ? lunarDay : day;
        int[] solar = DatePickerUtils.lunarToSolar(year, lunarMonth, day, isLeapMonth);

        int y = solar[0];
        int m = solar[1];
        int d = solar[2];
        cal.set(Calendar.YEAR, y);
        cal.set(Calendar.MONTH, m - 1);
        cal.set(Calendar.DATE, d);
        return cal;
    }

    /**
     * Cancels the pending broadcast, then passes the event to EventHelper.onAlarmCleared.
     */
    public static void clearAlarm(Context context, Event event) {
        cancelAlarm(context, event);
        EventHelper.onAlarmCleared(event);
    }
}
