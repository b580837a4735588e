/*
 * Binds the fragment's RecyclerView field to the view with id container in the root view, and
 * clears it again on unbind. Calling unbind twice throws IllegalStateException, because the stored
 * target is already null by then.
 */
package com.alvonix.calendar.module.calendar.female;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class FemaleMenstrualRemindView_ViewBinding implements Unbinder {
  private FemaleMenstrualRemindView target;

  @UiThread
  public FemaleMenstrualRemindView_ViewBinding(FemaleMenstrualRemindView target, View source) {
    this.target = target;
    // The lookup is the required kind, so a root view without a RecyclerView under this id fails
    // here.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FemaleMenstrualRemindView target = this.target;
    if(target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.mContainer = null;
  }
}
