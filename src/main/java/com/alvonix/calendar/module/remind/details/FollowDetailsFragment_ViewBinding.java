/*
 * Connects the four EventItemView fields of FollowDetailsFragment to views found by id in the
 * given root view, and clears them again on unbind.
 */
package com.alvonix.calendar.module.remind.details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.remind.widget.EventItemView;

public class FollowDetailsFragment_ViewBinding implements Unbinder {
  private FollowDetailsFragment target;

  @UiThread
  public FollowDetailsFragment_ViewBinding(FollowDetailsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so the
    // follow layout must hold all four rows as EventItemView.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.remind_item_title, "field 'mTitle'", EventItemView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.remind_item_date, "field 'mDate'", EventItemView.class);
    target.mAlarm = Utils.findRequiredViewAsType(source, R.id.remind_item_alarm, "field 'mAlarm'", EventItemView.class);
    target.mRemarks = Utils.findRequiredViewAsType(source, R.id.remind_item_remarks, "field 'mRemarks'", EventItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowDetailsFragment target = this.target;
    // Clearing target first makes a second unbind fail with IllegalStateException instead of
    // nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mDate = null;
    target.mAlarm = null;
    target.mRemarks = null;
  }
}
