/*
 * Wires ElderRemindActivity's annotated fields to the views found by id under a source view, and
 * routes clicks on the back_calendar view to backCalendar through a debouncing listener. The
 * constructor fills every field at once; unbind must then be called once to null those fields and
 * drop the click listener.
 */
package com.alvonix.calendar.module.remind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class ElderRemindActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value marks the bindings as already cleared.
     */
    private ElderRemindActivity target;

    /**
     * Kept only so unbind can remove the click listener it was given.
     */
    private View backCalendarView;

    @UiThread
    public ElderRemindActivity_ViewBinding(ElderRemindActivity target) {
        // Uses the window's decor view as the search root, so any id in the activity's whole
        // layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ElderRemindActivity_ViewBinding(final ElderRemindActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent or the view is not of the given type; the quoted
        // string names the field in that error.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.remind_recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.todayContainer = Utils.findRequiredViewAsType(source, R.id.remind_time_today_layout, "field 'todayContainer'", LinearLayout.class);
        target.tomorrowContainer = Utils.findRequiredViewAsType(source, R.id.remind_time_tomorrow_layout, "field 'tomorrowContainer'", LinearLayout.class);
        target.sevenDayContainer = Utils.findRequiredViewAsType(source, R.id.remind_time_seven_day_layout, "field 'sevenDayContainer'", LinearLayout.class);
        target.laterContainer = Utils.findRequiredViewAsType(source, R.id.remind_time_later_layout, "field 'laterContainer'", LinearLayout.class);
        target.timeLayout = Utils.findRequiredViewAsType(source, R.id.remind_time_layout, "field 'timeLayout'", LinearLayout.class);
        target.todayLineImg = Utils.findRequiredViewAsType(source, R.id.remind_time_today_line, "field 'todayLineImg'", ImageView.class);
        target.tomorrowLineImg = Utils.findRequiredViewAsType(source, R.id.remind_time_tomorrow_line, "field 'tomorrowLineImg'", ImageView.class);
        target.sevenDayLineImg = Utils.findRequiredViewAsType(source, R.id.remind_time_seven_day_line, "field 'sevenDayLineImg'", ImageView.class);
        target.laterLineImg = Utils.findRequiredViewAsType(source, R.id.remind_time_later_line, "field 'laterLineImg'", ImageView.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
        target.lunar_date = Utils.findRequiredViewAsType(source, R.id.lunar_date, "field 'lunar_date'", TextView.class);
        target.timeEmptyLayout = Utils.findRequiredViewAsType(source, R.id.remind_time_empty_layout, "field 'timeEmptyLayout'", LinearLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.allScrollView = Utils.findRequiredViewAsType(source, R.id.remind_scrollview, "field 'allScrollView'", NestedScrollView.class);
        view = Utils.findRequiredView(source, R.id.back_calendar, "method 'backCalendar'");
        backCalendarView = view;
        // DebouncingOnClickListener filters clicks that follow too closely on one it just handled,
        // so a quick double tap does not run backCalendar twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backCalendar();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ElderRemindActivity target = this.target;
        // A second unbind fails here rather than quietly reaching fields that are already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.todayContainer = null;
        target.tomorrowContainer = null;
        target.sevenDayContainer = null;
        target.laterContainer = null;
        target.timeLayout = null;
        target.todayLineImg = null;
        target.tomorrowLineImg = null;
        target.sevenDayLineImg = null;
        target.laterLineImg = null;
        target.date = null;
        target.lunar_date = null;
        target.timeEmptyLayout = null;
        target.mToolbar = null;
        target.allScrollView = null;

        // Clearing the listener releases the anonymous listener's hold on the target activity.
        backCalendarView.setOnClickListener(null);
        backCalendarView = null;
    }
}
