/*
 * Builds a date picker from three wheels, showing gregorian dates, or lunar dates when lunar mode
 * is on. init inflates a template layout and maps its first, middle and last wheels to year, month
 * and day in the locale's field order, or in year-month-day order for lunar mode. It then sizes
 * the wheels and calls initData, which fills the string lists behind each wheel's adapter and
 * positions the wheels. Each wheel's change listener rebuilds the lists that depend on it, then
 * calls onUpdateDate, which turns the wheel positions back into a year, a zero-based month and a
 * day for the date listener. All paths share the position fields (yearIndex, monthIndex,
 * dayIndex), the selected* fields and the base date held in the current* fields. In timed mode the
 * lists for the base year and base month start at the base month and base day, so positions there
 * are offsets from those values.
 */
package com.letv.shared.widget.picker;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.le.eui.support.widget.R;
import com.letv.shared.pim.lunar.Lunar;
import com.letv.shared.widget.picker.adapters.DateAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Date picker made of year, month and day wheels, supporting gregorian and lunar calendars.
 */
public class DateWheel2 extends LinearLayout {

    private static final String TAG = DateWheel2.class.getSimpleName();

    /**
     * Keys are the three-letter field orders that init can derive from the locale's date pattern.
     */
    private static final Map<String, Integer> PATTERN_LAYOUTS = new HashMap<String, Integer>() {
        {put("yMd", R.layout.le_date_wheel_y_m_d);put("Mdy", R.layout.le_date_wheel_m_d_y);put("dMy", R.layout.le_date_wheel_d_m_y);}
    };

    /**
     * init looks up this map with the order plus "-" plus the DateWheel2_type attribute (for
     * example "dMy-" followed by the type), or with "isLunar" in lunar mode. Lunar mode keeps the
     * year-month-day order, so it reuses the year-month-day alone widths.
     */
    private static final Map<String, Integer> PATTERN_WIDTHS = new HashMap<String, Integer>() {
        {put("yMd-alone", R.array.width_info_ymd_alone);put("Mdy-alone", R.array.width_info_mdy_alone);put("dMy-alone", R.array.width_info_dmy_alone);put("yMd-mix", R.array.width_info_ymd_mix);put("Mdy-mix", R.array.width_info_mdy_mix);put("dMy-mix", R.array.width_info_dmy_mix);put("isLunar", R.array.width_info_ymd_alone);}
    };

    /**
     * MIN_YEAR belongs to this instance: the year set by setMinYear, or the base year while timed
     * mode is on. MAX_YEAR is the default last year; maxYear, set by setMaxYear, is this instance's.
     */
    public int MIN_YEAR = 1901;
    /**
     * Static, so changing it changes the default for every instance. maxYear copies it only when
     * an instance is constructed.
     */
    public static int MAX_YEAR = 2037;
    /**
     * Copies MIN_YEAR when the instance is constructed. Unlike MIN_YEAR, initData never overwrites
     * it, so it keeps the lower bound while timed mode raises MIN_YEAR to the base year.
     */
    private int minYear = MIN_YEAR;
    private int maxYear = MAX_YEAR;
    // true for lunar, false for gregorian (default)
    private boolean lunar = false;
    /**
     * The base date's year, zero-based Calendar.MONTH and day of month, as copied by initData.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    /**
     * Holds the same object passed to setCalendar, so changes made to that Calendar later are seen
     * here.
     */
    private Calendar selectedCalendar;
    // Base calendar, the current date unless set otherwise
    private Calendar baseCalendar;
    /**
     * When true, the year list starts at the base year, and in the base year the month and day
     * lists start at the base month and base day.
     */
    private boolean timed = false;
    /**
     * Used only outside timed mode. When false, the year wheel stops wrapping and a "--" entry is
     * appended after maxYear.
     */
    private boolean cyclic = true;
    boolean flag = false;
    String pattern = "/";
    /**
     * Chooses plain digits over the dayNames resource strings for day entries. init sets it to
     * false only when the locale language ends with "zh".
     */
    private boolean numericText = false;
    private WheelView firstWheel,middleWheel,lastWheel;
    private WheelView yearWheel, monthWheel, dayWheel;
    private DateAdapter yearAdapter, monthAdapter, dayAdapter;
    /**
     * These lists back the adapters. The listeners change them in place and then wrap them in new
     * adapters. initData replaces them with new lists.
     */
    private ArrayList<String> yearList, monthList, dayList;
    /**
     * selectedMonth is zero-based like Calendar.MONTH. The selected* values are date fields, while
     * the *Index values are wheel positions. The two differ in timed mode, and in lunar mode when
     * a leap month shifts the month positions.
     */
    private int selectedYear, selectedMonth, selectedDay;
    private int yearIndex, monthIndex, dayIndex;
    /**
     * A value from 1 to 12 means monthList holds an extra leap entry right after that month. Every
     * month position after it is then one larger than the month's zero-based number.
     */
    private int leapMonthIndex;
    private String[] numericDayNames, dayNames, monthNames,lunarDayNames;
    private OnDateChangedListener dateChangedListener;
    private OnLunarDateChangedListener lunarDateChangedListener;
    private Context mContext;
    private Resources resources;
    private Lunar lunarCalendar;
    // style config
    private float density;
    private float scaledDensity;
    /**
     * Zero means adapters keep their own item height.
     */
    private int textViewHeight;

    /**
     * Kept so that setLunar can run init again with the same attributes.
     */
    AttributeSet attrs;


    /**
     * Returns the live list. initData swaps in a new list, so a reference held across initData no
     * longer matches the wheel.
     */
    public ArrayList<String> getYearList() {
		return yearList;
	}
	public ArrayList<String> getMonthList() {
		return monthList;
	}
	public ArrayList<String> getDayList() {
		return dayList;
	}
    /**
     * 设置最小年份
     */
    public void setMinYear(int min) {
        // Sets both the public MIN_YEAR and the private bound. initData then returns early,
        // leaving the wheels unchanged, if the base year now falls outside the range. In timed
        // mode initData also replaces MIN_YEAR with the base year.
        MIN_YEAR = this.minYear = min;
        initData();
    }

    /**
     * 设置最大年份
     */
    public void setMaxYear(int max) {
        // Takes effect through initData under the same base-year range check as setMinYear.
        maxYear = max;
        initData();
    }

    public void setPattern(String p){
        this.pattern = p;
    }
    public WheelView getYear() {
        return yearWheel;
    }
    public WheelView getMonth() {
        return monthWheel;
    }
    public WheelView getDay() {
        return dayWheel;
    }

