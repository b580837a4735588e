/*
 * Models one alarm as a LitePal database row that can also be passed in a Parcel. It holds the
 * ring time, the repeat rule, ringtone and display settings, and the schedule strings used by
 * work-shift and medication alarms. getAlarmTime does most of the work. Given a reference
 * Calendar, it branches on type, and for medication alarms on medical_custom_type, to build the
 * next ring moment from hour, minute, day_of_week, the date fields, work_start_time,
 * work_alarm_content, medical_custom_content and medical_day_select. isEnableWithTime combines
 * that result with the enable flag, and openAlarm and closeAlarm flip the flag and save the row.
 * writeToParcel and the private Parcel constructor move fields in one fixed order, so the two must
 * change together.
 */
package com.eldeno.clock.starclock.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.eldeno.clock.starclock.utils.DaysOfWeek;
import com.eldeno.clock.starclock.utils.RingtoneMediaHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

/**
 * Suppresses the unchecked warning raised by assigning the raw Creator instance to the typed
 * CREATOR field further down.
 */
@SuppressWarnings("unchecked")
public class Alarm extends LitePalSupport implements Parcelable {

    /**
     * Values for the type field. getAlarmTime sends TYPE_CUSTOM and TYPE_MORNING_CALL through the
     * day_of_week rules, TYPE_WORK_SCHEDULE through the shift list and TYPE_MEDICAL through the
     * medical cycles. SPECIFIC_DATE shares the value 0 with TYPE_CUSTOM. Any type value outside
     * these four leaves the result at the device clock time with seconds zeroed.
     */
    public static final int SPECIFIC_DATE = 0, TYPE_CUSTOM = 0,

            TYPE_WORK_SCHEDULE = 1, TYPE_MORNING_CALL = 2,
            TYPE_MEDICAL = 3;

    // 服药周期
    public static final int TYPE_MEDICAL_EVERYDAY = 0, TYPE_MEDICAL_EVERYMONTH = 1,
            TYPE_MEDICAL_EVERYYEAR = 2, TYPE_MEDICAL_CUSTOM_DAY = 3,
            TYPE_MEDICAL_CUSTOM_MONTH = 4, TYPE_MEDICAL_CUSTOM_YEAR = 5,
            TYPE_MEDICAL_CUSTOM_WEEK = 6;
    /**
     * 不铃声提醒
     */
    public static final int RINGTONE_TYPE_INVALID = -1;
    /**
     * 普通铃声提醒
     */
    public static final int RINGTONE_TYPE_NORMAL = 0;
    /**
     * 明星铃声提醒
     */
    public static final int RINGTONE_TYPE_STAR = 1;
    /**
     * 本地铃声提醒
     */
    public static final int RINGTONE_TYPE_LOCAL = 1;
    /**
     * 我的最爱铃声提醒
     */
    public static final int RINGTONE_TYPE_FAVORITES = 2;
    /**
     * 主题铃声提醒
     */
    public static final int RINGTONE_TYPE_THEME = 3;

    /**
     * 不设置视频或者音频
     */
    public static final int RING_MODE_TYPE_INVALID = -1;
    /**
     * 视频响铃提醒模式
     */
    public static final int RING_MODE_TYPE_VIDEO = 1;
    /**
     * 音频响铃提醒模式
     */
    public static final int RING_MODE_TYPE_AUDIO = 0;

    /**
     * 资源类型为音频
     */
    public static final int RESOURCE_TYPE_AUDIO = 1;
    /**
     * 资源类型为视频
     */
    public static final int RESOURCE_TYPE_VIDEO = 2;

    /**
     * Codes for finish_after_action; this class stores and parcels the value but does not branch
     * on it.
     */
    public static final int FINISH_ACTION_NONE = 0;
    /**
     * 关闭提醒后段子提醒
     */
    public static final int FINISH_ACTION_NEWSFLOW = 2;
    /**
     * 关闭提醒后微趣提醒(读取微趣id)
     */
    public static final int FINISH_ACTION_ZUIMEI = 1;

    /**
     * Integer counterpart of the boolean enable field being true.
     */
    public static final int ALARM_ENABLED = 1;

    /**
     * Uri.EMPTY marks "no ringtone"; NO_RINGTONE below is derived from it, so the string marker
     * and the Uri marker cannot drift apart.
     */
    public static final Uri NO_RINGTONE_URI = Uri.EMPTY;
    public static final String NO_RINGTONE = NO_RINGTONE_URI.toString();

    /**
     * String keys exposed for callers; this class itself does not read them.
     */
    public static final String ALARM_ID = "alarm_id";
    public static final String RES_ID = "res_id";

    /**
     * Leaves every field at its Java default: enable false, type 0 (TYPE_CUSTOM) and day_of_week
     * 0, which getAlarmTime treats as the every-day rule.
     */
    public Alarm() {}

    /**
     * medical_day_select is a weekday bit set for TYPE_MEDICAL_CUSTOM_WEEK: bit 0 is Monday
     * through bit 5 Saturday, and bit 6 is Sunday. Monday plus Friday is therefore 1 + 16 = 17. A
     * value of 0 means no day filter, and getAlarmTime then returns the cycle's base day.
     */
    public int getMedicalDaySelect() {
        return medical_day_select;
    }

    public void setMedicalDaySelect(int medical_day_select) {
        this.medical_day_select = medical_day_select;
    }

    /**
     * Holds one of the TYPE_MEDICAL_* cycle codes; getAlarmTime looks at it only when type is
     * TYPE_MEDICAL.
     */
    public int getMedicalCustomType() {
        return medical_custom_type;
    }

    public void setMedicalCustomType(int medical_custom_type) {
        this.medical_custom_type = medical_custom_type;
    }

    /**
     * Interval length for the custom medical cycles: years for CUSTOM_YEAR, months for
     * CUSTOM_MONTH, days for CUSTOM_DAY and weeks for CUSTOM_WEEK. For example, 3 with CUSTOM_DAY
     * rings on every third day counted from the start date.
     */
    public int getMedicalCustomContent() {
        return medical_custom_content;
    }

    public void setMedicalCustomContent(int medical_custom_content) {
        this.medical_custom_content = medical_custom_content;
    }

    /**
     * The nap fields are stored and parcelled, but no scheduling in this class depends on them.
     */
    public int getNapInterval() {
        return napInterval;
    }

    public void setNapInterval(int napInterval) {
        this.napInterval = napInterval;
    }

    public int getNapTimes() {
        return napTimes;
    }

    public void setNapTimes(int napTimes) {
        this.napTimes = napTimes;
    }

    public boolean getNapClose() {
        return napClose;
    }

