/*
 * Shows a DateWheel inside a bottom sheet with OK and Cancel buttons, and reports the chosen date
 * to a Gregorian int listener or a lunar string listener. Two constructors go through init, which
 * reads whichever listener field is already set to decide what the wheel calls back into and what
 * OK reports. The showYearPicker constructor builds the sheet inline with a cyclic wheel seeded
 * from a Calendar. Wheel callbacks cache the selection in fields that the OK handlers read. Save
 * and restore carry year, month, day and the lunar flag through a Bundle.
 */
package com.letv.shared.widget.picker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.le.eui.support.widget.R;
import com.letv.shared.widget.LeBottomSheet;

import java.util.Calendar;

/**
 * The DatePickerDialog widget.
 */
public class LeDatePickerDialog extends LeBottomSheet implements DateWheel.OnDateChangedListener, DateWheel.OnLunarDateChangedListener {

    /**
     * Every setter, getter and save/restore method delegates here, so it must be assigned before
     * any of them run.
     */
    private DateWheel mDateWheel;

    /**
     * Each constructor sets only one of these two; init tests the date listener first, so it wins
     * if both were ever set.
     */
    private OnDateSetListener mDateSetListener;
    private OnLunarDateSetListener mLunarDateSetListener;

    /**
     * Written by onDateChanged and seeded by the showYearPicker constructor, whose OK handler
     * reports these instead of querying the wheel.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;

    /**
     * Written by onDateChange and reported by OK on the lunar path; these stay null until the
     * wheel first calls onDateChange.
     */
    private String selectedLunarYear;
    private String selectedLunarMonth;
    private String selectedLunarDay;

    /**
     * Replacement year text used when the wheel reports "--": the string "1900" followed by the
     * le_status_year resource.
     */
    private String yearNull;
    
