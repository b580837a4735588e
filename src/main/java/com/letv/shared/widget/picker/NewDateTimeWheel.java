/*
 * Shows a four-wheel picker for a day, a half-day, an hour from 1 to 12 and a minute, and reports
 * the chosen values to a listener as strings. Construction inflates the layout and styles the
 * wheels, but adapters are attached only once setCalendar supplies the base date, which becomes
 * item 0 of the day wheel. The inner day adapter and notifyDateChanged share the outer calendar,
 * dateFormat, lunarMode and chineseLocale fields and format a day the same way. Every wheel change
 * calls notifyDateChanged, which rebuilds the date text from the base date plus the selected day
 * offset.
 */
package com.letv.shared.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.le.eui.support.widget.R;
import com.letv.shared.pim.lunar.Lunar;
import com.letv.shared.widget.picker.adapters.AbstractWheelTextAdapter;
import com.letv.shared.widget.picker.adapters.DateAdapter;
import com.letv.shared.widget.picker.adapters.NumericWheelAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class NewDateTimeWheel extends RelativeLayout {

	private Context mContext;
	/**
	 * Base date set by setCalendar; it stays null until then, and initData, setLunar and
	 * notifyDateChanged all dereference it.
	 */
	private Calendar calendar;
	private ArrayList<String> amPmList;

	private WheelView yearWheel;
	private WheelView amPmWheel;
	private WheelView hourWheel;
	private WheelView minuteWheel;
	private String todayText;
	private String dateFormat;
	private String amText;
	private String pmText;
	private boolean lunarMode;
	private boolean chineseLocale;
	private DayWeekArrayAdapter dayWeekAdapter;
	private OnDateChangedListener dateChangedListener;
	private float density;
	private float scaledDensity;

	/**
	 * Receives the formatted date, the half-day label, the hour as "1" to "12" and the minute as
	 * "0" to "59", without zero padding.
	 */
	public interface OnDateChangedListener {
		public void onDateChangedListener(String date, String amPm, String hour,
				String minute);
	}

	/**
	 * Day wheel adapter: item i is the base date plus i days, read from the outer calendar and
	 * formatting fields.
	 */
	public class DayWeekArrayAdapter extends AbstractWheelTextAdapter {
		private Lunar mLunar;
		private int itemsCount;

		public DayWeekArrayAdapter(Context context) {
			this(context, true);
		}

		/**
		 * Reads chineseLocale at construction, so initData must set it before creating this
		 * adapter.
		 */
		public DayWeekArrayAdapter(Context context, boolean createOddItem) {
			super(context, R.layout.le_vertical_wheel_text_item,
					0);
			super.setOritentation(createOddItem);
			setYear(calendar.get(Calendar.YEAR));

			// In lunar mode getItemText dereferences mLunar, so it must be created here whenever
			// lunarMode is set.
			if (chineseLocale || lunarMode) {
				// mLunar is created for a Chinese locale or for lunar mode. Lunar mode reads it in
				// getItemText.
				mLunar = Lunar.getInstance(context);
			}
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}

		@Override
		public int getItemsCount() {
			return this.itemsCount;
		}

		@Override
		public CharSequence getItemText(int index) {
			String text = "";
			Calendar caTemp = (Calendar) calendar.clone();
			caTemp.add(Calendar.DAY_OF_YEAR, index);
			// Offset 0 is the base date itself and shows the today label instead of a date.
			if (index == 0) {
				text = todayText;
			} else if (lunarMode) {
				mLunar.setDate(caTemp);

				// Only the presence of M, d and E in dateFormat matters here; each adds the lunar
				// month, the lunar day plus a space, or the weekday, in that fixed order.
				if (dateFormat.indexOf("M") >= 0) {
					text += mLunar.getMonth();
				}
				if (dateFormat.indexOf("d") >= 0) {
					text += mLunar.getDay() + " ";
				}
				if (dateFormat.indexOf("E") >= 0) {
					text += new SimpleDateFormat("E").format(caTemp.getTime());
				}
			} else {
				SimpleDateFormat sdf = new SimpleDateFormat("MMM dd",
						Locale.getDefault());
				// A Chinese locale uses the resource pattern; other locales show the short month
				// and day, e.g. "Mar 05".
				if (chineseLocale) {
					sdf = new SimpleDateFormat(dateFormat);
				}
				text = sdf.format(caTemp.getTime());
			}
			return text;
		}

		public void setDateFormat(String format) {
			dateFormat = format;
		}

		// Item count is the number of days left in the year, starting from today
		public void setYear(int year) {
			// For example, on day 365 of a year not divisible by 4 this gives 366 - 365 = 1 item,
			// so only today can be chosen; day 1 gives 365 items. The year argument only selects
			// the constant, while the day comes from the base calendar.
			if (year % 4 == 0 && year % 100 != 0) {
				this.itemsCount = 367 - calendar.get(Calendar.DAY_OF_YEAR);
			} else {
				this.itemsCount = 366 - calendar.get(Calendar.DAY_OF_YEAR);
			}
		}
	}

	public NewDateTimeWheel(Context context, AttributeSet attrs, int defStyle, int layoutResourceId) {
		super(context, attrs, defStyle, layoutResourceId);
		mContext = context;
		initViews();
	}

	/**
	 * Every constructor stores the context and builds the views; no data appears until setCalendar
	 * is called.
	 */
	public NewDateTimeWheel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initViews();
	}

	public NewDateTimeWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();
	}

	public NewDateTimeWheel(Context context) {
		super(context);
		mContext = context;
		initViews();
	}

	private void initViews() {
		density = mContext.getResources().getDisplayMetrics().density;
		scaledDensity = mContext.getResources().getDisplayMetrics().scaledDensity;
		todayText = mContext.getResources().getString(
				R.string.lenewdate_today);
		dateFormat = mContext.getResources().getString(
				R.string.lenewdate_datestr);
		amText = mContext.getResources().getString(R.string.lenewdate_am);
		pmText = mContext.getResources().getString(R.string.lenewdate_pm);

		LayoutInflater inflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates into this layout, so the wheel ids below are found among this view's children.
		inflater.inflate(R.layout.le_date_time, this, true);
		yearWheel = (WheelView) findViewById(R.id.letime_year);
		amPmWheel = (WheelView) findViewById(R.id.letime_midd);
		hourWheel = (WheelView) findViewById(R.id.letime_time);
		minuteWheel = (WheelView) findViewById(R.id.letime_minsview);
		yearWheel.setDrawMask(true);
		amPmWheel.setDrawMask(true);
		hourWheel.setDrawMask(true);
		minuteWheel.setDrawMask(true);
		amPmList = new ArrayList<String>();
		configureWheels();
	}

	private void configureWheels() {
		yearWheel.setVisibleItems(3);
		amPmWheel.setVisibleItems(3);
		hourWheel.setVisibleItems(3);
		minuteWheel.setVisibleItems(3);
		// Hour and minute wrap around (12 back to 1, 59 back to 0); the day and half-day wheels
		// stop at their ends.
		hourWheel.setCyclic(true);
		minuteWheel.setCyclic(true);
		yearWheel.setCenterTextColor(0xff2395ee);
		amPmWheel.setCenterTextColor(0xff2395ee);
		hourWheel.setCenterTextColor(0xff2395ee);
		minuteWheel.setCenterTextColor(0xff2395ee);
		yearWheel.setLabelTextSize(scaleDimension(22));
		minuteWheel.setLabelTextSize(scaleDimension(22));
		amPmWheel.setLabelTextSize(scaleDimension(22));
		hourWheel.setLabelTextSize(scaleDimension(22));
		yearWheel.setItemTextSize(scaleDimension(19));
		amPmWheel.setItemTextSize(scaleDimension(19));
		hourWheel.setItemTextSize(scaleDimension(19));
		minuteWheel.setItemTextSize(scaleDimension(19));
	}
	
	/**
	 * Converts using the ratio of density to scaledDensity, rounding to the nearest int. With
	 * density 3 and scaledDensity 3.6, an input of 22 gives 22 * 3 / 3.6 + 0.5 = 18.8, truncated
	 * to 18.
	 */
	private int scaleDimension(float in) {
		// For example, with density 3 and scaledDensity 3, an input of 22 gives 22.
		return (int) (in * density / scaledDensity + 0.5f);
	}
	
	/**
	 * Rebuilds all four adapters, which resets the wheels' content, and then sends one
	 * notification with the current selections.
	 */
	private void initData() {
		chineseLocale = isChineseLocale(mContext);

		amPmList.clear();
		amPmList.add("上午");
		amPmList.add("下午");

		dayWeekAdapter = new DayWeekArrayAdapter(mContext);
		dayWeekAdapter.setTextViewHeight(scaleDimension(110));
		yearWheel.setViewAdapter(dayWeekAdapter);
		DateAdapter amPmAdapter = new DateAdapter(mContext, amPmList);
		amPmAdapter.setTextViewHeight(scaleDimension(110));
		amPmWheel.setViewAdapter(amPmAdapter);
		// Hour index 0 shows 1, which is why notifyDateChanged adds 1 to the hour wheel's index.
		NumericWheelAdapter hourAdapter=new NumericWheelAdapter(mContext, 1, 12,"%02d");
		hourAdapter.setTextViewHeight(scaleDimension(110));
		NumericWheelAdapter minuteAdapter=new NumericWheelAdapter(mContext, 0, 59,"%02d");
		minuteAdapter.setTextViewHeight(scaleDimension(110));
		hourWheel.setViewAdapter(hourAdapter);
		minuteWheel.setViewAdapter(minuteAdapter);
		notifyDateChanged();
	}

	/**
	 * Must be called before setLunar, since both paths reach initData and dereference the
	 * calendar. A listener registered before this call receives the initial notification.
	 */
	public void setCalendar(Calendar calendar) {
		this.calendar = calendar;
		initData();
		addWheelListeners();
	}
	
	private void addWheelListeners(){
		yearWheel.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				notifyDateChanged();
			}
		});
		amPmWheel.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				notifyDateChanged();
			}
		});
		hourWheel.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				notifyDateChanged();
			}
		});
		minuteWheel.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				notifyDateChanged();
			}
		});
	}
	

	public void setLunar(boolean islunar) {
		this.lunarMode = islunar;
		initData();
	}

	private boolean isChineseLocale(Context context) {
		String localeStr = context.getResources().getConfiguration().locale
				.getLanguage();
		// Matches language codes such as "zh"; a region is not part of getLanguage, so "zh_TW" is
		// matched through "zh".
		if (localeStr.endsWith("zh")) {
			return true;
		}
		return false;
	}

	private void notifyDateChanged() {
		Calendar cal = (Calendar) calendar.clone();
		// The day wheel's index is a day offset, so index 3 on a base date of 10 June gives 13
		// June.
		cal.add(Calendar.DAY_OF_YEAR, yearWheel.getCurrentItem());
		String string = "";
		if (lunarMode) {
			Lunar l = Lunar.getInstance(this.getContext());
			l.setDate(cal);
			Lunar lunar = Lunar.getInstance(this.getContext());
			// Mirrors the day adapter's formatting so the reported text matches what the wheel
			// shows.
			if (dateFormat.indexOf("M") >= 0) {
				string += lunar.getMonth();
			}
			if (dateFormat.indexOf("d") >= 0) {
				string += lunar.getDay() + " ";
			}
			if (dateFormat.indexOf("E") >= 0) {
				string += new SimpleDateFormat("E").format((cal.getTime()));
			}
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("MMM dd",
					Locale.getDefault());
			if (chineseLocale) {
				sdf = new SimpleDateFormat(dateFormat);
			}
			string = sdf.format(cal.getTime());
		}

		if (dateChangedListener != null) {
			// The minute index equals the minute value because that adapter starts at 0; the
			// half-day label comes from the same list that feeds the half-day wheel.
			dateChangedListener.onDateChangedListener(string,
					amPmList.get(amPmWheel.getCurrentItem()),
					(hourWheel.getCurrentItem() + 1) + "",
					minuteWheel.getCurrentItem() + "");
		}
	}

	public void setOnDateChangedListener(
			OnDateChangedListener dateChangedListener) {
		this.dateChangedListener = dateChangedListener;
	}
}
