/*
 * Shows a TimeWheel in a bottom sheet with OK and Cancel buttons and reports the chosen hour and
 * minute to one listener. The constructor runs init, then stores the listener, sets the 12/24-hour
 * mode and applies the initial time. OK reads the wheel directly at click time, so no selection is
 * cached and onTimeChanged does nothing. Save and restore carry hour, minute and the 24-hour flag
 * through a Bundle.
 */
package com.letv.shared.widget.picker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.le.eui.support.widget.R;
import com.letv.shared.widget.LeBottomSheet;

/**
 * The TimePickerDialog widget.
 */
public class LeTimePickerDialog extends LeBottomSheet implements TimeWheel.OnTimeChangedListener {

    /**
     * Read by the OK handler only when clicked, so replacing it with setOnDateSetListener affects
     * the next press.
     */
    private OnTimeSetListener mDateSetListener;


	private TimeWheel mTimeWheel;

    /**
     * The callback used to indicate the user is done filling in the time.
     */
    public interface OnTimeSetListener {

        /**
         * @param hourOfDay The hour that was set.
         * @param minute The minute that was set.
         */
        void onTimeSet(int hourOfDay, int minute);
    }

    /**
     * Builds the buttons, inflates le_time_dialog and registers this dialog with the wheel; it
     * runs before the listener is assigned, which works because the listener is read only on
     * click.
     */
    @SuppressLint("InflateParams")
	private void init(final Context context) {
        String ok = context.getString(android.R.string.ok);
        String cancel = context.getString(android.R.string.cancel);
       
        setStyle(4, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            	if (mDateSetListener != null) {
					// The wheel's live values are reported, so scrolling needs no caching step.
					mDateSetListener.onTimeSet(mTimeWheel.getCurrentHour(), mTimeWheel.getCurrentMinute());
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
        View contentView = LayoutInflater.from(context).inflate(R.layout.le_time_dialog, null);
		getLayoutForDiy().addView(contentView);

        mTimeWheel = (TimeWheel) contentView.findViewById(R.id.le_tw);
        mTimeWheel.addOnTimeChangedListener(this);
        // A fixed color literal; setCenterItemTextColor can replace it later.
        mTimeWheel.setCenterItemTextColor(0xff2395ee);
    }

    public TimeWheel getTimeWheel() {
    	return mTimeWheel;
    }
    
    /**
     * Sets the hour first and then the minute on the wheel.
     */
    public void updateTime(Integer hourOfDay, Integer minutes) {
        mTimeWheel.setCurrentHour(hourOfDay);
        mTimeWheel.setCurrentMin(minutes);
    }

    private void set24HourMode(boolean mode) {
		mTimeWheel.setIs24Hours(mode);
    }

	public void setCenterItemTextColor(int color) {
		mTimeWheel.setCenterItemTextColor(color);
    }

	/**
     * @param context Parent.
     * @param callBack How parent is notified.
     * @param hourOfDay The initial hour.
     * @param minute The initial minute.
     * @param is24HourView Whether this is a 24 hour view, or AM/PM.
     */
    public LeTimePickerDialog(Context context, OnTimeSetListener callBack,
            int hourOfDay, int minute, boolean is24HourView) {
    	super(context);
    	
    	init(context);
    	
        this.mDateSetListener = callBack;
        
        // The constructor sets the mode before the time, while restore applies the time first and
        // the mode second.
        set24HourMode(is24HourView);
        
        updateTime(hourOfDay, minute);
    }

	public void setOnDateSetListener(OnTimeSetListener onTimeSetListener) {
    	this.mDateSetListener = onTimeSetListener;
	}

	/**
	 * Empty because OK and state saving read the wheel directly.
	 */
	@Override
	public void onTimeChanged(TimeWheel view, int hourOfDay, int minute) {
		
	}
	
	@Override
	public Bundle onSaveInstanceState() {
		Bundle bundle = super.onSaveInstanceState();
		// Saves the wheel's current hour, minute and 24-hour flag.
		bundle.putInt("hour", mTimeWheel.getCurrentHour());
		bundle.putInt("minute", mTimeWheel.getCurrentMinute());
		bundle.putBoolean("is24hour", mTimeWheel.is24HourView());
		return bundle;
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		int hour = savedInstanceState.getInt("hour");
		int minute = savedInstanceState.getInt("minute");
		updateTime(hour, minute);
		set24HourMode(savedInstanceState.getBoolean("is24hour"));
	}
}
