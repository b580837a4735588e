/*
 * Inflates its layout into itself in the constructor and keeps the two text views, so one row can
 * be rebound to other events through repeated bindEvent calls.
 */
package com.alvonix.calendar.module.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.util.DateUtils3;

/**
 * One event as a row of a day's event list: its time (or 全天) and title; a completed one is
 * greyed.
 */
public class NormalEventContainer extends FrameLayout {

    private final TextView timeView;
    private final TextView titleView;

    public NormalEventContainer(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.normal_event_container, this, true);
        timeView = findViewById(R.id.normal_event_time);
        titleView = findViewById(R.id.normal_event_title);
    }

    /**
     * @param showDate whether the time shows the date too
     */
    public void bindEvent(Event event, boolean showDate) {
        // A null event blanks both texts and returns before the alpha step, so the alpha stays as
        // the last bind left it.
        if (event == null) {
            timeView.setText("");
            titleView.setText("");
            return;
        }
        // A missing start time is also shown as all day, so formatDate is never handed null.
        if (event.getStartTime() == null || event.getIsAllDay()) {
            timeView.setText(R.string.all_day);
        } else {
            timeView.setText(DateUtils3.formatDate(event.getStartTime(), showDate ? "MM-dd HH:mm" : "HH:mm"));
        }
        titleView.setText(event.getTitle());
        // State 1 dims both texts to 40%; any other state sets full opacity again, which matters
        // when a dimmed row is rebound.
        float alpha = event.getState() == 1 ? 0.4f : 1f;
        timeView.setAlpha(alpha);
        titleView.setAlpha(alpha);
    }
}
