/*
 * Ties the order button row to its button view and releases it again: the constructor finds the
 * required TextView by id in the row's view and stores it on the holder, while unbind drops both
 * references.
 */
package com.alvonix.calendar.module.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class OrderButtonSection$ItemViewHolder_ViewBinding implements Unbinder {
  private OrderButtonSection.ItemViewHolder target;

  @UiThread
  public OrderButtonSection$ItemViewHolder_ViewBinding(OrderButtonSection.ItemViewHolder target,
      View source) {
    this.target = target;

    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderButtonSection.ItemViewHolder target = this.target;
    // A second call fails here instead of doing nothing, because the target was already cleared on
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button = null;
  }
}
