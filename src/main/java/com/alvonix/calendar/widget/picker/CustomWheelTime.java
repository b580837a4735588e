package com.alvonix.calendar.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.picker.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CustomWheelTime extends LinearLayout {

    /**
     * Default start year of date picker
     */
    private static final int DEFAULT_START_YEAR = 1900;

    /**
     * Default end year of date picker
     */
    private static final int DEFAULT_END_YEAR = 2100;

    /**
     * Minimum month of a year
     */
    private static final int MIN_MONTH = 1;

    /**
     * Maximum month of a year
     */
    private static final int MAX_MONTH = 12;

    /**
     * Maximum value of day for big month
     */
    private static final int MAX_DAYS_31 = 31;

    /**
     * Maximum value of day for small month
     */
    private static final int MAX_DAYS_30 = 30;

    /**
     * Maximum value of day for February of a normal year
     */
    private static final int DAYS_IN_FEB = 28;

    /**
     * Maximum value of day for February of a leap year
     */
    private static final int DAYS_IN_FEB_LEAP = 29;

    /**
     * Year wheel view
     */
    private WheelView yearWheel;

    /**
     * Month wheel view
     */
    private WheelView monthWheel;

    /**
     * Day wheel view
     */
    private WheelView dayWheel;

    /**
     * Minimum and Maximum year of date range
     */
    private int startYear = DEFAULT_START_YEAR;
    private int endYear = DEFAULT_END_YEAR;

    private int startMonth = MIN_MONTH;
    private int endMonth = MAX_MONTH;

    private ArrayList<String> yearList;

    /**
     * A flag to refuse month and day changes
     */
    private boolean ignoreChanges = false;

    private OnDateChangedListener dateChangedListener;

    private int maxYear;
    private int maxMonth;
    private int maxDay;

    /**
     * List of configurations for long and short month, they are copied into {@link #longMonthList} and
     * {@link #shortMonthList}
     */
    private final String[] longMonths = new String[]{"1", "3", "5", "7", "8", "10", "12"};
    private final String[] shortMonths = new String[]{"4", "6", "9", "11"};

    private final List<String> longMonthList = new ArrayList<String>();

    private final List<String> shortMonthList = new ArrayList<String>();

    private Calendar calendar;
    private Context mContext;

    /**
     * Constructor
     *
     * @param context
     */
    public CustomWheelTime(Context context) {
        this(context, null);
    }

    public CustomWheelTime(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.le_date_time_wheel_with_lunar, this, true);
        calendar = Calendar.getInstance(Locale.CHINA);

        yearWheel = (WheelView) findViewById(R.id.le_year);
        monthWheel = (WheelView) findViewById(R.id.le_month);
        dayWheel = (WheelView) findViewById(R.id.le_day);

        yearWheel.setCyclic(false);
        yearWheel.setNormalTextColor(getResources().getColor(R.color.text_color_3));
        yearWheel.setCenterTextColor(getResources().getColor(R.color.calendar_primary));

        monthWheel.setCyclic(false);
        monthWheel.setNormalTextColor(getResources().getColor(R.color.text_color_3));
        monthWheel.setCenterTextColor(getResources().getColor(R.color.calendar_primary));

        dayWheel.setCyclic(false);
        dayWheel.setNormalTextColor(getResources().getColor(R.color.text_color_3));
        dayWheel.setCenterTextColor(getResources().getColor(R.color.calendar_primary));

        // Months are stored as strings, so lookups go through String.valueOf(month).
        longMonthList.clear();
        shortMonthList.clear();
        longMonthList.addAll(Arrays.asList(longMonths));
        shortMonthList.addAll(Arrays.asList(shortMonths));
    }

    /**
     * Set the date shown by the picker
     *
     * @param year  The year value to be set
     * @param month The month value to be set (1-12)
     * @param day   The day of the month to be set
     */
    public void setDate(int year, int month, int day) {
        setDateTime(year, month, day, 0, 0, 0);
    }

    /**
     * Set the date shown by the picker; the time values are not displayed
     *
     * @param year   The year value to be set
     * @param month  The month value to be set (1-12)
     * @param day    The day of the month to be set
     * @param hour
     * @param minute
     * @param second
     */
    public void setDateTime(int year, int month, int day, int hour, int minute, int second) {
        applyDateTime(year, month, day, hour, minute, second);
    }

    private void applyDateTime(int year, int month, int day, int hour, int minute, int second) {
        // set current time

        calendar.set(Calendar.YEAR, year);
        // Calendar.MONTH is zero-based, so the calendar month always equals the month wheel index
        // (March is 3 from the caller, 2 in the calendar).
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);

        // The year list is built only on the first call, so later setMinYear or setEndYear calls
        // do not rebuild it.
        if (yearList == null) {
            yearList = LunarMonthTable.getYears(startYear, endYear);
        }

        // The year index is counted from startYear: 2024 with startYear 1900 selects item 124.
        yearWheel.setViewAdapter(new ArrayWheelAdapter(mContext, yearList));
        // set current value
        yearWheel.setCurrentItem(year - startYear);

        // maxYear starts at 0, so the month cap applies only after setMaxYear is called.
        if (year == maxYear) {
            monthWheel.setViewAdapter(new ArrayWheelAdapter(mContext, LunarMonthTable.getMonths(startMonth, maxMonth)));
        } else {
            monthWheel.setViewAdapter(new ArrayWheelAdapter(mContext, LunarMonthTable.getMonths(startMonth, endMonth)));
        }
        // This index assumes the month list starts at 1, which holds while startMonth keeps its
        // default.
        monthWheel.setCurrentItem(month - 1);

        // The day adapter is replaced before the day is selected, so the index is checked against
        // the new month length.
        updateDayRange(year, month);
        dayWheel.setCurrentItem(day - 1);

        // Each call adds another set of listeners; none are removed here.
        yearWheel.addChangingListener(new WheelChangeListener() {

            @Override
            public void onValueChanged(WheelView wheel, int oldIndex, int newIndex) {
                int year = startYear + newIndex;
                // Reading the lenient calendar after this set normalizes it, so Feb 29 in a
                // non-leap year reads back as Mar 1.
                calendar.set(Calendar.YEAR, year);

                if (oldIndex != newIndex) {
                    // Setting maxMonth to -1 keeps the current month adapter when the year
                    // changes.
                    if (maxMonth != -1) {
                        if (year == maxYear) {
                            monthWheel.setViewAdapter(new ArrayWheelAdapter(mContext, LunarMonthTable.getMonths(startMonth, maxMonth)));

                            // The calendar month is zero-based and maxMonth is one-based: with
                            // maxMonth 6, July (6) is past the cap and June (index 5) is selected.
                            if (calendar.get(Calendar.MONTH) >= maxMonth) {
                                monthWheel.setCurrentItem(maxMonth - 1);
                            } else {
                                monthWheel.setCurrentItem(calendar.get(Calendar.MONTH));
                            }
                        } else {

                            monthWheel.setViewAdapter(new ArrayWheelAdapter(mContext, LunarMonthTable.getMonths(startMonth, endMonth)));
                            if (monthWheel.getCurrentItem() != calendar.get(Calendar.MONTH)) {
                                monthWheel.setCurrentItem(calendar.get(Calendar.MONTH));
                            }
                        }
                    }

                    // Keeps the day wheel in step with the calendar after the month may have been
                    // clamped or normalized.
                    if (dayWheel.getCurrentItem() != calendar.get(Calendar.DAY_OF_MONTH) - 1) {
                        dayWheel.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
                    }

                    // Read back from the wheel so the day range uses the month after any clamping.
                    int month = monthWheel.getCurrentItem() + 1;
                    updateDayRange(year, month);

                    onUpdateDate();
                }
            }
        });

        // month listener
        monthWheel.addChangingListener(new WheelChangeListener() {

            @Override
            public void onValueChanged(WheelView wheel, int oldIndex, int newIndex) {
                // While ignoreChanges is set, moving these wheels does not touch the calendar.
                if (!ignoreChanges) {
                    DatePickerUtils.setMonthKeepingDay(calendar, newIndex);

                    if (oldIndex != newIndex) {
                        int year = calendar.get(Calendar.YEAR);
                        int month = newIndex + 1;

                        updateDayRange(year, month);

                        onUpdateDate();
                    }
                }
            }
        });

        // day listener
        dayWheel.addChangingListener(new WheelChangeListener() {

            @Override
            public void onValueChanged(WheelView wheel, int oldIndex, int newIndex) {
                if (!ignoreChanges) {
                    // The wheel index is zero-based; the calendar day starts at 1.
                    calendar.set(Calendar.DAY_OF_MONTH, newIndex + 1);
                    if (oldIndex != newIndex) {
                        onUpdateDate();
                    }
                }
            }
        });

        onUpdateDate();
    }

    /**
     * Reports the month as 1-12, converting from the calendar's zero-based month.
     */
    public void onUpdateDate() {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerUtils.solarToLunar(year, month, day);

        if (dateChangedListener != null) {
            dateChangedListener.onDateChanged(this, year, month, day);
        }
    }

    /**
     * @param listener the listener to set
     */
    public void setOnDateChangedListener(
            OnDateChangedListener listener) {
        dateChangedListener = listener;
    }


    /**
     * Rebuilds the day wheel for the given one-based month. In maxYear/maxMonth the count is
     * capped at maxDay; otherwise it is 31, 30, or the February length, which is 29 for 2000
     * (divisible by 400) and 28 for 1900 (divisible by 100).
     */
    private void updateDayRange(int year, int month) {
        int day_num;
        if ((year == maxYear) && (month == maxMonth)) {
            day_num = maxDay;
        } else if (longMonthList.contains(String.valueOf(month))) {
            day_num = MAX_DAYS_31;
        } else if (shortMonthList.contains(String.valueOf(month))) {
            day_num = MAX_DAYS_30;
        } else {
            if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
                day_num = DAYS_IN_FEB_LEAP;
            } else {
                day_num = DAYS_IN_FEB;
            }
        }
        // Done before the adapter is swapped: on day 31, moving to April gives index 30 >= 30, so
        // the first day is selected.
        if (dayWheel.getCurrentItem() >= day_num) {
            dayWheel.setCurrentItem(0);
        }
        dayWheel.setViewAdapter(new ArrayWheelAdapter(mContext, LunarMonthTable.getDays(1, day_num)));
    }

    /**
     * Set minimum year of date picker
     *
     * @param startYear the startYear to set
     */
    public void setMinYear(int startYear) {
        this.startYear = startYear;
    }

    /**
     * Set maximum year of date picker
     *
     * @param endYear the endYear to set
     */
    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }

    public void setMaxYear(int maxYear) {
        this.maxYear = maxYear;
    }

    public void setMaxMonth(int maxMonth) {
        this.maxMonth = maxMonth;
    }

    public void setMaxDay(int maxDay) {
        this.maxDay = maxDay;
    }

    /**
     * @param color the center text color to set
     */
    public void setCenterTextColor(int color) {
        yearWheel.setCenterTextColor(color);
        monthWheel.setCenterTextColor(color);
        dayWheel.setCenterTextColor(color);
    }

    /**
     * The callback interface used to indicate the date has been adjusted.
     *
     */
    public interface OnDateChangedListener {

        /**
         * Called upon a date has been adjusted.
         *
         * @param view        The picker associated with the listener.
         * @param year        The year that was set.
         * @param monthOfYear The month that was set (1-12).
         * @param dayOfMonth  The day of the month that was set.
         */
        void onDateChanged(CustomWheelTime view, int year, int monthOfYear, int dayOfMonth);
    }

}
