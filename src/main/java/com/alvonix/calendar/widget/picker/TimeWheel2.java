/*
 * Shows a month text and day, hour and minute wheels, and reports the picked year, month, day,
 * hour and minute to an OnTimeChangeListener. The constructor only inflates the layout and finds
 * the month and day views. setDateRange must run next: it looks up the hour and minute wheels and
 * gives the wheels their adapters and listeners, and without it the hour and minute getters and
 * setCalendar meet null wheels. Day and minute picks are written into selectedCalendar, while the
 * hour is read straight from the hour wheel. onUpdateDate combines both sources whenever the day,
 * hour or minute changes.
 */
package com.alvonix.calendar.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.picker.adapters.NumericWheelAdapter2;

import java.util.Calendar;
import java.util.Locale;

/**
 * Wheel picker which lets the user select a day, hour and minute.
 */
public class TimeWheel2 extends LinearLayout {

    /**
     * calendar holds the value last given to setCalendar, or the construction time, and
     * setDateRange seeds the hour and minute wheels from it; selectedCalendar is the working copy
     * that the listeners update.
     */
    private Calendar calendar = null;
    private Calendar selectedCalendar = null;
    private OnTimeChangeListener listener;
    private Boolean is24Hour;
    private WheelView minsWheel;
    private WheelView hoursWheel;
    private WheelView dayWheel;
    private RelativeLayout monthWrapper;
    private RelativeLayout dayWrapper;
    private TextView dayLabelView;
    private TextView hourLabelView;
    private TextView minLabelView;
    private float scaledDensity;
    private static float density;
    private static final int MIN_YEAR = 1970;
    private int limitHour;
    private int limitMin;
    private int maxHour;
    private int maxMin;
    private int dayCount;
    private int month;
    private int endHour;
    private String dateFormat;
    private boolean isLunar = false;
    private Context mContext;
    private ViewTreeObserver layoutObserver;
    private View headerView;
    private View footerView;
    private TextView monthText;

    /**
     * The callback used to indicate the user changes the date.
     */
    public interface OnTimeChangeListener {

        /**
         * Called upon a date change.
         *
         * @param picker The view associated with this listener.
         * @param year The year that was set.
         * @param month The month that was set (0-11) for compatibility
         *            with {@link java.util.Calendar}.
         * @param dayOfMonth The day of the month that was set.
         */
        void onDateTimeChanged(TimeWheel2 picker, int year, int month, int dayOfMonth, int hour, int min);
    }

    public TimeWheel2(Context context) {
        this(context, null);
    }

