/*
 * Binds an ItemViewHolder's container field to the FrameLayout with id container in the given
 * source view, and fails if that view is missing or of another type. unbind clears the field.
 */
package com.alvonix.calendar.module.calendar.week;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class WeekEventDialogView$ItemViewHolder_ViewBinding implements Unbinder {
  private WeekEventDialogView.ItemViewHolder target;

  @UiThread
  public WeekEventDialogView$ItemViewHolder_ViewBinding(WeekEventDialogView.ItemViewHolder target,
      View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeekEventDialogView.ItemViewHolder target = this.target;
    // A second unbind throws, because the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
  }
}
