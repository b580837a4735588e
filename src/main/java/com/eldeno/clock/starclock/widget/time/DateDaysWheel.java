/*
 * Shows a year, month and day picker as three cyclic wheels inflated from a layout, all backed by
 * one Calendar, selectedDate, which holds the chosen date. The year and month wheels map their
 * item index straight onto the date: year item 0 is MIN_YEAR and month item i is Calendar month i.
 * Before writing that new value, each caps the day so it fits the new month, then rebuilds the day
 * wheel through updateDays. The day adapter is rebuilt from selectedDate each time, with item 0
 * standing for the current day, and selectedDay records that offset. Changes go out through
 * onUpdateDate, and setCalendar replaces the date from outside.
 */
package com.eldeno.clock.starclock.widget.time;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.utils.CommonUtils;
import com.eldeno.clock.starclock.widget.time.adapter.DayWheelAdapter;
import com.eldeno.clock.starclock.widget.time.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class DateDaysWheel extends LinearLayout
{
    private static float density;
    /**
     * Read once when the class loads, so the year range starts at the year current at that moment
     * and does not move while the process runs; year item i stands for MIN_YEAR + i.
     */
    private static final int MIN_YEAR = Calendar.getInstance(Locale.CHINA)
        .get(Calendar.YEAR);

    private Calendar calendar = null;
    /**
     * Holds the chosen date: every wheel listener writes into it and every getter reads from it;
     * setCalendar replaces it with a clone of the caller's Calendar.
     */
    private Calendar selectedDate = null;

    private WheelViewCus yearWheel;
    private WheelViewCus monthWheel;
    private WheelViewCus dayWheel;

    private ArrayList yearItems;

    private ArrayList monthItems;
    private DayWheelAdapter dayAdapter = null;

    private int yearIndex;
    private int selectedYear;
    private int monthIndex;
    private int selectedMonth;
    /**
     * Day of month that day wheel item 0 stands for, captured by updateDays; the day listener adds
     * it back to turn an item index into a day.
     */
    private int selectedDay = 0;

    private String dateFormat;
    private OnDaysDateChangedListener dateChangedListener;

    public interface OnDaysDateChangedListener
    {
        void onDateChanged(DateDaysWheel picker, int year, int month, int day);
    }

    public DateDaysWheel(Context context)
    {
        super(context);
        init(null, 0);
    }

    public DateDaysWheel(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs, 0);
    }

    public DateDaysWheel(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Builds labels from MIN_YEAR up to 2050 inclusive and derives the start item from the
     * selected year; it must run after selectedDate is set and before the year adapter is built
     * from yearItems.
     */
    private void initYears()
    {
        selectedYear = selectedDate.get(Calendar.YEAR);
        yearIndex = selectedYear - MIN_YEAR;
        // years
        int calendar_year = MIN_YEAR;
        yearItems = new ArrayList();
        for (int i = calendar_year; i <= 2050; i++)
        {
            yearItems.add(String.valueOf(i));
        }
    }

    /**
     * Labels run 1 to 12 while items run 0 to 11, matching the 0-based Calendar.MONTH, so item 1
     * shows 2 and means February.
     */
    private void initMonths()
    {
        selectedMonth = selectedDate.get(Calendar.MONTH);
        monthIndex = selectedMonth + 0;
        // months
        int calendar_month = 0;
        monthItems = new ArrayList();
        for (int i = calendar_month; i <= 11; i++)
        {
            monthItems.add(String.valueOf(i + 1));
        }
    }

    private void init(AttributeSet attrs, int defStyle)
    {
        readAttributes(getContext(), attrs);
        density = getContext().getResources().getDisplayMetrics().density;

        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = (LayoutInflater) getContext()
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The wheels are looked up by id inside this inflated layout, so inflation has to come
        // before any findViewById below.
        inflater.inflate(R.layout.star_clock_date_days_wheel, this, true);

        calendar = Calendar.getInstance(Locale.CHINA);
        selectedDate = Calendar.getInstance(Locale.CHINA);

        initYears();
        yearWheel = (WheelViewCus) findViewById(R.id.le_picker_years);
        ArrayWheelAdapter yearAdapter = new ArrayWheelAdapter(getContext(), yearItems);
        yearWheel.setTextSize(18);
        yearWheel.setLabelTextSize(24);
        yearWheel.setCyclic(true);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setPadding(0, 0, 0, 0);
        yearWheel.setCurrentItem(yearIndex);
        yearWheel.addChangingListener(new OnWheelChangedListener()
    {
            @Override
            public void onChanged(WheelViewCus wheel, int oldValue, int newValue)
            {
                yearIndex = wheel.getCurrentItem();
                selectedYear = yearIndex + MIN_YEAR;
                int dayCount = CommonUtils.daysInMonth(selectedYear,
                    selectedDate.get(Calendar.MONTH));
                // The day is capped before the year is written: moving 29 February to a year where
                // CommonUtils.daysInMonth reports 28 days would otherwise let the lenient Calendar
                // carry the date into March.
                if (selectedDate.get(Calendar.DAY_OF_MONTH) > dayCount)
                {
                    selectedDate.set(Calendar.DAY_OF_MONTH, dayCount);
                }
                selectedDate.set(Calendar.YEAR, selectedYear);

                // selectedDate is updated on every callback, but the day wheel is rebuilt and the
                // listener told only when the position really moved.
                if (oldValue != newValue)
                {
                    updateDays();
                    onUpdateDate();
                }
            };
        });

        initMonths();
        monthWheel = (WheelViewCus) findViewById(R.id.le_picker_month);
        monthWheel.setCyclic(true);
        ArrayWheelAdapter monthAdapter = new ArrayWheelAdapter(getContext(), monthItems);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(monthIndex);
        monthWheel.setTextSize(18);
        monthWheel.setLabelTextSize(24);
        monthWheel.addChangingListener(new OnWheelChangedListener()
    {
            @Override
            public void onChanged(WheelViewCus wheel, int oldValue, int newValue)
            {
                monthIndex = wheel.getCurrentItem();
                selectedMonth = monthIndex + 0;

                // The day is read before the month changes so it can be compared with the new
                // month's length; for example day 31 moving to a 30-day month is set to 30 first,
                // then the month is written, so the date never spills into the following month.
                int selectDay = selectedDate.get(Calendar.DAY_OF_MONTH);
                int dayCount = CommonUtils.daysInMonth(selectedDate.get(Calendar.YEAR),
                    selectedMonth);
                if (selectDay > dayCount)
                {
                    selectedDate.set(Calendar.DAY_OF_MONTH, dayCount);
                    selectedDate.set(Calendar.MONTH, selectedMonth);
                }
                else
                {
                    selectedDate.set(Calendar.MONTH, selectedMonth);
                }
                if (oldValue != newValue)
                {
                    updateDays();
                    onUpdateDate();
                }
            }
        });

        // dayWheel must be assigned before updateDays, which positions it and installs its
        // adapter.
        dayWheel = (WheelViewCus) findViewById(R.id.le_picker_day);
        dayWheel.setCyclic(true);
        dayWheel.setTextSize(18);
        dayWheel.setLabelTextSize(24);
        updateDays();
        dayWheel.setPadding(0, 0, 0, 0);
        dayWheel.addChangingListener(new OnWheelChangedListener()
    {
        	
            @Override
            public void onItemSelected(WheelViewCus wheel, int oldValue)
            {

            }
            
            @Override
            public void onChanged(WheelViewCus wheel, int oldValue, int newValue)
            {
                // the day adapter starts at the selected day, so map the item back to a day of month
                int newDayNo = (wheel.getCurrentItem() + selectedDay - 1)
                    % dayAdapter.getItemsCount();
                // With selectedDay 30 and a 31-item adapter, item 3 gives (3 + 29) % 31 = 1, so
                // day 2 is stored; the modulo wraps past the last item back to day 1.
                selectedDate.set(Calendar.DAY_OF_MONTH, newDayNo + 1);
                
                // The date is written even when the position is unchanged; only a real move
                // notifies.
                if (newValue != oldValue)
                {
                    onUpdateDate();

                }
            }
        });
    }

    /**
     * Callers must finish writing selectedDate first, because the new adapter and selectedDay are
     * both taken from it; resetting to item 0 places the wheel on the current day of month.
     */
    private void updateDays()
    {
        selectedDay = selectedDate.get(Calendar.DAY_OF_MONTH);
        dayAdapter = new DayWheelAdapter(getContext(), selectedDate);
        dayWheel.setCurrentItem(0);
        dayWheel.setViewAdapter(dayAdapter);
    }

    private void readAttributes(Context context, AttributeSet attrs)
    {
        if (attrs != null)
        {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.DateDaysWheel);
            typedArray.recycle();
        }
    }
    
    public WheelViewCus getYearWheelView() {
    	return yearWheel;
    }
    
    public WheelViewCus getDayWheelView() {
    	return dayWheel;
    }

    public void setCenterTextSize(int p_pixelSize)
    {
        if (yearWheel != null)
        {
            yearWheel.setLabelTextSize(p_pixelSize);
        }
        if (dayWheel != null)
        {
            dayWheel.setLabelTextSize(p_pixelSize);
        }
    }

    public void setItemTextSize(int p_pixelSize)
    {
        if (yearWheel != null)
        {
            yearWheel.setItemTextSize(p_pixelSize);
        }
        if (dayWheel != null)
        {
            dayWheel.setItemTextSize(p_pixelSize);
        }
    }

    public int getDayOfMonth()
    {
        return selectedDate.get(Calendar.DAY_OF_MONTH);
    }

    public int getYear()
    {
        return selectedDate.get(Calendar.YEAR);
    }

    /**
     * 0-based as in Calendar.MONTH, so January is 0 while the month wheel shows it as 1.
     */
    public int getMonth()
    {
        return selectedDate.get(Calendar.MONTH);
    }

    /**
     * Reports the date exactly as held in selectedDate, with a 0-based month; nothing is sent
     * while dateChangedListener is null.
     */
    public void onUpdateDate()
    {
        int newYear = selectedDate.get(Calendar.YEAR);
        int newMonth = selectedDate.get(Calendar.MONTH);
        int newDay = selectedDate.get(Calendar.DAY_OF_MONTH);
        if (dateChangedListener != null)
        {
            dateChangedListener.onDateChanged(this, newYear, newMonth, newDay);
        }
    }

    /**
     * Replaces the date and rebuilds the day wheel, then moves the year and month wheels with the
     * same mapping as initYears and initMonths; a date two years after MIN_YEAR selects year item
     * 2.
     */
    public void setCalendar(Calendar date)
    {
        setCalendar(date, false);
        yearWheel.setCurrentItem(date.get(Calendar.YEAR) - MIN_YEAR);
        monthWheel.setCurrentItem(date.get(Calendar.MONTH) + 0);
    }

    public void setCalendar(Calendar date, boolean p_lunar)
    {
        // Cloned, so later wheel changes never write through to the caller's Calendar.
        selectedDate = (Calendar) date.clone();
        updateDays();
    }

    public void setTextSize(int p_textSize)
    {
        dayWheel.setTextSize(p_textSize);
    }

    /**
     * A null or empty format is ignored and the previous value kept.
     */
    public void setDateFormat(String format)
    {
        if (format == null || format.isEmpty() == true)
        {
            return;
        }
        dateFormat = format;
    }

    public void setCenterItemTextColor(int textColor)
    {
        if (dayWheel != null)
        {
            dayWheel.setCenterTextColor(textColor);
        }
        if (yearWheel != null)
        {
            yearWheel.setCenterTextColor(textColor);
        }
    }
}
