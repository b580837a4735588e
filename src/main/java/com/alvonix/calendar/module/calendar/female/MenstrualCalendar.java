/*
 * Works out each day's place in the menstrual cycle from the period records and the period and
 * cycle lengths, all held in static fields loaded from the preferences when the class is first
 * used. getDayInfo() is the core, and getRecordInfo() and markDays() reshape its tag for the
 * record row and the calendar page. setupMenstrual() replaces the records, saveRecords() keeps
 * them oldest first, the order getDayInfo() relies on, and stores them; getNextBegin() and
 * scheduleFollowAlarm() serve the reminders.
 */
package com.alvonix.calendar.module.calendar.female;

import com.alvonix.calendar.App;
import com.alvonix.calendar.bean.MenstrualInfo;
import com.alvonix.calendar.bean.MenstrualModel;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.module.callback.LoadCallback;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.module.calendar.month.MCalendar;
import com.alvonix.calendar.module.event.AlarmRegister;
import com.alvonix.calendar.util.SharedPrefs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The female calendar's cycle: the period and cycle lengths the user set and the recorded periods,
 * oldest first, kept in the preferences.
 */
public class MenstrualCalendar {

    /** The default cycle length in days. */
    public static final int MENSTRUAL_CYCLE = 28;

    /** The default period length in days. */
    public static final int MENSTRUAL_PERIOD = 5;

    private static final String KEY_RECORDS = "menstrual_records";

    /**
     * Milliseconds in a day (24 × 60 × 60 × 1000); all day arithmetic here divides or steps by it,
     * treating every day as exactly this long.
     */
    private static final long DAY = 86400000L;

    /**
     * Read once when the class loads; setupMenstrual() reads both again after the settings change.
     * A record's own positive cycle overrides this one in getDayInfo().
     */
    public static int menstrualCycle = SharedPrefs.getInt("menstrual_circle", MENSTRUAL_CYCLE);

    public static int menstrualPeriod = SharedPrefs.getInt("menstrual_period", MENSTRUAL_PERIOD);

    /** Oldest first. */
    public static final List<MenstrualModel> menstrualRecords = new ArrayList<>();

    static {
        // Records were stored sorted by saveRecords(), so the restored list is already oldest
        // first.
        List<MenstrualModel> saved = SharedPrefs.getObject(KEY_RECORDS);
        if (saved != null) {
            menstrualRecords.addAll(saved);
        }
    }

    /** A day of a recorded period. */
    public static final int TAG_PERIOD = 1;
    /** A day of a predicted period. */
    public static final int TAG_PREDICTED = 2;
    /** The first day of a recorded period. */
    public static final int TAG_PERIOD_BEGIN = 3;
    /** The fertile days around ovulation (易孕期). */
    public static final int TAG_FERTILE = 4;
    /** The predicted ovulation day. */
    public static final int TAG_OVULATION = 5;
    /** A safe day. */
    public static final int TAG_SAFE = 6;
    /** A day after today. */
    public static final int TAG_FUTURE = 7;
    /** A day before the first record. */
    public static final int TAG_UNTRACKED = 8;

    /**
     * The stage of a day (millis at its start): the period it falls in, or its place in the cycle
     * after the last period begun by then, counting ovulation 14 days before the next period and
     * the fertile days from 5 before to 4 after it. daysOfCycle counts from 1 at the period's
     * first day; nextBegin is the next period's predicted start.
     */
    public static MenstrualInfo getDayInfo(long day) {
        // Without records, or before the first record's day, there is no cycle to place the day
        // in, so the info carries no model.
        if (menstrualRecords.isEmpty() || !isOnOrAfterPregnancy(day)) {
            return new MenstrualInfo(TAG_UNTRACKED, null);
        }
        MenstrualModel last = null;
        // Keeps the last record begun by the day; with the list oldest first that is the newest
        // one not after it.
        for (MenstrualModel model : menstrualRecords) {
            if (model.beginTime <= day) {
                last = model;
            }
        }
        int cycle = last.cycle > 0 ? last.cycle : menstrualCycle;
        long begin = last.beginTime;
        // endTime is inclusive. Example: a period beginning 1 March with a 28-day cycle gives, for
        // 3 March, daysOfCycle 2 days + 1 = 3 and nextBegin 29 March.
        if (day <= last.endTime) {
            MenstrualInfo info = new MenstrualInfo(day < begin + DAY ? TAG_PERIOD_BEGIN : TAG_PERIOD, last);
            info.daysOfCycle = (int) ((day - begin) / DAY) + 1;
            info.daysOfStage = info.daysOfCycle;
            info.nextBegin = begin + DAY * cycle;
            return info;
        }
        // move on by whole predicted cycles
        while (day >= begin + DAY * cycle) {
            // Example: begin 1 March, cycle 28, day 2 April: begin moves once to 29 March, 2 April
            // is before 26 April so the loop stops, and dayOfCycle is 4 + 1 = 5.
            begin += DAY * cycle;
        }
        long nextBegin = begin + DAY * cycle;
        int dayOfCycle = (int) ((day - begin) / DAY) + 1;
        int tag;
        // Predicted period days are only those of later, projected cycles, counted with the global
        // period length; in the recorded cycle, days after endTime go straight to the ovulation
        // checks.
        if (begin != last.beginTime && dayOfCycle <= menstrualPeriod) {
            tag = TAG_PREDICTED;
        } else {
            // Example: nextBegin 29 March gives ovulation on 15 March and fertile days 10 to 19
            // March; the ovulation test comes first, so 15 March is TAG_OVULATION, not
            // TAG_FERTILE.
            long ovulation = nextBegin - DAY * 14;
            if (day >= ovulation && day < ovulation + DAY) {
                tag = TAG_OVULATION;
            } else if (day >= ovulation - DAY * 5 && day < ovulation + DAY * 5) {
                tag = TAG_FERTILE;
            } else {
                tag = TAG_SAFE;
            }
        }
        MenstrualInfo info = new MenstrualInfo(tag, last);
        info.daysOfCycle = dayOfCycle;
        info.nextBegin = nextBegin;
        return info;
    }

