package com.alvonix.calendar.module.calendar.female;

import com.alvonix.calendar.App;
import com.alvonix.calendar.bean.MenstrualModel;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.module.callback.LoadCallback;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;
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

    private static final long DAY = 86400000L;

    public static int menstrualCycle = SharedPrefs.getInt("menstrual_circle", MENSTRUAL_CYCLE);

    public static int menstrualPeriod = SharedPrefs.getInt("menstrual_period", MENSTRUAL_PERIOD);

    /** Oldest first. */
    public static final List<MenstrualModel> menstrualRecords = new ArrayList<>();

    static {
        List<MenstrualModel> saved = SharedPrefs.getObject(KEY_RECORDS);
        if (saved != null) {
            menstrualRecords.addAll(saved);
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
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(menstrualRecords.get(0).beginTime);
        return dayMillis >= CalendarUtil.toDayStart(first).getTimeInMillis();
    }

    /**
     * Starts the records from the settings the user just made (the last period's day, its length
     * and the cycle), saves them and reports the end off the main thread.
     */
    public static void setupMenstrual(final LoadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                menstrualPeriod = SharedPrefs.getInt("menstrual_period", MENSTRUAL_PERIOD);
                menstrualCycle = SharedPrefs.getInt("menstrual_circle", MENSTRUAL_CYCLE);
                Calendar last = Calendar.getInstance();
                last.setTimeInMillis(SharedPrefs.getLong("menstrual_time", System.currentTimeMillis()));
                long begin = CalendarUtil.toDayStart(last).getTimeInMillis();
                synchronized (menstrualRecords) {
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
