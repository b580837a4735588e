package com.alvonix.calendar.module.calendar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class TodoSection$HeaderViewHolder_ViewBinding implements Unbinder {
  private TodoSection.HeaderViewHolder target;

  @UiThread
  public TodoSection$HeaderViewHolder_ViewBinding(TodoSection.HeaderViewHolder target, View source) {
    this.target = target;

    // Fails at construction, naming eventTitle, if the id is missing or the view is not a
    // TextView.
    target.eventTitle = Utils.findRequiredViewAsType(source, R.id.event_title, "field 'eventTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TodoSection.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eventTitle = null;
  }
}
