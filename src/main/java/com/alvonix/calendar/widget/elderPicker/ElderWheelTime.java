/*
 * Three-wheel date picker (year, month, day) that works in either the Gregorian or the lunar
 * calendar, chosen by lunarMode. setDateTime sends a Gregorian date to the solar path, or converts
 * it to lunar first. Each path fills the wheels with new adapters, selects the entries, and adds
 * its wheel listeners the first time it runs. Both listener sets then stay attached, and each set
 * returns early unless lunarMode matches its path. Solar changes are tracked in the shared
 * calendar field and reported through onDateChanged; lunar changes are read back from the wheel
 * positions and reported through onLunarDateChanged.
 */
package com.alvonix.calendar.widget.elderPicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.picker.DatePickerUtils;
import com.alvonix.calendar.widget.picker.LunarMonthTable;
import com.alvonix.calendar.widget.picker.WheelChangeListener;
import com.alvonix.calendar.widget.picker.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ElderWheelTime extends LinearLayout {
    private static final int DAYS_28 = 28;
    private static final int DAYS_29 = 29;
    private static final int DAYS_30 = 30;
    private static final int DAYS_31 = 31;
    private static final int MAX_MONTH = 12;
    private static final int MAX_YEAR = 2100;
    private static final int MIN_MONTH = 1;
    private static final int MIN_YEAR = 1900;
    /**
     * Holds the current solar selection: the solar listeners write into it and onUpdateDate reads
     * the reported date from it. The lunar path leaves it untouched.
     */
    private Calendar calendar;
    private Context mContext;
    private WheelView dayWheel;
    private WheelView monthWheel;
    private WheelView yearWheel;
    /**
     * Chooses LunarMonthTable.getLunarYears over getYears for the lunar year labels; it is read
     * only when the lunar year list is first built.
     */
    private boolean lunarTextYear;
    /**
     * Year wheel index 0 is startYear in both modes, so a year sits at index year - startYear;
     * with the default 1900, year 2024 is index 124.
     */
    private int startYear = MIN_YEAR;
    private int endYear = MAX_YEAR;
    private int minMonth = MIN_MONTH;
    private int maxMonth = MAX_MONTH;
    private boolean lunarMode = false;
    /**
     * Guards that make each path add its three listeners only once, so repeated updates do not
     * register the same handlers again.
     */
    private boolean lunarListenersAdded;
    private boolean solarListenersAdded;

    /**
     * Month numbers as strings, matched against String.valueOf(month) in updateDayCount: months in
     * longMonths get 31 days, months in shortMonths get 30, and the one remaining month, 2, gets
     * 28 or 29.
     */
    private final String longMonths[] = {
            "1", "3", "5", "7", "8", "10", "12"
    };
    private final String shortMonths[] = {
            "4", "6", "9", "11"
    };

    private final List<String> longMonthSet = new ArrayList<>();
    private final List<String> shortMonthSet = new ArrayList<>();

    /**
     * Year label lists built on first use and then reused; changing startYear, endYear or
     * lunarTextYear after they exist does not rebuild them.
     */
    private ArrayList<String> lunarYears;
    private ArrayList<String> solarYears;

    private OnWheelTimeChangeListener dateListener;

    private boolean yearHidden;

    public ElderWheelTime(Context context) {
        this(context, null);
    }

    public ElderWheelTime(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the wheel layout into this view and attaches it, so the three wheels can be
        // found below on this view.
        inflater.inflate(R.layout.le_date_time_wheel_with_lunar, this, true);

        // Calendar.getInstance starts at the current date and time; afterwards only YEAR, MONTH
        // and DAY_OF_MONTH are read or set.
        calendar = Calendar.getInstance(Locale.CHINA);
        yearWheel = findViewById(R.id.le_year);
        monthWheel = findViewById(R.id.le_month);
        dayWheel = findViewById(R.id.le_day);

        yearWheel.setCyclic(true);
        yearWheel.setNormalTextColor(getResources().getColor(R.color.text_color_3));
        yearWheel.setCenterTextColor(getResources().getColor(R.color.calendar_primary));
        monthWheel.setCyclic(true);
        monthWheel.setNormalTextColor(getResources().getColor(R.color.text_color_3));
        monthWheel.setCenterTextColor(getResources().getColor(R.color.calendar_primary));
        dayWheel.setCyclic(true);
        dayWheel.setNormalTextColor(getResources().getColor(R.color.text_color_3));
        dayWheel.setCenterTextColor(getResources().getColor(R.color.calendar_primary));

        longMonthSet.clear();
        shortMonthSet.clear();

        longMonthSet.addAll(Arrays.asList(longMonths));
        shortMonthSet.addAll(Arrays.asList(shortMonths));
    }

    /**
     * Only stores the flag; the wheels keep their current contents until the next setDateTime or
     * setLunarDate call rebuilds them for the chosen mode.
     */
    public void setLunarMode(boolean add) {
        lunarMode = add;
    }

    public boolean isLunarMode() {
        return lunarMode;
    }

    public void setTime(int year, int month, int day) {
        setDate(year, month, day);
    }

    public void setDate(int year, int month, int day) {
        setDateTime(year, month, day, 0, 0, 0);
    }

    /**
     * Takes a Gregorian date with a 1-based month in both modes. In lunar mode the date is
     * converted first, and element 3 of the result equal to 1 marks a leap month.
     */
    public void setDateTime(int year, int month, int day, int hour, int minute, int second) {
        if (lunarMode) {
            int[] lunar = DatePickerUtils.solarToLunar(year, month, day);
            updateLunarWheels(lunar[0], lunar[1], lunar[2], lunar[3] == 1, hour, minute, second);
        } else {
            updateSolarWheels(year, month, day, hour, minute, second);
        }

    }

    /**
     * Fills the lunar wheels directly from a lunar date whatever lunarMode holds; the lunar
     * listeners still react only while lunarMode is true.
     */
    public void setLunarDate(int year, int month, int day, boolean isLeap) {
        updateLunarWheels(year, month, day, isLeap, 0, 0, 0);
    }

    private void updateLunarWheels(int lunarYear, int lunarMonth, int lunarDay, boolean isLeap,
                                   int hour, int minute, int second) {
        if (lunarYears == null) {
            lunarYears = lunarTextYear ? LunarMonthTable.getLunarYears(startYear, endYear)
                    : LunarMonthTable.getYears(startYear, endYear);
        }
        yearWheel.setViewAdapter(new WheelTextAdapter(App.instance, lunarYears));
        yearWheel.setCurrentItem(lunarYear - startYear);

        ArrayList<String> lunarMonths = LunarMonthTable.getLunarMonths(lunarYear);
        monthWheel.setViewAdapter(new WheelTextAdapter(App.instance, lunarMonths));
        // Turns the lunar month number into a wheel index. The month list places the leap month
        // right after its regular month, so months up to the leap month sit at month - 1, and the
        // leap month and later months sit at month. With leap month 4, month 4 is index 3, leap 4
        // is index 4, and month 6 is index 6.
        int leapMonth = LunarMonthTable.leapMonth(lunarYear);
        if (leapMonth == 0) {
            monthWheel.setCurrentItem(lunarMonth - 1);
        } else if (lunarMonth == leapMonth && isLeap) {
            monthWheel.setCurrentItem(lunarMonth);
        } else if (lunarMonth <= leapMonth && !isLeap) {
            monthWheel.setCurrentItem(lunarMonth - 1);
        } else {
            monthWheel.setCurrentItem(lunarMonth);
        }

        // The day list must be sized for the chosen month before the day is selected; lunarDay is
        // 1-based, so day 15 is index 14.
        updateLunarDayCount(lunarYear, monthWheel.getCurrentItem());
        dayWheel.setCurrentItem(lunarDay - 1);

        if (!lunarListenersAdded) {
        lunarListenersAdded = true;
        // On a year change the month index is kept if the new year's list is long enough, and
        // otherwise it is clamped to the last entry. For example, index 12 becomes 11 in a year
        // with only twelve months. The month adapter is replaced after the clamp, then the day
        // list is rebuilt for the new year and month.
        yearWheel.addChangingListener(new WheelChangeListener() {

            @Override
            public void onValueChanged(WheelView view, int oldValue, int newValue) {
                if (lunarMode) {
                    int year = startYear + newValue;
                    if (oldValue != newValue) {
                        ArrayList<String> lunarMonths = LunarMonthTable.getLunarMonths(year);

                        if (monthWheel.getCurrentItem() >= lunarMonths.size()) {
                            monthWheel.setCurrentItem(lunarMonths.size() - 1);
                        }

                        monthWheel.setViewAdapter(new WheelTextAdapter(mContext, lunarMonths));

                        int selectedItem = monthWheel.getCurrentItem();

                        updateLunarDayCount(year, selectedItem);
                        notifyLunarDateChanged();
                    }
                }
            }

        });

        monthWheel.addChangingListener(new WheelChangeListener() {

            @Override
            public void onValueChanged(WheelView view, int oldValue, int newValue) {
                if (lunarMode && oldValue != newValue) {
                    int currentYear = yearWheel.getCurrentItem() + startYear;
                    // newValue is a month wheel index, passed as is because updateLunarDayCount
                    // takes an index, not a month number.
                    updateLunarDayCount(currentYear, newValue);
                    notifyLunarDateChanged();
                }
            }

        });

        dayWheel.addChangingListener(new WheelChangeListener() {

            @Override
            public void onValueChanged(WheelView view, int oldValue, int newValue) {
                if (lunarMode && oldValue != newValue) {
                    notifyLunarDateChanged();
                }
            }

        });
        }

        // Reports the starting position once per call, even when no wheel has moved.
        notifyLunarDateChanged();
    }

    private void updateSolarWheels(int year, int month, int day,
                                   int hour, int minute, int second) {
        // Stores the date in calendar first, so the listeners and onUpdateDate start from it.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);

        if (solarYears == null) {
            solarYears = LunarMonthTable.getYears(startYear, endYear);
        }
        yearWheel.setViewAdapter(new WheelTextAdapter(mContext, solarYears));
        yearWheel.setCurrentItem(year - startYear);

        ArrayList<String> solarMonths = LunarMonthTable.getMonths(minMonth, maxMonth);
        monthWheel.setViewAdapter(new WheelTextAdapter(mContext, solarMonths));
        monthWheel.setCurrentItem(month - 1);
        // updateDayCount takes a 1-based month; the day is 1-based too, so the 31st is index 30.
        updateDayCount(year, month);
        dayWheel.setCurrentItem(day - 1);

        if (!solarListenersAdded) {
        solarListenersAdded = true;
        // Sets the new year on calendar, then moves the month and day wheels to whatever calendar
        // now holds. Calendar is lenient by default, so reading it back normalizes the date: 29
        // February 2024 moved to 2023 reads back as 1 March, and the wheels follow.
        yearWheel.addChangingListener(new WheelChangeListener() {

            @Override
            public void onValueChanged(WheelView view, int oldValue, int newValue) {
                if (lunarMode) {
                    return;
                }

                int year = startYear + newValue;
                calendar.set(Calendar.YEAR, year);

                if (oldValue != newValue) {
                    if (monthWheel.getCurrentItem() != calendar.get(Calendar.MONTH)) {
                        monthWheel.setCurrentItem(calendar.get(Calendar.MONTH));
                    }
                    if (dayWheel.getCurrentItem() != calendar.get(Calendar.DAY_OF_MONTH) - 1) {
                        dayWheel.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
                    }
                    // The day list is sized for the month calendar holds after the year change,
                    // not for the month shown before it.
                    int newMonth = (calendar.get(Calendar.MONTH) + 1);
                    updateDayCount(year, newMonth);
                    onUpdateDate();
                }
            }

        });

        monthWheel.addChangingListener(new WheelChangeListener() {

            @Override
            public void onValueChanged(WheelView view, int oldValue, int newValue) {
                if (lunarMode) {
                    return;
                }
                // newValue is the zero-based month index, the same numbering as Calendar.MONTH,
                // which is why updateDayCount receives newValue + 1.
                DatePickerUtils.setMonthKeepingDay(calendar, newValue);
                if (oldValue != newValue) {
                    int year = calendar.get(Calendar.YEAR);
                    updateDayCount(year, newValue + 1);
                    onUpdateDate();
                }
            }

        });

        dayWheel.addChangingListener(new WheelChangeListener() {

            @Override
            public void onValueChanged(WheelView view, int oldValue, int newValue) {
                if (lunarMode) {
                    return;
                }
                // Wheel index 0 is day 1, so DAY_OF_MONTH is newValue + 1.
                calendar.set(Calendar.DAY_OF_MONTH, newValue + 1);
                if (oldValue != newValue) {
                    onUpdateDate();
                }
            }

        });
        }
        // Reports the starting date once per call.
        onUpdateDate();
    }

    private void notifyLunarDateChanged() {
        // Reverses the index mapping of updateLunarWheels. With leap month 4, index 2 gives month
        // 3, index 3 gives month 4, index 4 gives month 4 with isLeap true, and index 6 gives
        // month 6.
        int lunarYear = yearWheel.getCurrentItem() + startYear;
        int lunarMonth = monthWheel.getCurrentItem();
        int lunarDay = dayWheel.getCurrentItem() + 1;
        boolean isLeap = false;

        // The month wheel includes the leap month right after its regular month
        int leapMonth = DatePickerUtils.leapMonth(lunarYear);
        if (leapMonth > 0) {
            if (lunarMonth == leapMonth) {
                isLeap = true;
            } else if (lunarMonth < leapMonth) {
                lunarMonth++;
            }
        } else {
            lunarMonth++;
        }
        DatePickerUtils.lunarToSolar(lunarYear, lunarMonth, lunarDay, isLeap);

        if (dateListener != null) {
            dateListener.onLunarDateChanged(this, lunarYear, lunarMonth, lunarDay, isLeap);
        }
    }

    /**
     * Reads the zero-based Calendar.MONTH and reports it 1-based, together with the year and day
     * held in calendar.
     */
    public void onUpdateDate() {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerUtils.solarToLunar(year, month, day);

        if (dateListener != null) {
            dateListener.onDateChanged(this, year, month, day);
        }

    }

    /**
     * Both setters write the same field, so only one listener is held and a later call replaces
     * the earlier one.
     */
    public void setOnWheelTimeChangeListener(OnWheelTimeChangeListener dateListener) {
        setOnDateChangeListener(dateListener);
    }

    public void setOnDateChangeListener(OnWheelTimeChangeListener dateListener) {
        this.dateListener = dateListener;
    }

    /**
     * Chooses 31, 30, 29 or 28 days for a 1-based month, using the two month sets and the
     * Gregorian leap rule (divisible by 4 but not by 100, or divisible by 400). For example,
     * February 2000 gets 29 days and February 1900 gets 28. If the selected day is past the new
     * length, it moves to index 0 (day 1) before the shorter list is installed.
     */
    private void updateDayCount(int year, int month) {
        int count;
        if (longMonthSet.contains(String.valueOf(month))) {
            count = DAYS_31;
        } else if (shortMonthSet.contains(String.valueOf(month))) {
            count = DAYS_30;
        } else if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
            count = DAYS_29;
        } else {
            count = DAYS_28;
        }
        if (dayWheel.getCurrentItem() >= count) {
            dayWheel.setCurrentItem(0);
        }
        dayWheel.setViewAdapter(new WheelTextAdapter(mContext,
                LunarMonthTable.getDays(1, count)));
    }

    /**
     * lunarMonth is a wheel index here. When the year has a leap month, an index before it reads
     * month index + 1, the index equal to it reads the leap month's length, and later indices
     * already equal their month number. A selected day past the new length is clamped to the last
     * day, after the new adapter is set.
     */
    private void updateLunarDayCount(int lunarYear, int lunarMonth) {
        int lunarDayCount;
        int leapMonth = LunarMonthTable.leapMonth(lunarYear);

        if (leapMonth > 0) {
            if (lunarMonth == leapMonth) {
                lunarDayCount = LunarMonthTable.leapDays(lunarYear);
            } else if (lunarMonth < leapMonth) {
                lunarDayCount = LunarMonthTable.monthDays(lunarYear, lunarMonth + 1);
            } else {
                lunarDayCount = LunarMonthTable.monthDays(lunarYear, lunarMonth);
            }
        } else {
            lunarDayCount = LunarMonthTable.monthDays(lunarYear, lunarMonth + 1);
        }
        dayWheel.setViewAdapter(new WheelTextAdapter(mContext,
                LunarMonthTable.getLunarDays(lunarDayCount)));

        if (dayWheel.getCurrentItem() > lunarDayCount - 1) {
            dayWheel.setCurrentItem(lunarDayCount - 1);
        }
    }

    /**
     * Call this before the first setDateTime or setLunarDate; the year lists are built only once
     * from startYear and endYear.
     */
    public void setMinYear(int year) {
        this.startYear = year;
    }

    public void setMaxYear(int year) {
        this.endYear = year;
    }

    public void setLunarTextYear(boolean use) {
        lunarTextYear = use;
    }

    public void setYearHidden(boolean hidden) {
        yearHidden = hidden;
        // GONE removes the year wheel from the layout, while its selection and listeners stay in
        // use.
        yearWheel.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /**
     * Each styling setter applies one value to all three wheels and overrides the colors set in
     * the constructor.
     */
    public void setNormalTextColor(int color) {
        yearWheel.setNormalTextColor(color);
        monthWheel.setNormalTextColor(color);
        dayWheel.setNormalTextColor(color);
    }

    public void setCenterTextColor(int color) {
        yearWheel.setCenterTextColor(color);
        monthWheel.setCenterTextColor(color);
        dayWheel.setCenterTextColor(color);
    }

    /**
     * 修改文字大小
     */
    public void setNormalTextSize(int size) {
        yearWheel.setItemTextSize(size);
        monthWheel.setItemTextSize(size);
        dayWheel.setItemTextSize(size);
    }

    /**
     * 修改文字大小
     */
    public void setCenterTextSize(int size) {
        yearWheel.setLabelTextSize(size);
        monthWheel.setLabelTextSize(size);
        dayWheel.setLabelTextSize(size);
    }

    public void setTextFakeBold(boolean fakeBold) {
        yearWheel.setTextFakeBold(fakeBold);
        monthWheel.setTextFakeBold(fakeBold);
        dayWheel.setTextFakeBold(fakeBold);
    }

    /**
     * onDateChanged receives a 1-based Gregorian month; onLunarDateChanged receives a lunar month
     * number with isLeap marking the leap month, so leap month 4 arrives as 4 with true.
     */
    public interface OnWheelTimeChangeListener {
        /**
         * Called upon change of date.
         */
        void onDateChanged(ElderWheelTime view,
                           int year, int month, int dayOfMonth);

        /**
         * Called upon change of lunar date.
         */
        void onLunarDateChanged(ElderWheelTime view,
                                int lunarYear, int lunarMonth, int lunarDay, boolean isLeap);
    }
}
