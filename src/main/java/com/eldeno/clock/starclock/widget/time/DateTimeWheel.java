/*
 * Shows an hour wheel and a minute wheel inflated from a layout and keeps the chosen time in
 * selectedDate, a Calendar that also carries the date part. The hour wheel runs either in 24-hour
 * mode, with items 0-23, or in 12-hour mode, with items showing 1-12. getCurrentHour, toHourOfDay
 * and the (hour + 11) % 12 mapping convert between wheel items and Calendar.HOUR_OF_DAY. Wheel
 * listeners write the picked values into selectedDate, and onUpdateDate reports hour of day and
 * minute to the registered listener. setCalendar and setIs24Hours move the wheels from outside,
 * and a single call can notify the listener more than once.
 */
package com.eldeno.clock.starclock.widget.time;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.widget.time.adapter.NumericWheelAdapter2;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

public class DateTimeWheel extends LinearLayout
{
    private static float density;

    private Calendar calendar = null;
    private Calendar selectedDate = null;

    private WheelViewCus hourWheel;
    private WheelViewCus minuteWheel;

    /**
     * Boxed flag; readAttributes may set it from the enableIs24Hours attribute, but init assigns
     * true afterwards, so the view always starts in 24-hour mode.
     */
    private Boolean is24Hours;
    private String[] amPmStrings;
    /**
     * Only stored by setCalendar and returned by getIsLunar.
     */
    private boolean isLunar = false;

    private OnTimeDateChangedListener dateChangedListener;
    private float scaledDensity;

    public interface OnTimeDateChangedListener
    {
        void onDateChanged(DateTimeWheel picker, int p_hour, int p_minute);
    }

