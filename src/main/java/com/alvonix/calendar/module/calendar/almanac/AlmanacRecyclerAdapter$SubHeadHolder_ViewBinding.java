/*
 * Finds the single subtitle TextView of a sub-heading row and hands it to a SubHeadHolder; unbind
 * drops that reference so the holder no longer keeps the view.
 */
package com.alvonix.calendar.module.calendar.almanac;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class AlmanacRecyclerAdapter$SubHeadHolder_ViewBinding implements Unbinder {
  private AlmanacRecyclerAdapter.SubHeadHolder target;

  @UiThread
  public AlmanacRecyclerAdapter$SubHeadHolder_ViewBinding(AlmanacRecyclerAdapter.SubHeadHolder target,
      View source) {
    this.target = target;

    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlmanacRecyclerAdapter.SubHeadHolder target = this.target;
    // A null target marks a binding that was already unbound, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subtitle = null;
  }
}
