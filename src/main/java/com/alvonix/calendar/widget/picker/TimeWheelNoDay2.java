/*
 * Hour and minute picker with no date wheels, inflated into a vertical LinearLayout. setupWheels
 * assigns both wheels, so most other methods need it to have run first. Wheel scrolls,
 * setCurrentMin and setCalendar all end in onUpdateDate. It reports year, month, day and minute
 * from selectedCalendar and the hour from the hour wheel. When the hour wheel reaches its top
 * value, the minute wheel is cut to a smaller limit.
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

public class TimeWheelNoDay2 extends LinearLayout {

  // Minimum year
  private static final int MIN_YEAR = 1970;

  /**
   * Static, so it is shared by all instances; each constructor overwrites it, and the static
   * dipToPx reads it.
   */
  private static float density;

  private Boolean is24Hour;
  private WheelView hoursWheel;
  private WheelView minsWheel;
  private Calendar calendar = null;
  /**
   * Supplies year, month, day and minute to onUpdateDate; the hour is read from the wheel instead.
   */
  private Calendar selectedCalendar = null;
  private String dateFormat;
  private boolean isLunar = false;
  private Context mContext;
  private OnTimeChangedListener timeListener;
  private float scaledDensity;
  private ViewTreeObserver treeObserver;
  private View leftDivider;
  private View rightDivider;
  private int maxHour;
  private int maxMin;
  private int limitHour;
  private int limitMin;
  private int endHour;

  public interface OnTimeChangedListener {
    void onTimeChanged(TimeWheelNoDay2 view, int year, int month, int day, int hour, int minute);
  }

  public TimeWheelNoDay2(Context context) {
    this(context, null);
  }

  public TimeWheelNoDay2(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
    density = mContext.getResources().getDisplayMetrics().density;
    scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
    this.setOrientation(LinearLayout.VERTICAL);
    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.le_date_time_noday_wheel, this, true);
    // Both calendars start at the current time, so until setCalendar replaces them the reported
    // date is today.
    calendar = Calendar.getInstance(Locale.CHINA);
    selectedCalendar = Calendar.getInstance(Locale.CHINA);
  }

  /**
   * hour and minute are the first wheel positions; the wheels cover 0 to maxHour and 0 to maxMin;
   * limit is the minute maximum used while the hour equals maxHour.
   */
  public void setupWheels(int hour, int minute, int maxHour, int maxMin,int limit) {
    this.maxHour = maxHour;
    this.maxMin = maxMin;
    limitMin = limit;
    // hours
    hoursWheel = (WheelView) findViewById(R.id.le_hour);
    final NumericWheelAdapter2 hoursAdapter = new NumericWheelAdapter2(mContext, 0, maxHour, "%02d");
    hoursWheel.setViewAdapter(hoursAdapter);
    hoursWheel.setCyclic(true);

    // minutes
    minsWheel = (WheelView) findViewById(R.id.le_min);
    final NumericWheelAdapter2 minsAdapter = new NumericWheelAdapter2(mContext, 0, maxMin, "%02d");
    minsWheel.setViewAdapter(minsAdapter);
    minsWheel.setCyclic(true);
    hoursWheel.setCurrentItem(hour);
    minsWheel.setCurrentItem(minute);
    // onUpdateDate reads the minute from selectedCalendar rather than from the wheel, so it is
    // stored here.
    selectedCalendar.set(Calendar.MINUTE, minute);
    is24Hour = true;
    setCenterTextSize(dipToSp(24));
    setItemTextSize(dipToSp(19));
    // Passes the wheel's own value back, so setCurrentHourInternal finds no difference and neither
    // moves the wheel nor notifies.
    setCurrentHour(getCurrentHour());
    hoursWheel.addChangingListener(new WheelChangeListener() {
      @Override
      public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
        if (newValue != oldValue) {
          // At the last hour the minutes are limited
          if(newValue == maxHour) {
            minsAdapter.setMaxValue(limitMin);
            minsWheel.setViewAdapter(minsAdapter);
          } else if (oldValue == oldValue) {
            // Any other new hour restores the full 0 to maxMin minute range.
            minsAdapter.setMaxValue(maxMin);
            minsWheel.setViewAdapter(minsAdapter);
          }
          // selectedCalendar's hour is not updated here, since onUpdateDate takes the hour from
          // the wheel.
          onUpdateDate();
        }
      }
    });

    minsWheel.addChangingListener(new WheelChangeListener() {
      @Override
      public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
        // The calendar is written before the equality check, so it matches the wheel even when no
        // change is reported.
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

  /**
   * Rounds to the nearest pixel: density 2.625 and dip 10 give 26.25 + 0.5, truncated to 26.
   */
  private static int dipToPx(float dip) {
    return (int) (density * dip + 0.5f);
  }

  public WheelView getHoursWheelView() {
    return hoursWheel;
  }

  public WheelView getMinsWheelView() {
    return minsWheel;
  }

  private int dipToSp(float dip) {
    // Example: density 3, scaledDensity 3 and dip 24 give 24.
    return (int) (density * dip / scaledDensity + 0.5F);
  }

  /**
   * The null checks let this run before setupWheels without failing; in that case it has no
   * effect.
   */
  public void setCenterTextSize(final int size) {
    if (hoursWheel != null) {
      hoursWheel.setLabelTextSize(size);
    }
    if (minsWheel != null) {
      minsWheel.setLabelTextSize(size);
    }
  }

  public void setItemTextSize(final int size) {
    if (hoursWheel != null) {
      hoursWheel.setItemTextSize(size);
    }
    if (minsWheel != null) {
      minsWheel.setItemTextSize(size);
    }
  }

  /**
   * Set the listener notified when the time changes
   * 
   * @param callback the listener, may be null
   */
  public void setOnTimeChangedListener(OnTimeChangedListener callback) {
    timeListener = callback;
  }

  /**
   * Get current hour
   * 
   * @return current hour
   */
  public Integer getCurrentHour() {
    // With the adapter starting at 0, the item index equals the hour.
    return hoursWheel.getCurrentItem();
  }

  /**
   * Get current minute
   * 
   * @return current minute
   */
  public Integer getCurrentMinute() {
    return minsWheel.getCurrentItem();
  }

  /**
   * Whether the time is in 24-hour mode
   * 
   * @return True represents the 24-hour mode, otherwise the 12-hour mode
   */
  public boolean is24HourView() {
    return is24Hour;
  }

  /**
   * Set current hour
   * 
   * @param currentHour time
   */
  private void setCurrentHour(Integer currentHour) {
    this.setCurrentHourInternal(currentHour, true);
  }

  /**
   * Setting hours
   * 
   * @param currentHour time
   * @param notifyTimeChanged if true will be executed onTimeChanged
   */
  private void setCurrentHourInternal(Integer currentHour, boolean notifyTimeChanged) {
    // Skips equal values, so setting the current hour again neither moves the wheel nor triggers a
    // callback.
    if (currentHour != null && currentHour != hoursWheel.getCurrentItem()) {
      hoursWheel.setCurrentItem(currentHour);
      if (notifyTimeChanged) {
        onUpdateDate();
      }
    }
  }

  /**
   * Setting minutes
   * 
   * @param currentMin time
   */
  private void setCurrentMin(Integer currentMin) {
    // Unlike the hour setter, this always notifies and also writes the minute that onUpdateDate
    // reads.
    minsWheel.setCurrentItem(currentMin);
    selectedCalendar.set(Calendar.MINUTE, currentMin);
    onUpdateDate();
  }

  /**
   * Gets the value of the date of the month
   * 
   * @return the date of the month
   */
  public int getDayOfMonth() {
    return selectedCalendar.get(Calendar.DAY_OF_MONTH);
  }

  /**
   * Get years
   * 
   * @return year
   */
  public int getYear() {
    return selectedCalendar.get(Calendar.YEAR);
  }

  /**
   * Get month
   * 
   * @return month
   */
  public int getMonth() {
    return selectedCalendar.get(Calendar.MONTH);
  }

  /**
   * 执行OnTimeChanged时进行赋值
   */
  public void onUpdateDate() {
    // Date fields and minute come from selectedCalendar, while the hour comes from the wheel.
    int year = selectedCalendar.get(Calendar.YEAR);
    int month = selectedCalendar.get(Calendar.MONTH);
    int dayOfMonth = selectedCalendar.get(Calendar.DAY_OF_MONTH);
    int hour = hoursWheel.getCurrentItem();
    int minute = selectedCalendar.get(Calendar.MINUTE);
    if (timeListener != null) {
      timeListener.onTimeChanged(this, year, month, dayOfMonth, hour, minute);
    }
  }

  public void setCalendar(Calendar date) {
    setCalendar(date, false);
  }

  public void setCalendar(Calendar date, boolean smooth) {
    // Clones keep later changes to the caller's Calendar from reaching the picker. setCurrentMin
    // runs last and always notifies, so the final callback carries both the new hour and the new
    // minute.
    calendar = (Calendar) date.clone();
    selectedCalendar = (Calendar) date.clone();
    setCurrentHour(selectedCalendar.get(Calendar.HOUR_OF_DAY));
    setCurrentMin(selectedCalendar.get(Calendar.MINUTE));
  }

  /**
   * Set the text size of time and date
   * 
   * @param textSize
   */
  public void setTextSize(int textSize) {
    hoursWheel.setTextSize(textSize);
    minsWheel.setTextSize(textSize);
  }

  public void setDateFormat(String dateFormat) {
    // A null or empty format keeps the previous value.
    if (dateFormat != null && !dateFormat.isEmpty()) {
      this.dateFormat = dateFormat;
    }
  }

  public boolean getIsLunar() {
    return isLunar;
  }

  /**
   * Set the font color
   * 
   * @param color
   */
  public void setCenterItemTextColor(int color) {
    if (hoursWheel != null) {
      hoursWheel.setCenterTextColor(color);
    }
    if (minsWheel != null) {
      minsWheel.setCenterTextColor(color);
    }
  }
}
