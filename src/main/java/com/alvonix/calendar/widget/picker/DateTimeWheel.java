/*
 * Builds a compound date-time picker from an inflated layout, with an optional year wheel plus
 * day, hour, minute and AM/PM wheels. The picked date lives in selectedCalendar: the year, minute
 * and day listeners write into it, while the hour is read straight from the hour wheel. Every
 * change ends in onUpdateDate, which gathers the fields, turns a 12-hour wheel position into a
 * 0–23 hour, clamps the year to 1971–2055 and calls the listener. setCalendar swaps in copies of a
 * caller's date and moves each wheel to match.
 */
package com.alvonix.calendar.widget.picker;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.picker.adapters.ArrayWheelAdapter;
import com.alvonix.calendar.widget.picker.adapters.DayArrayAdapter;
import com.alvonix.calendar.widget.picker.adapters.NumericWheelAdapter2;
import com.alvonix.calendar.widget.picker.adapters.WheelViewAdapter;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 选择日期时间
 */

public class DateTimeWheel extends LinearLayout {
    /**
     * Year wheel item i stands for year MIN_YEAR + i, so the list has 2055 - 1971 + 1 = 85
     * entries; for example, index 53 is 2024.
     */
    private static final int MAX_YEAR = 2055, MIN_YEAR = 1971;
    /**
     * Static, so every constructor call overwrites it for all instances; both dip2px and spToPx
     * read it.
     */
    private static float density;
    private static final int HOURS_IN_HALF_DAY = 12;

    private OnDateChangedListener listener;
    private View dayWrapper, hoursWrapper;
    private WheelView yearWheel;

    private int year;
    private ArrayList yearList;
    private int yearIndex;

    /**
     * calendar seeds the first wheel positions and day adapter; selectedCalendar is the live
     * selection that onUpdateDate reads year, month, day and minute from.
     */
    private Calendar calendar = null;
    private Calendar selectedCalendar = null;  // 选择的时间
    private float scaledDensity;
    private TextView timeSeparator;
    private boolean isLunar = false;
    private boolean hideYear = false;
    private Boolean is24Hours;
    private boolean isAm;
    private String[] amPmStrings;
    private WheelView hourWheel;
    private WheelView minsWheel;
    private WheelView amPmWheel;
    private WheelView dayWheel;
    private ViewTreeObserver viewTreeObserver;

    private String dateFormat;

    public DateTimeWheel(Context context) {
        this(context, null);
    }

    public DateTimeWheel(Context context, AttributeSet attrs) {
        super(context, attrs);

        // This writes the shared static field through the instance.
        this.density = context.getResources().getDisplayMetrics().density;
        this.scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;

        setOrientation(LinearLayout.VERTICAL);
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.le_custom_date_time_wheel, this, true);

