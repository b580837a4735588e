/*
 * Builds a three-wheel year, month and day picker inside a LinearLayout, in solar or lunar mode,
 * with an optional timed mode that starts the lists at today. initData rebuilds the year, month
 * and day lists and adapters from todayCalendar and selectedCalendar and positions each wheel; the
 * calendar, range and mode setters all lead into it. Each wheel's change listener then updates the
 * shared index and selected fields, rebuilds the lists that depend on that wheel, and calls
 * onUpdateDate. onUpdateDate reports either numbers through DateWheelCallback or list strings
 * through OnLunarDateChangedListener. Lunar handling needs the lunar field, which only initData's
 * lunar branch sets.
 */
package com.eldeno.clock.starclock.widget.time;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.widget.time.adapter.ArrayWheelAdapter;
import com.letv.shared.pim.lunar.Lunar;
import com.letv.shared.widget.picker.LunarCalendar;

import java.util.ArrayList;
import java.util.Calendar;

public class DateWheelNew extends LinearLayout {
	
	/**
	 * Receives the year, a 0-based month as in Calendar.MONTH and a 1-based day; in lunar mode
	 * these are the solar date converted by onUpdateDate.
	 */
	public static interface DateWheelCallback {
		public void onDateChanged(DateWheelNew view, int year, int monthOfYear,
                int dayOfMonth);
	}
	
	/**
	 * These lists back the wheel adapters and are edited in place by the listeners; initData
	 * replaces them with new instances, so a list obtained from a getter before that no longer
	 * feeds the wheels.
	 */
	private ArrayList<String> yearList;
	private ArrayList<String> monthList;
	private ArrayList<String> dayList;
	
    private ArrayWheelAdapter yearAdapter;
    private ArrayWheelAdapter monthAdapter;
    private ArrayWheelAdapter dayAdapter;
    
    private String[] lunarDayNames = null;
    private String[] monthNames;
    private String[] dayNames31;
    private String[] numericDays; // 用于存储数字形式的日期

    private WheelViewCus yearWheel;
    private WheelViewCus monthWheel;
    private WheelViewCus dayWheel;
    private Context context;
    private Resources resources;
    
	// 是否显示农历
	private boolean isLunar = false;
	// 今天以前日期是否可选
	private boolean isTimed = false;
	/**
	 * Only the year wheel follows this flag; when false, initData appends a "--" entry after
	 * MAX_YEAR.
	 */
	private boolean cyclic = true;
	private Calendar todayCalendar, selectedCalendar;
	// 控件高度
    private int itemHeight;
	/**
	 * Today's year, 0-based month and day, copied from todayCalendar by initData; timed mode
	 * treats them as the earliest date that can be chosen.
	 */
	private int todayYear;
	private int currentMonth;
	private int currentDay;
	private Lunar lunar;
	/**
	 * Positions in the wheels. In timed mode, within today's year monthIndex counts from
	 * currentMonth and within today's month dayIndex counts from currentDay; in lunar mode the
	 * leap entry takes one month slot.
	 */
	private int yearIndex;
	private int monthIndex;
	private int dayIndex;
	/**
	 * Leap month number of the shown lunar year; values outside 1..12 mean the month list has no
	 * leap entry.
	 */
	private int leapMonth;
	/**
	 * Selected solar date as year, 0-based month and 1-based day, kept in step by initData and the
	 * listeners.
	 */
	private int selectedYear;
	private int selectedMonth;
	private int selectedDay;
	// 适配屏幕
	private float density;
	private float scaledDensity;
	// 最小年最大年限定
	public int MIN_YEAR = 1901;
	/**
	 * Static, so setMaxYear changes the upper bound for every instance, though only the calling
	 * instance rebuilds its lists.
	 */
	public static int MAX_YEAR = 2037;
	// Lower bound outside timed mode, as set by setMinYear.
	private int minYear = MIN_YEAR;
	// 日期变化时的回调函数
	private DateWheelCallback dateChangedListener;
	 // 是否以农历字符串形式回调给外部
    private boolean useLunarListener;
    
    // 农历日期变化的回调函数；该回调会在农历选择日期变更时，传递当前选择的农历值
    private OnLunarDateChangedListener lunarListener; 
	
    /**
     * Once set, this is used instead of DateWheelCallback and receives the shown year, month and
     * day strings rather than numbers.
     */
    public static abstract interface OnLunarDateChangedListener {
    	/** 返回用户选择的农历日期中每个部分的农历字符串格式
    	 * @param yearLun 农历年份的字符串形式
    	 * @param monthLun 农历月份的字符串形式
    	 * @param dayLun 农历日的字符串形式
    	 */
    	abstract void onLunarDateChanged(DateWheelNew view, String yearLun, String monthLun, String dayLun);

	}
    
