/*
 * Lets the user edit one date and time with five wheels (year, month, day, hour, minute), in
 * either solar (Gregorian) or lunar mode, with one shared Calendar holding the solar result.
 * update() and setDateTime() read that calendar. In solar mode setSolarDate fills the wheels with
 * Gregorian lists; in lunar mode the date goes through DatePickerUtils.solarToLunar and
 * setLunarDate fills them with lunar lists, the leap month taking its own wheel item. Each mode
 * attaches its own listeners to the same wheels the first time it renders, and each listener
 * returns early unless lunarMode matches its mode. Solar listeners write straight into the
 * calendar and report through onDateChanged. Lunar listeners read every wheel in syncFromWheels,
 * convert back to solar, and report through onLeapDateChanged.
 */
package com.alvonix.calendar.widget.picker;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.picker.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DateTimeLunarWheel extends LinearLayout {
    /**
     * These two values are only the starting values of startYear and endYear; setMinYear and
     * setMaxYear replace them.
     */
    private static final int MIN_YEAR = 1971;
    private static final int MAX_YEAR = 2056;
    private static final int MIN_MONTH = 1;
    private static final int MAX_MONTH = 12;
    /**
     * Used by updateDayCount for solar months; lunar month lengths come from LunarMonthTable
     * instead.
     */
    private static final int DAYS_31 = 31;
    private static final int DAYS_30 = 30;
    private static final int FEB_DAYS = 28;
    private static final int FEB_LEAP_DAYS = 29;

    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private TextView maoLabel;

    private OnDateChangedListener dateChangedListener;
    private Calendar calendar;
    /**
     * Year of the first year-wheel item: every renderer and year listener converts with index =
     * year - startYear, so the wheels must be rendered again after this changes.
     */
    private int startYear = MIN_YEAR;
    private int endYear = MAX_YEAR;
    /**
     * Bounds of the solar month list; the wheel index is used directly as the 0-based
     * Calendar.MONTH.
     */
    private int minMonth = 1;
    private int maxMonth = 12;
    /**
     * Picks the renderer used by setDateTime and decides which of the two attached listener sets
     * acts on wheel events.
     */
    private boolean lunarMode = false;
    private boolean isAllDay;
    /**
     * setLunarDate and setSolarDate run on every update, so these flags keep each listener set
     * from being added more than once.
     */
    private boolean lunarListenersAdded;
    private boolean solarListenersAdded;
    /**
     * Stored as strings because updateDayCount looks up String.valueOf(month); month 2 is in
     * neither list and so falls to the February branch.
     */
    private final String[] bigMonths = {"1", "3", "5", "7", "8", "10", "12"};
    private final String[] smallMonths = {"4", "6", "9", "11"};
    private final List<String> bigMonthList = new ArrayList<>();
    private final List<String> smallMonthList = new ArrayList<>();
    private Context mContext;
    private RelativeLayout lunarTextLayout;
    private TextView solarText;
    private TextView lunarText;


    /**
     * Only shows or hides the solar/lunar switch; it does not change lunarMode or re-render.
     */
    public void setShowLunar(boolean show)
    {
        if(show){
            lunarTextLayout.setVisibility(VISIBLE);
        }else{
            lunarTextLayout.setVisibility(GONE);
        }

    }

    public boolean isAllDay() {
        return isAllDay;
    }

    /**
     * Takes effect at the next update(), which hides the hour and minute wheels; the calendar
     * keeps its hour and minute either way.
     */
    public void setAllDay(boolean allDay) {
        isAllDay = allDay;
    }

    public DateTimeLunarWheel(Context context) {
        this(context, null);
    }

    /**
     * Wheels get no adapters here, so nothing is shown until update(), setCalendar() or
     * setDateTime() runs. The calendar starts at the current time, and the widget starts in solar
     * mode with the solar label selected.
     */
    public DateTimeLunarWheel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.setOrientation(VERTICAL);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.le_date_time_lunar_wheel_with_lunar, this,
                true);
        calendar = Calendar.getInstance(Locale.CHINA);
        yearWheel = (WheelView) findViewById(R.id.le_year);
        monthWheel = (WheelView) findViewById(R.id.le_month);
        dayWheel = (WheelView) findViewById(R.id.le_day);
        hourWheel = (WheelView) findViewById(R.id.le_hour);
        minuteWheel = (WheelView) findViewById(R.id.le_minute);
        maoLabel = (TextView) findViewById(R.id.date_time_mao);

        lunarTextLayout=(RelativeLayout)findViewById(R.id.le_date_time_solar_lunar_text_layout);

        solarText = (TextView) findViewById(R.id.solar_time_txt);
        lunarText = (TextView) findViewById(R.id.lunar_time_txt);

        solarText.setSelected(true);
        lunarText.setSelected(false);


        // Every wheel wraps, so scrolling past the last item comes back to the first.
        yearWheel.setCyclic(true);
        yearWheel.setNormalTextColor(this.getResources().getColor(R.color.text_color_3));
        yearWheel.setCenterTextColor(this.getResources().getColor(R.color.calendar_primary));
        monthWheel.setCyclic(true);
        monthWheel.setNormalTextColor(this.getResources().getColor(R.color.text_color_3));
        monthWheel.setCenterTextColor(this.getResources().getColor(R.color.calendar_primary));
        dayWheel.setCyclic(true);
        dayWheel.setNormalTextColor(this.getResources().getColor(R.color.text_color_3));
        dayWheel.setCenterTextColor(this.getResources().getColor(R.color.calendar_primary));
        hourWheel.setCyclic(true);
        hourWheel.setNormalTextColor(this.getResources().getColor(R.color.text_color_3));
        hourWheel.setCenterTextColor(this.getResources().getColor(R.color.calendar_primary));
        minuteWheel.setCyclic(true);
        minuteWheel.setNormalTextColor(this.getResources().getColor(R.color.text_color_3));
        minuteWheel.setCenterTextColor(this.getResources().getColor(R.color.calendar_primary));

        bigMonthList.clear();
        smallMonthList.clear();
        bigMonthList.addAll(Arrays.asList(bigMonths));
        smallMonthList.addAll(Arrays.asList(smallMonths));


        // The calendar always holds the solar date, so switching mode and calling update() redraws
        // the same moment in the other calendar system.
        solarText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lunarText.setSelected(false);
                solarText.setSelected(true);
                setLunarMode(false);
                update();
            }
        });

        lunarText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lunarText.setSelected(true);
                solarText.setSelected(false);
                setLunarMode(true);
                update();
            }
        });
    }

    public void setLunarMode(boolean isLunarMode) {
        this.lunarMode = isLunarMode;
    }

    public boolean isLunarMode() {
        return lunarMode;
    }

    /**
     * month is 0-based as in Calendar.MONTH. The calendar is written first, and then the wheels
     * are redrawn from these values.
     */
    public void setDateTime(int year, int month, int day, int hour,
                            int minute, int second) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        if (lunarMode) {
            solarText.setSelected(false);
            lunarText.setSelected(true);

            // solarToLunar takes a 1-based month and returns {year, 1-based month, day, leap flag
            // as 1}; the month is shifted back to 0-based for setLunarDate.
            int[] lunarDate = DatePickerUtils.solarToLunar(year, month + 1, day);
            setLunarDate(lunarDate[0], lunarDate[1] - 1, lunarDate[2], lunarDate[3] == 1, hour,
                    minute, second);
        } else {
            solarText.setSelected(true);
            lunarText.setSelected(false);
            setSolarDate(year, month, day, hour, minute, second);
        }
    }

    /**
     * Redraws every wheel from the calendar; the seconds argument is passed as 0.
     */
    public void update() {
        if (calendar != null) {
            if (isAllDay) {
                hourWheel.setVisibility(View.GONE);
                minuteWheel.setVisibility(View.GONE);
                maoLabel.setVisibility(View.GONE);
            } else {
                hourWheel.setVisibility(View.VISIBLE);
                minuteWheel.setVisibility(View.VISIBLE);
                maoLabel.setVisibility(View.VISIBLE);
            }
            setDateTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), 0);
        }
    }

    /**
     * month is the 0-based lunar month number and leap tells whether the date falls in the
     * repeated leap month. The month wheel lists the leap month as an extra item right after its
     * regular month.
     */
    private void setLunarDate(int year, int month, int day, boolean leap, int hour,
                              int minute, int second) {
        yearWheel.setViewAdapter(new ArrayWheelAdapter(App.instance,
                LunarMonthTable.getYears(startYear, endYear)));
        yearWheel.setCurrentItem(year - startYear);

        monthWheel.setViewAdapter(new ArrayWheelAdapter(App.instance, LunarMonthTable.getLunarMonths(year)));
        int curLeapMonth = LunarMonthTable.leapMonth(year);
        // months after the leap month (and the leap month itself) sit one item further down
        if (curLeapMonth != 0 && (month > --curLeapMonth || leap)) {
            monthWheel.setCurrentItem(month + 1);
        } else monthWheel.setCurrentItem(month);

        // Passes the wheel item, which counts the leap month, not the month number; the day
        // adapter has to be in place before the day is selected.
        updateMonthDays(year, monthWheel.getCurrentItem());
        dayWheel.setCurrentItem(day - 1);
        hourWheel.setViewAdapter(new ArrayWheelAdapter(App.instance, getHours()));
        hourWheel.setCurrentItem(hour);
        minuteWheel.setViewAdapter(new ArrayWheelAdapter(App.instance, getMinute()));
        minuteWheel.setCurrentItem(minute);

        if (!lunarListenersAdded) {
        lunarListenersAdded = true;
        // These listeners stay attached after switching to solar mode, which is why each one
        // checks lunarMode first.
        yearWheel.addChangingListener(new WheelChangeListener() {
            @Override
            public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
                if (!lunarMode) {
                    return;
                }
                int currentYear = newValue + startYear;
                if (oldValue == newValue) {
                    return;
                }
                ArrayList<String> list = LunarMonthTable.getLunarMonths(currentYear);
                // The new year may have 12 items instead of 13, so the old item is clamped first;
                // for example item 12 becomes item 11 when the new year has no leap month.
                if (monthWheel.getCurrentItem() >= list.size()) {
                    monthWheel.setCurrentItem(list.size() - 1);
                }
                monthWheel.setViewAdapter(new ArrayWheelAdapter(mContext, list));


                int curMonth = monthWheel.getCurrentItem();

                updateMonthDays(currentYear, curMonth);
                syncFromWheels();
            }
        });

        monthWheel.addChangingListener(new WheelChangeListener() {
            @Override
            public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
                if (!lunarMode) {
                    return;
                }
                if (oldValue == newValue) {
                    return;
                }
                int curYear = yearWheel.getCurrentItem() + startYear;
                // newValue is the item index including any leap month, which is the form
                // updateMonthDays expects.
                updateMonthDays(curYear, newValue);
                syncFromWheels();
            }
        });

        dayWheel.addChangingListener(new WheelChangeListener() {
            @Override
            public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
                if (!lunarMode) {
                    return;
                }
                if (oldValue == newValue) {
                    return;
                }
                syncFromWheels();
            }
        });

        hourWheel.addChangingListener(new WheelChangeListener() {
            @Override
            public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
                if (!lunarMode) {
                    return;
                }
                if (oldValue == newValue) {
                    return;
                }
                syncFromWheels();
            }
        });

        minuteWheel.addChangingListener(new WheelChangeListener() {
            @Override
            public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
                if (!lunarMode) {
                    return;
                }
                if (oldValue == newValue) {
                    return;
                }
                syncFromWheels();
            }
        });


        }

        // Runs on every lunar render, so update() in lunar mode rewrites the calendar and fires
        // onLeapDateChanged.
        syncFromWheels();
    }

    /**
     * month is 0-based; updateDayCount needs the 1-based month, and it runs before the day is
     * selected so the day list fits the month.
     */
    private void setSolarDate(int year, int month, int day, int hour,
                              int minute, int second) {

        yearWheel.setViewAdapter(new ArrayWheelAdapter(mContext,
                LunarMonthTable.getYears(startYear, endYear)));
        yearWheel.setCurrentItem(year - startYear);

        monthWheel.setViewAdapter(new ArrayWheelAdapter(mContext,
                LunarMonthTable.getMonths(minMonth, maxMonth)));
        monthWheel.setCurrentItem(month);



        updateDayCount(year, month + 1);
        dayWheel.setCurrentItem(day - 1);
        hourWheel.setViewAdapter(new ArrayWheelAdapter(App.instance, getHours()));
        hourWheel.setCurrentItem(hour);
        minuteWheel.setViewAdapter(new ArrayWheelAdapter(App.instance, getMinute()));
        minuteWheel.setCurrentItem(minute);

        if (!solarListenersAdded) {
        solarListenersAdded = true;
        yearWheel.addChangingListener(new WheelChangeListener() {
            @Override
            public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
                if (lunarMode) {
                    return;
                }
                // The calendar is written before the equal-value check, so even an event that
                // leaves the value unchanged updates the calendar.
                int year = startYear + newValue;
                calendar.set(Calendar.YEAR, year);
                if (oldValue == newValue) {
                    return;
                }
                // set current day
                if (monthWheel.getCurrentItem() != calendar.get(Calendar.MONTH)) {
                    monthWheel.setCurrentItem(calendar.get(Calendar.MONTH));
                }
                if (dayWheel.getCurrentItem() != calendar.get(Calendar.DAY_OF_MONTH) - 1) {
                    dayWheel.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
                }
                // year changed
                int curMonth = calendar.get(Calendar.MONTH) + 1;
                updateDayCount(year, curMonth);
                onUpdateDate();
            }
        });

        monthWheel.addChangingListener(new WheelChangeListener() {
            @Override
            public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
                if (lunarMode) {
                    return;
                }
                // Writes the new month into the calendar through the helper before the day count
                // is rebuilt for that month.
                DatePickerUtils.setMonthKeepingDay(calendar, newValue);
                if (oldValue == newValue) {
                    return;
                }
                int curYear = calendar.get(Calendar.YEAR);
                // Uses the year stored in the calendar and the 1-based month.
                updateDayCount(curYear, newValue + 1);
                onUpdateDate();
            }
        });

        dayWheel.addChangingListener(new WheelChangeListener() {
            @Override
            public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
                if (lunarMode) {
                    return;
                }
                calendar.set(Calendar.DAY_OF_MONTH, newValue + 1);
                if (oldValue == newValue) {
                    return;
                }
                onUpdateDate();
            }
        });

        hourWheel.addChangingListener(new WheelChangeListener() {
            @Override
            public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
                if (lunarMode) {
                    return;
                }
                calendar.set(Calendar.HOUR_OF_DAY, newValue);
                if (oldValue == newValue) {
                    return;
                }
                onUpdateDate();
            }
        });

        minuteWheel.addChangingListener(new WheelChangeListener() {
            @Override
            public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
                if (lunarMode) {
                    return;
                }
                calendar.set(Calendar.MINUTE, newValue);
                if (oldValue == newValue) {
                    return;
                }
                onUpdateDate();
            }
        });

        }

        onUpdateDate();
    }

    /**
     * Turns wheel indices back into a lunar date. With leap month L (1-based), items 0..L-1 are
     * months 1..L, item L is the leap L, and higher items keep their index as the month number.
     * For L=4: item 3 gives month 4, item 4 gives leap 4, item 5 gives month 5. With no leap
     * month, month = item + 1.
     */
    private void syncFromWheels() {
        int year = yearWheel.getCurrentItem() + startYear;
        int month = monthWheel.getCurrentItem();
        int day = dayWheel.getCurrentItem() + 1;

        int hour = hourWheel.getCurrentItem();
        int min = minuteWheel.getCurrentItem();

        boolean leap = false;
        int lunarMonth;
        int lunarLeapMonth = DatePickerUtils.leapMonth(year);
        if (lunarLeapMonth > 0) {
            if (month == lunarLeapMonth) {
                lunarMonth = month;
                leap = true;
            } else if (month < lunarLeapMonth) {
                lunarMonth = month + 1;
            } else {
                lunarMonth = month;
            }
        } else {
            lunarMonth = month + 1;
        }
        // The calendar gets the solar equivalent, while the listener is given the lunar values
        // with a 1-based month.
        lunarToCalendar(year, lunarMonth, day, hour, min, leap);
        if (dateChangedListener != null) {
            dateChangedListener.onLeapDateChanged(this, year, lunarMonth, day, hour, min, leap);
        }
    }

    private void lunarToCalendar(int lunarYear, int lunarMonth, int lunarDay, int hour, int minute,
                                 boolean leap) {
        // convert the lunar date to the solar calendar
        int[] solar = DatePickerUtils.lunarToSolar(lunarYear, lunarMonth, lunarDay, leap);
        // lunarToSolar returns {year, 1-based month, day}; the month is shifted to 0-based for
        // Calendar.MONTH. Seconds in the calendar are left as they are.
        int solarYear = solar[0];
        int solarMonth = solar[1];
        int solarDay = solar[2];
        calendar.set(Calendar.YEAR, solarYear);
        calendar.set(Calendar.MONTH, solarMonth - 1);
        calendar.set(Calendar.DAY_OF_MONTH, solarDay);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
    }


    /**
     * Reports the calendar as it stands, with the month 0-based; only solar mode calls this.
     */
    public void onUpdateDate() {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);

        if (dateChangedListener != null) {
            dateChangedListener.onDateChanged(this, year, month, day, hour, min);
        }
    }

    public void setOnDateChangedListener(OnDateChangedListener onDateChangedListener) {
        this.dateChangedListener = onDateChangedListener;
    }

    /**
     * month is 1-based. Any month outside both lists is treated as February, using the Gregorian
     * leap rule: 2024 and 2000 give 29 days, 1900 and 2023 give 28.
     */
    private void updateDayCount(int year, int month) {
        int dayCount;
        if (bigMonthList.contains(String.valueOf(month))) {
            // big month got 31 days
            dayCount = DAYS_31;
        } else if (smallMonthList.contains(String.valueOf(month))) {
            // small month got 30 days
            dayCount = DAYS_30;
        } else {
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                dayCount = FEB_LEAP_DAYS;
            } else {
                dayCount = FEB_DAYS;
            }
        }
        // make sure old day value not out of range after month changed
        if (dayWheel.getCurrentItem() >= dayCount) {
            dayWheel.setCurrentItem(0);
        }
        dayWheel.setViewAdapter(new ArrayWheelAdapter(mContext, LunarMonthTable.getDays(
                1, dayCount)));
    }

    /**
     * month is the wheel item counting the leap month, and leapMonth is 1-based. As in
     * syncFromWheels, item L takes the leap month's length, lower items read month item + 1, and
     * higher items read month item.
     */
    private void updateMonthDays(int year, int month) {
        // determine how many days the selected lunar month has
        int dayCount;
        int leapMonth = LunarMonthTable.leapMonth(year);
        if (leapMonth > 0) {
            if (month == leapMonth) {
                dayCount = LunarMonthTable.leapDays(year);
            } else if (month < leapMonth) {
                dayCount = LunarMonthTable.monthDays(year, month + 1);
            } else {
                dayCount = LunarMonthTable.monthDays(year, month);
            }
        } else {
            dayCount = LunarMonthTable.monthDays(year, month + 1);
        }
        dayWheel.setViewAdapter(new ArrayWheelAdapter(mContext,
                LunarMonthTable.getLunarDays(dayCount)));
        // keep current day if possible
        if (dayWheel.getCurrentItem() > dayCount - 1) {
            dayWheel.setCurrentItem(dayCount - 1);
        }
    }

    /**
     * Only affects the next render, and it also changes how the listeners turn indices into years,
     * so update() or setCalendar() should follow.
     */
    public void setMinYear(int min) {
        this.startYear = min;
    }

    public void setMaxYear(int max) {
        this.endYear = max;
    }

    /**
     * Items are zero-padded "00".."23", so an item index equals the hour; getMinute does the same
     * for 0..59.
     */
    private ArrayList<String> getHours() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            list.add(String.format("%02d", i));
        }
        return list;
    }

    private ArrayList<String> getMinute() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            list.add(String.format("%02d", i));
        }
        return list;
    }

    /**
     * Returns the live calendar itself, so changes the caller makes to it reach the widget's
     * state.
     */
    public Calendar getmCurrentDate() {
        return calendar;
    }

    /**
     * Copies the instant into a new default-locale Calendar, so the caller's object is never kept;
     * update() then redraws the wheels.
     */
    public void setCalendar(Calendar calendar) {
        this.calendar = Calendar.getInstance();
        this.calendar.setTimeInMillis(calendar.getTimeInMillis());
        update();
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    public int getMonth() {
        return calendar.get(Calendar.MONTH);
    }

    public int getDayOfMonth() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getCurrentHour() {
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getCurrentMinute() {
        return calendar.get(Calendar.MINUTE);
    }

    /**
     * onDateChanged comes from solar mode with a 0-based month; onLeapDateChanged comes from lunar
     * mode with a 1-based lunar month and the leap flag.
     */
    public interface OnDateChangedListener {
        void onDateChanged(DateTimeLunarWheel view, int year, int month, int dayOfMonth, int hour, int minute);

        void onLeapDateChanged(DateTimeLunarWheel view, int year, int month, int day, int hour, int minute, boolean leap);
    }
}
