/*
 * A compound row for one medication reminder, showing an index label, an optional time and a
 * delete icon that can be hidden. It inflates its own layout and sends clicks to its inner views
 * rather than to itself.
 */
package com.eldeno.clock.starclock.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldeno.clock.starclock.R;

/**
 * 用药提醒项View
 */
public class AlarmMedicalView extends ConstraintLayout {
    private TextView indexView;
    private TextView timeView;
    private ImageView deleteIcon;
    private View containerView;

    public AlarmMedicalView(Context context) {
        this(context, null);
    }

    public AlarmMedicalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlarmMedicalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.alarm_medical_layout, this, true);
        indexView = findViewById(R.id.medical_alarm_index);
        timeView = findViewById(R.id.medical_alarm_time);
        deleteIcon = findViewById(R.id.medical_delete);
        containerView = findViewById(R.id.medical_alarm_container);
    }

    /**
     * The same listener gets clicks from both the row and the delete icon, so it must check the
     * clicked view's id to tell a delete from an edit.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        containerView.setOnClickListener(l);
        deleteIcon.setOnClickListener(l);
    }

    /**
     * A null or empty time hides the time view entirely instead of showing blank text.
     */
    public void setTime(String time) {
        if(TextUtils.isEmpty(time)) {
            timeView.setVisibility(GONE);
        } else {
            timeView.setVisibility(VISIBLE);
            timeView.setText(time);
        }
    }

    public void setDeleteIconShow(boolean isShow) {
        if(isShow) {
            deleteIcon.setVisibility(VISIBLE);
        } else {
            deleteIcon.setVisibility(GONE);
        }
    }

    public void setIndex(String index) {
        indexView.setText(index);
    }
}
