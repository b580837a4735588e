/*
 * Shows hour and minute wheels in 24-hour or 12-hour form, and reports that time, with the year,
 * month and day of a held Calendar, to a DateTimeChangedListener. The constructor builds
 * everything: adapters preset to the current time, text sizes, and change listeners that call
 * onUpdateDate. selectedCalendar keeps the year, month, day, AM/PM and minute, while the hour is
 * always read from the wheel. setCalendar replaces selectedCalendar and moves both wheels, and
 * setIs24Hours swaps the hour adapter between 0-23 and 1-12.
 */
package com.alvonix.calendar.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.picker.adapters.NumericWheelAdapter2;

import java.util.Calendar;
import java.util.Locale;

/**
 * Wheel picker which lets the user select an hour and minute.
 */
public class TimeWheelNoDay extends LinearLayout {

    private Calendar calendar = null;
    private Calendar selectedCalendar = null;
    private DateTimeChangedListener listener;
    private Boolean is24Hour;
    private WheelView minsWheel;
    private WheelView hoursWheel;
    private float scaledDensity;
    /**
     * Static, so it is shared by every instance; each constructor overwrites it, and dip2px reads
     * it.
     */
    private static float density;
    private static final int MIN_YEAR = 1970;
    private String dateFormat;
    private boolean isLunar = false;
    private ViewTreeObserver layoutObserver;
    private View headerView;
    private View footerView;

    /**
     * The callback used to indicate the user changes the date.
     */
    public interface DateTimeChangedListener {

        /**
         * Called upon a date change.
         *
         * @param picker The view associated with this listener.
         * @param year The year that was set.
         * @param month The month that was set (0-11) for compatibility
         *            with {@link java.util.Calendar}.
         * @param dayOfMonth The day of the month that was set.
         */
        void onDateTimeChanged(TimeWheelNoDay picker, int year, int month, int dayOfMonth, int hour, int min);
    }

    public TimeWheelNoDay(Context context) {
        this(context, null);
    }

    public TimeWheelNoDay(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        setOrientation(LinearLayout.VERTICAL);
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.le_date_time_noday_wheel, this, true);

        // Both start at the current time in the default time zone; the locale only affects
        // locale-dependent calendar rules.
        calendar = Calendar.getInstance(Locale.CHINA);
        selectedCalendar = Calendar.getInstance(Locale.CHINA);

        hoursWheel = (WheelView) findViewById(R.id.le_hour);
        hoursWheel.setViewAdapter(new NumericWheelAdapter2(context, 0, 23, "%02d"));
        hoursWheel.setCyclic(true);

        minsWheel = (WheelView) findViewById(R.id.le_min);
        // Both adapters start at 0, so in 24-hour mode the item index equals the hour or minute
        // shown.
        minsWheel.setViewAdapter(new NumericWheelAdapter2(context, 0, 59, "%02d"));
        minsWheel.setCyclic(true);

        hoursWheel.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
        minsWheel.setCurrentItem(calendar.get(Calendar.MINUTE));


        is24Hour = true;

        // With density 2 and scaledDensity 2, dipToSp(24) is 24 and dipToSp(19) is 19.
        setCenterTextSize(dipToSp(24));
        setItemTextSize(dipToSp(19));

        // Because is24Hour is true, this rebuilds the 0-23 adapter and then passes back the item
        // read before the rebuild; that item is unchanged, so setHour skips it and fires no
        // callback. The listeners are attached only after this.
        initHourAdapter();

