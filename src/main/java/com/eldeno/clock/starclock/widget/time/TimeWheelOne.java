/*
 * Wraps a single WheelViewCus day wheel, with optional start and end labels, and forwards
 * selection changes to one DayWheelCallback. setRange must be called first, because it installs
 * the adapter, cyclic mode, change listener and text sizes. The change listener stores the wheel's
 * new value in selectedDay, and onUpdateDate passes that to the callback.
 */
package com.eldeno.clock.starclock.widget.time;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.widget.time.adapter.NumericWheelAdapter2;

public class TimeWheelOne extends LinearLayout{

	/**
	 * This is static, so it is shared by all instances, and each constructor overwrites it.
	 */
	private static float density;
	private DayWheelCallback dayChangedListener;
	public interface DayWheelCallback {
	    void onDayChanged(TimeWheelOne view , int day);
	}

	private Context mContext;
	private WheelViewCus dayWheel;

	private float scaledDensity;
	
	private RelativeLayout daywrapper;
	private int selectedDay;
	private int maxValue;
	private int minValue;

	public TimeWheelOne(Context context) {
		this(context,null);
	}

	private int hourre;
	private TextView startText;
	private TextView endText;
	public TimeWheelOne(Context context,AttributeSet attributeset){
		super(context, attributeset);
		mContext=context;
		density = context.getResources().getDisplayMetrics().density;
		scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		this.setOrientation(VERTICAL);
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.alarm_custom_date_time_wheel1, this,true);
		daywrapper = (RelativeLayout) findViewById(R.id.le_day_select);
		dayWheel = (WheelViewCus) findViewById(R.id.day_select);
		startText = (TextView) findViewById(R.id.start_text);
		endText = (TextView) findViewById(R.id.end_text);
	}
	/**
	 * Builds a new adapter over minday..maxday and adds a change listener on each call. It then
	 * moves the wheel to currentDay and applies the center and side text sizes.
	 */
	public void setRange(int maxday, int minday,int currentDay) {
		maxValue = maxday;
		minValue = minday;
		NumericWheelAdapter2 dayadapter=new NumericWheelAdapter2(
				mContext, minValue, maxValue,"%02d");
		dayWheel.setViewAdapter(dayadapter);
		dayWheel.setCyclic(true);
		dayWheel.addChangingListener(new WheelChangeListener() {	
			@Override
			public void onChanged(WheelViewCus wheel, int oldValue, int newValue) {		
				if (oldValue != newValue) {
					// selectedDay is written only here, so it holds the last new value this
					// listener saw.
					selectedDay = newValue;
					onUpdateDate();
				}

			}
		});
		dayWheel.setCurrentItem(currentDay);
		setCenterTextSize(toScaledPx(24));
		setItemTextSize(toScaledPx(19));
	}

	private void setEndHour(int hour){
		this.hourre=hour;
	}
	public WheelViewCus getDaysWheelView(){
		return dayWheel;
	}
	
	/**
	 * density * pixels / scaledDensity is rounded by adding 0.5 before truncation: 24 with equal
	 * densities gives 24.
	 */
	private int toScaledPx(float pixels) {
	    return (int) (density * pixels / scaledDensity + 0.5f);
	}
	public void setCenterTextSize(int u) {
		if (dayWheel != null) {
			dayWheel.setLabelTextSize(u);
		}
	}
	public void setItemTextSize(int u){
		if(dayWheel != null){
			dayWheel.setItemTextSize(u);
		}
	}
	public void setDayWheelCallback(DayWheelCallback listener) {
	    this.dayChangedListener = listener;
	}
	/**
	 * Returns the wheel's current index, which is not necessarily the value stored in selectedDay.
	 */
	public Integer getCurrentDay() { 
		return dayWheel.getCurrentItem();
	}
	/**
	 * Notifies unconditionally, but reports selectedDay, which only the change listener updates.
	 */
	public void setCurrentDay(Integer currentDay){
		dayWheel.setCurrentItem(currentDay);
		onUpdateDate();
	}
	
	public void onUpdateDate() {
		if (dayChangedListener != null) {
			dayChangedListener.onDayChanged(this, selectedDay);
		}
	}
	public void setTextSize(int dp){
		dayWheel.setTextSize(dp);
		dayWheel.setTextSize(dp);
	}
	public void setCenterItemTextColor(int color) {
		if (dayWheel != null) {
			dayWheel.setCenterTextColor(color);
		}
	}
	/**
	 * Start and end labels are shown or fully removed from layout (GONE), not just hidden.
	 */
	public void setStartTextVisiable(boolean b){
		if(b)
			startText.setVisibility(VISIBLE);
		else
			startText.setVisibility(GONE);
	}
	public void setEndTextVisiable(boolean b){
		if(b)
			endText.setVisibility(VISIBLE);
		else
			endText.setVisibility(GONE);
	}
	public void setStartText(String s){
		startText.setText(s);
	}
	public void setEndText(String s){
		endText.setText(s);
	}
}
