/*
 * Builds an hour-and-minute picker, optionally with a month label and a day wheel, from an
 * inflated layout of WheelViewCus wheels. It reports the chosen values to one
 * OnDateChangedListener. The constructor only finds the month and day views, and the hour and
 * minute wheels exist only after setWheelRanges runs. That means setWheelRanges must come before
 * getCurrentHour, setCalendar, setTextSize and the other calls that use them. Wheel listeners
 * write the day and minute into currentDate and then call onUpdateDate. onUpdateDate reads year,
 * month, day and minute from currentDate, but takes the hour straight from the hour wheel.
 */
package com.eldeno.clock.starclock.widget.time;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.widget.time.adapter.NumericWheelAdapter2;

import java.util.Calendar;
import java.util.Locale;

public class TimeWheel2 extends LinearLayout{

	/**
	 * This is static, so it is shared by every instance, and each constructor overwrites it with
	 * its context's value.
	 */
	private static float density;
	private OnDateChangedListener dateChangedListener;
	public interface OnDateChangedListener {
	    void onDateChanged(TimeWheel2 view, int year, int monthOfYear, int dayOfMonth, int hour,int minute);
	}
	private Context mContext;
	private WheelViewCus hoursWheel;
	private WheelViewCus minsWheel;
	/**
	 * calendar seeds the wheels' starting hour and minute; currentDate is what gets reported to
	 * the listener.
	 */
	private Calendar calendar=null;
	private Calendar currentDate=null;
	private int month;
	/**
	 * max holds the day argument of setWheelRanges, not its max argument, which goes to maxDate.
	 */
	private int max;
	private float scaledDensity;
	
	private TextView monthText;
	private RelativeLayout monthwrapper;
	private RelativeLayout daywrapper;
	private WheelViewCus dayWheel;
	private int maxDate;
	private boolean isLunar = false;	
	private String dateFormat;
	public TimeWheel2(Context context) {
		this(context,null);
	}
	private int maxmin;	
	private int hourre;
	private Boolean ready;
	private int youzuizeng=0;
	public TimeWheel2(Context context,AttributeSet attributeset){
		super(context, attributeset);
		mContext=context;
		density = context.getResources().getDisplayMetrics().density;
		scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		this.setOrientation(VERTICAL);
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.alarm_custom_date_time_wheel2, this,true);
	
		
		calendar = Calendar.getInstance(Locale.CHINA); 
		currentDate = Calendar.getInstance(Locale.CHINA); 
		
		monthwrapper = (RelativeLayout) findViewById(R.id.le_month_wrapper);
		daywrapper = (RelativeLayout) findViewById(R.id.le_day_wrapper);
		
