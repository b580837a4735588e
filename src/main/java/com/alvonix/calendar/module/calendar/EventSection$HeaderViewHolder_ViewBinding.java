/*
 * Fills the header holder's eventTitle from the given root view in the constructor, failing at
 * once if that view is missing or is not a TextView; unbind() clears it and may run only once.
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
 * Fills the event card header's title from the given root view and clears it on unbind.
 */
public class EventSection$HeaderViewHolder_ViewBinding implements Unbinder {
  private EventSection.HeaderViewHolder target;

  @UiThread
  public EventSection$HeaderViewHolder_ViewBinding(EventSection.HeaderViewHolder target, View source) {
    this.target = target;

    target.eventTitle = Utils.findRequiredViewAsType(source, R.id.event_title, "field 'eventTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventSection.HeaderViewHolder target = this.target;
    // A null target means unbind() already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eventTitle = null;
  }
}
