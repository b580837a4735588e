/*
 * Provides a compound view for picking a time of day with hour, minute and optional AM/PM wheels.
 * Unless the leNoYearWheel attribute is set, it also picks a date through an embedded DateWheel2.
 * Wheel scrolls, date changes from that wheel and calls to setCalendar all lead into onUpdateDate.
 * That method combines the date fields kept in currentDate with the hour read live from the hours
 * wheel and passes them to the single registered listener. The minute is copied into currentDate
 * whenever its wheel moves, while the hour lives only in the wheel position; in 12-hour mode items
 * 0 to 11 show 1 to 12 and the AM/PM wheel supplies the half of the day.
 */
package com.letv.shared.widget.picker;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.le.eui.support.widget.R;
import com.letv.shared.widget.picker.adapters.DateAdapter;
import com.letv.shared.widget.picker.adapters.NumericWheelAdapter;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class DateTimeWheel2 extends LinearLayout {
    private OnDateChangedListener dateChangedListener;
    /**
     * Used for the initial wheel positions and replaced by a clone in setCalendar; currentDate is
     * the working copy that the getters and onUpdateDate read.
     */
    private Calendar calendar = null;
    private Calendar currentDate = null;
    private int yearOffset;
    private boolean isLunar = false;
    private boolean noYearWheel = false;

    public static final String TAG = DateTimeWheel2.class.getSimpleName();

    /**
     * Static, so every instance shares it and each constructor call overwrites it with its own
     * context's value.
     */
    private static float density;
    private float scaledDensity;

    private ArrayList years;

    private View hoursWheel;
    private View minsWheel;
    private View amPmWheel;
    private View dayWrapper;
    private View hoursWrapper;
    private TextView separator;
    private int currentYear;
    private String dateFormat;

    /**
     * Boxed and null until the constructor sets it to true; any is24HourView call before that
     * assignment would fail on unboxing.
     */
    private Boolean is24Hours;
    private String[] amPmStrings;
    private boolean isAm;
    private DateWheel2 dateWheel2;

    public DateTimeWheel2(Context context) {
        this(context, null);
    }

    public DateTimeWheel2(final Context context, AttributeSet attrs) {
        super(context, attrs);
        DateTimeWheel2.density = context.getResources().getDisplayMetrics().density;
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.le_date_time_wheel2, this, true);

        // set current time
        calendar = Calendar.getInstance(Locale.CHINA);
        currentDate = Calendar.getInstance(Locale.CHINA);

        // Without attributes, as from the one-argument constructor, noYearWheel keeps its default
        // of false and the year wheel is built.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DateTimeWheel);
            noYearWheel = a.getBoolean(R.styleable.DateTimeWheel_leNoYearWheel, false);
            a.recycle();
        }

        // dayWrapper and hoursWrapper are looked up only on this path. dateWheel2 stays null here,
        // so getDateWheel2 returns null.
        if (noYearWheel) {
            View yearWrapper = findViewById(R.id.le_year_wrapper);
            dayWrapper = findViewById(R.id.le_day_wrapper);
            hoursWrapper = findViewById(R.id.le_hours_wrapper);
            yearWrapper.setVisibility(View.GONE);
        } else {
            initYears();
            dateWheel2 = (DateWheel2) findViewById(R.id.le_date_wheel);

            // Copies the picked date into currentDate before reporting, since onUpdateDate reads
            // year, month and day from there.
            dateWheel2.addOnDateChangedListener(new DateWheel2.OnDateChangedListener() {
                @Override
                public void onDateChanged(DateWheel2 view, int year, int month, int day) {
                    currentDate.set(Calendar.YEAR, year);
                    currentDate.set(Calendar.MONTH, month);
                    currentDate.set(Calendar.DAY_OF_MONTH, day);
                    onUpdateDate();
                }
            });
        }
        separator = (TextView) findViewById(R.id.le_timeseparator);
        // Starts with a 0 to 23 adapter, so the wheel index equals the hour; cyclic, so scrolling
        // past 23 wraps to 00.
        hoursWheel = findViewById(R.id.le_hour);
        ((WheelView) hoursWheel).setViewAdapter(new NumericWheelAdapter(context, 0, 23, "%02d"));
        ((WheelView) hoursWheel).setCyclic(true);
        ((WheelView) hoursWheel).setPadding(0,0,0,0);

        minsWheel = findViewById(R.id.le_mins);
        ((WheelView) minsWheel).setViewAdapter(new NumericWheelAdapter(context, 0, 59, "%02d"));
        ((WheelView) minsWheel).setCyclic(true);
        ((WheelView) minsWheel).setPadding(0,0,0,0);

        // Language codes ending in "en" get fixed labels; other locales take the AM/PM strings of
        // a default DateFormatSymbols, with index 0 AM and 1 PM as in Calendar.AM_PM.
        if (context.getResources().getConfiguration().locale.getLanguage().endsWith("en")) {
            amPmStrings = new String[2];
            amPmStrings[0] = "AM";
            amPmStrings[1] = "PM";
        } else {
            DateFormatSymbols dfs = new DateFormatSymbols();
            amPmStrings = dfs.getAmPmStrings();
        }
        amPmWheel = findViewById(R.id.le_am_pm);
        ((WheelView) amPmWheel).setViewAdapter(new DateAdapter(context, amPmStrings));
        ((WheelView) amPmWheel).setPadding(0,0,0,0);
        ((WheelView) amPmWheel).scrollLimit = 100;

        // set current time
        ((WheelView) hoursWheel).setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
        ((WheelView) minsWheel).setCurrentItem(calendar.get(Calendar.MINUTE));
        ((WheelView) amPmWheel).setCurrentItem(calendar.get(Calendar.AM_PM));

        // Must be set before updateAmPmVisibility and initHourAdapter below, which both read
        // is24HourView.
        is24Hours = true;
        isAm = calendar.get(Calendar.AM_PM) == Calendar.AM;

        setCenterTextSize(toScaledPixels(24));
        setItemTextSize(toScaledPixels(19));

        // With is24Hours true this hides the AM/PM wheel. initHourAdapter re-reads the selected
        // hour and installs the 0 to 23 adapter again; since that hour equals the current item,
        // applyHour changes nothing and nothing is reported.
        updateAmPmVisibility();
        initHourAdapter();
        ((WheelView) hoursWheel).addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Only real moves are reported; the hour is not stored in currentDate but read
                // from the wheel in onUpdateDate.
                if(newValue != oldValue){
                    onUpdateDate();
                }
            }
        });
        ((WheelView) minsWheel).addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The minute is written into currentDate even when unchanged, keeping it in step
                // with what onUpdateDate reports.
                currentDate.set(Calendar.MINUTE, getCurrentMinute());
                if(newValue != oldValue){
                    onUpdateDate();
                }
            }
        });
        ((WheelView) amPmWheel).addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Item 0 is AM and item 1 is PM, matching the order of amPmStrings.
                isAm = newValue == 0;
                if(newValue != oldValue){
                    onUpdateDate();
                }
            }
        });

    }

    /**
     * Worked example with density and scaledDensity both 2: 24 * 2 / 2 + 0.5 = 24.5, which
     * truncates to 24.
     */
    private int toScaledPixels(float pixels) {
        return (int) (pixels * density / scaledDensity + 0.5f);
    }

    private void initYears() {
        // yearOffset is the index of the current year in the list built below, which runs from
        // 1970 to DateWheel.MAX_YEAR inclusive.
        currentYear = currentDate.get(Calendar.YEAR);
        yearOffset = currentYear - 1970;
        years = new ArrayList();
        for (int i = 1970; i <= (DateWheel.MAX_YEAR); i++) {
            years.add(String.valueOf(i));
        }
    }

    public void setCenterTextSize(int size) {
        if (hoursWheel != null) {
            ((WheelView) hoursWheel).setLabelTextSize(size);
        }
        if (minsWheel != null) {
            ((WheelView) minsWheel).setLabelTextSize(size);
        }
        if (amPmWheel != null) {
            ((WheelView) amPmWheel).setLabelTextSize(size);
        }
    }

    public void setItemTextSize(int size) {
        if (hoursWheel != null) {
            ((WheelView) hoursWheel).setItemTextSize(size);
        }
        if (minsWheel != null) {
            ((WheelView) minsWheel).setItemTextSize(size);
        }
        if (amPmWheel != null) {
            ((WheelView) amPmWheel).setItemTextSize(size);
        }
    }

    /**
     * Keeps a single listener: a second call replaces the first, and null turns reporting off
     * because onUpdateDate checks for it.
     */
    public void addOnDateChangedListener(OnDateChangedListener listener) {
        this.dateChangedListener = listener;
    }

    /**
     * Swaps the adapter without moving the wheel, then re-places the hour from currentDate. For
     * 12-hour mode the hour is passed minus one and applyHour folds it: HOUR_OF_DAY 15 gives 14,
     * which is 12 or more, so PM is selected and item 14 % 12 = 2 shows "03".
     */
    public void setIs24Hours(Boolean is24Hours) {
        if (this.is24Hours != is24Hours) {
            this.is24Hours = is24Hours;
            updateHourAdapter(false);
            updateAmPmVisibility();
            if (is24HourView()) {
                setCurrentHour(currentDate.get(Calendar.HOUR_OF_DAY));
            } else {
                setCurrentHour(currentDate.get(Calendar.HOUR_OF_DAY) - 1);
            }
        }
    }

    /**
     * In 12-hour mode item 0 shows "01", so one is added; the result is 1 to 12 and carries no
     * AM/PM information.
     */
    public Integer getCurrentHour() {
        int currentItem = ((WheelView) hoursWheel).getCurrentItem();
        return is24Hours ? currentItem : currentItem + 1;
    }

    public Integer getCurrentMinute() {
        return ((WheelView) minsWheel).getCurrentItem();
    }

    public boolean is24HourView() {
        return is24Hours;
    }

    /**
     * Always lets applyHour report the change through onUpdateDate.
     */
    private void setCurrentHour(Integer currentHour) {
        applyHour(currentHour, true);
    }

    private void applyHour(Integer currentHour, boolean canUpdate) {
        // Nothing happens, and nothing is reported, when the value already equals the wheel's raw
        // item; the check runs before the 12-hour folding below.
        if (currentHour != null && currentHour != ((WheelView) hoursWheel).getCurrentItem()) {
            // In 12-hour mode, values of 12 and above select PM and are reduced modulo 12 to an
            // item index; lower values select AM and are used unchanged.
            if (is24HourView() == false) {
                if (currentHour >= 12) {
                    isAm = false;
                    ((WheelView) amPmWheel).setCurrentItem(1);
                    currentHour %= 12;
                } else {
                    isAm = true;
                    ((WheelView) amPmWheel).setCurrentItem(0);
                }
                // In 12-hour mode this then shows the AM/PM wheel and selects the item given by
                // currentDate's AM_PM field.
                updateAmPmVisibility();
            }

            ((WheelView) hoursWheel).setCurrentItem(currentHour);
            if(canUpdate){
                onUpdateDate();
            }
        }
    }

    /**
     * Unlike setCurrentHour there is no equality check, so every call reports through
     * onUpdateDate.
     */
    private void setCurrentMin(Integer currentMin) {
        ((WheelView) minsWheel).setCurrentItem(currentMin);
        currentDate.set(Calendar.MINUTE, currentMin);
        onUpdateDate();
    }

    private void updateAmPmVisibility() {
        if (is24HourView()) {
            if (amPmWheel != null) {
                ((WheelView) amPmWheel).setVisibility(View.GONE);
            } else {
                ((WheelView) amPmWheel).setVisibility(View.GONE);
            }
        } else {
            // Each time the wheel is shown in 12-hour mode, its item is taken from currentDate's
            // half of the day.
            int index = currentDate.get(Calendar.AM_PM);
            if (amPmWheel != null) {
                ((WheelView) amPmWheel).setCurrentItem(index);
                ((WheelView) amPmWheel).setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateHourAdapter(boolean applyHour) {
        // The hour is read before the adapter is swapped, using the already updated is24Hours. It
        // is re-applied only when applyHour is true, which here happens only through
        // initHourAdapter.
        int hour = getCurrentHour();
        NumericWheelAdapter hourAdapter;
        if (is24HourView()) {
            hourAdapter = new NumericWheelAdapter(getContext(), 0, 23, "%02d");
            ((WheelView) hoursWheel).setViewAdapter(hourAdapter);
        } else {
            // Items 0 to 11 show 1 to 12; getCurrentHour and onUpdateDate undo this offset by
            // adding one.
            hourAdapter = new NumericWheelAdapter(getContext(), 1, 12, "%02d");
            ((WheelView) hoursWheel).setViewAdapter(hourAdapter);
        }
        if (applyHour) {
            setCurrentHour(hour);
        }
    }

    private void initHourAdapter() {
        updateHourAdapter(true);
    }

    // Reports the current date and time; the month stays zero-based as in Calendar.
    private void onUpdateDate() {
        int year = currentDate.get(Calendar.YEAR);
        int month = currentDate.get(Calendar.MONTH);
        int day = currentDate.get(Calendar.DAY_OF_MONTH);

        int hour = ((WheelView) hoursWheel).getCurrentItem();
        // Converts the item back to a 0 to 23 hour. Item 2 with PM gives 3, then 15; item 11 with
        // AM gives 12, then 0.
        if (!is24HourView()) {
            hour = hour + 1;

            if (amPmWheel != null) {
                int am_pm = ((WheelView) amPmWheel).getCurrentItem();
                if ((am_pm == 0) && (hour == 12)) { // AM Mode
                    hour = 0;
                } else if ((am_pm == 1) && (hour != 12)) { // PM Mode
                    hour = hour + 12;
                }
            }
        }

        // Taken from currentDate, which the minutes listener and setCurrentMin keep updated.
        int min = currentDate.get(Calendar.MINUTE);

        if (dateChangedListener != null) {
            dateChangedListener.onDateChanged(this, year, month, day, hour, min);
        }
    }

    public void setCalendar(Calendar calendar) {
        setCalendar(calendar, false);
    }

    public void setCalendar(Calendar calendar, boolean isLunar) {
        // Both fields take clones, so later changes to the caller's Calendar do not reach this
        // view.
        this.calendar = (Calendar) calendar.clone();
        this.currentDate = (Calendar) calendar.clone();

        // The hour is passed as in setIs24Hours, minus one in 12-hour mode.
        if (is24HourView() == true) {
            setCurrentHour(currentDate.get(Calendar.HOUR_OF_DAY));
        } else {
            setCurrentHour(currentDate.get(Calendar.HOUR_OF_DAY) - 1);
        }

        // setCurrentMin always reports, so a registered listener hears of every setCalendar call
        // even if the hour was already selected. The date wheel is not moved here.
        setCurrentMin(currentDate.get(Calendar.MINUTE));

        updateAmPmVisibility();
        // The one-argument overload passes false; the flag is read back through getIsLunar.
        this.isLunar = isLunar;
    }

    /**
     * The hour arrives as 0 to 23 in both modes, after onUpdateDate's conversion.
     */
    public interface OnDateChangedListener {
        void onDateChanged(DateTimeWheel2 view, int year, int month, int day, int hour, int minute);
    }

    /**
     * The AM/PM wheel is sized only in 12-hour mode; in 24-hour mode it keeps its earlier size.
     */
    public void setTextSize(int size) {
        ((WheelView) hoursWheel).setTextSize(size);
        ((WheelView) minsWheel).setTextSize(size);
        if (amPmWheel != null) {
            if (is24HourView() == false) {
                ((WheelView) amPmWheel).setTextSize(size);
            }
        }
    }

    /**
     * Null or empty formats are ignored and the previous value is kept.
     */
    public void setDateFormat(String dateFormat) {
        if (dateFormat != null && !dateFormat.isEmpty()){
            this.dateFormat=dateFormat;
        }
    }


    public boolean getIsLunar() {
        return isLunar;
    }

    public void setCenterItemTextColor(int color) {
        if (amPmWheel != null) {
            ((WheelView) amPmWheel).setCenterTextColor(color);
        }
        if (hoursWheel != null) {
            ((WheelView) hoursWheel).setCenterTextColor(color);
        }
        if (minsWheel != null) {
            ((WheelView) minsWheel).setCenterTextColor(color);
        }
    }

    public int getDayOfMonth() {
        return currentDate.get(Calendar.DAY_OF_MONTH);
    }

    public int getYear() {
        return currentDate.get(Calendar.YEAR);
    }

    public int getMonth() {
        return currentDate.get(Calendar.MONTH);
    }

    public void setSeparator(int color) {
        separator.setTextColor(color);
    }

    public DateWheel2 getDateWheel2() {
        return dateWheel2;
    }

    /**
     * Only replaces the field; the listener added in the constructor stays on the wheel found in
     * the layout.
     */
    public void setDateWheel2(DateWheel2 dateWheel2) {
        this.dateWheel2 = dateWheel2;
    }

    public WheelView getHoursWheelView(){
        return (WheelView)hoursWheel;
    }

    public WheelView getMinsWheelView(){
        return (WheelView)minsWheel;
    }

    public WheelView getAmPmWheelView(){
        return (WheelView)amPmWheel;
    }
}