    /**
     * 设置WheelView的字体大小
     */
    public void setCenterTextSize(int px) {
        // The label text size is the size of the highlighted center item. setItemTextSize sets the
        // size of the surrounding items.
        yearWheel.setLabelTextSize(px);
        monthWheel.setLabelTextSize(px);
        dayWheel.setLabelTextSize(px);
    }

    /**
     * 设置低亮下两个的字体大小
     */
    public void setItemTextSize(int px) {
        yearWheel.setItemTextSize(px);
        monthWheel.setItemTextSize(px);
        dayWheel.setItemTextSize(px);
    }

    /**
     * 设置显示的个数
     */
    public void setVisibleItems(int visibleItems,int height ) {
        // Changes the visible count at once. The height only reaches adapters created afterwards,
        // by initData or by the wheel listeners.
        yearWheel.setVisibleItems(visibleItems);
        monthWheel.setVisibleItems(visibleItems);
        dayWheel.setVisibleItems(visibleItems);
        textViewHeight = height;
    }

    /**
     * 是否绘制阴影
     */
    public void setDrawMask(boolean flag) {
        yearWheel.setDrawMask(flag);
        monthWheel.setDrawMask(flag);
        dayWheel.setDrawMask(flag);
    }

    public DateWheel2(Context context) {
        this(context, null);
    }