    public TimeWheel2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        density = context.getResources().getDisplayMetrics().density;
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        setOrientation(LinearLayout.VERTICAL);
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.le_custom_date_time_wheel2, this, true);

        // Both start at the current time in the default time zone; the locale only affects
        // locale-dependent calendar rules such as the first day of the week.
        calendar = Calendar.getInstance(Locale.CHINA);
        selectedCalendar = Calendar.getInstance(Locale.CHINA);


        // month
        monthWrapper = (RelativeLayout) findViewById(R.id.le_month_wrapper);
        // day
        dayWrapper = (RelativeLayout) findViewById(R.id.le_day_wrapper);

        monthText = (TextView) findViewById(R.id.le_month);
        dayWheel =  (WheelView) findViewById(R.id.le_day);

        dayLabelView = (TextView) findViewById(R.id.day_label);
        hourLabelView = (TextView) findViewById(R.id.hour_label);
        minLabelView = (TextView) findViewById(R.id.min_label);
    }

    /**
     * month is shown only as text. maxDay, maxHour and maxMin become the top values of the day,
     * hour and minute adapters, and minMin is the minute limit on the last hour. When scrollUnits
     * is false, the month and day views are hidden and the day wheel gets no adapter or listener,
     * so the day stays whatever selectedCalendar holds.
     */
    public void setDateRange(int month, int maxDay, final int maxHour, final int maxMin, final int minMin,
                                    boolean scrollUnits) {
        this.month = month;
        this.dayCount = maxDay;
        this.maxHour = maxHour;
        this.maxMin = maxMin;
        this.limitMin = minMin;

        if (scrollUnits) {
            monthText.setText(month + "");
            // The day adapter starts at 1, so wheel item i shows day i + 1; with maxDay 31, item
            // 30 is day 31.
            NumericWheelAdapter2 numericWheelAdapter = new NumericWheelAdapter2(mContext, 1, maxDay, "%02d");
            dayWheel.setViewAdapter(numericWheelAdapter);
            dayWheel.setCyclic(true);
            dayWheel.setOnValueChangedListener(new WheelChangeListener() {
                @Override
                public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
                    // Written before the change check, so selectedCalendar follows the wheel even
                    // when the value repeats.
                    selectedCalendar.set(Calendar.DAY_OF_MONTH, newValue + 1);
                    if (oldValue != newValue) {
                        onUpdateDate();
                    }
                }
            });
        } else {
            monthWrapper.setVisibility(GONE);
            dayWrapper.setVisibility(GONE);
        }

        hoursWheel = (WheelView) findViewById(R.id.le_hour);
        // The hour adapter starts at 0, so the item index equals the hour, which lets onUpdateDate
        // report getCurrentItem directly.
        NumericWheelAdapter2 hourAdapter = new NumericWheelAdapter2(mContext, 0, maxHour, "%02d");

        hoursWheel.setViewAdapter(hourAdapter);
        hoursWheel.setCyclic(true);

        minsWheel = (WheelView) findViewById(R.id.le_min);
        // Kept final because the hour listener changes its maximum in place and sets it on the
        // minute wheel again.
        final NumericWheelAdapter2 minuteAdapter = new NumericWheelAdapter2(mContext, 0, maxMin, "%02d");

        minsWheel.setViewAdapter(minuteAdapter);
        minsWheel.setCyclic(true);

        // Starts both wheels at the time held in calendar; item index equals hour and minute
        // because both adapters start at 0.
        hoursWheel.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
        minsWheel.setCurrentItem(calendar.get(Calendar.MINUTE));

        // Always true in this class; the hour adapter is fixed to 0..maxHour and has no 12-hour
        // form.
        is24Hour = true;
        setCenterTextSize(dipToSp(24));
        setItemTextSize(dipToSp(19));

        setCurrentHour(getCurrentHour());

        hoursWheel.setOnValueChangedListener(new WheelChangeListener() {
            @Override
            public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
                if (newValue != oldValue) {
                    // on the last hour only minutes up to limitMin can be picked
                    if (maxHour != endHour) {
                        // Moving onto maxHour shrinks the minute range to 0..limitMin, and moving
                        // off it restores 0..maxMin; the adapter is set again so the wheel
                        // rebuilds its items. With maxHour 23, maxMin 59 and minMin 30, choosing
                        // hour 23 leaves minutes 0 to 30.
                        if (newValue == maxHour) {
                            minuteAdapter.setMaxValue(limitMin);
                            minsWheel.setViewAdapter(minuteAdapter);
                        } else if (oldValue == maxHour) {
                            minuteAdapter.setMaxValue(maxMin);
                            minsWheel.setViewAdapter(minuteAdapter);
                        }
                    }
                    // The hour is never stored in selectedCalendar; onUpdateDate reads it from the
                    // wheel.
                    onUpdateDate();
                }
            }
        });

        minsWheel.setOnValueChangedListener(new WheelChangeListener() {
            @Override
            public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
                // The wheel item equals the minute because the minute adapter starts at 0; it is
                // stored before the change check so selectedCalendar always matches the wheel.
                selectedCalendar.set(Calendar.MINUTE, getCurrentMinute());
                if (newValue != oldValue) {
                    onUpdateDate();
                }
            }
        });
    }

    private void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    private static int dip2px(float dpValue) {
        return (int) (density * dpValue + 0.5f);
    }

    public WheelView getHoursWheelView() {
        return hoursWheel;
    }

    public WheelView getMinsWheelView() {
        return minsWheel;
    }

    /**
     * Scales by density / scaledDensity, so a larger system font scale gives a smaller number:
     * with density 3 and scaledDensity 3.3, dipToSp(24) is (int)(21.82 + 0.5) = 22.
     */
    private int dipToSp(float dipValue) {
        return (int)(dipValue * density / scaledDensity + 0.5f);
    }

    /**
     * The null checks make this do nothing for a wheel that setDateRange has not yet looked up.
     */
    public void setCenterTextSize(int size) {
        if (hoursWheel != null) {
            hoursWheel.setLabelTextSize(size);
        }
        if (minsWheel != null) {
            minsWheel.setLabelTextSize(size);
        }
    }

    public void setItemTextSize(int itemTextSize) {
        if (hoursWheel != null) {
            hoursWheel.setItemTextSize(itemTextSize);
        }
        if (minsWheel != null) {
            minsWheel.setItemTextSize(itemTextSize);
        }
    }

    public void setOnDateChangedListener(OnTimeChangeListener l) {
        listener = l;
    }

    public Integer getCurrentHour() {
        return hoursWheel.getCurrentItem();
    }

    public Integer getCurrentMinute() {
        return minsWheel.getCurrentItem();
    }

    public boolean is24HourView() {
        return is24Hour;
    }

    private void setCurrentHour(Integer currentHour) {
        setHour(currentHour, true);
    }

    private void setCurrentDay(Integer currentDay) {
        // The Integer is unboxed for the comparison, and the + 1 turns the item index into a day;
        // onUpdateDate fires only when the day actually moves.
        if (currentDay != null && currentDay != dayWheel.getCurrentItem() + 1) {
            dayWheel.setCurrentItem(currentDay - 1);
            onUpdateDate();
        }
    }

    /**
     * An unchanged hour does nothing at all; needCallback false moves the wheel without notifying.
     */
    private void setHour(Integer currentHour, boolean needCallback) {
        if (currentHour != null && currentHour != hoursWheel.getCurrentItem()) {
            hoursWheel.setCurrentItem(currentHour);
            if (needCallback) {
                onUpdateDate();
            }
        }
    }

    /**
     * Unlike setHour, this always notifies, even when the minute is unchanged.
     */
    private void setCurrentMin(Integer currentMin) {
        minsWheel.setCurrentItem(currentMin);
        selectedCalendar.set(Calendar.MINUTE, currentMin);
        onUpdateDate();
    }

    public int getDayOfMonth() {
        return selectedCalendar.get(Calendar.DATE);
    }

    public int getYear() {
        return selectedCalendar.get(Calendar.YEAR);
    }

    public int getMonth() {
        return selectedCalendar.get(Calendar.MONTH);
    }

    /**
     * Notifies the listener of the selected date and time.
     */
    public void onUpdateDate() {
        // Year and month come only from selectedCalendar, which changes through setCalendar and
        // the day and minute listeners.
        int currentYear = selectedCalendar.get(Calendar.YEAR);
        int currentMonth = selectedCalendar.get(Calendar.MONTH);
        int currentDay = selectedCalendar.get(Calendar.DAY_OF_MONTH);
        int currentHour = hoursWheel.getCurrentItem();
        int currentMinute = selectedCalendar.get(Calendar.MINUTE);

        if (listener != null) {
            listener.onDateTimeChanged(this, currentYear, currentMonth, currentDay, currentHour, currentMinute);
        }
    }


    /**
     * Set the current date.
     *
     * @param calendar The calendar instance.
     */
    public void setCalendar(Calendar calendar) {
        setCalendar(calendar, false);
    }

    /**
     * Set the current date in month.
     *
     * @param calendar The calendar instance.
     * @param isLunar Not used.
     */
    public void setCalendar(Calendar calendar, boolean isLunar) {
        // Clones, so later changes to the caller's Calendar do not reach the picker and the
        // picker's edits do not reach the caller.
        this.calendar = (Calendar) calendar.clone();
        this.selectedCalendar = (Calendar) calendar.clone();

        // Applied in the order day, hour, minute. The day and hour steps notify only on a real
        // change, and the minute step always notifies, so the listener hears one to three calls.
        setCurrentDay(selectedCalendar.get(Calendar.DAY_OF_MONTH));
        setCurrentHour(selectedCalendar.get(Calendar.HOUR_OF_DAY)); // 刷新Wheel
        setCurrentMin(selectedCalendar.get(Calendar.MINUTE));
    }

    /**
     * Set text size.
     *
     * @param textSize the text size.
     */
    public void setTextSize(int textSize) {
        // Unlike setCenterTextSize, this has no null checks and needs setDateRange to have run.
        hoursWheel.setTextSize(textSize);
        minsWheel.setTextSize(textSize);
    }

    public void setDateFormat(String format) {
        if (format == null || format.isEmpty()) {
            return;
        }
        // A null or empty format is ignored and the previous one is kept.
        this.dateFormat = format;
    }

    public boolean getIsLunar() {
        return isLunar;
    }

    public void setCenterItemTextColor(int color) {
        if (monthText != null) {
            monthText.setTextColor(color);
        }
        if (dayWheel != null) {
            dayWheel.setCenterTextColor(color);
        }
        if (hoursWheel != null) {
            hoursWheel.setCenterTextColor(color);
        }
        if (minsWheel != null) {
            minsWheel.setCenterTextColor(color);
        }
    }

    public void setLabelTextColor(int color) {
        dayLabelView.setTextColor(color);
        hourLabelView.setTextColor(color);
        minLabelView.setTextColor(color);
    }
}
