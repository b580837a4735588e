/*
 * Builds a time picker from an inflated layout with three wheels: hours 0 to 11, minutes 0 to 59
 * and an AM/PM wheel, all starting at the current time. The wheel listeners and the public setters
 * write the chosen time into displayCalendar. onUpdateTime then reads displayCalendar and passes
 * the AM/PM label, the 12-hour hour and the minute as strings to the one registered
 * OnTimeChangedListener. getCurrentHour turns the hour wheel back into 0 to 23 by using isAm, so
 * isAm must be kept in step with the AM/PM wheel.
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
import java.util.Locale;

public class NewTimeWheel extends LinearLayout {

    private WheelView hoursWheel;
    private WheelView minsWheel;
    private WheelView amPmWheel;
    /**
     * Labels for the AM/PM wheel, where index 0 is AM and index 1 is PM; onUpdateTime reads this
     * array by the wheel's current item.
     */
    private String[] amPmStrings;

    private Calendar calendar = null;
    /**
     * Holds the time being edited; every listener and setter writes here and onUpdateTime reads
     * from here, while calendar only keeps a copy of the time given at setup.
     */
    private Calendar displayCalendar = null;
    private int savedHour = 0;
    private int savedMinute = 0;
    private int savedAmPm = 0;
    /**
     * True when the AM/PM wheel is on item 0; getCurrentHour relies on it to add 12 for PM.
     */
    private boolean isAm;
    private boolean is24Hour;

    /**
     * Holds a single listener; each call to addOnTimeChangedListener replaces the last one.
     */
    private OnTimeChangedListener timeChangedListener;

    private float density;
    private float scaledDensity;

    public interface OnTimeChangedListener{
        void onTimeChanged(String amPackage,String hourPackage,String minPackage);
    }

    public NewTimeWheel(Context context) {
        this(context,null);
    }

    public NewTimeWheel(Context context, AttributeSet attrs){
        super(context, attrs);
        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.le_newtime_wheel,this,true);

        density = context.getResources().getDisplayMetrics().density;
        scaledDensity =context.getResources().getDisplayMetrics().scaledDensity;

        calendar = Calendar.getInstance(Locale.getDefault());
        displayCalendar = Calendar.getInstance(Locale.getDefault());

        hoursWheel = (WheelView) findViewById(R.id.le_newhour);
        hoursWheel.setDrawMask(true);
        // The range 0 to 11 matches Calendar.HOUR, so the constructor can pass
        // calendar.get(Calendar.HOUR) straight in as an item index.
        NumericWheelAdapter hourAdapter = new NumericWheelAdapter(context, 0, 11, "%02d");
        hourAdapter.setTextViewHeight(dpToPixels(110));
        hoursWheel.setViewAdapter(hourAdapter);
        hoursWheel.setCyclic(true);
        hoursWheel.setVisibleItems(3);

        minsWheel = (WheelView) findViewById(R.id.le_newmins);
        minsWheel.setDrawMask(true);
        NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(context, 0, 59, "%02d");
        minuteAdapter.setTextViewHeight(dpToPixels(110));
        minsWheel.setViewAdapter(minuteAdapter);
        minsWheel.setCyclic(true);
        minsWheel.setVisibleItems(3);

        // Any language code ending in "zh" takes its labels from DateFormatSymbols for the default
        // locale; every other language takes them from string resources.
        if (context.getResources().getConfiguration().locale.getLanguage().endsWith("zh")) {
            DateFormatSymbols dfs = new DateFormatSymbols();
            amPmStrings = dfs.getAmPmStrings();
        } else {
            amPmStrings = new String[2];
            amPmStrings[0] = context.getResources().getString(R.string.lenewdate_am);
            amPmStrings[1] = context.getResources().getString(R.string.lenewdate_pm);
        }

        amPmWheel = (WheelView) findViewById(R.id.le_newapm);
        amPmWheel.setDrawMask(true);
        DateAdapter amPmAdapter = new DateAdapter(context, amPmStrings);
        amPmAdapter.setTextViewHeight(dpToPixels(110));
        amPmWheel.setViewAdapter(amPmAdapter);
        // Unlike the hour and minute wheels, this one is not made cyclic, so it stops at its two
        // items.
        amPmWheel.setVisibleItems(3);

        // set current time
        hoursWheel.setCurrentItem(calendar.get(Calendar.HOUR));
        minsWheel.setCurrentItem(calendar.get(Calendar.MINUTE));
        amPmWheel.setCurrentItem(calendar.get(Calendar.AM_PM));
        // Must be set before the listeners run, because getCurrentHour reads it to rebuild the
        // 24-hour value.
        isAm = calendar.get(Calendar.AM_PM) == Calendar.AM ? true : false;
        setItemTextSize(dpToPixels(19));
        setCenterTextSize(dpToPixels(22));

        updateAmPmWheel();
        syncHourFromWheel();


        hoursWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChangedDiff(WheelView wheel, int diff) {

            }

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Stores the 24-hour value in displayCalendar; for example, item 3 with isAm false
                // is stored as hour 15.
                displayCalendar.set(Calendar.HOUR_OF_DAY, getCurrentHour());
                if (newValue != oldValue) {
                    onUpdateTime();
                }
            }
        });

        minsWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChangedDiff(WheelView wheel, int diff) {

            }

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                displayCalendar.set(Calendar.MINUTE, getCurrentMinute());
                if (newValue != oldValue) {
                    onUpdateTime();
                }
            }
        });

        amPmWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChangedDiff(WheelView wheel, int diff) {

            }

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                displayCalendar.set(Calendar.AM_PM, newValue);
                // Updates isAm before the callback so that a later getCurrentHour adds 12 for item
                // 1.
                isAm = newValue == 0 ? true : false;
                if (newValue != oldValue) {
                    onUpdateTime();
                }
            }
        });
    }

    private void setCenterTextSize(int textSize) {
        hoursWheel.setLabelTextSize(textSize);
        minsWheel.setLabelTextSize(textSize);
        amPmWheel.setLabelTextSize(textSize);
    }

    private void setItemTextSize(int textSize) {
        hoursWheel.setItemTextSize(textSize);
        minsWheel.setItemTextSize(textSize);
        amPmWheel.setItemTextSize(textSize);
    }

    private int dpToPixels(float dp) {
        // Divides by scaledDensity as well as multiplying by density. With both at 2.0, 110 dp
        // gives 110.
        return (int) (dp * density / scaledDensity + 0.5f);
    }

    public WheelView getHoursWheelView(){
        return hoursWheel;
    }

    public WheelView getMinsWheelView(){
        return minsWheel;
    }

    public WheelView getAmPmWheelView(){
        return amPmWheel;
    }

    public void addOnTimeChangedListener(OnTimeChangedListener changedListener){
        this.timeChangedListener = changedListener;
    }

    /**
     * Returns current hour (0-23)
     */
    public Integer getCurrentHour() {
        int hour = hoursWheel.getCurrentItem();
        // Example: wheel item 7 gives 7 when isAm is true and 19 when it is false.
        return is24HourView() ? hour
                : isAm ? (hour % 12) : ((hour % 12) + 12);
    }

    /**
     * Returns current minute
     */
    public Integer getCurrentMinute() {

        return minsWheel.getCurrentItem();
    }

    public boolean is24HourView() {
        return is24Hour;
    }

    public void setCurrentHour(Integer currentHour) {
        applyCurrentHour(currentHour, true);
    }

    /**
     * Splits a 0 to 23 hour across the two wheels; for example, 15 sets isAm to false, moves the
     * AM/PM wheel to item 1 and moves the hour wheel to 15 % 12 = 3.
     */
    private void applyCurrentHour(Integer currentHour, boolean isNotify) {
        // react to change only if it was changed
        if (currentHour != null && currentHour != getCurrentHour()) {
            // Written before the wheels move, so that updateAmPmWheel below reads the AM/PM value
            // implied by the new hour.
            displayCalendar.set(Calendar.HOUR_OF_DAY, currentHour);
            if (!is24HourView()) {
                if (currentHour >= 12) {
                    isAm = false;
                    amPmWheel.setCurrentItem(1);
                    currentHour = currentHour % 12;
                } else {
                    isAm = true;
                    amPmWheel.setCurrentItem(0);
                }
                updateAmPmWheel();
            }
            hoursWheel.setCurrentItem(currentHour);

            // When isNotify is false, the wheels and displayCalendar change but the listener is
            // not told.
            if (isNotify)
                onUpdateTime();
        }
    }

    public void setCurrentMin(Integer currentMinute) {
        // Unlike the hour setter, this one does not check whether the value changed, so every call
        // notifies the listener.
        minsWheel.setCurrentItem(currentMinute);
        displayCalendar.set(Calendar.MINUTE, currentMinute);
        onUpdateTime();
    }

    /*
     * update AM/PM wheel
     */
    private void updateAmPmWheel() {
        // Drives the wheel from displayCalendar's AM_PM field, which Calendar derives from
        // HOUR_OF_DAY; this keeps the wheel matching the hour set just before.
        int currentAmPm = displayCalendar.get(Calendar.AM_PM);
        if (amPmWheel != null) {
            amPmWheel.setCurrentItem(currentAmPm);
            amPmWheel.setVisibility(View.VISIBLE);
        }
    }

    /*
     * re-applies the hour currently shown by the wheels
     */
    private void syncHourFromWheel() {
        setCurrentHour(getCurrentHour());
    }

    public void onUpdateTime() {
        // Calendar.HOUR runs from 0 to 11, so 12:05 PM is reported as "0" and "5", with no zero
        // padding.
        int hour = displayCalendar.get(Calendar.HOUR);
        int minute = displayCalendar.get(Calendar.MINUTE);
        if (timeChangedListener != null){
            // The label is chosen by the AM/PM wheel's item index, not by displayCalendar.
            timeChangedListener.onTimeChanged(amPmStrings[ amPmWheel.getCurrentItem() ],hour + "",minute + "");
        }
    }

    public void setCalendar(Calendar calendar){
        // Both fields get their own clones, so later changes the caller makes to its Calendar do
        // not reach this picker.
        this.calendar = (Calendar) calendar.clone();
        displayCalendar = (Calendar) calendar.clone();
        // setCurrentHour and setCurrentMin can each call onUpdateTime, so a single setCalendar may
        // fire the listener twice.
        setCurrentHour(displayCalendar.get(Calendar.HOUR_OF_DAY));
        setCurrentMin(displayCalendar.get(Calendar.MINUTE));
        updateAmPmWheel();
    }

    public void setTextSize(int size){
        hoursWheel.setTextSize(size);
        minsWheel.setTextSize(size);
        // The AM/PM wheel takes the size only while is24HourView is false.
        if (amPmWheel != null && !is24HourView()){
            amPmWheel.setTextSize(size);
        }
    }

    public void setCenterItemTextColor(int colorResId){
        // 在代码中设置中心Item颜色
        if (amPmWheel != null){
            // Each wheel is null-checked and given the same value, so all three centre items end
            // up in one colour.
            amPmWheel.setCenterTextColor(colorResId);
        }
        if (hoursWheel != null){
            hoursWheel.setCenterTextColor(colorResId);
        }
        if (minsWheel != null){
            minsWheel.setCenterTextColor(colorResId);
        }
    }
}
