package com.alvonix.calendar.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.picker.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Date picker with year, month and day wheels, in solar or lunar mode.
 * The day list follows the selected year and month.
 */
public class WheelTime extends LinearLayout {

  // Default year: 1900~2100
  private static final int DEFAULT_MIN_YEAR = 1900;
  private static final int DEFAULT_MAX_YEAR = 2100;

  // Default month, day range
  private static final int MIN_MONTH = 1;
  private static final int MAX_MONTH = 12;
  private static final int MAX_DAYS = 31;
  private static final int THIRTY_DAYS = 30;
  private static final int FEB_LEAP_DAYS = 29;
  private static final int FEB_NORMAL_DAYS = 28;

  private Context mContext;

  private WheelView yearWheel;
  private WheelView monthWheel;
  private WheelView dayWheel;

  private Calendar calendar;

  // Time display range
  private int startYear = DEFAULT_MIN_YEAR;
  private int endYear = DEFAULT_MAX_YEAR;
  private int startMonth = MIN_MONTH;
  private int endMonth = MAX_MONTH;

  // Whether it is lunar mode
  private boolean lunarMode = false;

  // Months with 31 and with 30 days
  private final String[] longMonths = {"1", "3", "5", "7", "8", "10", "12"};
  private final String[] thirtyDayMonths = {"4", "6", "9", "11"};
  private final List<String> longMonthList = new ArrayList<>();
  private final List<String> thirtyDayMonthList = new ArrayList<>();

  // Cached year lists for lunar and solar mode
  private ArrayList<String> solarYearItems;
  /**
   * solarYearItems is filled only by applyDate (lunar mode), yearItems only by applySolarDate.
   * Each is built once, so later changes to the year range or lunarTextYear do not rebuild them.
   */
  private ArrayList<String> yearItems;

  // Whether lunar mode shows the year as lunar text; whether the year wheel is hidden
  private boolean lunarTextYear;
  private boolean yearHidden;
  private boolean lunarListenersAdded;
  private boolean solarListenersAdded;

  /**
   * Date change listener for solar and lunar mode
   */
  public interface OnWheelChangeListener {
    /**
     * Solar date change
     * @param wheel
     * @param year
     * @param month (1-12)
     * @param day
     */
    void onDateChanged(WheelTime wheel, int year, int month, int day);

    /**
     * Date change in lunar mode
     * @param wheel
     * @param lunarYear lunar year
     * @param lunarMonth lunar month (1-12)
     * @param lunarDay lunar date (1-30)
     * @param isLeapMonth Is the leap month
     */
    void onLunarDateChanged(WheelTime wheel, int lunarYear, int lunarMonth, int lunarDay,
                            boolean isLeapMonth);
  }

  private OnWheelChangeListener dateListener;

  public WheelTime(Context context) {
    this(context, null);
  }

  public WheelTime(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;

    this.setOrientation(LinearLayout.VERTICAL);
    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.le_date_time_wheel_with_lunar, this, true);
    calendar = Calendar.getInstance(Locale.CHINA);

    // find wheels
    yearWheel = (WheelView) findViewById(R.id.le_year);
    monthWheel = (WheelView) findViewById(R.id.le_month);
    dayWheel = (WheelView) findViewById(R.id.le_day);

    // Initialization year
    yearWheel.setCyclic(true);
    yearWheel.setNormalTextColor(getResources().getColor(R.color.text_color_3));
    yearWheel.setCenterTextColor(getResources().getColor(R.color.calendar_primary));

    // Month initialization
    monthWheel.setCyclic(true);
    monthWheel.setNormalTextColor(getResources().getColor(R.color.text_color_3));
    monthWheel.setCenterTextColor(getResources().getColor(R.color.calendar_primary));

    // Date initialization
    dayWheel.setCyclic(true);
    dayWheel.setNormalTextColor(getResources().getColor(R.color.text_color_3));
    dayWheel.setCenterTextColor(getResources().getColor(R.color.calendar_primary));