    /**
     * Returns the live list held by this view, not a copy.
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
	 * This sets this picker's lower bound outside timed mode and rebuilds the lists at once.
	 */
	public void setMinYear(int minYear) {
		// Both fields get the value, but initData recomputes MIN_YEAR, so in timed mode the lower
		// bound becomes todayYear again.
		MIN_YEAR = this.minYear = minYear;
		initData();
	}
	
	public void setMaxYear(int maxYear) {
		// If today's year is now above maxYear, initData returns early and the old lists and
		// adapters stay in place.
		MAX_YEAR = maxYear;
		initData();
	}

	String pattern = "/"; // default pattern
	boolean unusedFlag = false;

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	/**
	 * Every constructor calls initViews, which inflates the layout and builds the first lists.
	 */
	public DateWheelNew(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public DateWheelNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public DateWheelNew(Context context) {
		super(context);
		initViews();
	}

	public WheelViewCus getYear() {
		return yearWheel;
	}
	
	public WheelViewCus getMonth() {
		return monthWheel;
	}
	
	public WheelViewCus getDay() {
		return dayWheel;
	}

	public void setCenterTextSize(int centerSize) {
		yearWheel.setLabelTextSize(centerSize);
		monthWheel.setLabelTextSize(centerSize);
		dayWheel.setLabelTextSize(centerSize);
	}

	public void setItemTextSize(int normalSize) {
		yearWheel.setItemTextSize(normalSize);
		monthWheel.setItemTextSize(normalSize);
		dayWheel.setItemTextSize(normalSize);
	}

	/**
	 * Only adapters created after this call use itemHeight; the current ones keep their height
	 * until initData or a listener rebuilds them.
	 */
	public void setVisibleItems(int count, int itemHeight) {
		yearWheel.setVisibleItems(count);
		monthWheel.setVisibleItems(count);
		dayWheel.setVisibleItems(count);
		
		this.itemHeight = itemHeight;
	}

	public void setDrawMask(boolean drawMask) {
		yearWheel.setDrawMask(drawMask);
		monthWheel.setDrawMask(drawMask);
		dayWheel.setDrawMask(drawMask);
	}

	public void setDateWheelCallback(DateWheelCallback listener) {
		dateChangedListener = listener;
	}

	public void setCalendar(Calendar calendar) {
		setCalendar(calendar, false);// false 代表不显示农历
	}

	public void setCalendar(Calendar calendar, boolean isLunar) {
		setCalendar(calendar, isLunar, false);
	}

	public void setCalendar(Calendar calendar, boolean isLunar,
			boolean isTimed) {
		if (isTimed) {
			// && binds tighter than ||, so timed mode returns early whenever isLunar is true, or
			// when the date and both flags are unchanged; todayCalendar keeps its earlier value.
			if (isSameDate(calendar, selectedCalendar) && isLunar == this.isLunar && isTimed == this.isTimed || isLunar) {
				// 同一天或农历的情况下不刷新
				return;
			}
			selectedCalendar = calendar;
		} else {
			// Outside timed mode both fields point at the caller's Calendar object, so initData
			// sees the date as today and positions the wheels from its fields.
			selectedCalendar = calendar;
			todayCalendar = calendar;
		}
		this.isTimed = isTimed;
		this.isLunar = isLunar;
		initData();
	}

	/**
	 * Rebuilds everything because timed mode moves MIN_YEAR and trims the month and day lists.
	 */
	public void setIsTimed(boolean isTimed) {
		if(isLunar)//农历不显示今天以前
		return;
		this.isTimed = isTimed;
		initData();
	}

	public boolean getIsTimed() {
		return isTimed;
	}

	/**
	 * Takes effect on the next initData; the wheels keep their current cyclic setting until then.
	 */
	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	private boolean useNumericDays = false; // 控制是否使用数字形式的日期

	/**
	 * The layout is inflated before findViewById, and the wheels, resources and name arrays exist
	 * before initData reads them; listeners are attached after the first initData, and the closing
	 * setVisibleItems calls set five visible items.
	 */
	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    inflater.inflate(R.layout.star_clock_date_days_wheel,this,true);  
	    context = getContext();
	    density = context.getResources().getDisplayMetrics().density;
		scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		resources = getContext().getResources();

		todayCalendar = Calendar.getInstance();
		selectedCalendar = Calendar.getInstance();//当天日期
		
		// Language codes ending in zh select the dayNames31 labels; all others use plain numbers.
		if(getContext().getResources().getConfiguration().locale.getLanguage().endsWith("zh")){
			useNumericDays = false; // 如果是中文环境，使用中文形式的日期
		}
		else {
			useNumericDays = true; // 如果是非中文环境，使用数字形式的日期
		}
		yearWheel = (WheelViewCus) findViewById(R.id.le_picker_years);
		monthWheel = (WheelViewCus) findViewById(R.id.le_picker_month);
		dayWheel = (WheelViewCus) findViewById(R.id.le_picker_day);
		// 加载月份和日期名称
		monthNames = resources.getStringArray(R.array.le_months);
		dayNames31 = resources.getStringArray(R.array.le_days_31);
		// 创建数字形式的日期
		numericDays = new String[31]; // 最多是31天
		for (int i = 1; i <= 31; i++) {
			numericDays[i - 1] = String.valueOf(i);
		}

		setItemTextSize(dpToSp(18));
		setCenterTextSize(dpToSp(24));
		initData();
		setupWheelListeners();
		
		yearWheel.setVisibleItems(5);
		monthWheel.setVisibleItems(5);
		dayWheel.setVisibleItems(5);
	}

