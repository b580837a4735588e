/*
 * Inflates a title-and-day row into this layout and exposes setters for the two texts. Click
 * listeners go to an inner container view rather than to the layout itself. An empty time hides
 * the day text entirely.
 */
package com.eldeno.clock.starclock.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eldeno.clock.starclock.R;

public class AlarmWorkView extends ConstraintLayout {

    private TextView titleView;
    private MarqueeTextView dayView;
    private View containerView;

    public AlarmWorkView(Context context) {
        this(context,null);
    }

    public AlarmWorkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlarmWorkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with attachToRoot true makes the layout's views children of this view, which
        // is why the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.alarm_work_layout,this,true);

        titleView = (TextView)findViewById(R.id.work_alarm_title);
        dayView = (MarqueeTextView)findViewById(R.id.work_alarm_day);
        containerView = findViewById(R.id.work_alarm_container);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l){
        // The listener is attached to the container child, not to this layout, so clicks are
        // handled by the container view.
        containerView.setOnClickListener(l);
    }

    public void setTime(String time){
        // Null or "" sets GONE, so the day line takes no space. The else branch restores VISIBLE
        // in case an earlier empty call hid it.
        if(TextUtils.isEmpty(time)){
            dayView.setVisibility(GONE);
        }else{
            dayView.setVisibility(VISIBLE);
            dayView.setText(time);
        }
    }

    public void setTitle(String title){
        titleView.setText(title);
    }
}