    public void setNapClose(boolean napClose) {
        this.napClose = napClose;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    /**
     * Logs every read at debug level. getAlarmTime calls this up to four times per run, so each
     * computation emits several log lines.
     */
    public int getType() {
        Log.d("testWork","Alarm getType = " + type);
        return type;
    }

    public void setType(int type) {
        Log.d("testWork","Alarm setType = " + type);
        this.type = type;
    }

    public String getWorkAlarmContent() {
        return work_alarm_content;
    }

    public void setWorkAlarmContent(String work_alarm_content) {
        this.work_alarm_content = work_alarm_content;
    }

    /**
     * work_start_time has three meanings. For work alarms it is the epoch milliseconds of the
     * first shift day. For the custom and yearly medical cycles it is the epoch milliseconds of
     * the start date. For TYPE_MEDICAL_EVERYMONTH it is a plain day-of-month number, which
     * getAlarmTime casts to int.
     */
    public long getWorkStartTime() {
        return work_start_time;
    }

    public void setWorkStartTime(long work_start_time) {
        Log.d("testMedical22","setWorkStartTime startTime = " + work_start_time);
        this.work_start_time = work_start_time;
    }

    /**
     * Reads and writes the same field as getRingtone_mode and setRingtone_mode below; the two
     * pairs are interchangeable.
     */
    public int getRingtoneMode() {
        return ringtone_mode;
    }

    public void setRingtoneMode(int ringtone_mode) {
        this.ringtone_mode = ringtone_mode;
    }

    public int getSnooze() {
        return snooze;
    }

    public void setSnooze(int snooze) {
        this.snooze = snooze;
    }

    public String getWakup() {
        return wakup;
    }

    public void setWakup(String wakup) {
        this.wakup = wakup;
    }

    /**
     * Shares the volume_increase field with getVolume_increase and setVolume_increase.
     */
    public String getVolumeIncrease() {
        return volume_increase;
    }

    public void setVolumeIncrease(String volume_increase) {
        this.volume_increase = volume_increase;
    }

    public int getRingtone_id() {
        return ringtone_id;
    }

    public void setRingtone_id(int ringtone_id) {
        this.ringtone_id = ringtone_id;
    }

    public int getWallpaper_id() {
        return wallpaper_id;
    }

    public void setWallpaper_id(int wallpaper_id) {
        this.wallpaper_id = wallpaper_id;
    }

    public int getStarmedia_id() {
        return starmedia_id;
    }

    public void setStarmedia_id(int starmedia_id) {
        this.starmedia_id = starmedia_id;
    }

    public int getRingtone_res_type() {
        return ringtone_res_type;
    }

    public void setRingtone_res_type(int ringtone_res_type) {
        this.ringtone_res_type = ringtone_res_type;
    }

    public void setRingtone_res(String ringtone_res) {
        this.ringtone_res = ringtone_res;
    }

    public String getRingtone_res() {
        return ringtone_res;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * hour is on the 24-hour clock, because getAlarmTime writes it into Calendar.HOUR_OF_DAY;
     * values 0 to 23 keep the computed date.
     */
    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    /**
     * day_of_week is a rule code, not a weekday. -3 rings on the stored years, month and days
     * date, and 0 rings every day. -2, -4 and every other value go through
     * DaysOfWeek.calculateDaysToNextAlarm.
     */
    public int getDay_of_week() {
        return day_of_week;
    }

    public void setDay_of_week(int day_of_week) {
        this.day_of_week = day_of_week;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    /**
     * month is zero-based like Calendar.MONTH, because the specific-date rule passes it straight
     * to c.set(Calendar.MONTH, month); January is 0.
     */
    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    /**
     * Full year, read only by the -3 specific-date rule.
     */
    public int getYears() {
        return years;
    }

    public void setYears(int years) {
        this.years = years;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * True only when enable is set and the next ring, computed from the current clock, is strictly
     * later than a fresh Calendar.getInstance(). A specific-date alarm whose date has passed
     * therefore reports false even while enable is true.
     */
    public boolean isEnableWithTime(){
        Log.d("testWeek","isEnableWithTime enable = " + enable);
        // Runs getAlarmTime once just for this log line, on top of the run in the return
        // statement. Any side effect of getAlarmTime, such as filling an empty work_start_time,
        // therefore already happens here.
        Log.d("testWeek","isEnableWithTime isAfter = " + getAlarmTime(Calendar.getInstance()).after(Calendar.getInstance()));
        return enable && getAlarmTime(Calendar.getInstance()).after(Calendar.getInstance());
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getRingtone_type() {
        return ringtone_type;
    }

    public void setRingtone_type(int ringtone_type) {
        this.ringtone_type = ringtone_type;
    }

    public int getRingtone_mode() {
        return ringtone_mode;
    }

    public void setRingtone_mode(int ringtone_mode) {
        this.ringtone_mode = ringtone_mode;
    }

    public boolean isDel_after_use() {
        return del_after_use;
    }

    public void setDel_after_use(boolean del_after_use) {
        this.del_after_use = del_after_use;
    }

    public String getVolume_increase() {
        return volume_increase;
    }

    public void setVolume_increase(String volume_increase) {
        this.volume_increase = volume_increase;
    }


    /**
     * Holds one of the FINISH_ACTION_* codes.
     */
    public int getFinish_after_action() {
        return finish_after_action;
    }

    public void setFinish_after_action(int finish_after_action) {
        this.finish_after_action = finish_after_action;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Not written to the Parcel, so a copy rebuilt through CREATOR has 0 here.
     */
    public int getOld_eui_clock_id() {
        return old_eui_clock_id;
    }

    public void setOld_eui_clock_id(int old_eui_clock_id) {
        this.old_eui_clock_id = old_eui_clock_id;
    }

    /**
     * Computes the next ring moment relative to the reference time. c starts as a new Calendar on
     * the device clock, and each branch overwrites parts of it; fields a branch does not set keep
     * the clock's values. In some TYPE_MEDICAL_CUSTOM_WEEK paths, c is replaced by the reference
     * object itself, so the caller's Calendar can be changed and returned. Milliseconds are
     * cleared only in the day_of_week branches.
     */
    public Calendar getAlarmTime(Calendar time){

        // Base for every branch. The medical branches that keep this value take their date, and
        // their milliseconds, from this moment.
        Calendar c = Calendar.getInstance();
        if(this.getType() == TYPE_CUSTOM || this.getType() == TYPE_MORNING_CALL){
            // -2 takes the same steps as the general case further down. It uses today's date from
            // the reference at hour:minute:00.000, pushes one day when that is not strictly later,
            // then adds whatever extra days DaysOfWeek returns.
            if (day_of_week == -2) {
                c.set(Calendar.YEAR,time.get(Calendar.YEAR));
                c.set(Calendar.MONTH,time.get(Calendar.MONTH));
                c.set(Calendar.DAY_OF_YEAR,time.get(Calendar.DAY_OF_YEAR));
                c.set(Calendar.HOUR_OF_DAY, hour);
                c.set(Calendar.MINUTE, minute);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                // <= moves an alarm set for exactly the reference minute to tomorrow. For example,
                // reference 07:00:00.000 and alarm 07:00 give equal millis, so c becomes tomorrow
                // at 07:00. With a reference of 06:59 it stays today.
                if (c.getTimeInMillis() <= time.getTimeInMillis()) {
                    c.add(Calendar.DAY_OF_YEAR, 1);
                }
                // DaysOfWeek is asked only after the one-day push, so it sees the earliest
                // candidate day; a result of 0 or less leaves c as it is.
                int daysToAdd = new DaysOfWeek(day_of_week).calculateDaysToNextAlarm(c);
                if (daysToAdd > 0){
                    c.add(Calendar.DAY_OF_YEAR, daysToAdd);
                }
            } else if(day_of_week == -4) {
                // The -4 rule repeats the -2 steps exactly.
                c.set(Calendar.YEAR, time.get(Calendar.YEAR));
                c.set(Calendar.MONTH, time.get(Calendar.MONTH));
                c.set(Calendar.DAY_OF_YEAR, time.get(Calendar.DAY_OF_YEAR));
                c.set(Calendar.HOUR_OF_DAY, hour);
                c.set(Calendar.MINUTE, minute);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                if (c.getTimeInMillis() <= time.getTimeInMillis()) {
                    c.add(Calendar.DAY_OF_YEAR, 1);
                }
                int daysToAdd = new DaysOfWeek(day_of_week).calculateDaysToNextAlarm(c);
                if (daysToAdd > 0){
                    c.add(Calendar.DAY_OF_YEAR, daysToAdd);
                }
            } else if(day_of_week == -3) { //指定日期
                // The stored date and time are used without comparing them to the reference, so
                // the result can lie before it; isEnableWithTime then returns false.
                c.set(Calendar.YEAR, years);
                c.set(Calendar.MONTH, month);
                c.set(Calendar.DAY_OF_MONTH, days);
                c.set(Calendar.HOUR_OF_DAY, hour);
                c.set(Calendar.MINUTE,minute);
                c.set(Calendar.SECOND,0);
                c.set(Calendar.MILLISECOND,0);
            } else if(day_of_week == 0) { //每天
                // Every day: today at hour:minute, taken from the reference date, or tomorrow once
                // that minute has been reached; DaysOfWeek is not consulted. For example,
                // reference 22:10 and alarm 06:30 give tomorrow at 06:30.
                c.set(Calendar.YEAR,time.get(Calendar.YEAR));
                c.set(Calendar.MONTH,time.get(Calendar.MONTH));
                c.set(Calendar.DAY_OF_YEAR, time.get(Calendar.DAY_OF_YEAR));
                c.set(Calendar.HOUR_OF_DAY, hour);
                c.set(Calendar.MINUTE, minute);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                if (c.getTimeInMillis() <= time.getTimeInMillis()) {
                    c.add(Calendar.DAY_OF_YEAR, 1);
                }

            } else{
                // Any other code gets the same today-or-tomorrow step and is then handed to
                // DaysOfWeek for further days.
                c.set(Calendar.YEAR,time.get(Calendar.YEAR));
                c.set(Calendar.MONTH,time.get(Calendar.MONTH));
                c.set(Calendar.DAY_OF_YEAR,time.get(Calendar.DAY_OF_YEAR));
                c.set(Calendar.HOUR_OF_DAY, hour);
                c.set(Calendar.MINUTE, minute);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                if (c.getTimeInMillis() <= time.getTimeInMillis()) {
                    c.add(Calendar.DAY_OF_YEAR, 1);
                }
                int daysToAdd = new DaysOfWeek(day_of_week).calculateDaysToNextAlarm(c);
                if (daysToAdd > 0){
                    c.add(Calendar.DAY_OF_YEAR, daysToAdd);
                }
            }
        } else if(getType() ==  TYPE_WORK_SCHEDULE){
            // A null shift list leaves c at the device clock time.
            if(work_alarm_content != null) {
                // Each comma-separated entry is one consecutive day, counted from work_start_time.
                // An entry whose first number is even is a day off and needs no further fields. An
                // odd first number marks a work day and must be followed by :hour:minute.
                String[] contents = work_alarm_content.split(",");
                // The walk starts on the day of work_start_time, keeps its milliseconds and does
                // not wrap around to the start of the list.
                c.setTimeInMillis(work_start_time);
                int tmp = 0;
                while (true){
                    if(tmp < contents.length){
                        String[] split = contents[tmp].split(":");
                        // Integer.parseInt throws NumberFormatException on a non-numeric field. A
                        // work-day entry without hour and minute throws
                        // ArrayIndexOutOfBoundsException at split[1].
                        int week = Integer.parseInt(split[0]);
                        // Only the lowest bit decides: 0, 2 and 4 are days off, while 1, 3 and 5
                        // are work days.
                        if((week & 1) == 0){
                            c.add(Calendar.DAY_OF_YEAR, 1);
                            tmp += 1;
                        } else {
                            // These locals shadow the hour and minute fields; the alarm's own
                            // fields are not touched.
                            int hour = Integer.parseInt(split[1]);
                            int minute = Integer.parseInt(split[2]);
                            c.set(Calendar.HOUR_OF_DAY, hour);
                            c.set(Calendar.MINUTE, minute);
                            c.set(Calendar.SECOND,0);
                            // The first work-day time strictly after the reference wins. Example:
                            // start Monday, list "1:8:30,0,1:9:00", reference Monday 10:00. Monday
                            // 08:30 is not later, so c steps to Tuesday. "0" is a day off, so it
                            // steps to Wednesday. Wednesday 09:00 is later, so that is returned.
                            if (c.getTimeInMillis() > time.getTimeInMillis()){
                                break;
                            } else {
                                tmp += 1;
                                // On the last entry c is not advanced. When the list ends on a
                                // work day and every shift is already past, the method returns
                                // that last work-day time, which is not after the reference.
                                if (tmp < contents.length){
                                    c.add(Calendar.DAY_OF_YEAR, 1);
                                }
                                else{
                                    break;
                                }
                            }
                        }
                    }else{
                        // Reached when the list ends on a day off: c is then one day past that
                        // entry, with the time of day it last had.
                        break;
                    }
                }
            }
        } else if(getType() ==  TYPE_MEDICAL){
            Log.d("testMedical","getTime TYPE_MEDICAL work_start_time = " + work_start_time);
            // EVERYDAY and EVERYMONTH keep c on today's date from the clock; every other cycle
            // measures from the start date in work_start_time.
            if (getMedicalCustomType() != TYPE_MEDICAL_EVERYDAY && getMedicalCustomType() != TYPE_MEDICAL_EVERYMONTH) {
                if (work_start_time != 0) {
                    c.setTimeInMillis(work_start_time);
                } else {
                    // A zero start is replaced by the current moment in memory only. It persists
                    // only if the object is saved later, for example through openAlarm.
                    work_start_time = c.getTimeInMillis();
                }
            }
            // Dose times of one day, in the order they appear in work_alarm_content. The scans
            // below take the first entry later than a given time, so entries are expected in
            // ascending order, and entry 0 serves as the day's first dose.
            List<AlarmModel> alarmModels = new ArrayList<>();
            // work_alarm_content is split here without a null check, so a medication alarm needs a
            // non-null list.
            String[] alarmContents = work_alarm_content.split(",");
            for (int ii = 0,lenth = alarmContents.length; ii < lenth; ii ++){
                AlarmModel model = new AlarmModel();
                String[] contents = alarmContents[ii].split(":");
                if(contents.length != 2){
                    // An entry that is not exactly hour:minute gets a default of 9:00 plus three
                    // hours per position: index 0 gives 09:00 and index 2 gives 15:00.
                    model.setHour(ii * 3 + 9);
                    model.setMinute(0);
                } else {
                    model.setHour(Integer.parseInt(contents[0]));
                    model.setMinute(Integer.parseInt(contents[1]));
                }
                alarmModels.add(model);
            }
            Log.d("testMedical","getTime TYPE_MEDICAL");
            // Seconds are cleared before the cycle branches, but c may still carry milliseconds
            // from the start moment or the clock.
            c.set(Calendar.SECOND,0);
            // Every content years, counted from the start date. A start still ahead of the
            // reference (a later year, or the same year with a later month or day) rings on the
            // start date at the first dose. On the start day itself, the first later dose is used.
            // A start already past within the reference's year moves one interval on.
            if (getMedicalCustomType() == TYPE_MEDICAL_CUSTOM_YEAR){
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                int content = getMedicalCustomContent();
                Log.d("testMedical","getTime TYPE_MEDICAL_CUSTOM_YEAR start time = " + c);
                Log.d("testMedical","getTime TYPE_MEDICAL_CUSTOM_YEAR content = " + content);
                if (year > time.get(Calendar.YEAR)){
                    c.set(Calendar.HOUR_OF_DAY, alarmModels.get(0).getHour());
                    c.set(Calendar.MINUTE, alarmModels.get(0).getMinute());
                }else if(year == time.get(Calendar.YEAR)){
                    if (month > time.get(Calendar.MONTH)){
                        c.set(Calendar.HOUR_OF_DAY, alarmModels.get(0).getHour());
                        c.set(Calendar.MINUTE, alarmModels.get(0).getMinute());
                    }else if(month == time.get(Calendar.MONTH)){
                        if (day > time.get(Calendar.DAY_OF_MONTH)){
                            c.set(Calendar.HOUR_OF_DAY, alarmModels.get(0).getHour());
                            c.set(Calendar.MINUTE, alarmModels.get(0).getMinute());
                        }else if(day == time.get(Calendar.DAY_OF_MONTH)){
                            // Same day as the reference: the first dose later than the reference
                            // hour:minute wins. If none is left, the ring is the first dose
                            // content years later.
                            boolean nextAlarmTime = false;
                            int alarmIndex = 0;
                            for (int jj = 0; jj < alarmModels.size(); jj ++){
                                int hour = alarmModels.get(jj).getHour();
                                int minute = alarmModels.get(jj).getMinute();
                                if (hour > time.get(Calendar.HOUR_OF_DAY) || (hour == time.get(Calendar.HOUR_OF_DAY) && minute > time.get(Calendar.MINUTE))){
                                    alarmIndex = jj;
                                    nextAlarmTime = true;
                                    break;
                                }
                            }
                            if (nextAlarmTime){
                                c.set(Calendar.HOUR_OF_DAY, alarmModels.get(alarmIndex).getHour());
                                c.set(Calendar.MINUTE, alarmModels.get(alarmIndex).getMinute());
                            }else{
                                c.add(Calendar.YEAR, content);
                                c.set(Calendar.HOUR_OF_DAY, alarmModels.get(0).getHour());
                                c.set(Calendar.MINUTE, alarmModels.get(0).getMinute());
                            }
                        }else{
                            // The start day has already passed within the reference's year and
                            // month, so the ring moves one interval forward. For example, a start
                            // on the 3rd, a reference on the 10th and content 2 give the 3rd, two
                            // years later.
                            c.add(Calendar.YEAR, content);
                            c.set(Calendar.HOUR_OF_DAY, alarmModels.get(0).getHour());
                            c.set(Calendar.MINUTE, alarmModels.get(0).getMinute());
                        }
                    }else{
                        c.add(Calendar.YEAR, content);
                        c.set(Calendar.HOUR_OF_DAY, alarmModels.get(0).getHour());
                        c.set(Calendar.MINUTE, alarmModels.get(0).getMinute());
                    }
                }else{
                    // For a start in an earlier year, year steps by content while the following
                    // step would still stay below the reference year. Example: start year Y,
                    // content 2, reference year Y+5. Y+2 and Y+4 are taken; Y+6 is not, so year
                    // ends at Y+4.
                    while(true){
                        if(year <= time.get(Calendar.YEAR)) {
                            if (year + content >= time.get(Calendar.YEAR)) {
                                break;
                            } else {
                                year += content;
                            }
                        } else {
                            break;
                        }
                    }
                    if (year == time.get(Calendar.YEAR)){
                        c.set(Calendar.YEAR, year);
                        c.set(Calendar.HOUR_OF_DAY, alarmModels.get(0).getHour());
                        c.set(Calendar.MINUTE, alarmModels.get(0).getMinute());
                    }else{
                        // The candidate is the next cycle year; if that date and first dose are
                        // already past the reference, one more interval is added. Example: start
                        // year Y, content 5, reference year Y+5 after the start's month and day.
                        // Y+5 has passed, so Y+10 is returned.
                        c.set(Calendar.YEAR, year + content);
                        c.set(Calendar.HOUR_OF_DAY, alarmModels.get(0).getHour());
                        c.set(Calendar.MINUTE, alarmModels.get(0).getMinute());
                        if (c.getTimeInMillis() <= time.getTimeInMillis()) {
                            c.add(Calendar.YEAR, content);
                        }
                    }
                }
            } else if (getMedicalCustomType() == TYPE_MEDICAL_CUSTOM_MONTH){
                // For example, a start in November of the previous year gives 10 - 12 = -2, which
                // is below the reference's March, 2.
                int month = c.get(Calendar.MONTH) + (c.get(Calendar.YEAR) - time.get(Calendar.YEAR)) * 12;
                int day = c.get(Calendar.DAY_OF_MONTH);
                int content = getMedicalCustomContent();
                Log.d("testMedical","getTime TYPE_MEDICAL_CUSTOM_MONTH start year = " + c.get(Calendar.YEAR));
                Log.d("testMedical","getTime TYPE_MEDICAL_CUSTOM_MONTH start month = " + c.get(Calendar.MONTH));
                Log.d("testMedical","getTime TYPE_MEDICAL_CUSTOM_MONTH start day = " + c.get(Calendar.DAY_OF_YEAR));
                Log.d("testMedical","getTime TYPE_MEDICAL_CUSTOM_MONTH time.month = " + time.get(Calendar.MONTH));
                Log.d("testMedical","getTime TYPE_MEDICAL_CUSTOM_MONTH time.day = " + time.get(Calendar.DAY_OF_YEAR));
                Log.d("testMedical","getTime TYPE_MEDICAL_CUSTOM_MONTH content = " + content);
                // The start month is counted relative to the current year, so a start date in an
                // earlier year compares as an earlier month.
                if (month > time.get(Calendar.MONTH)){
                    Log.d("testMedical","getTime TYPE_MEDICAL_CUSTOM_MONTH month > time.get(Calendar.MONTH)");
                    // Start month still ahead: the ring is the start date at the first dose.
                    c.set(Calendar.HOUR_OF_DAY, alarmModels.get(0).getHour());
                    c.set(Calendar.MINUTE, alarmModels.get(0).getMinute());
                }else if(month == time.get(Calendar.MONTH)){
                    Log.d("testMedical","getTime TYPE_MEDICAL_CUSTOM_MONTH month == time.get(Calendar.MONTH)");
                    if (day > time.get(Calendar.DAY_OF_MONTH)){
                        Log.d("testMedical","getTime TYPE_MEDICAL_CUSTOM_MONTH day > time.get(Calendar.DAY_OF_YEAR)");
                        c.set(Calendar.HOUR_OF_DAY, alarmModels.get(0).getHour());
                        c.set(Calendar.MINUTE, alarmModels.get(0).getMinute());
                    }else if(day == time.get(Calendar.DAY_OF_MONTH)){
                        Log.d("testMedical","getTime TYPE_MEDICAL_CUSTOM_MONTH day == time.get(Calendar.DAY_OF_YEAR)");
                        boolean nextAlarmTime = false;
                        int alarmIndex = 0;
                        for (int jj = 0; jj < alarmModels.size(); jj ++){
                            int hour = alarmModels.get(jj).getHour();
                            int minute = alarmModels.get(jj).getMinute();
                            if (hour > time.get(Calendar.HOUR_OF_DAY) || (hour == time.get(Calendar.HOUR_OF_DAY) && minute > time.get(Calendar.MINUTE))){
                                alarmIndex = jj;
                                nextAlarmTime = true;
                                break;
                            }
                        }
                        Log.d("testMedical","getTime TYPE_MEDICAL_CUSTOM_MONTH index = " + alarmIndex);
                        if (nextAlarmTime){
                            c.set(Calendar.HOUR_OF_DAY, alarmModels.get(alarmIndex).getHour());
                            c.set(Calendar.MINUTE, alarmModels.get(alarmIndex).getMinute());
                        }else{
                            // On the start day after the last dose, the next ring is content
                            // months later, at the first dose.
                            c.add(Calendar.MONTH, content);
                            c.set(Calendar.HOUR_OF_DAY, alarmModels.get(0).getHour());
                            c.set(Calendar.MINUTE, alarmModels.get(0).getMinute());
                        }
                    }else{
                        // The start day has already passed in the reference month, so the ring is
                        // one interval on from the start date.
                        c.add(Calendar.MONTH, content);
                        c.set(Calendar.HOUR_OF_DAY, alarmModels.get(0).getHour());
                        c.set(Calendar.MINUTE, alarmModels.get(0).getMinute());
                    }
                }else{
                    Log.d("testMedical","getTime TYPE_MEDICAL_CUSTOM_MONTH 开始日期已经过去");
                    // Advances month by content while the next step does not pass the reference
                    // month, and stops early on an exact hit. Example: month -2, content 3,
                    // reference month 3: -2 becomes 1, then 4 would pass 3, so month stays 1. With
                    // content 5 it lands on 3 exactly.
                    while(true){
                        if(month <= time.get(Calendar.MONTH)) {
                            if (month + content <= time.get(Calendar.MONTH)) {
                                month += content;
                                if(month >= time.get(Calendar.MONTH)){
                                    break;
                                }
                            } else {
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    Log.d("testMedical","getTime TYPE_MEDICAL_CUSTOM_MONTH tempMonth = " + month);
                    // The reference year is set first, so month values above 11 in the next step
                    // roll into the following year under Calendar's default lenient handling. The
                    // day of month still comes from the start date.
                    c.set(Calendar.YEAR, time.get(Calendar.YEAR));
                    if (month == time.get(Calendar.MONTH)){
                        Log.d("testMedical","getTime TYPE_MEDICAL_CUSTOM_MONTH tempMonth == time.get(Calendar.MONTH)");
                        c.set(Calendar.MONTH, month);
                        c.set(Calendar.HOUR_OF_DAY, alarmModels.get(0).getHour());
                        c.set(Calendar.MINUTE, alarmModels.get(0).getMinute());
                    }else{
                        // Not an exact hit, so the ring is one interval after the last cycle
                        // month. For example, month 1 plus content 3 gives index 4 (May of the
                        // reference year), on the start's day of month at the first dose.
                        c.set(Calendar.MONTH, month + content);
                        c.set(Calendar.HOUR_OF_DAY, alarmModels.get(0).getHour());
                        c.set(Calendar.MINUTE, alarmModels.get(0).getMinute());
                    }
                }
            }else if (getMedicalCustomType() == TYPE_MEDICAL_CUSTOM_WEEK) {
                // Every week weeks from the start date, optionally limited to the weekdays in
                // medical_day_select. The first part below picks a base day: the start day at
                // 00:00:01, the reference time itself, or the Monday of a later cycle. The second
                // part then moves from that base to the first selected weekday and dose time.
                int week = getMedicalCustomContent();
                int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
                int daySelect = getMedicalDaySelect();
                // Both week numbers come from WEEK_OF_YEAR, which follows the default locale's
                // first-day-of-week rules and restarts each year. Cycle i lies at week number
                // startWeek + i * week.
                int startWeek = c.get(Calendar.WEEK_OF_YEAR);
                int currentWeek = time.get(Calendar.WEEK_OF_YEAR);
                Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK start");
                Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK startWeek = " + startWeek + ";" + "currentWeek = " + currentWeek);
                Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK content = " + week );
                Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK day = " + dayOfWeek);
                Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK dayOfWeek = " + daySelect);
                Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK 设置开始时间:年 = " + c.get(Calendar.YEAR));
                Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK 设置开始时间:月 = " + c.get(Calendar.MONTH));
                Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK 设置的开始时间:日 = " + c.get(Calendar.DAY_OF_MONTH));
                Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK 设置的开始时间:时 = " + c.get(Calendar.HOUR_OF_DAY));
                Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK 设置的开始时间:分 = " + c.get(Calendar.MINUTE));
                Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK 设置的开始时间:秒 = " + c.get(Calendar.SECOND));
                // c's time of day later decides which doses on the base day still count, because
                // the dose scans compare against c rather than the reference. At 00:00:01, every
                // dose from 00:01 onward counts.
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE,0);
                c.set(Calendar.SECOND,1);
                // Sunday is handled apart from Monday to Saturday throughout. This matches the bit
                // layout of medical_day_select, where Sunday is the last bit of a Monday-first
                // week.
                if (dayOfWeek == Calendar.SUNDAY) {
                    if (time.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                        // Looks for the cycle containing currentWeek. Example: startWeek 10, week
                        // 3, currentWeek 14. i = 0 does not match; i = 1 does, since 14 lies
                        // strictly between 13 and 16. c therefore moves 3 weeks on, to that
                        // cycle's Sunday at 23:59:59, which leaves no dose on that day to count.
                        if (startWeek < currentWeek) {
                            Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK 0");
                            int i = 0;
                            while (true) {
                                if(currentWeek > i * week + startWeek && currentWeek < (i+1) * week + startWeek){
                                    c.add(Calendar.WEEK_OF_YEAR, i * week);
                                    c.set(Calendar.DAY_OF_WEEK,Calendar.SUNDAY);
                                    c.set(Calendar.HOUR_OF_DAY,23);
                                    c.set(Calendar.MINUTE,59);
                                    c.set(Calendar.SECOND,59);
                                    Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK 1");
                                    break;
                                }else if(currentWeek == i * week + startWeek){
                                    Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK 2");
                                    // The reference week is a cycle week and today is Sunday, so c
                                    // becomes the caller's own Calendar; the set and add calls
                                    // below then change that object.
                                    c = time;
                                    break;
                                } else {
                                    Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK i = " + i);
                                    Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK caculateWeek = " + (i * week + startWeek));
                                    i += 1;
                                    // Caps the search at the cycles that fit within 52 week
                                    // numbers after startWeek. When the cap stops the loop, c
                                    // stays on the start day at 00:00:01.
                                    if (i > (52 - startWeek)/week){
                                        break;
                                    }
                                }
                            }
                        } else if (startWeek == currentWeek) {
                            Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK 3");
                            c = time;
                        } else {
                            c.set(Calendar.HOUR_OF_DAY, 0);
                            c.set(Calendar.MINUTE,0);
                            c.set(Calendar.SECOND,1);
                            Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK 4");
                        }
                    }else{
                        // Start on a Sunday, today not a Sunday. A reference in the last week
                        // before cycle i + 1 uses the reference itself. Elsewhere between cycles,
                        // c jumps to the Monday of cycle i + 1. A reference exactly in cycle week
                        // i jumps (i + 1) * week - 1 weeks and then to a Monday.
                        if(startWeek < currentWeek){
                            int i = 0;
                            while (true){
                                if(currentWeek > i * week + startWeek && currentWeek < (i + 1) * week + startWeek){
                                    // Example: startWeek 10, week 2, currentWeek 13. i = 1 matches
                                    // (12 < 13 < 14), and 2 * 2 + 10 - 1 = 13, so c becomes the
                                    // reference.
                                    if(((i + 1) * week + startWeek - 1) == currentWeek){
                                        Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK 6-1");
                                        c = time;
                                    } else {
                                        int thisWeek = startWeek + week * (i + 1);
                                        c.add(Calendar.WEEK_OF_YEAR, week * (i + 1));
                                        c.set(Calendar.DAY_OF_WEEK,Calendar.MONDAY);
                                        c.set(Calendar.HOUR_OF_DAY,0);
                                        c.set(Calendar.MINUTE,0);
                                        c.set(Calendar.SECOND,1);
                                        Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK 6-2");
                                    }
                                    Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK 真正的 startWeek = " + c.get(Calendar.WEEK_OF_YEAR));
                                    Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK 0真正的开始时间:年 = " + c.get(Calendar.YEAR));
                                    Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK 0真正的开始时间:月 = " + c.get(Calendar.MONTH));
                                    Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK 0真正的开始时间:日 = " + c.get(Calendar.DAY_OF_MONTH));
                                    Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK i = " + i);

                                    Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK 7");
                                    break;
                                }else if(currentWeek == i * week + startWeek){
                                    // Example: startWeek 10, week 2, currentWeek 12 hits cycle i =
                                    // 1, so c moves 2 * 2 - 1 = 3 weeks and then to Monday.
                                    // set(DAY_OF_WEEK, MONDAY) stays within the calendar week, so
                                    // the day reached depends on the locale's first day of week.
                                    c.add(Calendar.WEEK_OF_YEAR, (i + 1) * week - 1);
                                    c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                                    c.set(Calendar.HOUR_OF_DAY, 0);
                                    c.set(Calendar.MINUTE, 0);
                                    c.set(Calendar.SECOND, 1);
                                    Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK i = " + i);
                                    Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK 8");
                                    break;
                                } else {
                                    Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK 00 i = " + i);
                                    i += 1;
                                    if (i > (52 - startWeek)/week){
                                        break;
                                    }
                                }
                            }
                        } else {
                            // A start week equal to or after currentWeek keeps the start day at
                            // 00:00:01.
                            c.set(Calendar.HOUR_OF_DAY, 0);
                            c.set(Calendar.MINUTE, 0);
                            c.set(Calendar.SECOND, 1);
                            Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK 5");
                        }
                    }
                } else{  //开始日期不是周日
                    Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK 开始日期是不周日");
                    if (time.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY){
                        Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK 当前日期是周日");
                        if (currentWeek <= startWeek){   //当前周小于等于开始周的时候，则不减去间隔周
                            c.set(Calendar.HOUR_OF_DAY,0);
                            c.set(Calendar.MINUTE,0);
                            c.set(Calendar.SECOND,1);
                            Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK 9");
                        }else{
                            if (currentWeek == startWeek + 1){ //当前周只比开始周大一周的时候
                                Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK 10");
                                c = time;
                            }else{  //当前周比开始周大一周以上的时候
                                // Reference is a Sunday more than one week after the start week.
                                // Cycles are searched as in the other branches, but this loop's
                                // cap is 52 - startWeek iterations, not divided by week.
                                int i = 0;
                                Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK 间隔中");
                                while (true) {
                                    Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK i = " + i);
                                    if(currentWeek == i * week + startWeek){
                                        // When the reference Sunday lies in a cycle week, the
                                        // caller's Calendar itself is moved to the next day at
                                        // 00:00:01 and becomes c, so the object passed in changes
                                        // even before the second part runs.
                                        time.add(Calendar.DAY_OF_YEAR, 1);
                                        time.set(Calendar.HOUR_OF_DAY,0);
                                        time.set(Calendar.MINUTE,0);
                                        time.set(Calendar.SECOND,1);
                                        Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK 12");
                                        c = time;
                                        break;
                                    }else if(currentWeek > i * week + startWeek){
                                        if (currentWeek < (i + 1) * week + startWeek){  //当前日期大于第i个周且小于第i+1个周,开始时间为第i+1个周的第一天
                                            if (currentWeek == startWeek + i * week + 1) {    //为第i+1个周的第二天
                                                c = time;
                                            }else{
                                                i += 1;
                                                // i has just been raised, so c moves to the next
                                                // cycle's week and then to its Monday at 00:00:01.
                                                // Example: startWeek 10, week 3, currentWeek 15. i =
                                                // 1 brackets it (13 < 15 < 16), and 15 is not 14, so
                                                // c moves 6 weeks.
                                                c.add(Calendar.WEEK_OF_YEAR, i * week);
                                                c.set(Calendar.DAY_OF_WEEK,Calendar.MONDAY);
                                                c.set(Calendar.HOUR_OF_DAY,0);
                                                c.set(Calendar.MINUTE,0);
                                                c.set(Calendar.SECOND,1);
                                            }
                                            Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK 11");
                                            break;
                                        }
                                    }
                                    i += 1;
                                    if (i > 52 - startWeek){
                                        break;
                                    }
                                }
                            }
                        }
                    }else{
                        Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK 当前日期不是周日");
                        if (currentWeek < startWeek){    //当前周比开始周还小的时候
                            c.set(Calendar.HOUR_OF_DAY,0);
                            c.set(Calendar.MINUTE,0);
                            c.set(Calendar.SECOND,1);
                            Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK 13");
                        }
                        else{
                            if (currentWeek == startWeek){   //当前周是开始周，并且当前天早于开始天
                                // Only the day of year is compared. The week numbers are already
                                // equal here, so this orders the start day and today within that
                                // week.
                                if (c.get(Calendar.DAY_OF_YEAR) > time.get(Calendar.DAY_OF_YEAR)){
                                    c.set(Calendar.HOUR_OF_DAY,0);
                                    c.set(Calendar.MINUTE,0);
                                    c.set(Calendar.SECOND,1);
                                    Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK 15");
                                }else{
                                    Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK 14");
                                    c = time;
                                }
                            }else{
                                Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK currentWeek > startWeek");
                                int i = 0;
                                while (true) {
                                    // Reference falls on a weekday inside a cycle week, so the
                                    // reference itself is the base. The second part then looks at
                                    // doses later today, then at the remaining selected days.
                                    if(currentWeek == i * week + startWeek){
                                        Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK 17");
                                        c = time;
                                        break;
                                    }else if(currentWeek > i * week + startWeek && currentWeek < (i + 1) * week + startWeek){
                                        //当前日期大于第i个周且小于第i+1个周,开始时间为第i+1个周的第一天
                                        i += 1;
                                        // Example: startWeek 10, week 3, currentWeek 12. i = 0
                                        // brackets it, so i becomes 1 and c moves 3 weeks, to week
                                        // 13, then to that week's Monday at 00:00:01.
                                        c.add(Calendar.WEEK_OF_YEAR, i * week);
                                        c.set(Calendar.DAY_OF_WEEK,Calendar.MONDAY);
                                        c.set(Calendar.HOUR_OF_DAY,0);
                                        c.set(Calendar.MINUTE,0);
                                        c.set(Calendar.SECOND,1);
                                        Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK 真正的周数 = " + c.get(Calendar.WEEK_OF_YEAR));
                                        Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK 16");
                                        break;
                                    }else{
                                        Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK 16 i = " + i);
                                    }
                                    i += 1;
                                    if (i > (52 - startWeek)/week){
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK 真正的开始时间:月 = " + c.get(Calendar.MONTH));
                Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK 真正的开始时间:日 = " + c.get(Calendar.DAY_OF_MONTH));
                Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK 真正的开始时间:时 = " + c.get(Calendar.HOUR_OF_DAY));
                Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK 真正的开始时间:分 = " + c.get(Calendar.MINUTE));
                Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK 真正的开始时间:秒 = " + c.get(Calendar.SECOND));
                // Second part. day is the base day's Calendar.DAY_OF_WEEK, from 1 for Sunday
                // through 7 for Saturday. For Monday to Saturday the matching bit is day - 2; for
                // Sunday it is bit 6.
                int day = c.get(Calendar.DAY_OF_WEEK);
                Log.d("testMedical33","getTime TYPE_MEDICAL_CUSTOM_WEEK 真正的开始时间:day = " + day);
                // With no days selected, the base day is returned unchanged apart from the zeroed
                // seconds.
                if (daySelect != 0) {
                    if(day == Calendar.SUNDAY){
                        if ((daySelect & (1 << 6)) != 0) {
                            boolean nextAlarmTime = false;
                            int alarmIndex = 0;
                            // hour2 holds the dose's minute; the first dose later than c's own
                            // hour and minute is taken.
                            for (int jj = 0; jj < alarmModels.size(); jj++) {
                                int hour = alarmModels.get(jj).getHour();
                                int hour2 = alarmModels.get(jj).getMinute();
                                if (hour > c.get(Calendar.HOUR_OF_DAY) || (hour == c.get(Calendar.HOUR_OF_DAY) && hour2 > c.get(Calendar.MINUTE))) {
                                    alarmIndex = jj;
                                    nextAlarmTime = true;
                                    break;
                                }
                            }
                            if (nextAlarmTime) {
                                c.set(Calendar.HOUR_OF_DAY, alarmModels.get(alarmIndex).getHour());
                                c.set(Calendar.MINUTE, alarmModels.get(alarmIndex).getMinute());
                            } else {
                                // addDay starts at 1 and gains the index of the lowest selected
                                // bit. That gives the distance from Sunday to that weekday in the
                                // next Monday-first week: with only Wednesday selected (bit 2) it
                                // is 3.
                                int addDay = 1;
                                for (int j = 0; j < 7; j++) {
                                    if ((daySelect & (1 << j)) != 0) {
                                        addDay += j;
                                        break;
                                    }
                                }
                                Log.d("testWeek", "getTime 周日被选 TYPE_MEDICAL_CUSTOM_WEEK addDay = " + addDay);
                                // (week - 1) * 7 skips the cycle's idle weeks. Example: week 2
                                // with Wednesday as the first selected day gives 3 + 7 = 10 days
                                // from Sunday, the Wednesday of the week after next.
                                c.add(Calendar.DAY_OF_YEAR, addDay + (week - 1) * 7);
                                c.set(Calendar.HOUR_OF_DAY, alarmModels.get(0).getHour());
                                c.set(Calendar.MINUTE, alarmModels.get(0).getMinute());
                            }
                        }else{
                            // Sunday not selected: the same jump as when Sunday's doses are used
                            // up.
                            int addDay = 1;
                            for (int j = 0; j < 7; j++) {
                                if ((daySelect & (1 << j)) != 0){
                                    addDay += j;
                                    break;
                                }
                            }
                            Log.d("testWeek","getTime 周日没有被选 TYPE_MEDICAL_CUSTOM_WEEK addDay = " + addDay);
                            c.add(Calendar.DAY_OF_YEAR, addDay + (week - 1) * 7);
                            c.set(Calendar.HOUR_OF_DAY, alarmModels.get(0).getHour());
                            c.set(Calendar.MINUTE, alarmModels.get(0).getMinute());
                        }
                    }else {
                        // Monday to Saturday test today's own bit; for example, Wednesday (4) uses
                        // bit 2.
                        if ((daySelect & (1 << (day - 2))) != 0) {//当前日期被选中
                            boolean nextAlarmTime = false;
                            int alarmIndex = 0;
                            for (int jj = 0; jj < alarmModels.size(); jj++) {
                                int hour = alarmModels.get(jj).getHour();
                                int hour2 = alarmModels.get(jj).getMinute();
                                if (hour > c.get(Calendar.HOUR_OF_DAY) || (hour == c.get(Calendar.HOUR_OF_DAY) && hour2 > c.get(Calendar.MINUTE))) {
                                    alarmIndex = jj;
                                    nextAlarmTime = true;
                                    break;
                                }
                            }
                            if (nextAlarmTime) {
                                c.set(Calendar.HOUR_OF_DAY, alarmModels.get(alarmIndex).getHour());
                                c.set(Calendar.MINUTE, alarmModels.get(alarmIndex).getMinute());
                            } else {
                                //判断当周是不是还有被选中的天
                                boolean nextAlarmDay = false;
                                int tempDay = 0;
                                // Bits day - 1 to 6 are the days after today, through Sunday. Bit
                                // j is weekday j + 2, so the jump is j + 2 - day days. Example:
                                // base Wednesday (4) with Friday selected (bit 4) gives 4 - 4 + 2
                                // = 2 days.
                                for (int j = day - 1; j < 7; j++) {
                                    if ((daySelect & (1 << j)) != 0) {
                                        tempDay = j;
                                        nextAlarmDay = true;
                                        break;
                                    }
                                }
                                Log.d("testWeek", "getTime 周一到周六 当天是选中的 TYPE_MEDICAL_CUSTOM_WEEK theDay = " + tempDay);
                                if (nextAlarmDay) {
                                    Log.d("testWeek", "getTime 周一到周六 当天是选中的 本周还有被选中 TYPE_MEDICAL_CUSTOM_WEEK addDay = " + (tempDay - day + 2));
                                    c.add(Calendar.DAY_OF_YEAR, tempDay - day + 2);
                                    c.set(Calendar.HOUR_OF_DAY, alarmModels.get(0).getHour());
                                    c.set(Calendar.MINUTE, alarmModels.get(0).getMinute());
                                } else {
                                    int addDay = 1;
                                    for (int j = 0; j < 7; j++) {
                                        if ((daySelect & (1 << j)) != 0) {
                                            addDay += j;
                                            break;
                                        }
                                    }
                                    Log.d("testWeek", "getTime 周一到周六 当天是选中的 本周已经没有被选中 TYPE_MEDICAL_CUSTOM_WEEK addDay = " + (7 - day + (week - 1) * 7 + addDay));
                                    // 7 - day + 1 plus addDay's starting 1 reaches next Monday,
                                    // and j more reaches the first selected weekday; (week - 1) *
                                    // 7 then skips idle weeks. Example: base Wednesday, only
                                    // Monday selected, week 2: 1 + 4 + 7 = 12 days, the Monday of
                                    // the week after next.
                                    c.add(Calendar.DAY_OF_YEAR, addDay + ((7 - day + 1) + (week - 1) * 7));
                                    c.set(Calendar.HOUR_OF_DAY, alarmModels.get(0).getHour());
                                    c.set(Calendar.MINUTE, alarmModels.get(0).getMinute());
                                }
                            }
                        } else{ //当前日期不被选中
                            // Today is not selected, so the same search as above runs, starting
                            // from the day after today.
                            boolean nextAlarmDay = false;
                            int tempDay = 0;
                            for (int j = day - 1; j < 7; j++) {
                                if ((daySelect & (1 << j)) != 0) {
                                    tempDay = j;
                                    nextAlarmDay = true;
                                    break;
                                }
                            }
                            Log.d("testWeek", "getTime 周一到周六 当天没有被选中 TYPE_MEDICAL_CUSTOM_WEEK theDay = " + tempDay);
                            if (nextAlarmDay) {
                                Log.d("testWeek", "getTime 周一到周六 当天没有被选中 本周还有被选中的 TYPE_MEDICAL_CUSTOM_WEEK addDay = " + (tempDay - day + 2));
                                c.add(Calendar.DAY_OF_YEAR, tempDay - day + 2);
                                c.set(Calendar.HOUR_OF_DAY, alarmModels.get(0).getHour());
                                c.set(Calendar.MINUTE, alarmModels.get(0).getMinute());
                            } else {
                                int addDay = 1;
                                for (int j = 0; j < 7; j++) {
                                    if ((daySelect & (1 << j)) != 0) {
                                        addDay += j;
                                        break;
                                    }
                                }
                                Log.d("testWeek", "getTime 周一到周六 当天没有被选中 本周没有被选中的 TYPE_MEDICAL_CUSTOM_WEEK addDay = " + (7 - day + 1 + (week - 1) * 7 + addDay));
                                // Same jump as in the selected-day case: to the first selected
                                // weekday of the next cycle.
                                c.add(Calendar.DAY_OF_YEAR, addDay + (7 - day + 1 + (week - 1) * 7));
                                c.set(Calendar.HOUR_OF_DAY, alarmModels.get(0).getHour());
                                c.set(Calendar.MINUTE, alarmModels.get(0).getMinute());
                            }
                        }
                    }
                }
            } else if (getMedicalCustomType() == TYPE_MEDICAL_CUSTOM_DAY){
                // Every content days from the start. Only DAY_OF_YEAR numbers are compared, and
                // the later c.set(DAY_OF_YEAR, ...) calls write into the start date's year.
                int dayOfYear = c.get(Calendar.DAY_OF_YEAR);
                int content = getMedicalCustomContent();
                Log.d("testMedical","getTime TYPE_MEDICAL_CUSTOM_DAY content = " + content);
                // Start day still ahead: the ring is the start date at the first dose.
                if (dayOfYear > time.get(Calendar.DAY_OF_YEAR)){
                    c.set(Calendar.HOUR_OF_DAY, alarmModels.get(0).getHour());
                    c.set(Calendar.MINUTE, alarmModels.get(0).getMinute());
                } else{
                    if (dayOfYear == time.get(Calendar.DAY_OF_YEAR)){
                        boolean nextAlarmTime = false;
                        int alarmIndex = 0;
                        for (int jj = 0; jj < alarmModels.size(); jj ++){
                            int hour = alarmModels.get(jj).getHour();
                            int minute = alarmModels.get(jj).getMinute();
                            if (hour > time.get(Calendar.HOUR_OF_DAY) || (hour == time.get(Calendar.HOUR_OF_DAY) && minute > time.get(Calendar.MINUTE))){
                                alarmIndex = jj;
                                nextAlarmTime = true;
                                break;
                            }
                        }
                        if (nextAlarmTime){
                            c.set(Calendar.HOUR_OF_DAY, alarmModels.get(alarmIndex).getHour());
                            c.set(Calendar.MINUTE, alarmModels.get(alarmIndex).getMinute());
                        } else {
                            c.add(Calendar.DAY_OF_YEAR, content);
                            c.set(Calendar.HOUR_OF_DAY, alarmModels.get(0).getHour());
                            c.set(Calendar.MINUTE, alarmModels.get(0).getMinute());
                        }
                    }else{
                        // Steps dayOfYear by content until the next step would pass today, or
                        // until it lands on or past today. Example: start day 10, content 7, today
                        // 30. It moves to 17, then 24; 31 would pass 30, so it stops at 24 and the
                        // ring is day 31. With today at 31 it lands on 31 exactly, and today's
                        // remaining doses are checked first.
                        while(true){
                            if(dayOfYear <= time.get(Calendar.DAY_OF_YEAR)) {
                                if (dayOfYear + content > time.get(Calendar.DAY_OF_YEAR)) {
                                    break;
                                } else {
                                    dayOfYear += content;
                                    if(dayOfYear >= time.get(Calendar.DAY_OF_YEAR)){
                                        break;
                                    }
                                }
                            } else {
                                break;
                            }
                        }
                        Log.d("testMedical","getTime TYPE_MEDICAL_CUSTOM_DAY tempDay = " + dayOfYear);
                        if (dayOfYear == time.get(Calendar.DAY_OF_YEAR)){
                            boolean nextAlarmTime = false;
                            int alarmIndex = 0;
                            for (int jj = 0; jj < alarmModels.size(); jj ++){
                                int hour = alarmModels.get(jj).getHour();
                                int minute = alarmModels.get(jj).getMinute();
                                if (hour > time.get(Calendar.HOUR_OF_DAY) || (hour == time.get(Calendar.HOUR_OF_DAY) && minute > time.get(Calendar.MINUTE))){
                                    alarmIndex = jj;
                                    nextAlarmTime = true;
                                    break;
                                }
                            }
                            if (nextAlarmTime){
                                c.set(Calendar.DAY_OF_YEAR, dayOfYear);
                                c.set(Calendar.HOUR_OF_DAY, alarmModels.get(alarmIndex).getHour());
                                c.set(Calendar.MINUTE, alarmModels.get(alarmIndex).getMinute());
                            } else {
                                // No dose is left on a cycle day, so the ring is the next cycle
                                // day at the first dose.
                                c.set(Calendar.DAY_OF_YEAR, dayOfYear + content);
                                c.set(Calendar.HOUR_OF_DAY, alarmModels.get(0).getHour());
                                c.set(Calendar.MINUTE, alarmModels.get(0).getMinute());
                            }
                        }else{
                            c.set(Calendar.DAY_OF_YEAR, dayOfYear + content);
                            c.set(Calendar.HOUR_OF_DAY, alarmModels.get(0).getHour());
                            c.set(Calendar.MINUTE, alarmModels.get(0).getMinute());
                        }
                    }
                }
            } else if (getMedicalCustomType() == TYPE_MEDICAL_EVERYYEAR){
                // Once a year, on the start's month and day. A future start is used as it is. A
                // start from an earlier year is first moved into the reference's year. Month, day
                // and remaining doses then decide between this year and next year.
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                Log.d("testMedical","getTime TYPE_MEDICAL_EVERYYEAR start time = " + c);
                if (year > time.get(Calendar.YEAR)){
                    c.set(Calendar.HOUR_OF_DAY, alarmModels.get(0).getHour());
                    c.set(Calendar.MINUTE, alarmModels.get(0).getMinute());
                }else if(year == time.get(Calendar.YEAR)){
                    if (month > time.get(Calendar.MONTH)){
                        c.set(Calendar.HOUR_OF_DAY, alarmModels.get(0).getHour());
                        c.set(Calendar.MINUTE, alarmModels.get(0).getMinute());
                    }else if(month == time.get(Calendar.MONTH)){
                        if (day > time.get(Calendar.DAY_OF_MONTH)){
                            c.set(Calendar.HOUR_OF_DAY, alarmModels.get(0).getHour());
                            c.set(Calendar.MINUTE, alarmModels.get(0).getMinute());
                        }else if(day == time.get(Calendar.DAY_OF_MONTH)){
                            boolean nextAlarmTime = false;
                            int alarmIndex = 0;
                            for (int jj = 0; jj < alarmModels.size(); jj ++){
                                int hour = alarmModels.get(jj).getHour();
                                int minute = alarmModels.get(jj).getMinute();
                                if (hour > time.get(Calendar.HOUR_OF_DAY) || (hour == time.get(Calendar.HOUR_OF_DAY) && minute > time.get(Calendar.MINUTE))){
                                    alarmIndex = jj;
                                    nextAlarmTime = true;
                                    break;
                                }
                            }
                            if (nextAlarmTime){
                                c.set(Calendar.HOUR_OF_DAY, alarmModels.get(alarmIndex).getHour());
                                c.set(Calendar.MINUTE, alarmModels.get(alarmIndex).getMinute());
                            }else{
                                c.add(Calendar.YEAR, 1);
                                c.set(Calendar.HOUR_OF_DAY, alarmModels.get(0).getHour());
                                c.set(Calendar.MINUTE, alarmModels.get(0).getMinute());
                            }
                        }else{
                            c.add(Calendar.YEAR, 1);
                            c.set(Calendar.HOUR_OF_DAY, alarmModels.get(0).getHour());
                            c.set(Calendar.MINUTE, alarmModels.get(0).getMinute());
                        }
                    }else{
                        c.add(Calendar.YEAR, 1);
                        c.set(Calendar.HOUR_OF_DAY, alarmModels.get(0).getHour());
                        c.set(Calendar.MINUTE, alarmModels.get(0).getMinute());
                    }
                }else{
                    // Example: the start is in an earlier year, on the 5th of a month after the
                    // reference month. The year becomes the reference's, so that date this year is
                    // the result. Had the month already passed, add(YEAR, 1) would give next year.
                    c.set(Calendar.YEAR, time.get(Calendar.YEAR));
                    if (month > time.get(Calendar.MONTH)){
                        c.set(Calendar.HOUR_OF_DAY, alarmModels.get(0).getHour());
                        c.set(Calendar.MINUTE, alarmModels.get(0).getMinute());
                    }else if(month == time.get(Calendar.MONTH)){
                        if (day > time.get(Calendar.DAY_OF_MONTH)){
                            c.set(Calendar.HOUR_OF_DAY, alarmModels.get(0).getHour());
                            c.set(Calendar.MINUTE, alarmModels.get(0).getMinute());
                        }else if(day == time.get(Calendar.DAY_OF_MONTH)){
                            boolean nextAlarmTime = false;
                            int alarmIndex = 0;
                            for (int jj = 0; jj < alarmModels.size(); jj ++){
                                int hour = alarmModels.get(jj).getHour();
                                int minute = alarmModels.get(jj).getMinute();
                                if (hour > time.get(Calendar.HOUR_OF_DAY) || (hour == time.get(Calendar.HOUR_OF_DAY) && minute > time.get(Calendar.MINUTE))){
                                    alarmIndex = jj;
                                    nextAlarmTime = true;
                                    break;
                                }
                            }
                            if (nextAlarmTime){
                                c.set(Calendar.HOUR_OF_DAY, alarmModels.get(alarmIndex).getHour());
                                c.set(Calendar.MINUTE, alarmModels.get(alarmIndex).getMinute());
                            }else{
                                c.add(Calendar.YEAR, 1);
                                c.set(Calendar.HOUR_OF_DAY, alarmModels.get(0).getHour());
                                c.set(Calendar.MINUTE, alarmModels.get(0).getMinute());
                            }
                        }else{
                            c.add(Calendar.YEAR, 1);
                            c.set(Calendar.HOUR_OF_DAY, alarmModels.get(0).getHour());
                            c.set(Calendar.MINUTE, alarmModels.get(0).getMinute());
                        }
                    }else{
                        c.add(Calendar.YEAR, 1);
                        c.set(Calendar.HOUR_OF_DAY, alarmModels.get(0).getHour());
                        c.set(Calendar.MINUTE, alarmModels.get(0).getMinute());
                    }
                }
            } else if (getMedicalCustomType() != TYPE_MEDICAL_EVERYMONTH){
                // Reached for TYPE_MEDICAL_EVERYDAY and for any value not matched above. For
                // EVERYDAY, c carries today's date from the device clock, and only hour and minute
                // are compared with the reference.
                Log.d("testMedical","getTime TYPE_MEDICAL_EVERYDAY start time.HOUR = " + time.get(Calendar.HOUR_OF_DAY));
                Log.d("testMedical","getTime TYPE_MEDICAL_EVERYDAY start time.min = " + time.get(Calendar.MINUTE));
                boolean nextAlarmTime = false;
                int alarmIndex = 0;
                for (int jj = 0; jj < alarmModels.size(); jj ++){
                    int hour = alarmModels.get(jj).getHour();
                    int minute = alarmModels.get(jj).getMinute();
                    Log.d("testMedical","getTime TYPE_MEDICAL_EVERYDAY start medical.HOUR = " + hour);
                    Log.d("testMedical","getTime TYPE_MEDICAL_EVERYDAY start medical.min = " + minute);
                    if (hour > time.get(Calendar.HOUR_OF_DAY) || (hour == time.get(Calendar.HOUR_OF_DAY) && minute > time.get(Calendar.MINUTE))){
                        alarmIndex = jj;
                        nextAlarmTime = true;
                        break;
                    }
                }
                if (nextAlarmTime){
                    c.set(Calendar.HOUR_OF_DAY, alarmModels.get(alarmIndex).getHour());
                    c.set(Calendar.MINUTE, alarmModels.get(alarmIndex).getMinute());
                } else {
                    // Example: doses at 08:00 and 20:00 with a reference of 21:15. Neither is
                    // later, so the ring is tomorrow at 08:00.
                    c.add(Calendar.DATE, 1);
                    c.set(Calendar.HOUR_OF_DAY, alarmModels.get(0).getHour());
                    c.set(Calendar.MINUTE, alarmModels.get(0).getMinute());
                }
            }else if(getMedicalCustomType() == TYPE_MEDICAL_EVERYMONTH){
                // For this cycle work_start_time is a day of month, not a timestamp, and c still
                // holds today's date from the clock.
                int day = (int) work_start_time;
                Log.d("testMedical","getTime TYPE_MEDICAL_EVERYMONTH start day = " + day);
                Log.d("testMedical","getTime TYPE_MEDICAL_EVERYMONTH start time.day = " + time.get(Calendar.DAY_OF_MONTH));
                // Day still ahead this month: the ring is that day at the first dose.
                if (day > time.get(Calendar.DAY_OF_MONTH)){
                    c.set(Calendar.DAY_OF_MONTH, day);
                    c.set(Calendar.HOUR_OF_DAY, alarmModels.get(0).getHour());
                    c.set(Calendar.MINUTE, alarmModels.get(0).getMinute());
                }else {
                    if (day == time.get(Calendar.DAY_OF_MONTH)){
                        boolean nextAlarmTime = false;
                        int alarmIndex = 0;
                        for (int jj = 0; jj < alarmModels.size(); jj ++){
                            int hour = alarmModels.get(jj).getHour();
                            int min = alarmModels.get(jj).getMinute();
                            Log.d("testMedical","getTime TYPE_MEDICAL_EVERYMONTH hour = " + hour);
                            Log.d("testMedical","getTime TYPE_MEDICAL_EVERYMONTH min = " + min);
                            Log.d("testMedical","getTime TYPE_MEDICAL_EVERYMONTH time.hour = " + time.get(Calendar.HOUR_OF_DAY));
                            Log.d("testMedical","getTime TYPE_MEDICAL_EVERYMONTH time.min = " + time.get(Calendar.MINUTE));
                            if (hour > time.get(Calendar.HOUR_OF_DAY) || (hour == time.get(Calendar.HOUR_OF_DAY) && min > time.get(Calendar.MINUTE))){
                                alarmIndex = jj;
                                nextAlarmTime = true;
                                break;
                            }
                        }
                        if (nextAlarmTime){
                            c.set(Calendar.HOUR_OF_DAY, alarmModels.get(alarmIndex).getHour());
                            c.set(Calendar.MINUTE, alarmModels.get(alarmIndex).getMinute());
                        } else {
                            c.add(Calendar.MONTH, 1);
                            c.set(Calendar.HOUR_OF_DAY, alarmModels.get(0).getHour());
                            c.set(Calendar.MINUTE, alarmModels.get(0).getMinute());
                        }
                    }else {
                        // Day already past: the stored day in the following month. Example: day 5
                        // with a reference on the 20th gives the 5th of next month at the first
                        // dose.
                        c.set(Calendar.DAY_OF_MONTH, day);
                        c.add(Calendar.MONTH, 1);
                        c.set(Calendar.HOUR_OF_DAY, alarmModels.get(0).getHour());
                        c.set(Calendar.MINUTE, alarmModels.get(0).getMinute());
                    }
                }
            }
        }
        Log.d("testMedical33","getTime return time year = " + c.get(Calendar.YEAR));
        Log.d("testMedical33","getTime return time month = " + c.get(Calendar.MONTH));
        Log.d("testMedical33","getTime return time day = " + c.get(Calendar.DAY_OF_MONTH));
        Log.d("testMedical33","getTime return time hour = " + c.get(Calendar.HOUR_OF_DAY));
        Log.d("testMedical33","getTime return time mimute = " + c.get(Calendar.MINUTE));
        Log.d("testMedical33","getTime return time SECOND = " + c.get(Calendar.SECOND));
        // Clears the seconds on every path, including the 00:00:01 and 23:59:59 bases of the
        // weekly cycle. Milliseconds are left as each branch set them.
        c.set(Calendar.SECOND,0);
        return c ;
    }

    /**
     * Points the alarm at the helper's default ringtone media as an audio resource. ringtone_mode
     * and ringtone_res are not changed, and nothing is saved.
     */
    public void setDefaultRingtone() {
        setRingtone_res_type(Alarm.RESOURCE_TYPE_AUDIO);
        RingtoneMedia defaultRingtoneMedia = RingtoneMediaHelper.getDefaultRingtoneMedia();
        setRingtone_id(defaultRingtoneMedia.get_id());
        setRingtone_type(defaultRingtoneMedia.getType());
    }

    /**
     * defaultSet changes only getTime's text; it is neither parcelled nor used in scheduling.
     */
    public boolean isDefaultSet() {
        return defaultSet;
    }

    public void setDefaultSet(boolean isDefaultSet) {
        this.defaultSet = isDefaultSet;
    }

    /**
     * Flips enable and persists the whole row through LitePalSupport.save. Any other unsaved field
     * changes, such as a work_start_time filled in by getAlarmTime, are written too.
     */
    public void openAlarm() {
        setEnable(true);
        save();
    }

    /**
     * Same as openAlarm with enable set to false; the row stays stored.
     */
    public void closeAlarm() {
        setEnable(false);
        save();
    }

    /**
     * Joins hour and minute without zero padding, so 7 and 5 give "7:5", or "7:5D" when defaultSet
     * is true. This is a text form, not the computed ring time.
     */
    public String getTime() {
        return defaultSet ? hour + ":" + minute + "D" : hour + ":" + minute;
    }

    /**
     * ringtone_id 0 means no ringtone and returns null without a query; any other id is looked up
     * as a RingtoneMedia row.
     */
    public RingtoneMedia getRingtone() {
        return (ringtone_id != 0) ? LitePal.find(RingtoneMedia.class, ringtone_id) : null;
    }

    @Override
    public String toString() {
        // Lists only id, date, time, volume and enable, for log output.
        return "Alarm:{" +
                "id = '" + id + "\'" +
                "years = '" + years + '\'' +
                "month = '" + month + '\'' +
                "days = '" + days + '\'' +
                "hours = '" + hour + '\'' +
                "minutes = '" + minute + '\'' +
                "volume = '" + volume + '\'' +
                "enable = '" + enable + '\'';
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The write order here is the read order in Alarm(Parcel). A field added, removed or moved
        // on one side must change on the other side at the same position. old_eui_clock_id,
        // defaultSet and ringtone_res are not written.
        dest.writeInt(id);
        dest.writeInt(hour);
        dest.writeInt(minute);
        dest.writeInt(day_of_week);
        dest.writeInt(days);
        dest.writeInt(month);
        dest.writeInt(years);
        // The three flags travel as one boolean array. The reader must allocate exactly three
        // slots, because Parcel.readBooleanArray requires the lengths to match.
        boolean[] values = new boolean[]{
                enable,
                vibrate,
                del_after_use
        };
        dest.writeBooleanArray(values);
        dest.writeInt(volume);
        dest.writeInt(ringtone_type);

        dest.writeInt(ringtone_mode);
        dest.writeInt(ringtone_res_type);
        dest.writeInt(snooze);
        dest.writeString(wakup);
        dest.writeString(volume_increase);
        dest.writeInt(finish_after_action);
        dest.writeInt(ringtone_id);
        dest.writeInt(wallpaper_id);
        dest.writeInt(starmedia_id);
        dest.writeString(remark);
        dest.writeInt(color);
        dest.writeInt(type);
        dest.writeLong(work_start_time);
        dest.writeString(work_alarm_content);
        dest.writeInt(napInterval);
        dest.writeInt(napTimes);
        // napClose travels as a one-element array and is read back into a one-element array in the
        // constructor.
        dest.writeBooleanArray(new boolean[]{napClose});
        dest.writeInt(medical_custom_type);
        dest.writeInt(medical_custom_content);
        dest.writeInt(medical_day_select);
    }

    /**
     * A raw Creator. Its Object-typed overrides delegate to the typed helpers below, and the raw
     * assignment is what the class-level unchecked suppression covers.
     */
    public static final Creator<Alarm> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            return createAlarm(in);
        }

        @Override
        public Object[] newArray(int size) {
            return newAlarmArray(size);
        }

        public Alarm createAlarm(Parcel in) {
            return new Alarm(in);
        }

        public Alarm[] newAlarmArray(int size) {
            return new Alarm[size];
        }
    };

    /**
     * Rebuilds an alarm from a Parcel written by writeToParcel, reading in exactly that order.
     * Fields not in the parcel keep their defaults: old_eui_clock_id 0, defaultSet false and
     * ringtone_res null.
     */
    private Alarm(Parcel in) {
        id = in.readInt();
        hour = in.readInt();
        minute = in.readInt();
        day_of_week = in.readInt();
        days = in.readInt();
        month = in.readInt();
        years = in.readInt();
        // Must have exactly three slots, matching the array written in writeToParcel.
        boolean[] values = new boolean[3];
        in.readBooleanArray(values);
        enable = values[0];
        vibrate = values[1];
        del_after_use = values[2];
        volume = in.readInt();
        ringtone_type = in.readInt();
        ringtone_mode = in.readInt();
        ringtone_res_type = in.readInt();
        snooze = in.readInt();
        wakup = in.readString();
        volume_increase = in.readString();
        finish_after_action = in.readInt();
        ringtone_id = in.readInt();
        wallpaper_id = in.readInt();
        starmedia_id = in.readInt();
        remark = in.readString();
        color = in.readInt();
        type = in.readInt();
        work_start_time = in.readLong();
        work_alarm_content = in.readString();
        napInterval = in.readInt();
        napTimes = in.readInt();
        // One slot, matching the single-element array written for napClose.
        boolean[] napValues = new boolean[1];
        in.readBooleanArray(napValues);
        napClose = napValues[0];
        medical_custom_type = in.readInt();
        medical_custom_content = in.readInt();
        medical_day_select = in.readInt();
    }

    private int id;
    private int old_eui_clock_id;
    private int years;    //年
    private int month;  //月
    /**
     * Day of month, read only by the -3 specific-date rule.
     */
    private int days;  //日
    private int hour;   //小时
    private int minute; //分钟
    /**
     * Rule code for the custom and morning-call alarms; see getDay_of_week.
     */
    private int day_of_week;
    private boolean defaultSet;   //是否是默认设置
    private boolean enable;
    private boolean vibrate;
    private int volume;
    private int ringtone_type;
    private int napInterval;

    private int napTimes;
    private boolean napClose;

    private int ringtone_mode;    //响铃模式
    /**
     * One of RESOURCE_TYPE_AUDIO or RESOURCE_TYPE_VIDEO; setDefaultRingtone sets audio.
     */
    private int ringtone_res_type;
    /**
     * Stored in the database but not parcelled.
     */
    private String ringtone_res;
    private int snooze;
    private String wakup;
    private String volume_increase;
    private boolean del_after_use;
    private int finish_after_action;
    private int ringtone_id;
    private int wallpaper_id;
    private int starmedia_id;
    private String remark;
    private int color;
    /**
     * getAlarmTime also reads 2 (TYPE_MORNING_CALL, handled like 0) and 3 (TYPE_MEDICAL).
     */
    private int type;   //0:普通闹钟 1:工作闹钟
    /**
     * For monthly medication alarms this holds a day of month instead of a timestamp.
     */
    private long work_start_time;   //如果是工作闹钟则有这个属性
    /**
     * Work alarms use comma-separated flag:hour:minute entries; medication alarms use
     * comma-separated hour:minute entries.
     */
    private String work_alarm_content; //工作闹钟内容。
    /**
     * Selects the medication cycle branch in getAlarmTime.
     */
    private int medical_custom_type;
    /**
     * Interval count for the custom medication cycles.
     */
    private int medical_custom_content;
    /**
     * Weekday bit set, used only by the weekly medication cycle.
     */
    private int medical_day_select;
}