    public DateTimeWheel(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs, 0);
    }

    public DateTimeWheel(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * The superclass constructor does not run init, so it is run once here.
     */
    public DateTimeWheel(Context context)
    {
        super(context);
        init(null, 0);
    }

    private void init(AttributeSet attrs, int defStyle)
    {
        Context context = this.getContext();
        readAttributes(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        scaledDensity = getContext().getResources().getDisplayMetrics().scaledDensity;
        
        
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The wheels are found by id inside this inflated layout, so inflation must precede the
        // findViewById calls.
        inflater.inflate(R.layout.star_clock_date_time_wheel, this, true);

        calendar = Calendar.getInstance(Locale.CHINA);
        selectedDate = Calendar.getInstance(Locale.CHINA);

        hourWheel = (WheelViewCus) findViewById(R.id.le_picker_hour);
        hourWheel.setTextSize(18);
        hourWheel.setLabelTextSize(24);
        NumericWheelAdapter2 hourAdapter = new NumericWheelAdapter2(context, 0, 23, "%02d");
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setCyclic(true);
        hourWheel.setCenterTextColor(
        		context.getColor(R.color.star_clock_color_wheel_picker_center));
        hourWheel.setNormalTextColor(
        		context.getColor(R.color.star_clock_color_wheel_picker_normal));
        minuteWheel = (WheelViewCus) findViewById(R.id.le_picker_minutes);
        minuteWheel.setTextSize(18);
        minuteWheel.setLabelTextSize(24);
        NumericWheelAdapter2 minuteAdapter = new NumericWheelAdapter2(context, 0, 59, "%02d");
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCyclic(true);
        minuteWheel.setCenterTextColor(
        		context.getColor(R.color.star_clock_color_wheel_picker_center));
        minuteWheel.setNormalTextColor(
        		context.getColor(R.color.star_clock_color_wheel_picker_normal));

        String language = context.getResources().getConfiguration().locale
            .getLanguage();
        if (language.endsWith("en"))
        {
            amPmStrings = new String[2];
            amPmStrings[0] = "AM";
            amPmStrings[1] = "PM";
        }
        else
        {
        	amPmStrings = new DateFormatSymbols().getAmPmStrings();
        }

        // Both wheels start at the current time read from calendar, with the hour placed as a 0-23
        // value that matches the 24-hour adapter just installed.
        hourWheel.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
        minuteWheel.setCurrentItem(calendar.get(Calendar.MINUTE));

        // initHourAdapter reinstalls the 0-23 adapter and re-selects the hour read before the
        // swap, so the start position survives.
        is24Hours = true;
        initHourAdapter();
        hourWheel.addChangingListener(new OnWheelChangedListener()
    {
            @Override
            public void onChanged(WheelViewCus wheel, int oldValue, int newValue)
            {
                // The shown hour is converted to 0-23 before it is stored, keeping the AM/PM half
                // already in selectedDate; wheel 3 while selectedDate is PM stores 15.
                selectedDate.set(Calendar.HOUR_OF_DAY, toHourOfDay(getCurrentHour()));
                if (newValue != oldValue)
                {
                    onUpdateDate();
                }
            };
        });

        minuteWheel.addChangingListener(new OnWheelChangedListener()
    {
            @Override
            public void onChanged(WheelViewCus wheel, int oldValue, int newValue)
            {
                selectedDate.set(Calendar.MINUTE, getCurrentMinute());

                if (newValue != oldValue)
                {
                    onUpdateDate();
                }
            };
        });

    }

    private void readAttributes(Context context, AttributeSet attrs)
    {
        if (attrs != null)
        {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.DateTimeWheel);
            // Defaults to false when the attribute is absent; with no attrs the field stays null
            // until init assigns it.
            is24Hours = typedArray.getBoolean(R.styleable.DateTimeWheel_enableIs24Hours, false);
            typedArray.recycle();
        }
    }
    
    public WheelViewCus getHoursWheelView() {
    	return hourWheel;
    }
    
    public WheelViewCus getMinsWheelView() {
    	return minuteWheel;
    }

    public void setCenterTextSize(int p_pixelSize)
    {
        if (hourWheel != null)
        {
            hourWheel.setLabelTextSize(p_pixelSize);
        }
        if (minuteWheel != null)
        {
            minuteWheel.setLabelTextSize(p_pixelSize);
        }
    }

    public void setItemTextSize(int p_pixelSize)
    {
        if (hourWheel != null)
        {
            hourWheel.setItemTextSize(p_pixelSize);
        }
        if (minuteWheel != null)
        {
            minuteWheel.setItemTextSize(p_pixelSize);
        }
    }

    public void setOnDateChangedListener(OnTimeDateChangedListener p_callback)
    {
        dateChangedListener = p_callback;
    }

    /**
     * Passing the mode already in use does nothing; otherwise the adapter is swapped without
     * re-selecting, and the hour is then placed from selectedDate with the new mode's mapping.
     */
    public void setIs24Hours(Boolean p_is24Hours)
    {
        if (is24Hours != p_is24Hours)
        {
            is24Hours = p_is24Hours;
            refreshHourAdapter(false);
            // In 12-hour mode 13:00 gives (13 + 11) % 12 = 0, the item that shows 1.
            if (is24HourView())
            {
            	setCurrentHour(selectedDate.get(Calendar.HOUR_OF_DAY));
            }
            else
            {
            	// In 12-hour mode item 0 shows 1, so the hour of day is mapped onto the 12 items;
            	// midnight and noon both land on the item that shows 12.
            	setCurrentHour((selectedDate.get(Calendar.HOUR_OF_DAY) + 11) % 12);
            }
        }
    }

    /**
     * Returns the hour as shown, not an hour of day: the item itself in 24-hour mode, item + 1 in
     * 12-hour mode, so item 11 gives 12.
     */
    public Integer getCurrentHour()
    {
        Integer currentHour = hourWheel.getCurrentItem();
        if (is24Hours)
        {
            return currentHour;
        }
        else
        {
            return currentHour + 1;
        }
    }

    public Integer getCurrentMinute()
    {
        return minuteWheel.getCurrentItem();
    }

    public boolean is24HourView()
    {
        return is24Hours;
    }

    /**
     * p % 12 turns a shown 12 into 0, then PM in selectedDate adds 12: 12 AM gives 0, 12 PM gives
     * 12, 7 PM gives 19; AM/PM comes only from selectedDate, never from a wheel.
     */
    private int toHourOfDay(int p_wheelHour)
    {
        if (is24HourView())
        {
            return p_wheelHour;
        }
        return p_wheelHour % 12 + (selectedDate.get(Calendar.AM_PM) == Calendar.PM ? 12 : 0);
    }

    private void setCurrentHour(Integer p_hour)
    {
        setHourWithNotify(p_hour, true);
    }

    /**
     * Null and an already selected item return early, so no callback fires in those cases; the
     * Integer is unboxed for the comparison. Only the wheel moves here, and selectedDate is not
     * written.
     */
    private void setHourWithNotify(Integer p_hour, boolean p_notify)
    {
        if (p_hour == null || p_hour == hourWheel.getCurrentItem())
        {
            return;
        }
        hourWheel.setCurrentItem(p_hour);
        if (p_notify)
        {
            onUpdateDate();
        }
    }

    /**
     * Unlike the hour path, this writes selectedDate and notifies on every call, even when the
     * minute is unchanged.
     */
    private void setCurrentMin(Integer p_min)
    {
        minuteWheel.setCurrentItem(p_min);
        selectedDate.set(Calendar.MINUTE, p_min);
        onUpdateDate();
    }

    /**
     * The hour is read before the adapter is replaced, because an item index means something
     * different under the 0-23 and 1-12 adapters; with p_changed that value is passed back to
     * setCurrentHour.
     */
    private void refreshHourAdapter(boolean p_changed)
    {
        Integer currentHour = getCurrentHour();

        if (is24HourView())
        {
            NumericWheelAdapter2 hourAdapter = new NumericWheelAdapter2(getContext(), 0, 23,
                "%02d");
            hourWheel.setViewAdapter(hourAdapter);
        }
        else
        {
            NumericWheelAdapter2 hourAdapter = new NumericWheelAdapter2(getContext(), 1, 12,
                "%02d");
            hourWheel.setViewAdapter(hourAdapter);
        }
        if (p_changed)
        {
            setCurrentHour(currentHour);
        }
    }

    private void initHourAdapter()
    {
        refreshHourAdapter(true);
    }

    public int getDayOfMonth()
    {
        return selectedDate.get(Calendar.DAY_OF_MONTH);
    }

    public int getYear()
    {
        return selectedDate.get(Calendar.YEAR);
    }

    public int getMonth()
    {
        return selectedDate.get(Calendar.MONTH);
    }

    /**
     * The hour comes from the wheel while the minute comes from selectedDate, so both must already
     * reflect a change when this runs.
     */
    public void onUpdateDate()
    {
        int newYear = selectedDate.get(Calendar.YEAR);
        int newMonth = selectedDate.get(Calendar.MONTH);
        int newDay = selectedDate.get(Calendar.DAY_OF_MONTH);

        // Reports the 0-23 hour of day; in 12-hour mode AM/PM is taken from the selected date.
        int newHour = toHourOfDay(getCurrentHour());
        int newMin = selectedDate.get(Calendar.MINUTE);

        if (dateChangedListener != null)
        {
            dateChangedListener.onDateChanged(this, newHour, newMin);

        }
    }

    public void setCalendar(Calendar date)
    {
        setCalendar(date, false);
    }

    /**
     * selectedDate is replaced before the wheels move, so callbacks fired from setCurrentHour
     * already see the new date's AM/PM and minute. The listener can be called twice: once if the
     * hour item moves and once more, always, from setCurrentMin.
     */
    public void setCalendar(Calendar date, boolean p_lunar)
    {
        calendar = (Calendar) date.clone();
        selectedDate = (Calendar) date.clone();

        if (is24HourView())
        {
            setCurrentHour(selectedDate.get(Calendar.HOUR_OF_DAY));
        }
        else
        {
            // Both 00:xx and 12:xx select item 11, which shows 12, and 09:xx selects item 8, which
            // shows 9.
            setCurrentHour((selectedDate.get(Calendar.HOUR_OF_DAY) + 11) % 12);
        }

        setCurrentMin(selectedDate.get(Calendar.MINUTE));
        isLunar = p_lunar;
    }

    public void setTextSize(int p_textSize)
    {
        hourWheel.setTextSize(p_textSize);
        minuteWheel.setTextSize(p_textSize);
    }

    public boolean getIsLunar()
    {
        return isLunar;
    }

    public void setCenterItemTextColor(int textColor)
    {
        if (hourWheel != null)
        {
            hourWheel.setCenterTextColor(textColor);
        }
        if (minuteWheel != null)
        {
            minuteWheel.setCenterTextColor(textColor);
        }
    }
}