    /**
     * Callers must assign the listener field before calling this, because the registration branch
     * reads it only once; a listener assigned afterwards is never registered with the wheel.
     */
    @SuppressLint("InflateParams")
	private void init(final Context context) {

        String ok = context.getString(android.R.string.ok);
        String cancel = context.getString(android.R.string.cancel);
        
        setStyle(4, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            	// The Gregorian path reads the wheel's live values at click time, so it does not
            	// depend on the cached int fields.
            	if (mDateSetListener != null) {
            		mDateSetListener.onDateSet(mDateWheel.getCurrentYear(), mDateWheel.getCurrentMonth(), mDateWheel.getCurrentDayOfMonth()); 
            	} else if (mLunarDateSetListener != null) {
            		mLunarDateSetListener.onDateSet(selectedLunarYear, selectedLunarMonth, selectedLunarDay);
            	}
            	
                dismiss();
            }
        }, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		}, null, new String[]{ok, cancel}, null, null, null, BTN_CFM_COLOR_BLUE, true);
        
        //new view
        View contentView = LayoutInflater.from(context).inflate(R.layout.le_date_dialog, null);
		getLayoutForDiy().addView(contentView);

        mDateWheel = (DateWheel) contentView.findViewById(R.id.le_dw);
        mDateWheel.setItemTextSize(18);
        mDateWheel.setCenterTextSize(24);
        // Non-cyclic here, while the showYearPicker constructor makes the wheel cyclic.
        mDateWheel.setCyclic(false);
        
        // Only one callback is registered; with both listeners null the dialog registers none, and
        // OK only dismisses.
        if (mDateSetListener != null) {
    		mDateWheel.addOnDateChangedListener(this);
        } else if (mLunarDateSetListener != null) {
        	mDateWheel.setOnLunarDateChangedListener(this);
        }
        
        mDateWheel.setCenterItemTextColor(context.getResources().getColor(R.color.le_color_wheel_picker_center));
        
        // Must come after the wheel lookup because setMinYear delegates to mDateWheel.
        this.setMinYear(1900);
        this.yearNull = "1900" + context.getResources().getString(R.string.le_status_year);
    }
    
	public LeDatePickerDialog(Context context, OnDateSetListener callBack,
            int year, int monthOfYear, int dayOfMonth) {
		super(context);

		// Assigned before init so that init registers the Gregorian callback.
		mDateSetListener = callBack;
		
		init(context);
		
		mDateWheel.updateDate(year, monthOfYear, dayOfMonth);
    }
	
	public LeDatePickerDialog(Context context, OnDateSetListener callBack,
            int year, int monthOfYear, int dayOfMonth, boolean showYearPicker) {
		super(context);

		mDateSetListener = callBack;
		
        // Seeded from the arguments so that pressing OK before any scroll still reports the
        // initial date.
        selectedYear = year;
        selectedMonth = monthOfYear;
        selectedDay = dayOfMonth;
        
        // getInstance keeps the current time-of-day fields, and only year, month and day are
        // overwritten; month is 0-based as in Calendar.MONTH, and a lenient Calendar rolls
        // overflow forward, so month 1 with day 30 becomes a day in month 2.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DATE, dayOfMonth);
        
        String ok = context.getString(android.R.string.ok);
        String cancel = context.getString(android.R.string.cancel);
        
        // Same button setup as init, but OK reports only the cached Gregorian fields and no lunar
        // listener is consulted.
        setStyle(4, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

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
        
        //new view
        View contentView = LayoutInflater.from(context).inflate(R.layout.le_date_dialog, null);
		getLayoutForDiy().addView(contentView);

        mDateWheel = (DateWheel) contentView.findViewById(R.id.le_dw);
        mDateWheel.setItemTextSize(18);
        mDateWheel.setCenterTextSize(24);
        mDateWheel.setCyclic(true);
        mDateWheel.setCenterItemTextColor(context.getResources().getColor(R.color.le_color_wheel_picker_center));
        
        this.setMinYear(1900);
        this.yearNull = "1900" + context.getResources().getString(R.string.le_status_year);
        
        // Registered before setCalendar so that any change the wheel reports while applying the
        // calendar reaches the cached fields.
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
    
    public DateWheel getDateWheel() {
    	return mDateWheel;
    }
    
    public LeDatePickerDialog(Context context, OnLunarDateSetListener callBack,
            int year, int monthOfYear, int dayOfMonth, boolean isLunar) {
    	super(context);

        // Assigned before init so that init registers the lunar callback instead of the Gregorian
        // one.
        mLunarDateSetListener = callBack;

        init(context);
        
        // The wheel is first set up on the current moment, and updateDate then moves it to the
        // requested date.
        mDateWheel.setCalendar(Calendar.getInstance(), true, false, isLunar);
        
    	mDateWheel.updateDate(year, monthOfYear, dayOfMonth, true); 
    }

	/**
	 * Always passes true as the fourth argument, as the lunar constructor does.
	 */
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
    public void onDateChanged(DateWheel view, int year, int month, int dayOfMonth) {

        selectedYear = year;
        selectedMonth = month;
        selectedDay = dayOfMonth;
    }

	@Override
	public void onDateChange(DateWheel view, String year, String month, String day) {
		
		// A year of "--" is replaced by yearNull, so the lunar listener receives the 1900 label
		// rather than the dashes.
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
		// The month is stored one higher than the wheel reports, so a wheel month of 0 is saved as
		// 1.
		Bundle bundle = super.onSaveInstanceState();
		bundle.putInt("mYear", mDateWheel.getCurrentYear());
        bundle.putInt("mMonth", mDateWheel.getCurrentMonth() + 1);
        bundle.putInt("mDay", mDateWheel.getCurrentDayOfMonth());
        bundle.putBoolean("isLunar", mDateWheel.getIsLunar());
		return bundle;
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		int year = savedInstanceState.getInt("mYear");
		int month = savedInstanceState.getInt("mMonth");
		int day = savedInstanceState.getInt("mDay");
		// The stored values go to updateDate unchanged, with the saved lunar flag as its fourth
		// argument.
		mDateWheel.updateDate(year, month, day, savedInstanceState.getBoolean("isLunar"));
	}
	
}