	/**
	 * Adds 0.5 before truncating to round; with density 3 and scaledDensity 3.3, 18 gives 16.36 +
	 * 0.5, so 16.
	 */
	private int dpToSp(float dp) {
        // Worked example: dp 18 with density 3 and scaledDensity 3 gives 18.
        return (int) (dp * density / scaledDensity + 0.5f);
    }
	/**
	 * Each listener writes the shared index fields first, then rebuilds the lists that depend on
	 * its wheel, then calls onUpdateDate, so the reported date reflects the new position.
	 */
	private void setupWheelListeners() {
		yearWheel.addChangingListener(new WheelChangeListener() {
            
            @Override
            public void onChanged(WheelViewCus wheel, int oldValue, int newValue) {
            	// 拿到当前选择了第几年
            	yearIndex = wheel.getCurrentItem();
            	selectedYear = yearIndex + MIN_YEAR;
            	int realYear = yearIndex + MIN_YEAR,realMonth = monthIndex+1;
				// The index passes MAX_YEAR only on the "--" entry added when not cyclic; with
				// years 1901 to 2037 that entry is index 137, giving 2038, which is mapped to
				// 1900.
				if (realYear > MAX_YEAR) {
					realYear = 1900;
				}
				if (!isLunar) {
					if (isTimed) {
						// In today's year the month list starts at currentMonth, so earlier months
						// are dropped.
						if (realYear == todayYear) {
							monthList.clear();
							if (useNumericDays) {
								for (int i = currentMonth; i < 12; i++) {
									monthList.add(monthNames[i]);
								}
							} else {
								for (int i = currentMonth; i < 12; i++) {
									monthList.add(monthNames[i]);
								}
							}
							
							// monthIndex is computed before selectedMonth is clamped: with
							// currentMonth 4, selectedMonth 7 gives index 3, while selectedMonth 2
							// gives index 0 and selectedMonth becomes 4.
							monthIndex = selectedMonth<currentMonth?0:selectedMonth-currentMonth;
                        	selectedMonth = selectedMonth<currentMonth?currentMonth:selectedMonth;
							monthAdapter = new ArrayWheelAdapter(context, monthList);
							if (itemHeight != 0) {
								monthAdapter.setTextViewHeight(itemHeight);
			            	}
							monthWheel.setViewAdapter(monthAdapter);
							monthWheel.setCurrentItem(monthIndex);

							// 重置day
							if (selectedMonth == currentMonth) {
								updateDayRange(realYear, selectedMonth); // 更新日期范围
								dayAdapter = new ArrayWheelAdapter(context, dayList);
								dayWheel.setViewAdapter(dayAdapter);
								dayWheel.setCurrentItem(dayIndex);
								dayWheel.setCyclic(false);
							} else {
								updateSolarDays(realYear, selectedMonth + 1);
								dayAdapter = new ArrayWheelAdapter(context, dayList);
								dayWheel.setViewAdapter(dayAdapter);
								dayWheel.setCurrentItem(dayIndex);
								dayWheel.setCyclic(true);
							}
							// Index 0 is today's year in timed mode, as MIN_YEAR equals todayYear.
							yearWheel.setCurrentItem(0);
							monthWheel.setCyclic(false);
						} else {
							// Any other year gets all twelve months back, so selectedMonth serves
							// directly as the index.
							if (monthList.size() != 12) {
								fillList(monthList, monthNames);
							}
							monthIndex = selectedMonth;
							int realMonth1 = monthIndex + 1;
							updateSolarDays(realYear, realMonth1);
							dayAdapter = new ArrayWheelAdapter(context, dayList);
							if (itemHeight != 0) {
								dayAdapter.setTextViewHeight(itemHeight);
			            	}
							dayWheel.setViewAdapter(dayAdapter);
							dayWheel.setCurrentItem(dayIndex);
							monthWheel.setCyclic(true);
							dayWheel.setCyclic(true);
						}
						monthAdapter = new ArrayWheelAdapter(context, monthList);
						monthWheel.setViewAdapter(monthAdapter);
						monthWheel.setCurrentItem(monthIndex);

					} else {
						//如果当前不是今天选择，直接按日历的逻辑走
						updateSolarDays(realYear, realMonth);
						dayAdapter = new ArrayWheelAdapter(context, dayList);
						if (itemHeight != 0) {
							dayAdapter.setTextViewHeight(itemHeight);
		            	}
						dayWheel.setViewAdapter(dayAdapter);
						dayWheel.setCurrentItem(dayIndex);						
					}
				} else {
					// The local leapMonth belongs to the new year; the field and month list change
					// only when it differs. With leap month 4 the list holds months 1 to 4, the
					// leap entry at index 4, then months 5 to 12, 13 entries in all.
					int leapMonth = lunar.leapMonth(realYear);
					if (DateWheelNew.this.leapMonth != leapMonth) {
						DateWheelNew.this.leapMonth = leapMonth;
						if (DateWheelNew.this.leapMonth > 0 && DateWheelNew.this.leapMonth <= 12) {
							if (!monthList.isEmpty()) {
								monthList.clear();
							}
							String leapMonthInfo = resources.getString(R.string.le_status_leap) + monthNames[DateWheelNew.this.leapMonth - 1];
							for (int i = 0; i < DateWheelNew.this.leapMonth; i++) {
								monthList.add(monthNames[i]);
							}

							monthList.add(leapMonthInfo);

							for (int i = DateWheelNew.this.leapMonth; i < 12; i++) {
								monthList.add(monthNames[i]);
							}
						} else {
							if (monthList.size() != 12) {
								fillList(monthList, monthNames);
							}
						}
					}
					monthAdapter = new ArrayWheelAdapter(context, monthList);
					if (itemHeight != 0) {
						monthAdapter.setTextViewHeight(itemHeight);
	            	}
					monthWheel.setViewAdapter(monthAdapter);
					int days_count;
					// The index equal to leapMonth is the leap entry; indexes after it map to
					// month monthIndex, earlier ones to monthIndex + 1. With leap month 4, index 6
					// is month 6 and index 2 is month 3.
					if (leapMonth > 0 && leapMonth <= 12 && monthIndex == leapMonth) {
						//若今当前年的闰月等于monthIndex，则是闰月
						days_count = monthIndex == leapMonth ? lunar.leapDays(realYear) : 0; //获取闰月天数
					} else {
						days_count = lunar.monthDays(realYear, leapMonth > 0 && leapMonth <= 12 && monthIndex > leapMonth ? monthIndex : monthIndex + 1); //获取日提示月份天数
					}
				
					// 天数不一致时增删最后一天
					if(dayList.size()!=days_count){
						if(dayList.size()>days_count){
							dayList.remove(dayList.size()-1);
							if(dayIndex>(dayList.size()-1)){
								dayIndex=dayList.size()-1;
							}
						}else if(dayList.size()<days_count){
							dayList.add(resources.getString(R.string.le_status_sanshi));
						}
						
					}

					dayAdapter = new ArrayWheelAdapter(context, dayList);
					if (itemHeight != 0) {
						dayAdapter.setTextViewHeight(itemHeight);
		            }
					dayWheel.setViewAdapter(dayAdapter);
					dayWheel.setCurrentItem(dayIndex);
				}
				onUpdateDate();	
            }
        });
		
		// In lunar mode this listener does not rebuild the month list; only the day count follows
		// the new month.
		monthWheel.addChangingListener(new WheelChangeListener() {
			
			@Override
			public void onChanged(WheelViewCus wheel, int oldValue, int newValue) {
				// 拿到当前选择了第几月
				monthIndex = wheel.getCurrentItem();
				selectedMonth = monthIndex;
				int realYear = yearIndex + MIN_YEAR,realMonth = monthIndex+1;
				if (realYear > MAX_YEAR) {
					realYear = 1900;
				}
				if (!isLunar) {
					if (isTimed && (realYear == todayYear)) {
						// 今年的月份列表从本月开始，需加上本月偏移
						realMonth = monthIndex+currentMonth+1;
						selectedMonth = monthIndex+currentMonth;
					}
					//选择本月的情况下或者选择不是本月直接按日历的逻辑走
					if(isTimed && (realYear == todayYear) && (realMonth == currentMonth + 1)){
						updateDayRange(realYear, realMonth - 1); // 更新日期范围
						dayWheel.setCyclic(false);
					}else{
						updateSolarDays(realYear, realMonth);
						dayWheel.setCyclic(true);
					}
					
					dayAdapter = new ArrayWheelAdapter(context, dayList);
					if (itemHeight != 0) {
						dayAdapter.setTextViewHeight(itemHeight);
	            	}
					dayWheel.setViewAdapter(dayAdapter);
					dayWheel.setCurrentItem(dayIndex);
				}
				else {
					int days_count;
					// Same mapping as in the year listener: the leap entry at leapMonth, later
					// indexes shifted back by one.
					if (leapMonth > 0 && leapMonth <= 12) {
						//若今当前年的闰月等于monthIndex，则是闰月
						days_count = monthIndex == leapMonth ? lunar.leapDays(realYear) : 
										monthIndex < leapMonth ? lunar.monthDays(realYear, monthIndex+1) : 
										monthIndex > leapMonth ? lunar.monthDays(realYear, monthIndex) : 0; //获取日提示月份天数
					} else {
						days_count = lunar.monthDays(realYear, monthIndex + 1);
					}
					
					// 天数不一致时增删最后一天
					if(dayList.size()!=days_count){
						if(dayList.size()>days_count){
							dayList.remove(dayList.size()-1);
							if(dayIndex>(dayList.size()-1)){
								dayIndex=dayList.size()-1;
							}
						}else if(dayList.size()<days_count){
							dayList.add(resources.getString(R.string.le_status_sanshi));
						}
						
					}

					dayAdapter = new ArrayWheelAdapter(context, dayList);
					if (itemHeight != 0) {
						dayAdapter.setTextViewHeight(itemHeight);
	            	}
					dayWheel.setViewAdapter(dayAdapter);
					dayWheel.setCurrentItem(dayIndex);
				}
				onUpdateDate();				
			}
		});
		
		// Within today's month in timed mode the list starts at currentDay: with currentDay 20,
		// index 3 is day 23.
		dayWheel.addChangingListener(new WheelChangeListener() {
			
			@Override
			public void onChanged(WheelViewCus wheel, int oldValue, int newValue) {
				// 拿到当前选择了几号
				dayIndex = wheel.getCurrentItem();
				if(isTimed){
					if(selectedYear==todayYear&&selectedMonth==currentMonth){
						selectedDay = dayIndex + currentDay;
					}else{
						selectedDay = dayIndex + 1;
					}
				}else{
					selectedDay = dayIndex + 1;
				}
				
				onUpdateDate();
				
			}
		});

	}
	
