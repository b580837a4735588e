/*
 * Looks up the reminder details screen's required toolbar in the given view and stores it on the
 * activity. unbind clears it, and calling unbind a second time throws.
 */
package com.alvonix.calendar.module.remind.details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

/**
 * Binds the reminder details screen's toolbar.
 */
public class RemindDetailsActivity_ViewBinding implements Unbinder {
  private RemindDetailsActivity target;

  @UiThread
  public RemindDetailsActivity_ViewBinding(RemindDetailsActivity target) {
    // The window's decor view is used as the root for the lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemindDetailsActivity_ViewBinding(RemindDetailsActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemindDetailsActivity target = this.target;
    // A binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