		monthText = (TextView)findViewById(R.id.le_month);
		dayWheel = (WheelViewCus)findViewById(R.id.le_day);
	}

	/**
	 * The day argument sets the day wheel's range to 1..day, and max and maxmin set the upper ends
	 * of the hour and minute wheels. maxzuixiao is the minute limit used while the hour wheel sits
	 * on its last value. When haveday is false, the month and day views are hidden and no day
	 * listener is added.
	 */
	public void setWheelRanges(int month,int day,int max,int maxmin,int maxzuixiao,boolean haveday){		
		this.month=month;
		this.max=day;
		this.maxDate=max;
		this.maxmin=maxmin;
		this.youzuizeng=maxzuixiao;

		if(haveday==true){
			monthText.setText(month+"");
			NumericWheelAdapter2 dayadapter=new NumericWheelAdapter2(mContext,1, day,"%02d");
			dayWheel.setViewAdapter(dayadapter);
			dayWheel.setCyclic(true);
			dayWheel.addChangingListener(new WheelChangeListener() {
				
				@Override
				public void onChanged(WheelViewCus wheel, int oldValue, int newValue) {
					// The wheel index is 0-based, so index 0 becomes day 1.
					currentDate.set(Calendar.DAY_OF_MONTH, newValue+1);
					if(oldValue!=newValue)
						onUpdateDate();
				}
			});
		}else{
			monthwrapper.setVisibility(View.GONE);
			daywrapper.setVisibility(View.GONE);
		}
			
		
		// The hour and minute wheels are looked up here rather than in the constructor, so they
		// stay null until this method runs.
		hoursWheel=(WheelViewCus)findViewById(R.id.le_hour);
		final NumericWheelAdapter2 hourAdapter=new NumericWheelAdapter2(mContext,0, max,"%02d");
		hoursWheel.setViewAdapter(hourAdapter);
		hoursWheel.setCyclic(true);
		minsWheel=(WheelViewCus)findViewById(R.id.le_min);
		final NumericWheelAdapter2 minadapter;
		minadapter=new NumericWheelAdapter2(mContext,0, maxmin,"%02d");
		minsWheel.setViewAdapter(minadapter);
		minsWheel.setCyclic(true);
		//初始化时间。
		hoursWheel.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY)); 
		minsWheel.setCurrentItem(calendar.get(Calendar.MINUTE));
		
		ready = true;
		setCenterTextSize(toScaledPx(24));
		setItemTextSize(toScaledPx(19));
		
		setCurrentHour(getCurrentHour());
		
		hoursWheel.addChangingListener(new WheelChangeListener() {
			
			@Override
			public void onChanged(WheelViewCus wheel, int oldValue, int newValue) {
				if (newValue == oldValue)
						return;
				// Inside this listener, max is the method's parameter (the last hour value), which
				// shadows the field. For example, with max 5, maxmin 59 and maxzuixiao 30, moving
				// onto hour 5 limits the minutes to 0..30. Leaving hour 5 restores 0..59.
				if(max!=hourre){
					if(newValue==max){
						minadapter.setMaxValue(youzuizeng);
						minsWheel.setViewAdapter(minadapter);
					}else{
						if(oldValue==max){
							minadapter.setMaxValue(maxmin);
							minsWheel.setViewAdapter(minadapter);
						}
					}
				}
				onUpdateDate();
			}
		});
		minsWheel.addChangingListener(new WheelChangeListener() {
			
			@Override
			public void onChanged(WheelViewCus wheel, int oldValue, int newValue) {
				// The minute is copied into currentDate before the change check, so currentDate
				// stays current even when the notification is skipped.
				currentDate.set(Calendar.MINUTE, getCurrentMinute());
				if(newValue!=oldValue)
					onUpdateDate();
			}
		});
	}
	private void setEndHour(int hour){
		this.hourre=hour;
	}
	public WheelViewCus getHoursWheelView(){
		return hoursWheel;
	}
	
	public WheelViewCus getMinsWheelView(){
		return minsWheel;
	}
	/**
	 * Dividing by scaledDensity means a larger font scale shrinks the result. For example, density
	 * 2, scaledDensity 2.5 and 24 give 19.2, and adding 0.5 before truncation gives 19.
	 */
	private int toScaledPx(float pixels) {
	    // Example: density 3, scaledDensity 3, pixels 24 gives 24.
	    return (int) (density * pixels / scaledDensity + 0.5f);
	}
	public void setCenterTextSize(int u) {
		if (hoursWheel != null) {
			hoursWheel.setLabelTextSize(u);
		}
		if (minsWheel != null) {
			minsWheel.setLabelTextSize(u);
		}
	}
	public void setItemTextSize(int u){
		if(hoursWheel != null){
			hoursWheel.setItemTextSize(u);
		}
		if(minsWheel!=null){
			minsWheel.setItemTextSize(u);
		}
	}
	public void setOnDateChangedListener(OnDateChangedListener listener) {
	    this.dateChangedListener = listener;
	}
	public Integer getCurrentHour() { 
		Integer currentItem = hoursWheel.getCurrentItem(); 
		return currentItem ;
	}
	public Integer getCurrentMinute() { 
		return minsWheel.getCurrentItem();
	}
	private void setCurrentHour(Integer currentHour){
		setCurrentHourAndNotify(currentHour,true);
	}
	private void setCurrentDay(Integer currentDay){
		// The wheel index is the day minus 1. A null day is ignored, and the listener is told only
		// when the day actually changes.
		if(currentDay!=null&&currentDay!= dayWheel.getCurrentItem()+1) {
			dayWheel.setCurrentItem(currentDay-1);
			onUpdateDate();
		}
	}
	private void setCurrentHourAndNotify(Integer hours,boolean notify){
		// A null hour or one equal to the current index is ignored; otherwise the wheel moves, and
		// the listener is told only if notify is true.
		if (hours != null&&hours != hoursWheel.getCurrentItem()) {
			 hoursWheel.setCurrentItem(hours);
			 if(notify)
				 onUpdateDate();
		}
	}
	/**
	 * Unlike the day and hour setters, this always notifies, so every setCalendar call reports at
	 * least once.
	 */
	private void setCurrentMin(Integer minute){
		minsWheel.setCurrentItem(minute);// 设置当前分钟
		currentDate.set(Calendar.MINUTE, minute);// 更新分钟
		onUpdateDate();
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
	public void onUpdateDate(){
		int year = currentDate.get(Calendar.YEAR);
		int monthOfYear = currentDate.get(Calendar.MONTH);
		int dayOfMonth = currentDate.get(Calendar.DAY_OF_MONTH);
		// The hour is read from the wheel because the hour listener never stores it in
		// currentDate.
		int hourOfDay = this.hoursWheel.getCurrentItem();
		int minOfHour = currentDate.get(Calendar.MINUTE);
		if (dateChangedListener != null) {
		   dateChangedListener.onDateChanged(this, year, monthOfYear, dayOfMonth,hourOfDay, minOfHour);
		}
	}

	public void setCalendar(Calendar calendar) {
		setCalendar(calendar,false);
	}
	
	
	public void setCalendar(Calendar c,boolean changeFormat) {
	
		// Both fields get their own clones, so later changes to c do not reach this view. The day,
		// hour and minute are then pushed into the wheels in that order, each able to notify the
		// listener.
		calendar = (Calendar) c.clone();
		
		currentDate = (Calendar) c.clone();
		
		setCurrentDay(currentDate.get(Calendar.DAY_OF_MONTH));
		setCurrentHour(currentDate.get(Calendar.HOUR_OF_DAY));
		setCurrentMin(currentDate.get(Calendar.MINUTE));// 设置当前分钟
	}	

	public void setTextSize(int dp){
		hoursWheel.setTextSize(dp);
		minsWheel.setTextSize(dp);

	}
	public void setDateFormat(String f)
	{
		// A null or empty format leaves the previous one in place.
		if(f != null && !f.isEmpty()){
			dateFormat = f;
		}
	}
	public boolean getIsLunar(){
	
		return isLunar;

	}
  
	public void setCenterItemTextColor(int color){
		if(monthText!=null){
			monthText.setTextColor(color);
		}
		if(dayWheel!=null){
			dayWheel.setCenterTextColor(color);
		}
		if(hoursWheel!=null){
			hoursWheel.setCenterTextColor(color);
		}
		if(minsWheel!=null){
			minsWheel.setCenterTextColor(color);
		}
	}
}
