/*
 * Draws seven day labels in one row, each in a selected or unselected color based on a DaysOfWeek
 * value. Labels go left to right and the day values checked are 2 through 7 and then 1. Each
 * label's x position adds a fixed dp gap per slot to the measured widths of the labels before it.
 * Colors come from setEnabledColors or setDisabledColors, and setDaysOfWeek sets the data and asks
 * for a redraw.
 */
package com.eldeno.clock.starclock.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.utils.DaysOfWeek;
import com.eldeno.clock.starclock.utils.DensityUtil2;

public class AlarmDayView extends View {

    private Paint paint = new Paint();
    private String[] dayLabels;
    private DaysOfWeek daysOfWeek;

    private int daySpacing;
    private int selectedColor;
    private int unselectedColor;

    public AlarmDayView(Context context) {
        this(context, null);
    }

    public AlarmDayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlarmDayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AlarmDayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        paint.setAntiAlias(true);
        paint.setTextSize(DensityUtil2.dpToPx(
                getResources().getInteger(R.integer.alarm_repeat_day_size)
        ));

        daySpacing = getResources().getInteger(R.integer.alarm_repeat_day_space);
        dayLabels = getResources().getStringArray(R.array.repeat_day);
    }


    /**
     * setDaysOfWeek must run before the first draw, because daysOfWeek is read here without a null
     * check.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float xOffset = 0;

        // i runs 2..8; label index (i-2)%7 gives 0..6, and the day value checked is i%7, so 8 maps
        // to 1. i == 7 is handled separately because 7%7 would be 0 and not 7.
        for(int i = 2; i < 9; i ++) {
            String label = dayLabels[(i-2)%7];
            if(i == 7) {
                if(daysOfWeek.getSelectedDays().contains(i)) {
                    paint.setColor(selectedColor);
                    // x = slot × spacing in px + total width of earlier labels; for i = 3 that is
                    // one spacing plus the width of label 0. The baseline sits at half the view
                    // height.
                    canvas.drawText(label, (i-2)*DensityUtil2.dpToPx(daySpacing)+xOffset, getHeight()/2, paint);
                } else {
                    paint.setColor(unselectedColor);
                    canvas.drawText(label, (i-2)*DensityUtil2.dpToPx(daySpacing)+xOffset, getHeight()/2, paint);
                }

                xOffset += paint.measureText(label);
            } else {
                if(daysOfWeek.getSelectedDays().contains(i%7)) {
                    paint.setColor(selectedColor);
                    canvas.drawText(label, (i-2)*DensityUtil2.dpToPx(daySpacing)+xOffset, getHeight()/2, paint);
                } else {
                    paint.setColor(unselectedColor);
                    canvas.drawText(label, (i-2)*DensityUtil2.dpToPx(daySpacing)+xOffset, getHeight()/2, paint);
                }
                xOffset += paint.measureText(label);
            }
        }
    }

    public void setDaysOfWeek(DaysOfWeek daysOfWeek) {
        this.daysOfWeek = daysOfWeek;
        invalidate();
    }

    /**
     * Only changes the colors and does not call invalidate(), so they show on the next redraw, for
     * example the one setDaysOfWeek triggers.
     */
    public void setDisabledColors() {
        selectedColor = getResources().getColor(R.color.alarm_disable_high);
        unselectedColor = getResources().getColor(R.color.alarm_disable_low);
    }

    public void setEnabledColors() {
        selectedColor = Color.WHITE;
        unselectedColor = getResources().getColor(R.color.alarm_day_not_set);
    }
}