	/** 判断给定的年份是否为闰年
	 * @param year 给定的年度 
	 * @return	是闰年返回true，不是则返回false
	 */
	public static boolean isLeapYear(int year) {
		// Gregorian rule: 2024 and 2000 are leap years, 1900 is not.
		return year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
	}
	
	/**
	 * Compares only year, month and day, ignoring time of day; both arguments must be non-null or
	 * a NullPointerException is thrown.
	 */
	public boolean isSameDate(Calendar c1, Calendar c2) {
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
				&& c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
				&& c1.get(Calendar.DAY_OF_MONTH) == c2
						.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Steps run in order: read today, set MIN_YEAR, build the year list, compute indexes, build
	 * the month and day lists, bind adapters and cyclic flags, and set the current items last so
	 * they refer to the new adapters.
	 */
	public void initData() {
		// If today is outside minYear..MAX_YEAR, nothing is rebuilt, and the lists, adapters and
		// indexes keep their earlier state.
		if(todayCalendar.get(Calendar.YEAR) > MAX_YEAR || todayCalendar.get(Calendar.YEAR) < minYear)
			return;
		
		yearList = new ArrayList<String>();
		monthList = new ArrayList<String>();
        dayList = new ArrayList<String>();
		// 判断选中的日期是否是今天
		boolean isToday = isSameDate(todayCalendar, selectedCalendar);
		todayYear = todayCalendar.get(Calendar.YEAR);
		currentMonth = todayCalendar.get(Calendar.MONTH);

		currentDay = todayCalendar.get(Calendar.DAY_OF_MONTH);

		// Timed mode hides past years by moving the lower bound to today's year. As a result, year
		// index 0 is always the current year in this mode; otherwise setMinYear's bound applies.
		MIN_YEAR = isTimed ? todayYear : minYear;
		for (int i = MIN_YEAR; i <= MAX_YEAR; i++) {
			if (isLunar) {
				yearList.add(String.valueOf(i) + resources.getString(R.string.le_status_year));
			} else {
				yearList.add(String.valueOf(i));
			}
		}
		
		// Selecting this entry maps the year to 1900 in the listeners and in onUpdateDate.
		if(!cyclic){
			yearList.add("--");
		}
		
		if(!isLunar) {
			if (isToday) {
				selectedYear = todayYear;
				selectedMonth = currentMonth;
				selectedDay = currentDay;
			} else {
				
				selectedYear = selectedCalendar.get(Calendar.YEAR);
				selectedMonth = selectedCalendar.get(Calendar.MONTH);
				selectedDay = selectedCalendar.get(Calendar.DAY_OF_MONTH);
				
			}
			
			yearIndex = selectedYear - MIN_YEAR;			
			// Timed example with today 10 June (currentMonth 5, currentDay 10): 3 August that year
			// gives monthIndex 2 and dayIndex 2; 15 June gives monthIndex 0 and dayIndex 5; a
			// later year uses full lists.
			if(isTimed){
				if (isToday) {
					monthIndex = 0;
					dayIndex = 0;
				}else{
					if(yearIndex==0){
						monthIndex = selectedMonth - currentMonth;
						if(monthIndex==0){
							dayIndex = selectedDay - currentDay;
						}else{
							dayIndex = selectedDay-1;
						}
						
					}else{
						monthIndex = selectedMonth;
						dayIndex = selectedDay-1;
					}
				}
			}else{
				// Outside timed mode the indexes come from todayCalendar, which setCalendar made
				// the selected date.
				monthIndex = currentMonth;
				dayIndex = currentDay-1;
			}			
			
			if(isTimed&&yearIndex==0){
				if (useNumericDays) {
					for(int i=currentMonth;i<12;i++){
						monthList.add(monthNames[i]);
					}
				} else {
					for (int i = currentMonth; i < 12; i++) {
						monthList.add(monthNames[i]);
				    }
				}
        	}else{
        		// Reloaded because the lunar branch replaces monthNames with lunar names; without
        		// this, switching back to solar would keep showing them.
        		monthNames = resources.getStringArray(R.array.le_months);
        		fillList(monthList,monthNames);
        	}
			
			int days_count;
			int realYear = yearIndex + MIN_YEAR;
			// The first day list is sized from selectedMonth, using the same month-length table as
			// updateSolarDays.
			int realMonth = selectedMonth + 1;
			if (realMonth == 2) {
				if (isLeapYear(realYear))
					days_count = 29;
				else
					days_count = 28;
			} else if (realMonth == 1 || realMonth == 3 || realMonth == 5
					|| realMonth == 7 || realMonth == 8 || realMonth == 10
					|| realMonth == 12) {
				days_count = 31;
			} else {
				days_count = 30;
			}
        	// In today's month the list starts at currentDay: day 10 of a 30-day month gives 21
        	// entries, 10 to 30.
        	if(isTimed&&selectedYear==todayYear&&selectedMonth==currentMonth){
        		if (useNumericDays) {
        			for(int i= currentDay-1;i<days_count;i++){
        				dayList.add(String.valueOf(i + 1));
        			}
        		} else {
        			for (int i = currentDay-1; i < days_count; i++) {
        				dayList.add(dayNames31[i]);
        			}
        		}
        	}else{
				if (useNumericDays) {  
					for(int i = 1; i <= days_count; i++) {    // 这里从1开始  
						dayList.add(String.valueOf(i));  
					}
				} else {  
					for (int i = 0; i < days_count; i++) {  
						dayList.add(dayNames31[i]);  
					}
				}
        	}
		}else{
			// The lunar position is taken from todayCalendar, not selectedCalendar.
			lunar = Lunar.getInstance(getContext());
			lunar.setDate(todayCalendar);
			yearIndex = lunar.getmYear();// 农历年份，在范围内时换算为索引
			// Outside the year range the wheels fall back to index 0 for year and day and 1 for
			// month.
			if(yearIndex>=MIN_YEAR&&yearIndex<=MAX_YEAR){
				yearIndex =yearIndex-MIN_YEAR;
	        	monthIndex = lunar.getmMonth();
	        	dayIndex = lunar.getmDay()-1;
			}else{
				dayIndex = 0;
	        	yearIndex = 0;
	        	monthIndex = 1;
			}
        	
			// 使用农历月份名称
			monthNames = resources.getStringArray(R.array.le_lunar_months);

			leapMonth = lunar.getmLeapMonth();
			if (!monthList.isEmpty()) {
				monthList.clear();
			}

			// The leap entry is inserted right after its ordinary month, as in the year listener.
			if (leapMonth > 0 && leapMonth <= 12) {
				String leapMonthInfo = resources.getString(R.string.le_status_leap) + monthNames[leapMonth - 1];

				for (int i = 0; i < leapMonth; i++) {
					monthList.add(monthNames[i]);
				}

				monthList.add(leapMonthInfo);

				for (int i = leapMonth; i < 12; i++) {
					monthList.add(monthNames[i]);
				}
			} else {
				fillList(monthList, monthNames);
			}

			int days_count;
			// The year passed to monthDays is raised to MIN_YEAR when below it; monthIndex still
			// holds the value set above, before the decrement further down.
			int currplannerMonth_month = lunar.getmYear() < MIN_YEAR ? MIN_YEAR : lunar.getmYear();
			//若今当前年的闰月等于monthIndex，则是闰月
			days_count = (monthIndex != leapMonth || !lunar.getmLeap()) ? lunar.monthDays(currplannerMonth_month, monthIndex) : lunar.leapDays(lunar.getmYear());
			// Only 29 and 30 load a name array; for any other count lunarDayNames keeps its
			// earlier value, and while it is still null fillList leaves dayList empty.
			if (30 == days_count)
				lunarDayNames = resources.getStringArray(R.array.le_lunar_days_30);
			else if (29 == days_count)
				lunarDayNames = resources.getStringArray(R.array.le_lunar_days_29);

			// 复制数据，避免直接引用资源数组
			fillList(dayList,lunarDayNames);

			// Example with leap month 4: month 3 becomes index 2, ordinary month 4 becomes 3, the
			// leap month stays 4 and month 6 stays 6, matching the 13-entry list.
			if (leapMonth <= 0 || leapMonth > 12 || (monthIndex <= leapMonth && !lunar.getmLeap())) {
				monthIndex-=1;// 无闰月或在闰月之前时，月份转为从0开始的索引
			}
		}
		
		yearAdapter = new ArrayWheelAdapter(context, yearList);
		monthAdapter = new ArrayWheelAdapter(context, monthList);
		dayAdapter = new ArrayWheelAdapter(context, dayList);
		if (itemHeight != 0) {
			yearAdapter.setTextViewHeight(itemHeight);
			monthAdapter.setTextViewHeight(itemHeight);
			dayAdapter.setTextViewHeight(itemHeight);
        }
		yearWheel.setViewAdapter(yearAdapter);
		monthWheel.setViewAdapter(monthAdapter);
		dayWheel.setViewAdapter(dayAdapter);

		// In timed mode wrapping is off for the year wheel, for the month wheel in today's year
		// and for the day wheel in today's month, since those lists begin at today.
		if (isTimed) {
			yearWheel.setCyclic(false);
			
			if(selectedYear == todayYear){
				monthWheel.setCyclic(false);
			}else{
				monthWheel.setCyclic(true);
			}
			
			if(selectedYear == todayYear&&selectedMonth==currentMonth){
				dayWheel.setCyclic(false);
			}else{
				dayWheel.setCyclic(true);
			}
		} else {
			yearWheel.setCyclic(cyclic);
			monthWheel.setCyclic(true);
			dayWheel.setCyclic(true);
		}
		yearWheel.setCurrentItem(yearIndex);
    	monthWheel.setCurrentItem(monthIndex);
    	dayWheel.setCurrentItem(dayIndex);
	}

	/**
	 * With the lunar listener set, the selected solar fields are used directly even in lunar mode;
	 * otherwise lunar mode converts the wheel indexes to a solar date.
	 */
	public void onUpdateDate() {
		int year, month, day;
		if (!isLunar || useLunarListener) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;
		} else {
			// Recomputes the leap month of the shown year and stores it in the shared field.
			leapMonth = lunar.leapMonth(yearIndex + MIN_YEAR);
			boolean isLeap = leapMonth >= 1 && leapMonth <= 12 && monthIndex == leapMonth ? true
					: false;//判断日期是否为闰月
			int[] solar;
			if (leapMonth >= 1 && leapMonth <= 12) {
				// Before the leap entry the lunar month is index + 1, and from the leap entry on
				// it is the index itself; the month is capped at 12 and the day at 30 before
				// conversion.
				if(monthIndex < leapMonth) {
					//若月份在闰月之前，月份为索引加一
					solar = LunarCalendar.lunarToSolar(
							yearIndex + MIN_YEAR, 
							(monthIndex+1)<=12? monthIndex+1: 12, 
							(dayIndex+1) <= 30 ? dayIndex + 1 : 30, 
							isLeap);
				} else {
					//闰月及其之后的月份，月份即为索引
					solar = LunarCalendar.lunarToSolar(
							yearIndex + MIN_YEAR, 
							monthIndex<=12 ?monthIndex:12, 
							(dayIndex+1) <= 30 ? dayIndex + 1 : 30, 
							isLeap); 
				}				
			} else {
				solar = LunarCalendar.lunarToSolar(
						yearIndex + MIN_YEAR, 
						(monthIndex+1)<=12? monthIndex+1: 12, 
						(dayIndex+1) <= 30 ? dayIndex + 1 : 30, 
						isLeap);
			}
			
			year = solar[0];
			month = solar[1] - 1;// in calendar instances, the month range is 0 -11
			day = solar[2];
		}
		// Clamps the values to the list sizes, then reads the strings: year 2000 with MIN_YEAR
		// 1901 reads yearList index 99, the 0-based month is used as its index, and the 1-based
		// day reads index day - 1.
		if (useLunarListener && lunarListener != null) {
			if(day>dayList.size()){
				day = dayList.size();
				selectedDay = day;
			}
			
			if(month>=monthList.size()){
				month = monthList.size()-1;
			}
			// A year at or below 1900 reads the last entry of yearList.
			if(year<=1900){
				year = yearList.size()-1+MIN_YEAR;
			}
			lunarListener.onLunarDateChanged(DateWheelNew.this,
					yearList.get(year-MIN_YEAR), monthList.get(month), dayList.get(day-1));
		} else if (null != dateChangedListener) {
			// When not cyclic, the "--" entry yields a year past MAX_YEAR, which is reported as
			// 1900.
			year = year > MAX_YEAR && !cyclic ? 1900 : year; 
			dateChangedListener.onDateChanged(DateWheelNew.this, year, month, day);
		}
    }

