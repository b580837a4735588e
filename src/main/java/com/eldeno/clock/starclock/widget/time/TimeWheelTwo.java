/*
 * Shows two cyclic number wheels, found by the interval_select and times_select ids, and reports
 * their positions together. setRange must run first, since it gives each wheel its adapter, its
 * starting item and its changing listener, and it applies the default text sizes. A change on
 * either wheel is stored in currentMinute or currentTimes and then passed through onUpdateDate to
 * the NapWheelCallback, if one is set.
 */
package com.eldeno.clock.starclock.widget.time;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.widget.time.adapter.NumericWheelAdapter2;

public class TimeWheelTwo extends LinearLayout {
	/**
	 * Static, so every instance shares one value, and each constructor overwrites it with its own
	 * context's display density.
	 */
	private static float density;
	private float scaledDensity;
	private Context mContext;

	private NapWheelCallback listener;

	private WheelViewCus minuteWheel, timesWheel;

	/**
	 * Last wheel item indexes reported by the changing listeners or the setters; onUpdateDate
	 * sends these fields, not the wheels' own state.
	 */
	private int currentMinute, currentTimes;

	private int maxMinute, minuteMin, maxTimes, timesMin;

	public TimeWheelTwo(Context context) {
		this(context, null);
	}

	public TimeWheelTwo(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		density = context.getResources().getDisplayMetrics().density;
		scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		setOrientation(VERTICAL);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.alarm_custom_date_time_wheel_two_with_two_text, this, true);
		minuteWheel = (WheelViewCus) findViewById(R.id.interval_select);
		timesWheel = (WheelViewCus) findViewById(R.id.times_select);
	}

	/**
	 * Only maxMinute and maxTimes shape the wheels: each adapter gets 1, that maximum and the %02d
	 * format, which pads single digits to two, so 7 is shown as 07.
	 */
	public void setRange(int maxMinute, int minuteMin, int maxTimes, int timesMin) {
		this.maxMinute = maxMinute;
		this.minuteMin = minuteMin;
		this.maxTimes = maxTimes;
		this.timesMin = timesMin;

		NumericWheelAdapter2 minuteAdapter = new NumericWheelAdapter2(mContext,
				1, maxMinute, "%02d");
		minuteWheel.setViewAdapter(minuteAdapter);
		minuteWheel.setCyclic(true);
		
		NumericWheelAdapter2 timesAdapter = new NumericWheelAdapter2(mContext,
				1, maxTimes, "%02d");
		timesWheel.setViewAdapter(timesAdapter);
		timesWheel.setCyclic(true);
		
		minuteWheel.addChangingListener(new WheelChangeListener() {
			public void onChanged(WheelViewCus wheel, int oldValue, int newValue) {
				if (oldValue != newValue) {
					currentMinute = newValue;
					onUpdateDate();
				}
			}
		});
		minuteWheel.setCurrentItem(4);
		timesWheel.addChangingListener(new WheelChangeListener() {
			public void onChanged(WheelViewCus wheel, int oldValue, int newValue) {
				if (oldValue != newValue) {
					currentTimes = newValue;
					onUpdateDate();
				}
			}
		});
		timesWheel.setCurrentItem(4);
		
		
		// These run after both wheels have been set up, and they override any earlier
		// setCenterTextSize or setItemTextSize call.
		setCenterTextSize(toSp(24));
		setItemTextSize(toSp(19));
	}

	public WheelViewCus getMinuteWheelView() {
		return minuteWheel;
	}
	
	public WheelViewCus getTimesWheelView() {
		return timesWheel;
	}

	/**
	 * Worked example with density 3 and scaledDensity 3: 24*3/3+0.5 = 24.5, which truncates to 24.
	 */
	private int toSp(float px) {
		// Divides out the user's font scale and rounds by adding 0.5 before truncating; with
		// density 3 and scaledDensity 3.3, 24 gives 21.8 + 0.5 = 22.3, so 22.
		return (int) (px * density / scaledDensity + 0.5f);
	}

	public void setCenterTextSize(int size) {
		if (minuteWheel != null) {
			minuteWheel.setLabelTextSize(size);
		}
		if (timesWheel != null) {
			timesWheel.setLabelTextSize(size);
		}
	}

	public void setItemTextSize(int size) {
		if (minuteWheel != null) {
			minuteWheel.setItemTextSize(size);
		}
		if (timesWheel != null) {
			timesWheel.setItemTextSize(size);
		}
	}

	public void setNapWheelCallback(NapWheelCallback callback) {
		listener = callback;
	}

	public Integer getCurrentMinute() {
		return minuteWheel.getCurrentItem();
	}
	
	public Integer getCurrentTimes() {
		return timesWheel.getCurrentItem();
	}

	/**
	 * Updates the field before moving the wheel and then reports, so the callback sees the new
	 * index.
	 */
	public void setCurrentMinute(Integer currentMinute) {
		this.currentMinute = currentMinute;
		minuteWheel.setCurrentItem(this.currentMinute);
		onUpdateDate();
	}
	
	public void setCurrentTimes(Integer currentTimes) {
		this.currentTimes = currentTimes;
		timesWheel.setCurrentItem(this.currentTimes);
		onUpdateDate();
	}

	/**
	 * Sends the cached minute index as the second argument and the times index as the third;
	 * nothing is sent while no callback is registered.
	 */
	public void onUpdateDate() {
		if (listener != null) {
            Log.d("testMorning", "onUpdateDate TimeWheelTwo currentMinute = "+currentMinute + ";currentTimes = "+currentTimes);
			listener.onTimeChanged(this, currentMinute, currentTimes);
		}
	}

	public void setTextSize(int textSize) {
		minuteWheel.setTextSize(textSize);
		timesWheel.setTextSize(textSize);
	}

	public void setCenterItemTextColor(int color) {
		if (minuteWheel != null) {
			minuteWheel.setCenterTextColor(color);
		}
		if (timesWheel != null) {
			timesWheel.setCenterTextColor(color);
		}
	}

	public interface NapWheelCallback {
		public void onTimeChanged(TimeWheelTwo timeWheel,
				int currentHour, int currentMinute);
	}
}