    public DateWheel2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateWheel2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The wheel fields exist only after init, so the setters that touch wheels must not run
        // before this call.
        init(attrs, defStyle);
    }




    /**
     * Sets the listener to be notified on date change.
     *
     * @param dateChangedListener The adapter date changed listener.
     */
    public void addOnDateChangedListener(OnDateChangedListener dateChangedListener) {
        // Holds a single listener, so a second call replaces the first.
        this.dateChangedListener = dateChangedListener;
    }

    /**
     * Sets the listener to be notified on lunar change.
     *
     * @param lunarDateChangedListener The adapter lunar date changed listener.
     */
    public void setOnLunarDateChangedListener(OnLunarDateChangedListener lunarDateChangedListener) {
        this.lunarDateChangedListener = lunarDateChangedListener;
    }



    /**
     * Set the wheel base date.
     *
     * @param c Base calendar.
     */
    public void setCalendar(Calendar c) {
        // Treats the given date as a selection within timed mode, keeping the current base date.
        setCalendar(c, true);
    }

    /**
     * Set the wheel base date.
     *
     * @param baseDate     Wheel base date.
     * @param isCurrentDay Is true then base date is current date. else the
     *                     base date is the selected date.
     */
    public void setCalendar(Calendar baseDate, boolean isCurrentDay) {
        // With isCurrentDay true, only the selection moves, and the call is ignored in lunar mode.
        // With false, the given Calendar becomes both the base and the selection, and timed mode
        // is switched off.
        if (isCurrentDay) {
            // Asking again for the day already selected while timed mode is on does nothing and
            // skips the rebuild.
            if ((isSameDate(baseDate, this.selectedCalendar) && lunar == lunar && isCurrentDay == this.timed)) {
                return;
            }
            if (lunar) {
                return;
            }
            this.selectedCalendar = baseDate;
        } else {
            this.selectedCalendar = baseDate;
            // Base and selection now reference the same object, so initData finds them equal and
            // positions on the base date.
            this.baseCalendar = baseDate;
        }
        // The flag is set before initData because initData reads it to choose the year range and
        // the list starts.
        this.timed = isCurrentDay;
        initData();

    }


    /**
     * Ignored in lunar mode, where initData has no timed handling.
     */
    public void setIsTimed(boolean flag) {
        if (!lunar) {
            this.timed = flag;
            initData();
        }

    }

    public boolean getIsTimed() {
        return this.timed;
    }

    /**
     * Set the wheel cyclic.
     *
     * @param flag
     */
    public void setCyclic(boolean flag) {
        // Only stored. It takes effect at the next initData, through the "--" entry and the year
        // wheel's wrapping.
        this.cyclic = flag;
    }


    public boolean isLunar() {
        return this.lunar;
    }

    /**
     * Removes every child view and runs init again. The wheels, widths, name arrays and lists are
     * all rebuilt, and init resets the base and selected dates to now, discarding any earlier
     * setCalendar.
     */
    public void setLunar(boolean mLunar) {
        this.lunar = mLunar;
        removeAllViews();
        init(attrs, 0);
    }

    private void init(final AttributeSet attrs, final int defStyle) {
        this.attrs = attrs;
        mContext = getContext();
        // The same template is always inflated. Only the mapping of its three wheels to fields and
        // their widths change with the locale.
        int layoutId = R.layout.le_date_wheel_y_m_d_template;
        String patternPrefix = "yMd";
        String patternSuffix = "";
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DateWheel2);

        // Lunar mode skips the locale lookup and keeps the year-month-day order.
        if (lunar){
            patternSuffix = "isLunar";
        }else{
            patternPrefix = DateFormat.getBestDateTimePattern(Locale.getDefault(), patternPrefix);
            // The TreeMap sorts the letters by where they appear in the pattern. For a pattern
            // such as "d.M.y", d is at 0, M at 2 and y at 4, which gives "dMy".
            SortedMap<Integer, String> map = new TreeMap<Integer, String>();
            map.put(patternPrefix.indexOf("y"), "y");
            map.put(patternPrefix.indexOf("M"), "M");
            map.put(patternPrefix.indexOf("d"), "d");
            Iterator<Map.Entry<Integer, String>> mapIterator = map.entrySet().iterator();
            StringBuilder s = new StringBuilder();
            while (mapIterator.hasNext()) {
                s.append(mapIterator.next().getValue());
            }
            patternPrefix = s.toString();
            // The type attribute picks between width sets such as alone and mix. Without it, the
            // default comes from the date_wheel_type_alone string.
            String tmp = a.getString(R.styleable.DateWheel2_type);
            if(tmp == null)
                tmp = getResources().getString(R.string.date_wheel_type_alone);
            s.append("-").append(tmp);
            // The builder still holds the field order, so the key becomes order, "-", type.
            patternSuffix = s.toString();
        }
        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the inflated views to this layout, so the findViewById calls below search this
        // picker's own children.
        inflater.inflate(layoutId, this, true);

        findViewById(R.id.date_wheel2_root);
        firstWheel = (WheelView) findViewById(R.id.wheel1);
        middleWheel = (WheelView) findViewById(R.id.wheel2);
        lastWheel = (WheelView) findViewById(R.id.wheel3);

        // map each wheel position to the field it shows, following the locale's order
        Map<Character,WheelView> lMap = new HashMap<Character, WheelView>();
        // Position in patternPrefix decides which wheel shows which field. For "dMy" the first
        // wheel becomes the day wheel.
        lMap.put(patternPrefix.charAt(0), firstWheel);
        lMap.put(patternPrefix.charAt(1), middleWheel);
        lMap.put(patternPrefix.charAt(2), lastWheel);

        yearWheel = lMap.get('y');
        monthWheel = lMap.get('M');
        dayWheel = lMap.get('d');

        Integer widthId = PATTERN_WIDTHS.get(patternSuffix);
        // Each entry is read as a dimension in pixels and truncated to int. The array needs at
        // least six entries, because entries 1 to 5 are read below.
        TypedArray widthTa = getContext().getResources().obtainTypedArray(widthId);
        int[] meansureResult = new int[widthTa.length()];
        for (int i = 0; i < widthTa.length(); i++) {
            meansureResult[i] = (int) widthTa.getDimension(i, 0);
        }
        // These names refer to wheel positions, not fields. "year" is the first wheel's params
        // whatever field that wheel shows.
        LinearLayout.LayoutParams year = (LinearLayout.LayoutParams) firstWheel.getLayoutParams();
        LinearLayout.LayoutParams month = (LinearLayout.LayoutParams) middleWheel.getLayoutParams();
        LinearLayout.LayoutParams day = (LinearLayout.LayoutParams) lastWheel.getLayoutParams();

        month.width = meansureResult[1];
        year.rightMargin = meansureResult[2];
        year.width = meansureResult[3];
        day.leftMargin = meansureResult[4];
        day.width = meansureResult[5];

        // Both values feed dipToSp.
        density = mContext.getResources().getDisplayMetrics().density;
        scaledDensity = mContext.getResources().getDisplayMetrics().scaledDensity;

        resources = getContext().getResources();
        // Both start at now, so initData sees them as the same date and, in timed mode, positions
        // every wheel at index 0.
        baseCalendar = Calendar.getInstance();
        selectedCalendar = Calendar.getInstance();

        if (getContext().getResources().getConfiguration().locale.getLanguage().endsWith("zh")) {
            numericText = false;
        } else {
            numericText = true;
        }
        // The day is set to 1 before each month change so the Calendar cannot roll over. On the
        // 31st, setting February would otherwise move the date into March and repeat a month name.
        monthNames = new String[12];
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < monthNames.length; i++) {
            c.set(Calendar.MONTH, i);
            monthNames[i] = (String) DateFormat.format("MMM", c.getTime());
        }
        // initData and the day-list builders index this array up to 30, so it needs 31 entries.
        dayNames = resources.getStringArray(R.array.le_days_31);
        numericDayNames = new String[31];
        for (int i = 1; i <= 31; i++) {
            numericDayNames[i - 1] = String.valueOf(i);
        }
        // dipToSp divides by scaledDensity, so a larger font scale gives a smaller number. With
        // density 2 and scaledDensity 2.5, 24 becomes 19.
        setItemTextSize(dipToSp(18));
        setCenterTextSize(dipToSp(24));
        // The listeners read the lists and positions that initData sets up, so initData runs
        // first.
        initData();
        addWheelListeners();
        // Replaces any visible count set earlier, so setVisibleItems must be called after init to
        // take effect.
        yearWheel.setVisibleItems(5);
        monthWheel.setVisibleItems(5);
        dayWheel.setVisibleItems(5);
    }

    /**
     * dip 转输入框 size
     */
    private int dipToSp(float dip) {
        // With density 3 and scaledDensity 3, 18 stays 18.
        return (int) (density * dip / scaledDensity + 0.5F);
    }

    /**
     * Each listener updates its position field, rebuilds the lists of the wheels to its right in
     * date order, re-sets their adapters and positions, and ends with onUpdateDate.
     */
    private void addWheelListeners() {
        yearWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                // Wheel indices are offsets from MIN_YEAR. An index past maxYear is the "--"
                // entry added when the year wheel is not cyclic, and it is treated as year 1900.
                yearIndex = wheel.getCurrentItem();
                // selectedYear keeps the raw offset even on the "--" entry. Only the local year
                // below is mapped to 1900.
                selectedYear = yearIndex + MIN_YEAR;

                int year = yearIndex + MIN_YEAR;
                int month = monthIndex + 1;
                // With MIN_YEAR 1901 and maxYear 2037, the "--" entry sits at position 137. That
                // gives 1901 + 137 = 2038, which is above maxYear and is treated as 1900.
                if (year > maxYear) {
                    year = 1900;
                }
                if (!lunar) {
                    if (timed) {
                        // Returning to the base year limits months to the base month onward. For
                        // example, with base month 4 (May), a selected month 2 becomes position 0
                        // and month 4, while month 7 becomes position 3.
                        if (year == currentYear) {
                            monthList.clear();
                            for (int i = currentMonth; i < 12; i++) {
                                monthList.add(monthNames[i]);
                            }
                            monthIndex = selectedMonth < currentMonth ? 0 : (selectedMonth - currentMonth);
                            selectedMonth = selectedMonth < currentMonth ? currentMonth : selectedMonth;
                            monthAdapter = new DateAdapter(mContext, monthList);
                            if (textViewHeight != 0) {
                                monthAdapter.setTextViewHeight(textViewHeight);
                            }
                            monthWheel.setViewAdapter(monthAdapter);
                            monthWheel.setCurrentItem(monthIndex);
                            // Days are limited too only when the selection lands on the base month
                            // itself.
                            if (selectedMonth == currentMonth) {
                                resetDaysFrom(year, selectedMonth);
                                dayAdapter = new DateAdapter(mContext, dayList);
                                dayWheel.setViewAdapter(dayAdapter);
                                dayWheel.setCurrentItem(dayIndex);
                                dayWheel.setCyclic(false);
                            }
                            // In timed mode MIN_YEAR equals the base year, so position 0 is this
                            // year.
                            yearWheel.setCurrentItem(0);
                            monthWheel.setCyclic(false);
                        } else {
                            // Any other year gets all twelve months back, so the position equals
                            // the zero-based month.
                            if (monthList.size() != 12) {
                                fillList(monthList, monthNames);
                            }
                            monthIndex = selectedMonth;
                            month = monthIndex + 1;
                            // Passes a one-based month. The day count may change, for example
                            // February 29 versus 28.
                            updateLunarOrSolarDays(year, month);
                            dayAdapter = new DateAdapter(mContext, dayList);
                            if (textViewHeight != 0) {
                                dayAdapter.setTextViewHeight(textViewHeight);
                            }
                            dayWheel.setViewAdapter(dayAdapter);
                            dayWheel.setCurrentItem(dayIndex);
                            monthWheel.setCyclic(true);
                            dayWheel.setCyclic(true);
                        }
                        // Rebuilt for both branches so the month wheel reflects the list just
                        // changed.
                        monthAdapter = new DateAdapter(mContext, monthList);
                        monthWheel.setViewAdapter(monthAdapter);
                        monthWheel.setCurrentItem(monthIndex);

                    } else {
                        // Only the day count can depend on the year here. monthIndex is the
                        // zero-based month because the month list is complete.
                        updateLunarOrSolarDays(year, month);
                        dayAdapter = new DateAdapter(mContext, dayList);
                        if (textViewHeight != 0) {
                            dayAdapter.setTextViewHeight(textViewHeight);
                        }
                        dayWheel.setViewAdapter(dayAdapter);
                        dayWheel.setCurrentItem(dayIndex);
                    }
                } else {
                    // The month list is rebuilt only when the new year's leap month differs from
                    // the stored one. Otherwise the current list, with or without its leap entry,
                    // is kept.
                    int lunarLeapMonth = 0;
                    int mLman = lunarCalendar.leapMonth(year);
                    if (leapMonthIndex != mLman) {
                        leapMonthIndex = mLman;
                        if (leapMonthIndex > 0 && leapMonthIndex <= 12) {
                            if (!monthList.isEmpty()) {
                                monthList.clear();
                            }
                            // The leap entry is a resource prefix plus the name of the month it
                            // follows. With leapMonthIndex 4 the list runs months 1 to 4, the leap
                            // entry, then months 5 to 12, 13 entries in all.
                            String s = resources.getString(R.string.le_status_leap) + monthNames[leapMonthIndex - 1];

                            for (int i = 0; i < leapMonthIndex; i++) {
                                monthList.add(monthNames[i]);
                            }
                            monthList.add(s);
                            for (int i = leapMonthIndex; i < 12; i++) {
                                monthList.add(monthNames[i]);
                            }
                        } else {
                            if (monthList.size() != 12) {
                                fillList(monthList, monthNames);
                            }
                        }
                    }
                    monthAdapter = new DateAdapter(mContext, monthList);
                    if (textViewHeight != 0) {
                        monthAdapter.setTextViewHeight(textViewHeight);
                    }
                    monthWheel.setViewAdapter(monthAdapter);
                    // The position equal to leapMonthIndex is the leap month. Positions after it
                    // map to monthIndex and positions before it to monthIndex + 1. With leap 4,
                    // position 5 reads month 5 and position 2 reads month 3.
                    if (leapMonthIndex > 0 && leapMonthIndex <= 12 && monthIndex == leapMonthIndex) {
                        lunarLeapMonth = lunarCalendar.leapDays(year);
                    } else {
                        lunarLeapMonth = lunarCalendar.monthDays(year,
                                (leapMonthIndex > 0 && leapMonthIndex <= 12 && monthIndex > leapMonthIndex) ? monthIndex : monthIndex + 1);
                    }
                    // The list changes by at most one entry, enough for a 29- or 30-day lunar
                    // month. Shrinking pulls dayIndex back into range, and growing appends the
                    // le_status_sanshi string as the last day.
                    if (dayList.size() != lunarLeapMonth) {
                        if (dayList.size() > lunarLeapMonth) {
                            dayList.remove(dayList.size() - 1);
                            if (dayIndex > dayList.size() - 1) {
                                dayIndex = dayList.size() - 1;
                            }
                        } else if (dayList.size() < lunarLeapMonth) {
                            dayList.add(resources.getString(R.string.le_status_sanshi));
                        }
                    }
                    dayAdapter = new DateAdapter(mContext, dayList);
                    if (textViewHeight != 0) {
                        dayAdapter.setTextViewHeight(textViewHeight);
                    }
                    dayWheel.setViewAdapter(dayAdapter);
                    dayWheel.setCurrentItem(dayIndex);
                }
                onUpdateDate();
            }
        });

        monthWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int year = 0;
                int monthUsed = 0;
                monthIndex = wheel.getCurrentItem();
                selectedMonth = monthIndex;
                // Uses the year position the year listener last stored, not the year wheel's
                // current item.
                year = yearIndex + MIN_YEAR;

                monthUsed = monthIndex + 1;

                if (year > maxYear) {
                    year = 1900;
                }
                if (!lunar) {
                    // in timed mode the current year's months start at the current month
                    if (timed) {
                        if (year == currentYear) {
                            // In the base year of timed mode, positions start at the base month.
                            // With base month 4, position 2 gives monthUsed 7 and selectedMonth 6.
                            monthUsed = (monthIndex + currentMonth + 1);
                            selectedMonth = monthIndex + currentMonth;
                        }

                    }
                    // Only the base month keeps its restricted day list and stops the day wheel
                    // from wrapping. Every other month gets a full list that wraps.
                    if (timed && year == currentYear && monthUsed == (currentMonth + 1)) {
                        resetDaysFrom(year, (monthUsed - 1));
                        dayWheel.setCyclic(false);
                    } else {
                        updateLunarOrSolarDays(year, monthUsed);
                        dayWheel.setCyclic(true);
                    }

                    dayAdapter = new DateAdapter(mContext, dayList);
                    if (textViewHeight != 0) {
                        dayAdapter.setTextViewHeight(textViewHeight);
                    }
                    dayWheel.setViewAdapter(dayAdapter);
                    dayWheel.setCurrentItem(dayIndex);
                } else {
                    // In lunar mode monthUsed holds the day count. It follows the same
                    // position-to-month mapping as the year listener.
                    if (leapMonthIndex > 0 && leapMonthIndex <= 12) {
                        if (monthIndex == leapMonthIndex) {
                            monthUsed = lunarCalendar.leapDays(year);
                        } else {
                            if (monthIndex < leapMonthIndex) {
                                monthUsed = lunarCalendar.monthDays(year, monthIndex + 1);
                            } else {
                                if (monthIndex > leapMonthIndex) {
                                    monthUsed = lunarCalendar.monthDays(year, monthIndex);
                                } else {
                                    monthUsed = 0;
                                }
                            }
                        }
                    } else {
                        monthUsed = lunarCalendar.monthDays(year, monthIndex + 1);
                    }
                        // Resized by a single entry, with dayIndex kept inside the list, as in the
                        // year listener.
                        if (dayList.size() != monthUsed) {
                            if (dayList.size() > monthUsed) {
                                dayList.remove(dayList.size() - 1);
                                if (dayIndex > dayList.size() - 1) {
                                    dayIndex = dayList.size() - 1;
                                }
                            } else if (dayList.size() < monthUsed) {
                                dayList.add(resources.getString(R.string.le_status_sanshi));
                            }
                        }

                    dayAdapter = new DateAdapter(mContext, dayList);
                    if (textViewHeight != 0) {
                        dayAdapter.setTextViewHeight(textViewHeight);
                    }

                    dayWheel.setViewAdapter(dayAdapter);
                    dayWheel.setCurrentItem(dayIndex);

                }
                onUpdateDate();
            }
        });

        dayWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                // Only the day wheel's own value is updated here. Year and month come from the
                // fields the other listeners set.
                dayIndex = wheel.getCurrentItem();
                if (timed) {
                    // In timed mode the base month's list starts at the base day. With base day
                    // 20, position 3 means day 23. Both months compared are zero-based.
                    if (selectedYear == currentYear && selectedMonth == currentMonth) {
                        selectedDay = dayIndex + currentDay;
                    }else {
                        selectedDay = dayIndex + 1;
                    }
                } else {
                    selectedDay = dayIndex + 1;
                }
                onUpdateDate();
            }
        });
    }

    /**
     * Check whether the specified year is a leap year or not.
     *
     * @param year
     * @return If the year is leap year <tt>true</tt> else <tt>false</tt>.
     */
    public static boolean isLeapYear(String year) {
        // Integer.parseInt throws NumberFormatException for text that is not a number.
        int iYear = Integer.parseInt(year);
        return iYear % 4 == 0 && iYear % 100 != 0 || iYear % 400 == 0;
    }

    /**
     * Check whether the specified year is a leap year or not.
     *
     * @param iYear
     * @return If the year is leap year <tt>true</tt> else <tt>false</tt>.
     */
    public static boolean isLeapYear(int iYear) {

        // Gregorian rule. 2024 and 2000 are leap years, while 1900 and 2023 are not.
        return iYear % 4 == 0 && iYear % 100 != 0 || iYear % 400 == 0;
    }

    /**
     * Checks whether both calendars fall on the same day.
     *
     * @param baseCalendar The initial base date.
     * @return If is the same date is true.
     */
    public boolean isSameDate(Calendar baseCalendar, Calendar selectedCalendar) {
        // Compares only year, month and day, so two Calendars on the same day at different times
        // count as equal.
        return baseCalendar.get(Calendar.YEAR) == selectedCalendar.get(Calendar.YEAR)
                && baseCalendar.get(Calendar.MONTH) == selectedCalendar.get(Calendar.MONTH)
                && baseCalendar.get(Calendar.DAY_OF_MONTH) == selectedCalendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Initializing data.
     */
    public void initData() {
        // Returns without touching any list or wheel when the base year is outside the range, so
        // the picker keeps showing its previous state.
        if (baseCalendar.get(Calendar.YEAR) > maxYear || baseCalendar.get(Calendar.YEAR) < minYear) {
            return;
        }

        // New lists, so lists handed out earlier by the getters are detached from the wheels.
        yearList = new ArrayList<String>();
        monthList = new ArrayList<String>();
        dayList = new ArrayList<String>();

        // Decides whether the wheels start on the base date or on a separate selection.
        boolean equal = isSameDate(baseCalendar, selectedCalendar);
        currentYear = baseCalendar.get(Calendar.YEAR);
        currentMonth = baseCalendar.get(Calendar.MONTH);
        currentDay = baseCalendar.get(Calendar.DAY_OF_MONTH);
        // Timed mode never offers years before the base year.
        MIN_YEAR = timed ? currentYear : minYear;
        // year
        for (int i = MIN_YEAR; i <= maxYear; i++) {
            if (lunar) {
                // Lunar years get a suffix from the le_status_year resource.
                yearList.add(String.valueOf(i) + resources.getString(R.string.le_status_year));
            } else {
                yearList.add(String.valueOf(i));
            }
        }
        // The extra entry sits one position past maxYear. Its offset then maps to a year above
        // maxYear, which the listeners and onUpdateDate treat as 1900.
        if (!cyclic) {
            yearList.add("--");
        }

        int days = 0;
        if (!lunar) {
            if (equal) {
                selectedYear = currentYear;
                selectedMonth = currentMonth;
                selectedDay = currentDay;
            } else {
                selectedYear = selectedCalendar.get(Calendar.YEAR);
                selectedMonth = selectedCalendar.get(Calendar.MONTH);
                selectedDay = selectedCalendar.get(Calendar.DAY_OF_MONTH);
            }
            // The offset from the first listed year. In timed mode that year is the base year, so
            // the base year is position 0.
            yearIndex = selectedYear - MIN_YEAR;
            if (timed) {
                // On the base date the restricted lists begin exactly at the selection, so both
                // positions are 0.
                if (equal) {
                    dayIndex = 0;
                    monthIndex = 0;
                } else {
                    // A selection in the base year has positions offset from the base month, and
                    // also from the base day when it is in the base month. For base May 20 and
                    // selection May 25, month position 0 and day position 5.
                    if (yearIndex == 0) {
                        monthIndex = selectedMonth - currentMonth;
                        if (monthIndex == 0) {
                            dayIndex = selectedDay - currentDay;
                        } else {
                            dayIndex = selectedDay - 1;
                        }
                    } else {
                        monthIndex = selectedMonth;
                        dayIndex = selectedDay - 1;
                    }
                }
            } else {
                // Outside timed mode the month and day wheels are positioned from the base date,
                // not from selectedCalendar.
                monthIndex = currentMonth;
                dayIndex = currentDay - 1;
            }
            //month
            if (timed && yearIndex == 0) {
                if (numericText) {
                    for (int i = currentMonth; i < 12; i++) {
                        monthList.add(monthNames[i]);
                    }
                } else {
                    for (int i = currentMonth; i < 12; i++) {
                        monthList.add(monthNames[i]);
                    }
                }
            } else {
                fillList(monthList, monthNames);
            }

            //day
            int year = yearIndex + MIN_YEAR;
            // The day count uses the base month with the selected year. For a base month of
            // February and selected year 2024, days is 29.
            int month = currentMonth + 1;
            if (month == 2) {
                if (isLeapYear(year)) {
                    days = 29;
                } else {
                    days = 28;
                }
            } else if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10
                    || month == 12) {
                days = 31;
            } else {
                days = 30;
            }
            // Only in timed mode, for the base month, does the list start at the base day. Base
            // day 20 in a 31-day month gives the twelve entries 20 to 31.
            if (timed && selectedYear == currentYear && selectedMonth == currentMonth) {
                if (numericText) {
                    for (int i = currentDay - 1; i < days; i++) {
                        dayList.add(String.valueOf(i + 1));
                    }
                } else {
                    for (int i = currentDay - 1; i < days; i++) {
                        dayList.add(dayNames[i]);
                    }
                }
            } else {
                // Digits or localized names. The two lists have the same length and differ only in
                // their text.
                if (numericText) {
                    for (int i = 1; i <= days; i++) {
                        dayList.add(String.valueOf(i));
                    }
                } else {
                    for (int i = 0; i < days; i++) {
                        dayList.add(dayNames[i]);
                    }
                }
            }
        } else {
            // Lunar mode reads the base date through Lunar. yearIndex first holds the lunar year
            // and is turned into an offset only when it is in range.
            lunarCalendar = Lunar.getInstance(getContext());
            lunarCalendar.setDate(baseCalendar);
            yearIndex = lunarCalendar.getmYear();
            // A lunar year outside the range falls back to the first year's positions with
            // monthIndex 1. The decrement further down turns that into position 0 when no leap
            // month applies.
            if (yearIndex < MIN_YEAR || yearIndex > maxYear) {
                yearIndex = 0;
                monthIndex = 1;
                dayIndex = 0;
            } else {
                dayIndex = lunarCalendar.getmDay() - 1;
                yearIndex = yearIndex - MIN_YEAR;
                monthIndex = lunarCalendar.getmMonth();
            }
            // Lunar month names replace the gregorian ones for as long as the instance is in lunar
            // mode. Only init builds the gregorian names again.
            monthNames = resources.getStringArray(R.array.le_lunar_months);
            leapMonthIndex = lunarCalendar.getmLeapMonth();
            if (!monthList.isEmpty()) {
                monthList.clear();
            }
            // Inserts the leap entry right after its month, as the year listener does.
            if (leapMonthIndex > 0 && leapMonthIndex <= 12) {
                String s = resources.getString(R.string.le_status_leap) + monthNames[leapMonthIndex - 1];
    
                for (int i = 0; i < leapMonthIndex; i++) {
                    monthList.add(monthNames[i]);
                }
                monthList.add(s);
    
                for (int i = leapMonthIndex; i < 12; i++) {
                    monthList.add(monthNames[i]);
                }
            } else {
                fillList(monthList, monthNames);
            }
    
            //day
            int maxDay = 0;
    
            if (monthIndex != leapMonthIndex || !lunarCalendar.getmLeap()) {
                // Only the leap month itself takes the leap month's length; any other month
                // is passed to monthDays as it is.
                maxDay = lunarCalendar.monthDays(
                        lunarCalendar.getmYear() < MIN_YEAR ? MIN_YEAR : lunarCalendar.getmYear(), monthIndex);
            } else {
                maxDay = lunarCalendar.leapDays(lunarCalendar.getmYear());
            }
            // Chooses 29 or 30 day names by month length. Any other length keeps the previous
            // array, and fillList turns null into an empty list.
            if (30 == maxDay) {
                lunarDayNames=resources.getStringArray(R.array.le_lunar_days_30);
            } else if (29 == maxDay) {
                lunarDayNames=resources.getStringArray(R.array.le_lunar_days_29);
            }
            fillList(dayList, lunarDayNames);
            
            // Turns the lunar month into a wheel position. With leap month 4, month 3 becomes
            // position 2, month 6 stays 6, and the leap month itself stays 4.
            if (leapMonthIndex > 0 && leapMonthIndex <= 12 && (monthIndex > leapMonthIndex || lunarCalendar.getmLeap())) {
                monthIndex = monthIndex;
            } else {
                monthIndex = monthIndex - 1;
            }
        }

        // All three adapters are created before any position is set, so the wheels never show
        // positions past their lists.
        yearAdapter = new DateAdapter(mContext, yearList);
        monthAdapter = new DateAdapter(mContext, monthList);
        dayAdapter = new DateAdapter(mContext, dayList);
        if (textViewHeight != 0) {
            yearAdapter.setTextViewHeight(textViewHeight);
            monthAdapter.setTextViewHeight(textViewHeight);
            dayAdapter.setTextViewHeight(textViewHeight);
        }
        yearWheel.setViewAdapter(yearAdapter);
        monthWheel.setViewAdapter(monthAdapter);
        dayWheel.setViewAdapter(dayAdapter);

        // In timed mode the year wheel never wraps. Month and day wrap only when their lists are
        // complete, so a restricted list cannot wrap back before the base date.
        if (timed) {
            yearWheel.setCyclic(false);
            if (selectedYear == currentYear) {
                monthWheel.setCyclic(false);
            } else {
                monthWheel.setCyclic(true);
            }
            if (selectedYear == currentYear && selectedMonth == currentMonth) {
                dayWheel.setCyclic(false);
            } else {
                dayWheel.setCyclic(true);
            }
        } else {
            yearWheel.setCyclic(cyclic);
            monthWheel.setCyclic(true);
            dayWheel.setCyclic(true);
        }
        // Positions computed above are applied last, after each wheel has its new adapter.
        yearWheel.setCurrentItem(yearIndex);
        monthWheel.setCurrentItem(monthIndex);
        dayWheel.setCurrentItem(dayIndex);
    }

    /**
     * Updates the date control with the supplied parameters.
     *
     * @param year        The year.
     * @param monthOfYear The month.
     * @param dayOfMonth  The day.
     */
    public void updateDate(int year, int monthOfYear, int dayOfMonth, boolean isRepaint) {
        // All-zero arguments mean the base date. The month is made one-based for gregorian mode,
        // but stays zero-based for lunar mode because the lunar branch adds 1 itself.
        if (year == 0 && monthOfYear == 0 && dayOfMonth == 0) {
            year = baseCalendar.get(Calendar.YEAR);
            monthOfYear = baseCalendar.get(Calendar.MONTH) + (lunar ? 0 : 1);
            dayOfMonth = baseCalendar.get(Calendar.DAY_OF_MONTH);
            
        }
        // 1900 passes the lower bound because it stands for the "--" entry.
        if (year > maxYear || (year < MIN_YEAR && year != 1900)) {
            return;
        }
        if (baseCalendar.get(Calendar.YEAR) > maxYear || baseCalendar.get(Calendar.YEAR) < MIN_YEAR) {
            return;
        }

        if (lunar) {
            // Takes a one-based gregorian month. Entries 0 to 2 of the result are the lunar year,
            // month and day.
            int[] lunarDate = LunarCalendar.solarToLunar(year, monthOfYear + 1, dayOfMonth);
            year = lunarDate[0];
            monthOfYear = lunarDate[1];
            dayOfMonth = lunarDate[2];
            // indices 3 and 4 carry the leap month information used to shift the wheel index
            if (lunarDate[4] == 0 || monthOfYear <= lunarDate[4] && lunarDate[3] == 0) {
                monthOfYear = monthOfYear - 1;
            }
            // Only a repaint rebuilds monthList for the new year's leap month. Without it the old
            // list, with or without the leap entry, stays in place.
            if (isRepaint) {
                int mLman = this.lunarCalendar.leapMonth(year);
                if (leapMonthIndex != mLman) {
                    leapMonthIndex = mLman;
                    if (leapMonthIndex > 0 && leapMonthIndex <= 12) {
                        if (!monthList.isEmpty()) {
                            monthList.clear();
                        }
                        String s = resources.getString(R.string.le_status_leap) + monthNames[leapMonthIndex - 1];
            
                        for (int i = 0; i < leapMonthIndex; i++) {
                            monthList.add(monthNames[i]);
                        }
                        monthList.add(s);
                        for (int i = leapMonthIndex; i < 12; i++) {
                            monthList.add(monthNames[i]);
                        }
                    } else {
                        if (monthList.size() != 12) {
                            fillList(monthList, monthNames);
                        }
                    }
                }
            }
            // The position is stored, then made one-based again for updateLunarOrSolarDays. In
            // lunar mode that method reads monthIndex rather than this argument.
            monthIndex = monthOfYear ;
            selectedMonth = monthIndex;
            monthOfYear=monthOfYear+1;
        }else{
        	// Gregorian callers pass a one-based month. The wheel position and selectedMonth are
        	// zero-based.
        	monthIndex = monthOfYear -1;
        	selectedMonth = monthIndex;
        }
        selectedYear = year;
        selectedDay = dayOfMonth;
        // Year 1900 selects the "--" entry, which is the last entry when the year wheel does not
        // wrap.
        if (!cyclic && year == 1900) {
            yearIndex = yearList.size() - 1;
        } else {
            yearIndex = year - MIN_YEAR;
        }
        yearWheel.setCurrentItem(yearIndex);
        monthWheel.setCurrentItem(monthIndex);
        
        // The day list is resized for the new month before the day position is computed and
        // applied.
        updateLunarOrSolarDays(year, monthOfYear);
        dayIndex = dayIndexOf(year, monthOfYear, dayOfMonth);
        dayWheel.setCurrentItem(dayIndex);

        // Reports the new date even when every wheel position is unchanged.
        onUpdateDate();
    }

    /**
     * Moves the wheels without rebuilding the lunar month list.
     */
    public void updateDate(int year, int month, int day) {
        updateDate(year, month, day, false);
    }

    /**
     * Returns day - 1 when the day fits the month. A gregorian day past the month's end, or a
     * month or day of zero or less, gives 0. For example, February 30, 2023 gives 0.
     */
    private int dayIndexOf(int year, int month, int day) {
        int index = 0;
        if (month > 0 && day > 0) {
            if (lunar) {
                index = day > dayList.size() ? dayList.size() : day - 1;
            } else {
                if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12 ) {
                    if (day <= 31) {
                        index = day - 1;
                    }
                } else if (month == 2) {
                    if (isLeapYear(year)) {
                        if (day <= 29) {
                            index = day - 1;
                        }
                    } else {
                        if (day <= 28) {
                            index = day - 1;
                        }
                    }
                } else {
                    if (day <= 30) {
                        index = day - 1;
                    }
                }
            }
        }

        return index;
    }

    /**
     * Notify the to change date.
     */
    public void onUpdateDate() {
        // Gregorian mode reports the selected fields directly. Lunar mode converts the wheel
        // positions back through LunarCalendar.lunarToSolar.
        int year, month, day;

        if (!lunar) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
        } else {
            // Reads the leap month again for the selected year. A position equal to it is the leap
            // month itself.
            leapMonthIndex = lunarCalendar.leapMonth(selectedYear);
            boolean isleap = leapMonthIndex >= 1 && leapMonthIndex <= 12 && monthIndex == leapMonthIndex;
            int[] selectDate;
            if (leapMonthIndex >= 1 && leapMonthIndex <= 12) {
                // Positions before the leap entry are month + 1 and positions after it are the
                // month itself. With leap 4, position 2 gives month 3, position 6 gives month 6,
                // and position 4 gives month 4 with isleap true. Months are capped at 12 and days
                // at 30.
                if (monthIndex < leapMonthIndex) {
                    selectDate = LunarCalendar.lunarToSolar(yearIndex + MIN_YEAR,
                            (monthIndex + 1) <= 12 ? (monthIndex + 1) : 12, (dayIndex + 1) <= 30 ? (dayIndex + 1) : 30, isleap);
                } else {
                    selectDate = LunarCalendar.lunarToSolar(yearIndex + MIN_YEAR,
                            monthIndex <= 12 ? monthIndex : 12, (dayIndex + 1) <= 30 ? (dayIndex + 1) : 30, isleap);
                }
            } else {
                selectDate = LunarCalendar.lunarToSolar(yearIndex + MIN_YEAR, (monthIndex + 1) <= 12 ? (monthIndex + 1) : 12, (dayIndex + 1) <= 30 ? (dayIndex + 1) : 30, isleap);
            }
            year = selectDate[0];
            // The solar month is made zero-based to match the listener's contract.
            month = selectDate[1] - 1;
            day = selectDate[2];
        }
        if (dateChangedListener != null) {
            int yearTmp = 0;
            // A year past maxYear comes from the "--" entry and is reported as 1900.
            if (year > maxYear && !cyclic) {
                yearTmp = 1900;
            } else {
                yearTmp = year;
            }
            // Month is zero-based in both modes, because lunar dates are converted to solar first.
            dateChangedListener.onDateChanged(this, yearTmp, month, day);
        }
    }

    /**
     * Refills the list in place, so an adapter already built over the same list sees the new
     * names. A null array leaves the list empty.
     */
    private void fillList(ArrayList<String> list, String[] names) {
        if (!list.isEmpty()) {
            list.clear();
        }
        if (names != null) {
            for (int i = 0; i < names.length; i++) {
                list.add(names[i]);
            }
        }
    }

    /**
     * Lunar selections arrive converted to solar dates, so the values always follow
     * java.util.Calendar.
     */
    public interface OnDateChangedListener {
        /**
         * Call this method when the date changed.
         *
         * @param view        The view associated with this listener.
         * @param year        The year that was set.
         * @param monthOfYear The month that was set (0-11) for compatibility
         *                    with {@link java.util.Calendar}.
         * @param dayOfMonth  The day of the month that was set.
         */
        void onDateChanged(DateWheel2 view, int year, int monthOfYear, int dayOfMonth);
    }

    public interface OnLunarDateChangedListener {

        void onDateChange(DateWheel2 view, String year, String monthOfYear, String dayOfMonth);
    }

    /**
     * Returns the same flag as isLunar.
     */
    public boolean getIsLunar() {
        return lunar;
    }

    /**
     * 设置高亮前景色
     */
    public void setCenterItemTextColor(int centerItemTextColorFromTheme) {
        // Null checks allow a call before the wheels are assigned.
        if (yearWheel != null)
            yearWheel.setCenterTextColor(centerItemTextColorFromTheme);

        if (monthWheel != null)
            monthWheel.setCenterTextColor(centerItemTextColorFromTheme);

        if (dayWheel != null)
            dayWheel.setCenterTextColor(centerItemTextColorFromTheme);
    }
    /**
     * Rebuilds the day list for the given year and month.
     */
    private void updateLunarOrSolarDays(int year, int month) {
        // Lunar mode resizes dayList by one entry and sets a new day adapter. Gregorian mode only
        // refills dayList, and the caller sets the adapter.
        int dayUsed = 0;
        if (lunar) {
            // Same mapping from month position to lunar month as the listeners use. year is the
            // value passed in, while the month comes from monthIndex.
            if (leapMonthIndex > 0 && leapMonthIndex <= 12) {
                if (monthIndex == leapMonthIndex) {
                    dayUsed = lunarCalendar.leapDays(year);
                } else {
                    if (monthIndex > leapMonthIndex) {
                        dayUsed = lunarCalendar.monthDays(year, monthIndex);
                    } else if (monthIndex < leapMonthIndex) {
                        dayUsed = lunarCalendar.monthDays(year, monthIndex + 1);
                    }
                }
            } else {
                dayUsed = lunarCalendar.monthDays(year, monthIndex + 1);
            }
                if (dayList.size() != dayUsed) {
                    if (dayList.size() > dayUsed) {
                        dayList.remove(dayList.size() - 1);
                        // keep the selected day index within the shortened list
                        if (dayIndex > dayList.size() - 1) {
                            dayIndex = dayList.size() - 1;
                        }
                    } else if (dayList.size() < dayUsed) {
                        dayList.add(resources.getString(R.string.le_status_sanshi));
                    }
                }

            dayAdapter = new DateAdapter(mContext, dayList);
            if (textViewHeight != 0) {
                dayAdapter.setTextViewHeight(textViewHeight);
            }
            dayWheel.setViewAdapter(dayAdapter);
        } else {
            // Guards a call made before initData has created the list.
            if (dayList == null) {
                dayList = new ArrayList<String>();
            }
            if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
                dayUsed = 31;
                // A list that already has the right length is kept, and the current dayIndex is
                // kept with it.
                if (dayList.size() == dayUsed) {
                    return;
                } else {
                    // Clamps the selection to the new month. Day 31 moving into a 30-day month
                    // becomes position 29 and day 30.
                    dayIndex = (selectedDay > dayUsed) ? (dayUsed - 1) : (selectedDay - 1);
                    selectedDay = dayIndex + 1;
                }
            } else if (month == 2) {
                if (isLeapYear(year)) {
                    dayUsed = 29;
                    if (dayList.size() == dayUsed) {
                        return;
                    } else {
                        // Same clamp for February. Day 30 in a leap year gives position 28 and day
                        // 29.
                        dayIndex = (selectedDay > dayUsed) ? (dayUsed - 1) : (selectedDay - 1);
                        selectedDay = dayIndex + 1;
                    }
                } else {
                    dayUsed = 28;
                    if (dayList.size() == dayUsed) {
                        return;
                    } else {
                        dayIndex = (selectedDay > dayUsed) ? (dayUsed - 1) : (selectedDay - 1);
                        selectedDay = dayIndex + 1;
                    }
                }
            } else {
                dayUsed = 30;
                if (dayList.size() == dayUsed) {
                    return;
                } else {                
                    dayIndex = (selectedDay > dayUsed) ? (dayUsed - 1) : (selectedDay - 1);
                    selectedDay = dayIndex + 1;
                }
            }
            // Refilled from day 1, so positions here always equal day - 1.
            if (dayList != null && dayList.size() != 0) {
                dayList.clear();
            }
            // numericDayNames and dayNames both have 31 entries, enough for any dayUsed.
            if (numericText) {
                for (int i = 0; i < dayUsed; i++) {
                    dayList.add(numericDayNames[i]);
                }
            } else {
                for (int i = 0; i < dayUsed; i++) {
                    dayList.add(dayNames[i]);
                }
            }
        }
    }

    /**
     * Refills the day list starting from the current day of the month.
     */
    private void resetDaysFrom(int year, int month) {
        // add month days until current time
        int maxDays = 0;
        // Takes a zero-based month and makes it one-based for the length checks.
        int usedMonth = (month + 1);
        if (usedMonth == 1 || usedMonth == 3 || usedMonth == 5 || usedMonth == 7 || usedMonth == 8 || usedMonth == 10
                || usedMonth == 12) {
            maxDays = 31;
        } else if (usedMonth == 2) {
            if (isLeapYear(year)) {
                maxDays = 29;
            } else {
                maxDays = 28;
            }
        } else {
            maxDays = 30;
        }
        // The list restarts at the base day. With base day 20 in a 30-day month it holds the
        // eleven days 20 to 30.
        dayList.clear();
        if (numericText) {
            for (int i = currentDay - 1; i < maxDays; i++) {
                dayList.add(String.valueOf(i + 1));
            }
        } else {
            for (int i = currentDay - 1; i < maxDays; i++) {
                dayList.add(dayNames[i]);
            }
        }
        // A selection inside the list keeps its day as an offset from the base day. Base day 20
        // and selected day 25 give position 5, while day 10 falls back to position 0, day 20.
        dayIndex = (selectedDay <= maxDays && selectedDay >= currentDay) ? (selectedDay - currentDay) : 0;
        selectedDay = dayIndex + currentDay;
    }

}
