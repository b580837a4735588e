/*
 * Fills four view fields of RemindScheduleActivity from a root view and clears them again in
 * unbind. The one-argument constructor uses the window's decor view as the root. Every lookup is
 * required, so a layout missing one of the ids fails at bind time with the field named in the
 * message.
 */
package com.alvonix.calendar.module.remind.schedule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

/**
 * Binds the schedule list screen's list, toolbar, empty view and past-events row.
 */
public class RemindScheduleActivity_ViewBinding implements Unbinder {
  private RemindScheduleActivity target;

  @UiThread
  public RemindScheduleActivity_ViewBinding(RemindScheduleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemindScheduleActivity_ViewBinding(RemindScheduleActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.remind_schedule_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noDataView'", TextView.class);
    target.pastLayout = Utils.findRequiredViewAsType(source, R.id.remind_schedule_past_layout, "field 'pastLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemindScheduleActivity target = this.target;
    // A second unbind throws instead of doing nothing, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is dropped before the fields, so the binding no longer holds the activity.
    this.target = null;

    target.mRecyclerView = null;
    target.mToolbar = null;
    target.noDataView = null;
    target.pastLayout = null;
  }
}
