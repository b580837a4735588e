package com.alvonix.calendar.module.calendar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.letv.shared.widget.LeCheckBox;

public class TodoSection$ItemViewHolder_ViewBinding implements Unbinder {
  private TodoSection.ItemViewHolder target;

  @UiThread
  public TodoSection$ItemViewHolder_ViewBinding(TodoSection.ItemViewHolder target, View source) {
    this.target = target;

    // The priority badge is looked up as a plain View with no class check. Only its background is
    // used.
    target.mEventPriority = Utils.findRequiredView(source, R.id.event_priority, "field 'mEventPriority'");
    target.mEventTime = Utils.findRequiredViewAsType(source, R.id.event_time, "field 'mEventTime'", TextView.class);
    target.mEventDescription = Utils.findRequiredViewAsType(source, R.id.event_description, "field 'mEventDescription'", TextView.class);
    target.mEventTag = Utils.findRequiredViewAsType(source, R.id.event_tag, "field 'mEventTag'", TextView.class);
    // The checkbox is looked up as LeCheckBox. A different view class at this id fails here rather
    // than at bind time.
    target.mEventCheckbox = Utils.findRequiredViewAsType(source, R.id.todo_checkbox, "field 'mEventCheckbox'", LeCheckBox.class);
    target.mTodoSection = Utils.findRequiredViewAsType(source, R.id.todo_container, "field 'mTodoSection'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying and clearing the target first makes a repeated unbind throw instead of nulling
    // fields twice.
    TodoSection.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEventPriority = null;
    target.mEventTime = null;
    target.mEventDescription = null;
    target.mEventTag = null;
    target.mEventCheckbox = null;
    target.mTodoSection = null;
  }
}
