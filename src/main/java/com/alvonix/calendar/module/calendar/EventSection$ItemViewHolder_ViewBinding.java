/*
 * Looks up an event row's time and description text views under the given root and stores them in
 * the holder. Both are required, so a layout missing either one fails in the constructor rather
 * than on the first bind, and unbind() nulls them and throws if it is repeated.
 */
package com.alvonix.calendar.module.calendar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

/**
 * Fills an event row's time and description from the given root view and clears them on unbind.
 */
public class EventSection$ItemViewHolder_ViewBinding implements Unbinder {
  private EventSection.ItemViewHolder target;

  @UiThread
  public EventSection$ItemViewHolder_ViewBinding(EventSection.ItemViewHolder target, View source) {
    this.target = target;

    target.mEventTime = Utils.findRequiredViewAsType(source, R.id.event_time, "field 'mEventTime'", TextView.class);
    target.mEventDescription = Utils.findRequiredViewAsType(source, R.id.event_description, "field 'mEventDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventSection.ItemViewHolder target = this.target;
    // A second unbind() throws here, since the first one left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEventTime = null;
    target.mEventDescription = null;
  }
}
