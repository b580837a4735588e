/*
 * Connects an EmptySection item holder to its hint text view. The constructor finds the view by id
 * in the row and stores it on the holder, and unbind clears that reference once.
 */
package com.alvonix.calendar.module.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class EmptySection$ItemViewHolder_ViewBinding implements Unbinder {
  private EmptySection.ItemViewHolder target;

  @UiThread
  public EmptySection$ItemViewHolder_ViewBinding(EmptySection.ItemViewHolder target, View source) {
    this.target = target;

    target.mText = Utils.findRequiredViewAsType(source, R.id.no_search_hint, "field 'mText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmptySection.ItemViewHolder target = this.target;
    // A second unbind call throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;
  }
}