        hoursWheel.setOnValueChangedListener(new WheelChangeListener() {
            @Override
            public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
                if (newValue != oldValue) {
                    onUpdateDate();
                }
            }
        });

        minsWheel.setOnValueChangedListener(new WheelChangeListener() {
            @Override
            public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
                // Stored before the change check, so selectedCalendar's minute always matches the
                // wheel.
                selectedCalendar.set(Calendar.MINUTE, getCurrentMinute());
                if (newValue != oldValue) {
                    onUpdateDate();
                }
            }
        });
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
     * With density 2 and scaledDensity 2.6, dipToSp(19) is (int)(14.62 + 0.5) = 15.
     */
    private int dipToSp(float dipValue) {
        return (int)(dipValue * density / scaledDensity + 0.5f);
    }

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

    public void setOnDateChangedListener(DateTimeChangedListener l) {
        listener = l;
    }

    /**
     * On a switch, the hour adapter is rebuilt without restoring the item. Switching to 24-hour
     * then moves the wheel to selectedCalendar's HOUR_OF_DAY and notifies if that differs.
     * Switching to 12-hour keeps the item index as it was and does not notify.
     */
    public void setIs24Hours(Boolean value) {
        if (is24Hour != value) {
            is24Hour = value;
            updateHourAdapter(false);
            if (is24HourView()) {
                setCurrentHour(selectedCalendar.get(Calendar.HOUR_OF_DAY));
            }
        }
    }

    public Integer getCurrentHour() {
        return hoursWheel.getCurrentItem();
    }

    public Integer getCurrentMinute() {
        return minsWheel.getCurrentItem();
    }

    public boolean is24HourView () {
        return is24Hour;
    }

    private void setCurrentHour(Integer currentHour) {
        setHour(currentHour, true);
    }

    private void setHour(Integer currentHour, boolean needCallback) {
        // currentHour is unboxed for the comparison; an unchanged item does nothing, and
        // needCallback false moves the wheel without notifying.
        if (currentHour != null && currentHour != hoursWheel.getCurrentItem()) {
            hoursWheel.setCurrentItem(currentHour);
            if (needCallback) {
                onUpdateDate();
            }
        }
    }

    /**
     * Always notifies, even for an unchanged minute, so setting hour and minute together can give
     * two notifications.
     */
    private void setCurrentMin(Integer currentMin) {
        minsWheel.setCurrentItem(currentMin);
        selectedCalendar.set(Calendar.MINUTE, currentMin);
        onUpdateDate();
    }

    private void updateHourAdapter(boolean refresh) {
        // Read before the adapter is swapped, so refresh can put the same item back.
        int currentHour = getCurrentHour();
        if (is24HourView()) {
            NumericWheelAdapter2 numericWheelAdapter = new NumericWheelAdapter2(getContext(), 0, 23, "%02d");
            hoursWheel.setViewAdapter(numericWheelAdapter);
        } else {
            // In 12-hour mode item i shows hour i + 1, so items 0 to 11 show 01 to 12.
            NumericWheelAdapter2 numericWheelAdapter = new NumericWheelAdapter2(getContext(),1, 12, "%02d");
            hoursWheel.setViewAdapter(numericWheelAdapter);
        }
        if (refresh) {
            setCurrentHour(currentHour);
        }
    }

    private void initHourAdapter() {
        updateHourAdapter(true);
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
        int currentYear = selectedCalendar.get(Calendar.YEAR);
        int currentMonth = selectedCalendar.get(Calendar.MONTH);
        int currentDay = selectedCalendar.get(Calendar.DAY_OF_MONTH);
        // The hour comes from the hour wheel, turned into 0-23 in 12-hour mode using the AM/PM of
        // selectedCalendar, and the minute comes from selectedCalendar. Year, month and
        // day change only through setCalendar.
        int currentHour = hoursWheel.getCurrentItem();
        // Item 11 shows 12 and gives (11 + 1) % 12 = 0, plus 12 for PM, so 12 AM becomes 0 and 12
        // PM becomes 12; item 2 shows 03 and gives 3 in AM or 15 in PM.
        if (!is24HourView()) {
            currentHour = (currentHour + 1) % 12
                    + (selectedCalendar.get(Calendar.AM_PM) == Calendar.PM ? 12 : 0);
        }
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
        // Clones, so the caller's Calendar and the picker's working copy stay separate; year,
        // month, day and AM/PM come from this copy afterwards.
        this.calendar = (Calendar) calendar.clone();
        this.selectedCalendar = (Calendar) calendar.clone();

        // HOUR_OF_DAY, 0 to 23, is used as the item index, the same mapping as the 24-hour
        // adapter.
        setCurrentHour(selectedCalendar.get(Calendar.HOUR_OF_DAY)); // 刷新Wheel
        setCurrentMin(selectedCalendar.get(Calendar.MINUTE));
    }

    /**
     * Set text size.
     *
     * @param textSize the text size.
     */
    public void setTextSize(int textSize) {
        hoursWheel.setTextSize(textSize);
        minsWheel.setTextSize(textSize);
    }

    public void setDateFormat(String format) {
        // A null or empty format leaves the stored format unchanged.
        if (format == null || format.isEmpty()) {
            return;
        }
        this.dateFormat = format;
    }

    public boolean getIsLunar() {
        return isLunar;
    }

    public void setCenterItemTextColor(int color) {
        if (hoursWheel != null) {
            hoursWheel.setCenterTextColor(color);
        }
        if (minsWheel != null) {
            minsWheel.setCenterTextColor(color);
        }
    }
}
