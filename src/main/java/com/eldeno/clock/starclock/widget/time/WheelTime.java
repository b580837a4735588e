/*
 * Drives three cyclic year, month and day wheels that show either a solar or a lunar date, and
 * reports changes through WheelTimeCallback. setDateTime picks the path by lunarMode. The solar
 * path keeps a Calendar in step with the wheels and reports a 1-based year, month and day through
 * onDateChanged. The lunar path reads the wheel positions back into a lunar year, month, day and
 * leap flag for onLunarDateChanged. In both paths, a year or month change rebuilds the day wheel's
 * adapter for the new month length.
 */
package com.eldeno.clock.starclock.widget.time;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.StarClockApplication;
import com.eldeno.clock.starclock.widget.time.adapter.ArrayWheelAdapter;
import com.letv.shared.widget.picker.LunarCalendar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class WheelTime extends LinearLayout {

    /**
     * The year wheel's index is year - startYear, so 2024 sits at item 124; setMinYear and
     * setMaxYear only affect adapters built by later setDate or setDateTime calls.
     */
    private int startYear = 1900;
    private int endYear = 2100;
    private final int minMonth = 1;
    private final int maxMonth = 12;
    private Context mContext;
    private com.eldeno.clock.starclock.widget.time.WheelTime.WheelTimeCallback listener;
    private WheelViewCus yearWheel, monthWheel, dayWheel;
    private Calendar calendar;
    private boolean lunarMode = false;

    /**
     * Month numbers as strings, checked with String.valueOf(month) in updateDayWheel; any month in
     * neither list, February included, gets the leap-year rule.
     */
    private final String[] longMonths = new String[]{"1", "3", "5", "7", "8", "10", "12"};
    private final String[] shortMonths = new String[]{"4", "6", "9", "11"};
    private final List<String> longMonthList = new ArrayList<String>();
    private final List<String> shortMonthList = new ArrayList<String>();


    public WheelTime(Context context) {
        this(context, null);
    }

    public WheelTime(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        setOrientation(VERTICAL);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.alarm_date_time_wheel_with_lunar, this, true);
        // Locale.CHINA yields a Gregorian calendar, which is lenient by default, so out-of-range
        // field values roll over; the solar listeners rely on that and work around it.
        calendar = Calendar.getInstance(Locale.CHINA);
        yearWheel = (WheelViewCus) findViewById(R.id.le_year);
        monthWheel = (WheelViewCus) findViewById(R.id.le_month);
        dayWheel = (WheelViewCus) findViewById(R.id.le_day);

        yearWheel.setCyclic(true);
        int normalTextColor = getResources().getColor(R.color.text_color_3);

        yearWheel.setNormalTextColor(normalTextColor);
        int centerTextColor = getResources().getColor(R.color.calendar_primary);
        yearWheel.setCenterTextColor(centerTextColor);
        monthWheel.setCyclic(true);
        monthWheel.setNormalTextColor(normalTextColor);
        monthWheel.setCenterTextColor(centerTextColor);
        dayWheel.setCyclic(true);
        dayWheel.setNormalTextColor(normalTextColor);
        dayWheel.setCenterTextColor(centerTextColor);

        longMonthList.clear();
        shortMonthList.clear();
        longMonthList.addAll(Arrays.asList(longMonths));
        shortMonthList.addAll(Arrays.asList(shortMonths));

    }

    public void setLunarMode(boolean lunar) {
        lunarMode = lunar;
    }

    public void setDate(int year, int month, int day) {
        setDateTime(year, month, day, 0, 0, 0);
    }

    public void setDateTime(int year, int month, int day, int hour, int minute, int second) {
        if (lunarMode) {
            // A fourth element equal to 1 is taken as the leap-month flag.
            int[] date = LunarCalendar.solarToLunar(year, month, day);
            setLunarDateTime(date[0], date[1], date[2], date[3] == 1, hour, minute, second);
        } else {
            setSolarDateTime(year, month, day, hour, minute, second);
        }
    }

    private void setLunarDateTime(int year, int month, int day, boolean leap, int hour, int minute, int second) {
        yearWheel.setViewAdapter(new ArrayWheelAdapter(StarClockApplication.sContext, LunarData.getYears(startYear, endYear)));
        yearWheel.setCurrentItem(year - startYear);

        monthWheel.setViewAdapter(new ArrayWheelAdapter(StarClockApplication.sContext, LunarData.getLunarMonths(year)));
        int leapMonth = LunarData.leapMonth(year);
        // In a year with leap month L, a non-leap month before L sits at position month - 1, and
        // every other month sits at position month.
        if (leapMonth == 0)
            monthWheel.setCurrentItem(month - 1);
        else {
            if (month <= leapMonth - 1 && !leap)
                monthWheel.setCurrentItem(month - 1);
            else
                monthWheel.setCurrentItem(month);
        }
        updateLunarDayWheel(year, month);
        dayWheel.setCurrentItem(day - 1);

        // Each listener checks lunarMode when it fires, so only the set that matches the current
        // mode reacts.
        yearWheel.addChangingListener(new WheelChangeListener() {
            public void onChanged(WheelViewCus wheel, int oldValue, int newValue) {
                if (lunarMode) {
                    int lastLunarYear = startYear + newValue;
                    if (oldValue != newValue) {
                        ArrayList<String> months = LunarData.getLunarMonths(lastLunarYear);
                        // Clamped before the adapter swap because month lists can differ in size
                        // between years: moving from a 13-entry year at item 12 to a 12-entry year
                        // gives item 11.
                        if (monthWheel.getCurrentItem() >= months.size()) {
                            monthWheel.setCurrentItem(months.size() - 1);
                        }
                        monthWheel.setViewAdapter(new ArrayWheelAdapter(mContext, months));
                        int currentItem = monthWheel.getCurrentItem();
                        updateLunarDayWheel(lastLunarYear, currentItem);
                        notifyLunarChanged();
                    }
                }
            }
        });
        monthWheel.addChangingListener(new WheelChangeListener() {
            public void onChanged(WheelViewCus wheel, int oldValue, int newValue) {
                if (!lunarMode)
                    return;
                if (oldValue != newValue) {
                    int curLunarYear = yearWheel.getCurrentItem() + startYear;
                    updateLunarDayWheel(curLunarYear, newValue);
                    notifyLunarChanged();
                }
            }
        });
        dayWheel.addChangingListener(new WheelChangeListener() {
            public void onChanged(WheelViewCus wheel, int oldValue, int newValue) {
                if (!lunarMode)
                    return;
                if (oldValue != newValue) {
                    notifyLunarChanged();
                }
            }
        });

        // Reports the starting lunar date once, so the callback must be registered before setDate
        // or setDateTime to receive it.
        notifyLunarChanged();
    }

    private void setSolarDateTime(int year, int month, int day, int hour, int minute, int second) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, day);

        yearWheel.setViewAdapter(new ArrayWheelAdapter(mContext, LunarData.getYears(startYear, endYear)));
        yearWheel.setCurrentItem(year - startYear);

        monthWheel.setViewAdapter(new ArrayWheelAdapter(mContext, LunarData.getMonths(minMonth, maxMonth)));
        monthWheel.setCurrentItem(month - 1);
        updateDayWheel(year, month);
        dayWheel.setCurrentItem(day - 1);

        yearWheel.addChangingListener(new WheelChangeListener() {
            public void onChanged(WheelViewCus wheel, int oldValue, int newValue) {
                if (lunarMode)
                    return;
                // The calendar year is set before the change check. On the lenient calendar,
                // 2024-02-29 moved to 2023 becomes 2023-03-01, and the month and day wheels are
                // then moved to match that date.
                int curSolarYear = startYear + newValue;
                calendar.set(Calendar.YEAR, curSolarYear);

                if (oldValue != newValue) {
                    if (monthWheel.getCurrentItem() != calendar.get(Calendar.MONTH))
                        monthWheel.setCurrentItem(calendar.get(Calendar.MONTH));
                    if (dayWheel.getCurrentItem() != (calendar.get(Calendar.DAY_OF_MONTH) - 1))
                        dayWheel.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
                    int curMonth = calendar.get(Calendar.MONTH) + 1;
                    updateDayWheel(curSolarYear, curMonth);
                    onUpdateDate();
                }
            }
        });
        monthWheel.addChangingListener(new WheelChangeListener() {
            public void onChanged(WheelViewCus wheel, int oldValue, int newValue) {
                if (lunarMode)
                    return;
                // DATE drops to 1 before MONTH changes, so a day such as 31 cannot roll the date
                // into the next month. The old day comes back only if the new month has it, so Jan
                // 31 to February 2023 leaves day 1, which matches updateDayWheel's reset.
                int curSolarDay = calendar.get(Calendar.DATE);
                calendar.set(Calendar.DATE, 1);
                calendar.set(Calendar.MONTH, newValue);
                if (curSolarDay <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
                    calendar.set(Calendar.DATE, curSolarDay);
                if (oldValue != newValue) {
                    int curSolarYear = calendar.get(Calendar.YEAR);
                    // newValue is a 0-based item matching Calendar.MONTH, so one is added to give
                    // updateDayWheel a 1-based month.
                    updateDayWheel(curSolarYear, newValue + 1);
                    onUpdateDate();
                }
            }
        });
        dayWheel.addChangingListener(new WheelChangeListener() {
            public void onChanged(WheelViewCus wheel, int oldValue, int newValue) {
                if (lunarMode)
                    return;
                calendar.set(Calendar.DATE, newValue + 1);
                if (oldValue != newValue) {
                    onUpdateDate();
                }
            }
        });

        // Reports the starting date; the callback must already be registered to receive it.
        onUpdateDate();
    }

    private void notifyLunarChanged() {
        int curLunarYear = yearWheel.getCurrentItem() + startYear;
        int mmmMonth = monthWheel.getCurrentItem();
        int curLunarMonth, curLunarDay, leapMonth;
        boolean leap = false;
        curLunarDay = dayWheel.getCurrentItem() + 1;
        leapMonth = LunarData.leapMonth(curLunarYear);
        // With leap month L, positions below L map to month position + 1, position L to leap month
        // L, and later positions to month position; with L = 4, position 3 is month 4, 4 is leap 4
        // and 5 is month 5.
        if (leapMonth > 0) {
            if (mmmMonth == leapMonth) {
                curLunarMonth = mmmMonth;
                leap = true;
            } else if (mmmMonth < leapMonth)
                curLunarMonth = mmmMonth + 1;
            else
                curLunarMonth = mmmMonth;
        } else {
            curLunarMonth = mmmMonth + 1;
        }
        LunarCalendar.lunarToSolar(curLunarYear, curLunarMonth, curLunarDay, leap);
        if (listener != null) {
            listener.onLunarDateChanged(this, curLunarYear, curLunarMonth, curLunarDay, leap);
        }
    }

    /**
     * Reads from the calendar rather than the wheels, so it reports whatever the solar listeners
     * last wrote, with the month made 1-based.
     */
    public void onUpdateDate() {
        int curYear = calendar.get(Calendar.YEAR);
        int curMonth = calendar.get(Calendar.MONTH) + 1;
        int curDay = calendar.get(Calendar.DATE);
        LunarCalendar.solarToLunar(curYear, curMonth, curDay);
        if (listener != null) {
            listener.onDateChanged(this, curYear, curMonth, curDay);
        }
    }

    public void setWheelTimeCallback(com.eldeno.clock.starclock.widget.time.WheelTime.WheelTimeCallback callback) {
        listener = callback;
    }

    private void updateDayWheel(int year, int month) {
        int maxDays;
        if (longMonthList.contains(String.valueOf(month))) {
            maxDays = 31;
        } else if (shortMonthList.contains(String.valueOf(month))) {
            maxDays = 30;
        } else {
            // Gregorian leap rule: 2000 and 2024 give 29 days, while 1900 and 2023 give 28.
            if (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0)) {
                maxDays = 29;
            } else {
                maxDays = 28;
            }
        }
        // Checked before the new adapter is set; a day past the new month's end jumps back to day
        // 1, so item 30 (day 31) in a 30-day month becomes item 0.
        if (dayWheel.getCurrentItem() >= maxDays) {
            dayWheel.setCurrentItem(0);
        }
        dayWheel.setViewAdapter(new ArrayWheelAdapter(mContext, LunarData.getDays(1, maxDays)));
    }

    /**
     * month is a month-wheel position, read as in notifyLunarChanged: the leap position uses
     * leapDays, earlier positions monthDays(year, month + 1), and later ones monthDays(year,
     * month).
     */
    private void updateLunarDayWheel(int year, int month) {
        int day;
        int leapMonth = LunarData.leapMonth(year);
        if (leapMonth > 0) {
            if (month == leapMonth) {
                day = LunarData.leapDays(year);
            } else if (month < leapMonth) {
                day = LunarData.monthDays(year, month + 1);
            } else {
                day = LunarData.monthDays(year, month);
            }
        } else {
            day = LunarData.monthDays(year, month + 1);
        }
        dayWheel.setViewAdapter(new ArrayWheelAdapter(mContext, LunarData.getLunarDays(day)));

        // Unlike the solar day wheel, a day past the month's end is clamped to the last day, so
        // item 29 in a 29-day month becomes item 28.
        if (dayWheel.getCurrentItem() > day - 1) {
            dayWheel.setCurrentItem(day - 1);
        }
    }

    public interface WheelTimeCallback {
        public void onDateChanged(WheelTime timeWheel, int year, int month, int day);

        public void onLunarDateChanged(WheelTime timeWheel, int year, int month, int day, boolean leapMonth);
    }

    public void setMinYear(int startYear) {
        this.startYear = startYear;
    }

    public void setMaxYear(int endYear) {
        this.endYear = endYear;
    }
}
