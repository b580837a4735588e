/*
 * Ties DynamicSection's item holder to its layout. The constructor finds the description and
 * location text views by id in the source view and assigns them to the holder. unbind clears both
 * fields and drops the holder reference.
 */
package com.alvonix.calendar.module.homepage.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class DynamicSection$ItemViewHolder_ViewBinding implements Unbinder {
  private DynamicSection.ItemViewHolder target;

  @UiThread
  public DynamicSection$ItemViewHolder_ViewBinding(DynamicSection.ItemViewHolder target,
      View source) {
    this.target = target;

    // Binding stops with an error naming the quoted field if either id is missing or its view is
    // not a TextView.
    target.dynamicDes = Utils.findRequiredViewAsType(source, R.id.dynamic_des, "field 'dynamicDes'", TextView.class);
    target.dynamicLoc = Utils.findRequiredViewAsType(source, R.id.dynamic_loc, "field 'dynamicLoc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicSection.ItemViewHolder target = this.target;
    // A repeated unbind throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dynamicDes = null;
    target.dynamicLoc = null;
  }
}