    // Add large and small months
    longMonthList.clear();
    thirtyDayMonthList.clear();
    longMonthList.addAll(Arrays.asList(longMonths));
    thirtyDayMonthList.addAll(Arrays.asList(thirtyDayMonths));
  }

  // ==================== Common parts ====================

  /**
   * Set the lunar calendar display mode, the default is solar calendar, please execute setDate again
   *
   * @param useLunar true is switched to lunar calendar
   */
  public void setLunarMode(boolean useLunar) {
    this.lunarMode = useLunar;
  }

  /**
   * Return to the current lunar calendar mode
   *
   * @return true means lunar calendar
   */
  public boolean isLunarMode() {
    return lunarMode;
  }

  /**
   * Set the date (solar or lunar, depending on the current mode)
   *
   * @param year year
   * @param month month
   * @param day day
   */
  public void setDate(int year, int month, int day) {
    setDateTime(year, month, day, 0, 0, 0);
  }

  /**
   * Set the time (solar calendar or lunar calendar, depending on the current mode)
   *
   * @param year year
   * @param month month
   * @param day day
   * @param hour hour
   * @param minute minute
   * @param second second
   */
  public void setDateTime(int year, int month, int day, int hour, int minute, int second) {
    // The incoming date is solar; in lunar mode it is converted first, and lunar[3] == 1 marks a
    // leap month.
    if (lunarMode) {
      // In lunar mode, convert the solar date to the lunar date for display
      int[] lunar = DatePickerUtils.solarToLunar(year, month, day);
      applyDate(lunar[0], lunar[1], lunar[2], lunar[3] == 1, hour, minute, second);
    } else {
      applySolarDate(year, month, day, hour, minute, second);
    }
  }

  /**
   * Directly set the lunar calendar date (independent of the lunar calendar mode)
   *
   * @param lunarYear lunar year
   * @param lunarMonth lunar month
   * @param lunarDay lunar date
   * @param isLeapMonth Is it the leap month
   */
  public void setDateLunar(int lunarYear, int lunarMonth, int lunarDay, boolean isLeapMonth) {
    applyDate(lunarYear, lunarMonth, lunarDay, isLeapMonth, 0, 0, 0);
  }

  // ==================== Lunar calendar mode ====================

  private void applyDate(int year, int month, int day, boolean isLeapMonth, int hour, int minute, int second) {
    if (solarYearItems == null) {
      solarYearItems = lunarTextYear ? LunarMonthTable.getLunarYears(startYear, endYear) : LunarMonthTable.getYears(startYear, endYear);
    }
    yearWheel.setViewAdapter(new ArrayWheelAdapter(App.instance, solarYearItems));
    // Year items start at startYear, so the index is year - startYear; a year outside
    // startYear..endYear points off the list.
    yearWheel.setCurrentItem(year - startYear);
    monthWheel.setViewAdapter(new ArrayWheelAdapter(App.instance, LunarMonthTable.getLunarMonths(year)));
    int leapMonth = LunarMonthTable.leapMonth(year);
    // With a leap month the leap month takes its own slot. Example with leap month 4: months 1-4
    // at indexes 0-3, leap 4 at index 4, month 5 at index 5.
    if (leapMonth == 0) {
      // No leap month this year
      monthWheel.setCurrentItem(month - 1);
    } else {
      if (month == leapMonth && isLeapMonth) {
        // The leap month sits right after its regular month
        monthWheel.setCurrentItem(month);
      } else if (month <= leapMonth && !isLeapMonth) {
        // Months up to the leap month keep their position
        monthWheel.setCurrentItem(month - 1);
      } else {
        // Months after the leap month are shifted by one slot, so the index equals the month
        // number.
        monthWheel.setCurrentItem(month);
      }
    }
    updateLunarDayCount(year, monthWheel.getCurrentItem());
    dayWheel.setCurrentItem(day - 1);
    if (!lunarListenersAdded) {
    lunarListenersAdded = true;
    yearWheel.addChangingListener(new WheelChangeListener() {
      @Override
      public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
        // Wheels can carry listeners from both applyDate and applySolarDate, so each set checks
        // the mode and ignores the other.
        if (lunarMode) {
          int newYear = startYear + newValue;
          if (oldValue != newValue) {
            ArrayList<String> monthItems = LunarMonthTable.getLunarMonths(newYear);
            if (monthWheel.getCurrentItem() >= monthItems.size()) {
              // The new year may have fewer months
              monthWheel.setCurrentItem(monthItems.size() - 1);
            }
            // The adapter is swapped after clamping, so the current item never points past the
            // shorter list.
            monthWheel.setViewAdapter(new ArrayWheelAdapter(mContext, monthItems));
            // nearMonth is a month-wheel index, not a month number; updateLunarDayCount maps it
            // through the leap month.
            int nearMonth = monthWheel.getCurrentItem();
            updateLunarDayCount(newYear, nearMonth);
            notifyLunarChanged();
          }
        }
      }
    });
    monthWheel.addChangingListener(new WheelChangeListener() {
      @Override
      public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
        if (lunarMode && oldValue != newValue) {
          int currentYear = yearWheel.getCurrentItem() + startYear;
          updateLunarDayCount(currentYear, newValue);
          notifyLunarChanged();
        }
      }
    });
    dayWheel.addChangingListener(new WheelChangeListener() {
      @Override
      public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
        if (lunarMode && oldValue != newValue) {
          notifyLunarChanged();
        }
      }
    });
    }
    notifyLunarChanged(); // Initial callback
  }

  /**
   * Notify the listener of the selected lunar date (lunar mode)
   */
  private void notifyLunarChanged() {
    // Maps the month-wheel index back to a month number and leap flag. With leap month 4: index 3
    // gives month 4, index 4 leap month 4, index 5 month 5.
    int year = yearWheel.getCurrentItem() + startYear;
    int month = monthWheel.getCurrentItem();
    int day = dayWheel.getCurrentItem() + 1;
    boolean isLeap = false;
    int leapMonth = DatePickerUtils.leapMonth(year);

    if (leapMonth > 0) {
      if (month == leapMonth) {
        isLeap = true;
      } else if (month < leapMonth) {
        month += 1;
      }
    } else {
      month += 1;
    }
    DatePickerUtils.lunarToSolar(year, month, day, isLeap);
    if (dateListener != null) {
      dateListener.onLunarDateChanged(this, year, month, day, isLeap);
    }
  }

  // ==================== Calendar mode ====================

  private void applySolarDate(int year, int month, int day, int hour, int minute, int second) {
    // calendar holds the solar selection that the wheels and onUpdateDate read; Calendar months
    // are 0-based.
    calendar.set(Calendar.YEAR, year);
    calendar.set(Calendar.MONTH, month - 1);
    calendar.set(Calendar.DAY_OF_MONTH, day);

    if (yearItems == null) {
      yearItems = LunarMonthTable.getYears(startYear, endYear);
    }
    yearWheel.setViewAdapter(new ArrayWheelAdapter(mContext, yearItems));
    yearWheel.setCurrentItem(year - startYear);

    // month
    monthWheel.setViewAdapter(new ArrayWheelAdapter(mContext,
        LunarMonthTable.getMonths(startMonth, endMonth)));
    monthWheel.setCurrentItem(month - 1);
    updateDayCount(year, month);
    dayWheel.setCurrentItem(day - 1);

    if (!solarListenersAdded) {
    solarListenersAdded = true;
    yearWheel.addChangingListener(new WheelChangeListener() {
      @Override
      public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
        if (lunarMode) {
          return; // Ignored in lunar mode
        }
        // Calendar is lenient, so changing the year can roll the date: Feb 29 moved to a non-leap
        // year reads back as Mar 1. The month and day wheels are then reset to what calendar
        // holds.
        int year = startYear + newValue;
        calendar.set(Calendar.YEAR, year);
        if (oldValue != newValue) {
          if (monthWheel.getCurrentItem() != calendar.get(Calendar.MONTH)) {
            monthWheel.setCurrentItem(calendar.get(Calendar.MONTH));
          }
          if (dayWheel.getCurrentItem() != calendar.get(Calendar.DAY_OF_MONTH) - 1) {
            dayWheel.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
          }
          int month = calendar.get(Calendar.MONTH) + 1;
          updateDayCount(year, month);
          onUpdateDate();
        }
      }
    });

    monthWheel.addChangingListener(new WheelChangeListener() {
      @Override
      public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
        if (lunarMode) {
          return; // Ignored in lunar mode
        }
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, newValue);
        if (oldValue != newValue) {
          int year = calendar.get(Calendar.YEAR);
          int month = newValue + 1;
          updateDayCount(year, month);
        }
        calendar.set(Calendar.DAY_OF_MONTH, dayWheel.getCurrentItem() + 1);
        if (oldValue != newValue) {
          onUpdateDate();
        }
      }
    });

    dayWheel.addChangingListener(new WheelChangeListener() {
      @Override
      public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
        if (lunarMode) {
          return; // Ignored in lunar mode
        }
        calendar.set(Calendar.DAY_OF_MONTH, newValue + 1);
        if (oldValue != newValue) {
          onUpdateDate();
        }
      }
    });
    }

    onUpdateDate(); // Initial callback
  }

  /**
   * Notify the listener of the selected solar date
   */
  public void onUpdateDate() {
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH) + 1;
    int day = calendar.get(Calendar.DAY_OF_MONTH);

    DatePickerUtils.solarToLunar(year, month, day);

    if (dateListener != null) {
      dateListener.onDateChanged(this, year, month, day);
    }
  }

  // ==================== General ====================

  public void setOnDateChangedListener(OnWheelChangeListener listener) {
    dateListener = listener;
  }

  /**
   * Update the number of days after month change
   */
  private void updateDayCount(int year, int month) {
    int dayCount = MAX_DAYS; // Default 31
    if (longMonthList.contains(String.valueOf(month))) {
      // 31
    } else if (thirtyDayMonthList.contains(String.valueOf(month))) {
      dayCount = THIRTY_DAYS;
    } else {
      // February
      if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
        dayCount = FEB_LEAP_DAYS;
      } else {
        dayCount = FEB_NORMAL_DAYS;
      }
    }

    // A day past the new month's end jumps back to the first day, e.g. day 31 moving to April
    // becomes day 1.
    if (dayWheel.getCurrentItem() >= dayCount) {
      dayWheel.setCurrentItem(0);
    }

    dayWheel.setViewAdapter(new ArrayWheelAdapter(mContext,
        LunarMonthTable.getDays(MIN_MONTH, dayCount)));
  }

  /**
   * Update the number of days after month change (lunar mode)
   */
  private void updateLunarDayCount(int lunarYear, int lunarMonth) {
    int leapMonth = LunarMonthTable.leapMonth(lunarYear);
    int dayCount = (leapMonth > 0)
        ? ((lunarMonth == leapMonth) ? LunarMonthTable.leapDays(lunarYear) :
        (lunarMonth < leapMonth ? LunarMonthTable.monthDays(lunarYear, lunarMonth + 1)
            : LunarMonthTable.monthDays(lunarYear, lunarMonth)))
        : LunarMonthTable.monthDays(lunarYear, lunarMonth + 1);
    dayWheel.setViewAdapter(new ArrayWheelAdapter(mContext,
        LunarMonthTable.getLunarDays(dayCount)));
    // Lunar mode clamps to the last day instead, e.g. day 30 in a 29-day month becomes 29.
    if (dayWheel.getCurrentItem() > dayCount - 1) {
      dayWheel.setCurrentItem(dayCount - 1);
    }
  }

  // ==================== Custom ====================

  /**
   * Set the minimum year (default 1900)
   */
  public void setMinYear(int minYear) {
    // Affects only the next setDate, and only if that mode's year list has not been built yet.
    startYear = minYear;
  }

  /**
   * Set the maximum year (default 2100)
   */
  public void setMaxYear(int maxYear) {
    endYear = maxYear;
  }

  public void setLunarTextYear(boolean lunarTextYear) {
    this.lunarTextYear = lunarTextYear;
  }

  public void setYearHidden(boolean yearHidden) {
    this.yearHidden = yearHidden;
    // A hidden year wheel still holds its value and is still used for the reported year.
    yearWheel.setVisibility(yearHidden ? GONE : VISIBLE);
  }

  /**
   * Set the text color of the selected items
   */
  public void setCenterTextColor(int color) {
    yearWheel.setCenterTextColor(color);
    monthWheel.setCenterTextColor(color);
    dayWheel.setCenterTextColor(color);
  }
}
