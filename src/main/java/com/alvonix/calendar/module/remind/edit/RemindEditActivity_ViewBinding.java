/*
 * Looks up the reminder editor's required toolbar in the given view and stores it on the activity.
 * unbind clears it, and a second unbind throws.
 */
package com.alvonix.calendar.module.remind.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

/**
 * Binds the reminder editor's toolbar.
 */
public class RemindEditActivity_ViewBinding implements Unbinder {
  private RemindEditActivity target;

  @UiThread
  public RemindEditActivity_ViewBinding(RemindEditActivity target) {
    // Uses the window's decor view as the root for the lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemindEditActivity_ViewBinding(RemindEditActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemindEditActivity target = this.target;
    // A binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