	/**
	 * A non-null listener switches onUpdateDate to string reporting; null switches it back to
	 * DateWheelCallback.
	 */
	public void setOnLunarDateChangedListener(OnLunarDateChangedListener listener) {
		lunarListener = listener;
		useLunarListener = listener != null;
	}
	//填充集合，使其值与目标数组一致，避免直接引用数组
	private void fillList(ArrayList<String> list, String[] values){
		if (!list.isEmpty()) {
			list.clear();
		}

		if (values != null)
			for (int i = 0; i < values.length; i++) {
				list.add(values[i]);
			}
	}
	
	public boolean getIsLunar() {
		return this.isLunar;
	}
	
    public void setCenterItemTextColor(int color) {
		if(yearWheel!=null)yearWheel.setCenterTextColor(color);
		if(monthWheel!=null)monthWheel.setCenterTextColor(color);
		if(dayWheel!=null)dayWheel.setCenterTextColor(color);
	}


	/**
	 * 根据年份和月份更新日期列表
	 * @param year
	 * @param month
	 */
	private void updateSolarDays(int year, int month) {
		if(isLunar){
			//set Lunar day
			int days = 0;
			 //若有闰月，days作相应更新
			if (leapMonth > 0 && leapMonth <= 12) {
				if (monthIndex == leapMonth) {
					days = lunar.leapDays(year); //获取闰月天数
				} else {
					if (monthIndex < leapMonth) {
						days = lunar.monthDays(year, monthIndex + 1);
					} else if (monthIndex > leapMonth) {
						days = lunar.monthDays(year, monthIndex);
					}
				}
			} else {
				days = lunar.monthDays(year, monthIndex + 1);
			}
			
			// 天数不一致时增删最后一天
			if(dayList.size()!=days){
				if(dayList.size()>days){
					dayList.remove(dayList.size()-1);
					if(dayIndex>(dayList.size()-1)){
						dayIndex=dayList.size()-1;
					}
				}else if(dayList.size()<days){
					dayList.add(resources.getString(R.string.le_status_sanshi));
				}
			}

			dayAdapter = new ArrayWheelAdapter(context,dayList);
			if (itemHeight != 0) {
				dayAdapter.setTextViewHeight(itemHeight);
			}
			dayWheel.setViewAdapter(dayAdapter);
		}else{
			if (dayList == null) {
				dayList = new ArrayList<String>();
			}

			// 获取适合的日历日期范围
			int maxDays;
			switch (month) {
				case 2:
					if (isLeapYear(year)) {
						maxDays = 29; // 闰年
					} else {
						maxDays = 28; // 非闰年
					}
					break;
				case 1:
				case 3:
				case 5:
				case 7:
				case 8:
				case 10:
				case 12:
					maxDays = 31; // 31天的大月
					break;
				default:
					maxDays = 30; // 30天的小月
			}

			// 天数相同且从一号开始时无需更新，直接返回
			if (dayList != null && dayList.size() == maxDays && dayList.get(0).equals(useNumericDays ? numericDays[0] : dayNames31[0])) {
				return;
			}

			// Clamps the day to the new month: selectedDay 31 moving to April gives dayIndex 29
			// and selectedDay 30.
			dayIndex = selectedDay>maxDays?maxDays-1:selectedDay-1;//calendar 的日期是从一开始的，所以在和外部交互时index需要+1，外部需要减一
			selectedDay = dayIndex+1;
			// 更新日期列表
			if (dayList != null) {
				dayList.clear();
			}

			// 根据是否使用数字形式来生成日期
			if (useNumericDays) {
				for (int i = 0; i < maxDays; i++) {
					dayList.add(numericDays[i]);
				}
			} else {
				for (int i = 0; i < maxDays; i++) {
					dayList.add(dayNames31[i]);
				}
			}
		}
	}
	/**
	 * 更新日期范围，仅显示本日及之后的日期。
	 *
	 * @param year  当前年份
	 * @param month 当前月份（0-11）
	 */
	private void updateDayRange(int year, int month) {
		int maxDay;
		// 获取当前月的最大天数
		switch (month + 1) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				maxDay = 31; // 31天的大月
				break;
			case 2:
				if (isLeapYear(year)) {
					maxDay = 29; // 闰年2月29天
				} else {
					maxDay = 28; // 平年2月28天
				}
				break;
			default:
				maxDay = 30; // 30天的小月
		}

		// 清空日期列表
		dayList.clear();

		// 根据是否使用数字形式的日期来填充日期列表
		if (useNumericDays) {
			for (int i = currentDay - 1; i < maxDay; i++) {
				dayList.add(String.valueOf(i + 1));
			}
		} else {
			for (int i = currentDay - 1; i < maxDay; i++) {
				dayList.add(dayNames31[i]);
			}
		}
		// With currentDay 10, selectedDay 15 gives index 5 and stays 15; selectedDay 5 gives index
		// 0 and becomes 10.
		dayIndex=selectedDay<=maxDay&&selectedDay>=currentDay?selectedDay-currentDay:0;
  		selectedDay = dayIndex + currentDay;
	}

}
