/*
 * Inflates hour, minute and AM/PM wheels and converts between their item indexes and an hour of
 * the day. Every read goes through getCurrentHour, which reads the hour item by the mode in force.
 * So setIs24Hours reads the hour before swapping the hour adapter and writes it back afterwards.
 * Any item change on any of the three wheels reaches onUpdateTime, which reports the combined time
 * to the single listener.
 */
package com.letv.shared.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.le.eui.support.widget.R;
import com.letv.shared.widget.picker.adapters.DateAdapter;
import com.letv.shared.widget.picker.adapters.NumericWheelAdapter;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Time picker of hour and minute wheels, with an AM/PM wheel in 12-hour mode. Hours go in and
 * come out as the hour of the day (0-23) in both modes; in 12-hour mode the hour wheel shows
 * 01..12 (items 0..11) and the AM/PM wheel gives the half of the day. Starts at the current time,
 * in 24-hour mode.
 */
public class TimeWheel extends LinearLayout {

    private WheelView hoursWheel;
    private WheelView minsWheel;
    private WheelView amPmWheel;
    private boolean is24Hours = true;
    private OnTimeChangedListener timeChangedListener;
    private float density;
    private float scaledDensity;

    public interface OnTimeChangedListener {
        /**
         * @param view the wheel whose time changed
         * @param hourOfDay the hour of the day (0-23)
         * @param minute the minute
         */
        void onTimeChanged(TimeWheel view, int hourOfDay, int minute);
    }

    public TimeWheel(Context context) {
        this(context, null);
    }

    public TimeWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        LayoutInflater.from(context).inflate(R.layout.le_time_wheel, this, true);

        hoursWheel = (WheelView) findViewById(R.id.le_hour);
        // The view starts in 24-hour mode, so each hour item index is the hour itself.
        hoursWheel.setViewAdapter(new NumericWheelAdapter(context, 0, 23, "%02d"));
        hoursWheel.setCyclic(true);

        minsWheel = (WheelView) findViewById(R.id.le_mins);
        minsWheel.setViewAdapter(new NumericWheelAdapter(context, 0, 59, "%02d"));
        minsWheel.setCyclic(true);

        // index 0 is AM and 1 is PM, as Calendar.AM and Calendar.PM
        amPmWheel = (WheelView) findViewById(R.id.le_am_pm);
        amPmWheel.setViewAdapter(new DateAdapter(context, new DateFormatSymbols().getAmPmStrings()));
        amPmWheel.setVisibility(View.GONE);

        // The wheels get their change listeners only further down, so setting the starting time
        // here reports nothing.
        Calendar calendar = Calendar.getInstance();
        setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        setCurrentMin(calendar.get(Calendar.MINUTE));

        // The sizes are passed on as sp, and scaling by density over scaledDensity undoes the font
        // scale. With a font scale of 1.3, 24 becomes (int) (24 / 1.3 + 0.5) = 18 sp, which
        // renders near 24 dp whatever the font scale.
        int centerSize = toScaledPixels(24);
        int itemSize = toScaledPixels(19);
        for (WheelView wheel : new WheelView[]{hoursWheel, minsWheel, amPmWheel}) {
            wheel.setLabelTextSize(centerSize);
            wheel.setItemTextSize(itemSize);
            wheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // One listener serves all three wheels, so a move on any of them reports the
                    // whole time.
                    if (newValue != oldValue) {
                        onUpdateTime();
                    }
                }
            });
        }
    }

    private int toScaledPixels(float pixels) {
        return (int) (pixels * density / scaledDensity + 0.5f);
    }

    public void addOnTimeChangedListener(OnTimeChangedListener listener) {
        // Holds one listener; a later call replaces the earlier one.
        this.timeChangedListener = listener;
    }

    /** The hour of the day (0-23). */
    public Integer getCurrentHour() {
        int item = hoursWheel.getCurrentItem();
        if (is24Hours) {
            return item;
        }
        // items 0..11 show 01..12: 12 AM is 0 and 12 PM is 12
        int hour = (item + 1) % 12;
        return amPmWheel.getCurrentItem() == 1 ? hour + 12 : hour;
    }

    public Integer getCurrentMinute() {
        return minsWheel.getCurrentItem();
    }

    /** @param hourOfDay the hour of the day (0-23), in either mode */
    public void setCurrentHour(Integer hourOfDay) {
        if (is24Hours) {
            hoursWheel.setCurrentItem(hourOfDay);
        } else {
            // For example, 0 gives AM and item 11 (shown 12), and 13 gives PM and item 0 (shown
            // 01). Each wheel that moves reports on its own, so the listener may first see the new
            // half of the day with the old hour.
            amPmWheel.setCurrentItem(hourOfDay >= 12 ? 1 : 0);
            int hour = hourOfDay % 12;
            hoursWheel.setCurrentItem((hour == 0 ? 12 : hour) - 1);
        }
    }

    public void setCurrentMin(Integer minute) {
        minsWheel.setCurrentItem(minute);
    }

    public boolean is24HourView() {
        return is24Hours;
    }

    /** Switches the hour wheel between 00..23 and 01..12 with AM/PM, keeping the time shown. */
    public void setIs24Hours(boolean is24Hours) {
        if (this.is24Hours == is24Hours) {
            return;
        }
        // Read before the flag flips, since getCurrentHour reads the items by the mode in force.
        int hour = getCurrentHour();
        this.is24Hours = is24Hours;
        if (is24Hours) {
            hoursWheel.setViewAdapter(new NumericWheelAdapter(getContext(), 0, 23, "%02d"));
            amPmWheel.setVisibility(View.GONE);
        } else {
            // setViewAdapter clamps the hour item to the new count, so 23 becomes 11.
            // setCurrentHour below then sets the right items again: 23 gives PM and item 10.
            hoursWheel.setViewAdapter(new NumericWheelAdapter(getContext(), 1, 12, "%02d"));
            amPmWheel.setVisibility(View.VISIBLE);
        }
        setCurrentHour(hour);
    }

    public void setCenterItemTextColor(int color) {
        hoursWheel.setCenterTextColor(color);
        minsWheel.setCenterTextColor(color);
        amPmWheel.setCenterTextColor(color);
    }

    private void onUpdateTime() {
        // Both values are read when the report is made, after the wheel that moved has updated its
        // current item.
        if (timeChangedListener != null) {
            timeChangedListener.onTimeChanged(this, getCurrentHour(), getCurrentMinute());
        }
    }
}
