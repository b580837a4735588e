/*
 * Shows a DateWheel2 in a bottom sheet with OK and Cancel buttons, and reports a Gregorian year,
 * month and day to one int listener. The constructor seeds a cached selection from its arguments
 * and sets the wheel's lunar mode before the view is attached. It then registers this dialog for
 * wheel changes and applies a Calendar built from the same arguments. onDateChanged keeps the
 * cached fields current, and both OK and onSaveInstanceState read those fields instead of the
 * wheel.
 */
package com.letv.shared.widget.picker;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.le.eui.support.widget.R;
import com.letv.shared.widget.LeBottomSheet;

import java.util.Calendar;

public class LeDatePickerDialog2 extends LeBottomSheet implements DateWheel2.OnDateChangedListener, DateWheel2.OnLunarDateChangedListener  {

    private OnDateSetListener mDateSetListener;

    /**
     * Seeded by the constructor and overwritten by each onDateChanged call; these are what OK and
     * state saving report.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;

    /**
     * Written by onDateChange; a "--" year is stored as yearNull.
     */
    private String selectedLunarYear;
    private String selectedLunarMonth;
    private String selectedLunarDay;

    private DateWheel2 mDateWheel;
    private String yearNull;
    
    
    public LeDatePickerDialog2(Context context, OnDateSetListener callBack,
            int year, int monthOfYear, int dayOfMonth, boolean showYearPicker, boolean showLunar) {
		super(context);

		mDateSetListener = callBack;
		
        selectedYear = year;
        selectedMonth = monthOfYear;
        selectedDay = dayOfMonth;
        
        // new view
        View contentView = LayoutInflater.from(context).inflate(R.layout.le_date_dialog2, null);
        // Looked up right after inflation so that setLunar can run before the content view is
        // added to the sheet.
        mDateWheel = (DateWheel2) contentView.findViewById(R.id.le_dw);

        
        // Only year, month (0-based) and day are set on the current instant; overflowing days roll
        // forward under Calendar's lenient default.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DATE, dayOfMonth);
        
        String ok = context.getString(android.R.string.ok);
        String cancel = context.getString(android.R.string.cancel);
        
        setStyle(4, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            	// Reports the cached fields, so a press before any scroll returns the
            	// constructor's arguments.
            	if (mDateSetListener != null) {
            		mDateSetListener.onDateSet(selectedYear, selectedMonth, selectedDay); 
            	} 
            	
                dismiss();
            }
        }, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		}, null, new String[]{ok, cancel}, null, null, null, BTN_CFM_COLOR_BLUE, true);
        
        // Lunar mode is chosen before the view is attached and before setCalendar applies the
        // date.
        mDateWheel.setLunar(showLunar);
        
        // The inflated view fills the custom area and is centered in it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        contentView.setLayoutParams(params);
		getLayoutForDiy().addView(contentView);

        mDateWheel.setItemTextSize(18);
        mDateWheel.setCenterTextSize(24);
        mDateWheel.setCyclic(true);
        mDateWheel.setCenterItemTextColor(context.getResources().getColor(R.color.le_color_wheel_picker_center));
        
        // Delegates to the wheel, so it has to run after mDateWheel is assigned.
        this.setMinYear(1900);
        this.yearNull = "1900" + context.getResources().getString(R.string.le_status_year);
        
        // Registered before setCalendar so that any change reported during setup updates the
        // cached fields.
        mDateWheel.addOnDateChangedListener(this);
        mDateWheel.setCalendar(calendar, showYearPicker);
    }
	
	/**
     * The callback used to indicate the user is done filling in the date.
     */
    public interface OnDateSetListener {

        /**
         * @param year The year that was set.
         * @param monthOfYear The month that was set (0-11) for compatibility
         *  with {@link java.util.Calendar}.
         * @param dayOfMonth The day of the month that was set.
         */
        void onDateSet(int year, int monthOfYear, int dayOfMonth);
    }
    
    /**
     * The callback used to indicate the user is done filling in a lunar date.
     */
    public interface OnLunarDateSetListener {

        /**
         * @param year The year that was set.
         * @param monthOfYear The month that was set.
         * @param dayOfMonth The day of the month that was set.
         */
        void onDateSet(String year, String monthOfYear, String dayOfMonth);
    }
    
    public DateWheel2 getDateWheel() {
    	return mDateWheel;
    }
    

	public void updateDate(int year, int monthOfYear, int dayOfMonth) {
       	mDateWheel.updateDate(year, monthOfYear, dayOfMonth, true);
    }
	
	public void setMinYear(int minYear) {
    	mDateWheel.setMinYear(minYear);
    }
    
    public void setMaxYear(int maxYear) {
    	mDateWheel.setMaxYear(maxYear);
    }
    
    public void setCenterItemTextColor(int color) {
    	mDateWheel.setCenterItemTextColor(color);
    }
	
	@Override
    public void onDateChanged(DateWheel2 view, int year, int month, int dayOfMonth) {

        selectedYear = year;
        selectedMonth = month;
        selectedDay = dayOfMonth;
    }

	@Override
	public void onDateChange(DateWheel2 view, String year, String month, String day) {
		
		if (year.equals("--")) { 
			selectedLunarYear = this.yearNull;
		} else {
			selectedLunarYear = year;
		}
		
		selectedLunarMonth = month;
		selectedLunarDay = day;
	}
	
	@Override
	public Bundle onSaveInstanceState() {
		Bundle bundle = super.onSaveInstanceState();
        // Saves the cached selection rather than the wheel's values, with the month shifted up by
        // one, so month 11 is stored as 12.
        bundle.putInt("mYear", selectedYear);
        bundle.putInt("mMonth", selectedMonth + 1);
        bundle.putInt("mDay", selectedDay);
        bundle.putBoolean("isLunar", mDateWheel.getIsLunar());
		return bundle;
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		int year = savedInstanceState.getInt("mYear");
		int month = savedInstanceState.getInt("mMonth");
		int day = savedInstanceState.getInt("mDay");
		// Stored values pass straight to updateDate along with the saved lunar flag.
		mDateWheel.updateDate(year, month, day, savedInstanceState.getBoolean("isLunar"));
	}

}