    /**
     * The stage of a day as the record row reads it: a fertile or ovulation day is safe (a period
     * may begin), the confirmed last day of a period is 5, a day after today is TAG_FUTURE.
     */
    public static MenstrualInfo getRecordInfo(long day) {
        MenstrualInfo info = getDayInfo(day);
        // Compared with the start of today, so any time today is not future. The future test runs
        // first, so a future fertile day reads as TAG_FUTURE.
        if (day > CalendarUtil.toDayStart(Calendar.getInstance()).getTimeInMillis()) {
            info.tag = TAG_FUTURE;
        } else if (info.tag == TAG_FERTILE || info.tag == TAG_OVULATION) {
            info.tag = TAG_SAFE;
        } else if (info.tag == TAG_PERIOD && info.model.confirmEnd && day + DAY > info.model.endTime) {
            info.tag = 5;
        }
        return info;
    }

    /**
     * Gives each day of a calendar page its stage as the female mark the page draws: every day of
     * a period filled (1), a safe day in the cyan of 7.
     */
    public static void markDays(List<MCalendar> days) {
        if (days == null) {
            return;
        }
        for (MCalendar day : days) {
            MenstrualInfo info = getDayInfo(day.getDateLong());
            info.tag = info.tag == TAG_PERIOD_BEGIN ? TAG_PERIOD : info.tag == TAG_SAFE ? 7 : info.tag;
            day.setFemaleSchema(info);
        }
    }

    public static boolean hasRecords() {
        return !menstrualRecords.isEmpty();
    }

    /**
     * Whether a day (millis) is on or after the start of the first recorded period, from which
     * the calendar tracks the cycle; false while nothing is recorded.
     */
    public static boolean isOnOrAfterPregnancy(long dayMillis) {
        if (menstrualRecords.isEmpty()) {
            return false;
        }
        // The first record's beginTime is taken to its day start, so any moment on that day
        // counts.
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(menstrualRecords.get(0).beginTime);
        return dayMillis >= CalendarUtil.toDayStart(first).getTimeInMillis();
    }

    /**
     * Starts the records from the settings the user just made (the last period's day, its length
     * and the cycle), saves them and reports the end off the main thread.
     */
    public static void setupMenstrual(final LoadCallback callback) {
        // loadEnd() runs on this worker thread, so a callback that touches views has to post to
        // the main thread itself.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reread so the static lengths follow the settings just saved.
                menstrualPeriod = SharedPrefs.getInt("menstrual_period", MENSTRUAL_PERIOD);
                menstrualCycle = SharedPrefs.getInt("menstrual_circle", MENSTRUAL_CYCLE);
                Calendar last = Calendar.getInstance();
                last.setTimeInMillis(SharedPrefs.getLong("menstrual_time", System.currentTimeMillis()));
                long begin = CalendarUtil.toDayStart(last).getTimeInMillis();
                synchronized (menstrualRecords) {
                    // All earlier records are replaced by one confirmed record of the set period
                    // and cycle lengths.
                    menstrualRecords.clear();
                    MenstrualModel model = new MenstrualModel(begin, menstrualPeriod, menstrualCycle);
                    model.confirm = true;
                    menstrualRecords.add(model);
                    saveRecords();
                }
                SharedPrefs.put("menstrual_setting_over", true);
                if (callback != null) {
                    callback.loadEnd();
                }
            }
        }).start();
    }

    /**
     * Sorts the records by their start and stores them.
     */
    public static void saveRecords() {
        // Sorting in place keeps menstrualRecords oldest first, which getDayInfo(),
        // isOnOrAfterPregnancy() and getNextBegin() read by position; a copy of the list is what
        // gets stored.
        Collections.sort(menstrualRecords, new Comparator<MenstrualModel>() {
            @Override
            public int compare(MenstrualModel o1, MenstrualModel o2) {
                return Long.compare(o1.beginTime, o2.beginTime);
            }
        });
        SharedPrefs.putObject(KEY_RECORDS, new ArrayList<>(menstrualRecords));
    }

    /**
     * The predicted start of the next period after a time: the last record's start moved on by
     * whole cycles; 0 without records.
     */
    public static long getNextBegin(long after) {
        if (menstrualRecords.isEmpty()) {
            return 0;
        }
        // Steps from the newest record by the global cycle, not the record's own. The result is
        // strictly after: with begin 1 March, cycle 28 and after at 1 March itself, it returns 29
        // March.
        long begin = menstrualRecords.get(menstrualRecords.size() - 1).beginTime;
        while (begin <= after) {
            begin += DAY * menstrualCycle;
        }
        return begin;
    }

    /**
     * Arms a period reminder, or cancels it when its alarm is off (type 0).
     */
    public static void scheduleFollowAlarm(Event event) {
        if (event == null) {
            return;
        }
        if (event.getAlarmDefType() == 0) {
            AlarmRegister.cancelAlarm(App.context, event);
        } else {
            AlarmRegister.registerAlarm(App.context, event);
        }
    }
}
