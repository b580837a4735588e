/*
 * Fills a SportsSection timeline holder's marker view and date text from the source view by id,
 * and nulls both on unbind. The lookups are required, so the constructor throws if time_marker is
 * not a TimelineView or time_line_date is missing.
 */
package com.alvonix.calendar.module.follow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.timeline.TimelineView;

public class SportsSection$TimeLineViewHolder_ViewBinding implements Unbinder {
  private SportsSection.TimeLineViewHolder target;

  @UiThread
  public SportsSection$TimeLineViewHolder_ViewBinding(SportsSection.TimeLineViewHolder target,
      View source) {
    this.target = target;

    target.mTimeLineView = Utils.findRequiredViewAsType(source, R.id.time_marker, "field 'mTimeLineView'", TimelineView.class);
    target.mDateView = Utils.findRequiredViewAsType(source, R.id.time_line_date, "field 'mDateView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SportsSection.TimeLineViewHolder target = this.target;
    // A repeated unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeLineView = null;
    target.mDateView = null;
  }
}
