/*
 * Connects an EventSection item holder to its name and date text views. The constructor finds both
 * by id in the row and stores them on the holder, and unbind clears both references once.
 */
package com.alvonix.calendar.module.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class EventSection$ItemViewHolder_ViewBinding implements Unbinder {
  private EventSection.ItemViewHolder target;

  @UiThread
  public EventSection$ItemViewHolder_ViewBinding(EventSection.ItemViewHolder target, View source) {
    this.target = target;

    target.mName = Utils.findRequiredViewAsType(source, R.id.remind_item_name, "field 'mName'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.remind_item_date, "field 'mDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventSection.ItemViewHolder target = this.target;
    // Only the first unbind succeeds; later calls throw because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mDate = null;
  }
}