        // Both calendars start at the current moment; setCalendar later replaces them with clones
        // of the caller's date.
        calendar = Calendar.getInstance(Locale.CHINA);
        selectedCalendar = Calendar.getInstance(Locale.CHINA);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DateTimeWheel);

            // attribute index 2: hide the year wheel
            hideYear = a.getBoolean(2, false);

            // A TypedArray must be recycled once its values have been read.
            a.recycle();
        }

        // When the year is hidden, yearWheel stays null, which is why the text-size and color
        // setters null-check it.
        if (hideYear) {
            View yearWrapper = findViewById(R.id.le_year_wrapper);
            dayWrapper = findViewById(R.id.le_day_wrapper);
            hoursWrapper = findViewById(R.id.le_hours_wrapper);
            yearWrapper.setVisibility(View.GONE);
        } else {
            // year
            initYears();
            yearWheel = (WheelView) findViewById(R.id.le_year);
            ArrayWheelAdapter adapter = new ArrayWheelAdapter(context, yearList);
            yearWheel.setCyclic(true);
            yearWheel.setViewAdapter(adapter);
            yearWheel.setPadding(0, 0, 0, 0);
            // initYears left yearIndex as the current year minus MIN_YEAR, so a current year of
            // 2024 selects item 53.
            yearWheel.setCurrentItem(yearIndex);

            yearWheel.addChangeListener(new WheelChangeListener() {
                @Override
                public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
                    // The year comes from the index (index 59 gives 2030), and the day of year is
                    // saved before the year changes so the day wheel can return to the same
                    // position afterwards.
                    yearIndex = wheel.getCurrentItem();
                    year = yearIndex + MIN_YEAR;
                    int day = selectedCalendar.get(Calendar.DAY_OF_YEAR);
                    selectedCalendar.set(Calendar.YEAR, year);
                    if (oldValue != newValue) {
                        // dayWheel is assigned further down in this constructor, but this listener
                        // only runs on later user changes, so it is set by then. The adapter is
                        // rebuilt from the new year, and the stored format is put back on the
                        // fresh adapter.
                        dayWheel.setViewAdapter(null);
                        dayWheel.setViewAdapter(new DayArrayAdapter(context, selectedCalendar));
                        setDateFormat(dateFormat);
                        // DAY_OF_YEAR counts from 1 while wheel items count from 0, so day 32
                        // becomes item 31.
                        dayWheel.setCurrentItem(day - 1);
                        onUpdateDate();
                    }
                }
            });
        }

        // day
        dayWheel = (WheelView) findViewById(R.id.le_day);
        dayWheel.setCyclic(true);
        // The day adapter is built from calendar; the year listener and setCalendar later replace
        // it.
        dayWheel.setViewAdapter(new DayArrayAdapter(context, calendar));
        dayWheel.setPadding(0, 0, 0, 0);

        timeSeparator = (TextView) findViewById(R.id.le_timeseparator);
        hourWheel = (WheelView) findViewById(R.id.le_hour);
        // This 0–23 adapter is replaced by resetHourAdapter below, which picks the range for the
        // current mode.
        hourWheel.setViewAdapter(new NumericWheelAdapter2(context, 0, 23, "%02d"));
        hourWheel.setCyclic(true);
        hourWheel.setPadding(0, 0, 0, 0);


        // min
        minsWheel = (WheelView) findViewById(R.id.le_mins);
        minsWheel.setViewAdapter(new NumericWheelAdapter2(context, 0, 59, "%02d"));
        minsWheel.setCyclic(true);
        minsWheel.setPadding(0, 0, 0, 0);

        // am/pm
        Locale defaultLocale = context.getResources().getConfiguration().locale;
        // Only a language code ending in "en" gets fixed labels; any other locale takes its AM/PM
        // words from DateFormatSymbols. In both cases item 0 is AM and item 1 is PM, which lines
        // up with Calendar.AM = 0 and Calendar.PM = 1.
        if (defaultLocale.getLanguage().endsWith("en")) {
            amPmStrings = new String[]{"AM", "PM"};
        } else {
            amPmStrings = new DateFormatSymbols().getAmPmStrings();
        }
        amPmWheel = (WheelView) findViewById(R.id.le_am_pm);
        amPmWheel.setViewAdapter(new ArrayWheelAdapter(context, amPmStrings));
        amPmWheel.setPadding(0, 0, 0, 0);
        amPmWheel.scrollLimit = 100;

        // Calendar.AM_PM is 0 or 1, so it can be used directly as the AM/PM wheel index.
        hourWheel.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
        minsWheel.setCurrentItem(calendar.get(Calendar.MINUTE));
        amPmWheel.setCurrentItem(calendar.get(Calendar.AM_PM));

        // The view starts in 24-hour mode, so the updateAmPmVisibility call below hides the AM/PM
        // wheel.
        this.is24Hours = true;
        this.isAm = calendar.get(Calendar.AM_PM) == Calendar.AM;

        // spToPx divides out the font scale, so these sizes stay the same whatever text-size
        // setting the user has.
        int midTextSize = spToPx(24);
        int smallTextSize = spToPx(19);
        setCenterTextSize(midTextSize);
        setItemTextSize(smallTextSize);

        updateAmPmVisibility();
        // This rebuilds the hour adapter and selects the hour again; setCurrentHourInternal
        // returns early when the value equals the current item, so no callback fires in that case.
        resetHourAdapter();


        // The hour is never stored in selectedCalendar; onUpdateDate reads it from the wheel each
        // time.
        hourWheel.addChangeListener(new WheelChangeListener() {
            @Override
            public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
                if (newValue != oldValue) {
                    onUpdateDate();
                }
            }
        });
        minsWheel.addChangeListener(new WheelChangeListener() {
            @Override
            public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
                // The minute must be written before the callback fires, because onUpdateDate reads
                // it from selectedCalendar rather than from the wheel.
                selectedCalendar.set(Calendar.MINUTE, getCurrentMinute());
                if (newValue != oldValue) {
                    onUpdateDate();
                }
            }
        });

        amPmWheel.addChangeListener(new WheelChangeListener() {
            @Override
            public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
                // newValue is an item index, so 0 (AM) sets isAm.
                isAm = newValue == Calendar.AM;
                if (newValue != oldValue) {
                    onUpdateDate();
                }
            }
        });

        // The day wheel reports nothing while it is moving and acts only when it settles. The
        // settle ticks shift selectedCalendar by whole days with the sign flipped, so 2 ticks
        // moves back two days. Calendar.add carries the change across month and year edges.
        dayWheel.addChangeListener(new WheelChangeListener() {
            @Override
            public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
            }

            @Override
            public void onValueSettled(WheelView wheel, int ticks) {
                selectedCalendar.add(Calendar.DAY_OF_YEAR, -ticks);
                // Calling get makes the Calendar recompute its fields after add.
                selectedCalendar.get(Calendar.DAY_OF_YEAR);
                if (ticks != 0) {
                    onUpdateDate();
                }
            }
        });
    }

    private static int dip2px(float dp) {
        // Adding 0.5 before truncating rounds non-negative values; for example, 3dp at density 1.5
        // gives 4.5 + 0.5 = 5.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 年
     */
    private void initYears() {
        // This reads the year of the freshly created selectedCalendar, which is still the current
        // date at this point in the constructor.
        year = selectedCalendar.get(Calendar.YEAR);
        yearIndex = year - MIN_YEAR;
        yearList = new ArrayList();
        for (int i = MIN_YEAR; i <= MAX_YEAR; i++) {
            yearList.add(String.valueOf(i));
        }
    }

    public WheelView getYearWheelView() {
        return yearWheel;
    }

    public WheelView getDayWheelView() {
        return dayWheel;
    }

    public WheelView getHoursWheelView() {
        return hourWheel;
    }

    public WheelView getMinsWheelView() {
        return minsWheel;
    }

    public WheelView getAmPmWheelView() {
        return amPmWheel;
    }

    /**
     * Scales an sp value by the display density and scaled density.
     */
    private int spToPx(float sp) {
        // scaledDensity is density times the font scale, so the result is sp divided by the font
        // scale. For example, density 2 with scaledDensity 2.4 turns 24 into 20 + 0.5, which
        // truncates to 20.
        return (int) (density * sp / scaledDensity + 0.5f);
    }

    /**
     * Any wheel may be null here; yearWheel in particular is never set when the year is hidden.
     */
    public void setCenterTextSize(int centerTextSize) {
        if (yearWheel != null)
            yearWheel.setLabelTextSize(centerTextSize);
        if (hourWheel != null)
            hourWheel.setLabelTextSize(centerTextSize);
        if (minsWheel != null)
            minsWheel.setLabelTextSize(centerTextSize);
        if (amPmWheel != null)
            amPmWheel.setLabelTextSize(centerTextSize);
        if (dayWheel != null)
            dayWheel.setLabelTextSize(centerTextSize);
    }

    public void setItemTextSize(int itemTextSize) {
        if (yearWheel != null)
            yearWheel.setItemTextSize(itemTextSize);

        if (hourWheel != null)
            hourWheel.setItemTextSize(itemTextSize);
        if (minsWheel != null)
            minsWheel.setItemTextSize(itemTextSize);
        if (amPmWheel != null)
            amPmWheel.setItemTextSize(itemTextSize);
        if (dayWheel != null)
            dayWheel.setItemTextSize(itemTextSize);
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The hour adapter is swapped without selecting an hour, and then the hour is placed for the
     * new mode. In 12-hour mode, HOUR_OF_DAY 15 is passed as 14; setCurrentHourInternal then
     * selects PM and reduces 14 % 12 = 2, and item 2 of the 1–12 adapter shows 03.
     */
    public void setIs24Hours(Boolean is24Hours) {
        if (this.is24Hours != is24Hours) {
            this.is24Hours = is24Hours;
            updateHourAdapter(false);
            updateAmPmVisibility();
            if (is24HourView()) {
                setCurrentHour(selectedCalendar.get(Calendar.HOUR_OF_DAY));
            } else {
                setCurrentHour(selectedCalendar.get(Calendar.HOUR_OF_DAY) - 1);
            }
        }
    }

    /**
     * In 12-hour mode, the AM/PM wheel is synced to selectedCalendar's AM_PM value before it is
     * shown.
     */
    private void updateAmPmVisibility() {
        if (is24HourView()) {
            if (amPmWheel != null) {
                amPmWheel.setVisibility(GONE);
            } else {
                amPmWheel.setVisibility(GONE);
            }
        } else {
            int index = selectedCalendar.get(Calendar.AM_PM);
            if (amPmWheel != null) {
                amPmWheel.setCurrentItem(index);
                amPmWheel.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * In 12-hour mode, items 0–11 of the 1–12 adapter stand for hours 1–12, so the item index is
     * one less than the hour shown.
     */
    public Integer getCurrentHour() {
        int currentHour = hourWheel.getCurrentItem();
        if (is24Hours) {
            return currentHour;
        } else {
            return currentHour + 1;
        }
    }

    public Integer getCurrentMinute() {
        return minsWheel.getCurrentItem();
    }

    public boolean is24HourView() {
        return is24Hours;
    }

    private void setCurrentHour(Integer currentHour) {
        setCurrentHourInternal(currentHour, true);
    }

    private void setCurrentHourInternal(Integer currentHour, boolean notify) {
        // The check compares the raw argument with the current item before any 12-hour reduction,
        // and in that case it returns without notifying.
        if (currentHour == null || currentHour == hourWheel.getCurrentItem()) {
            return;
        }

        // In 12-hour mode, values from 12 up select PM and are reduced modulo 12, so 14 becomes
        // item 2 with PM; lower values select AM and are used as they are.
        if (!is24HourView()) {
            if (currentHour >= HOURS_IN_HALF_DAY) {
                this.isAm = false;
                amPmWheel.setCurrentItem(1);
                currentHour = currentHour % HOURS_IN_HALF_DAY;
            } else {
                isAm = true;
                amPmWheel.setCurrentItem(0);
            }
            updateAmPmVisibility();
        }
        hourWheel.setCurrentItem(currentHour);
        if (notify) {
            onUpdateDate();
        }
    }

    /**
     * The wheel and selectedCalendar are updated together, and the listener is always notified,
     * even if the minute did not change.
     */
    private void setCurrentMin(Integer minute) {
        minsWheel.setCurrentItem(minute);
        selectedCalendar.set(Calendar.MINUTE, minute);
        onUpdateDate();
    }

    private void updateHourAdapter(boolean selectCurrentHour) {
        // The hour is read before the adapter swap so it can be selected again afterwards;
        // getCurrentHour already adds 1 in 12-hour mode.
        int currentHour = getCurrentHour();
        if (is24HourView()) {
            NumericWheelAdapter2 adapter = new NumericWheelAdapter2(getContext(), 0, 23, "%02d");
            hourWheel.setViewAdapter(adapter);
        } else {
            NumericWheelAdapter2 adapter = new NumericWheelAdapter2(getContext(), 1, 12, "%02d");
            hourWheel.setViewAdapter(adapter);
        }
        if (selectCurrentHour) {
            setCurrentHour(currentHour);
        }
    }

    private void resetHourAdapter() {
        updateHourAdapter(true);
    }

    /**
     * Gets the day of the month.
     *
     * @return The day of the month.
     */
    public int getDayOfMonth() {
        return selectedCalendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Gets the year.
     *
     * @return The year.
     */
    public int getYear() {
        return selectedCalendar.get(Calendar.YEAR);
    }

    public int getMonth() {
        return selectedCalendar.get(Calendar.MONTH);
    }

    /**
     * This joins the calendar fields with the hour wheel position into one callback. The year is
     * clamped and also written back into selectedCalendar.
     */
    public void onUpdateDate() {
        int year = selectedCalendar.get(Calendar.YEAR);
        int month = selectedCalendar.get(Calendar.MONTH);
        int day = selectedCalendar.get(Calendar.DAY_OF_MONTH);
        int hour = hourWheel.getCurrentItem();
        int min = selectedCalendar.get(Calendar.MINUTE);
        if (year < MIN_YEAR) {
            year = MIN_YEAR;
            selectedCalendar.set(Calendar.YEAR, MIN_YEAR);
        } else if (year > MAX_YEAR) {
            year = MAX_YEAR;
            selectedCalendar.set(Calendar.YEAR, MAX_YEAR);
        }

        // Converting a 12-hour position to a 24-hour hour: item 11 with AM gives 12, which becomes
        // 0; item 11 with PM stays 12; item 2 with PM gives 3 + 12 = 15.
        if (!is24HourView()) {
            hour = hour + 1;
            if (amPmWheel != null) {
                int ampm = amPmWheel.getCurrentItem();
                if (ampm == 0 && hour == HOURS_IN_HALF_DAY) {
                    hour = 0;
                } else if (ampm == 1 && hour != HOURS_IN_HALF_DAY) {
                    hour = hour + HOURS_IN_HALF_DAY;
                }
            }
        }

        if (listener != null) {
            listener.onDateChanged(this, year, month, day, hour, min);
        }
    }

    public void setCalendar(Calendar date) {
        // After the delegate runs, the year wheel is moved to date's year minus MIN_YEAR (2030
        // gives item 59), but only when the year wheel exists.
        setCalendar(date, false);
        if (yearWheel != null) {
            yearWheel.setCurrentItem(date.get(Calendar.YEAR) - MIN_YEAR);
        }
    }

    public void setCalendar(Calendar date, boolean isLunar) {
        // The day wheel is reset and its adapter rebuilt from date before the calendars are
        // replaced. The stored format is then put back on the new adapter.
        dayWheel.setCurrentItem(0);
        dayWheel.setFirstItemUnCyclic(0);
        dayWheel.setViewAdapter(new DayArrayAdapter(getContext(), date));
        setDateFormat(dateFormat);
        WheelViewAdapter adapter = dayWheel.getViewAdapter();

        // Calendar.clone gives this view copies, so later changes the caller makes to date do not
        // reach them.
        this.calendar = (Calendar) date.clone();
        this.selectedCalendar = (Calendar) date.clone();
        // setCurrentHour may notify the listener, and setCurrentMin always does, so one call can
        // produce two callbacks; both read the already-replaced selectedCalendar.
        if (is24HourView()) {
            setCurrentHour(selectedCalendar.get(Calendar.HOUR_OF_DAY));
        } else {
            setCurrentHour(selectedCalendar.get(Calendar.HOUR_OF_DAY) - 1);
        }
        setCurrentMin(selectedCalendar.get(Calendar.MINUTE));
        updateAmPmVisibility();
        this.isLunar = isLunar;
        // adapter was fetched after the rebuild, so the lunar flag lands on the new day adapter.
        if (adapter instanceof DayArrayAdapter) {
            ((DayArrayAdapter) adapter).setIsLunar(isLunar);
        }
    }

    public void setTextSize(int textSize) {
        dayWheel.setTextSize(textSize);
        hourWheel.setTextSize(textSize);
        minsWheel.setTextSize(textSize);
        // The AM/PM wheel is resized only while it is in use in 12-hour mode.
        if (amPmWheel != null && !is24HourView()) {
            amPmWheel.setTextSize(textSize);
        }
    }

    /**
     * 设置文本显示格式
     *
     * @param format
     */
    public void setDateFormat(String format) {
        // Null or empty formats are ignored. The format reaches the day wheel only if its adapter
        // is a DayArrayAdapter.
        if (format != null && !format.isEmpty()) {
            // The format is kept so that the year listener and setCalendar can put it back on each
            // day adapter they create.
            dateFormat = format;
            WheelViewAdapter adapter = dayWheel.getViewAdapter();
            if (adapter instanceof DayArrayAdapter) {
                ((DayArrayAdapter) adapter).setDateFormat(format);
            }
        }
    }

    public boolean getIsLunar() {
        return isLunar;
    }

    /**
     * 设置选中item 的字体颜色
     *
     * @param color
     */
    public void setCenterItemTextColor(int color) {
        // The null checks matter mainly for yearWheel, which stays null when the year is hidden.
        if (dayWheel != null)
            dayWheel.setCenterTextColor(color);
        if (amPmWheel != null)
            amPmWheel.setCenterTextColor(color);
        if (hourWheel != null)
            hourWheel.setCenterTextColor(color);
        if (minsWheel != null)
            minsWheel.setCenterTextColor(color);
        if (yearWheel != null)

            yearWheel.setCenterTextColor(color);
    }

    /**
     * 设置时间分隔符颜色
     *
     * @param color
     */
    public void setSeparator(int color) {
        // timeSeparator is looked up in the constructor; this changes only its text color.
        timeSeparator.setTextColor(color);
    }

    /**
     * Callbacks come only from onUpdateDate. By then hourOfDay has been converted to 0–23 in both
     * modes, and minuteOfDay holds the minute within the hour (0–59).
     */
    public interface OnDateChangedListener {

        /**
         * Called upon a date or time change.
         *
         * @param view        The view associated with this listener.
         * @param year        The year that was set.
         * @param month       The month that was set (0-11) for compatibility
         *                    with {@link Calendar}.
         * @param dayOfMonth  The day of the month that was set.
         * @param hourOfDay   The hour that was set.
         * @param minuteOfDay The minute that was set.
         */
        void onDateChanged(DateTimeWheel view, int year, int month,
                           int dayOfMonth, int hourOfDay, int minuteOfDay);
    }
}
