/*
 * Attaches the nested RecyclerView of a service grid row to its holder and detaches it in unbind.
 */
package com.alvonix.calendar.module.calendar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class CardServiceSection$ItemViewHolder_ViewBinding implements Unbinder {
  private CardServiceSection.ItemViewHolder target;

  @UiThread
  public CardServiceSection$ItemViewHolder_ViewBinding(CardServiceSection.ItemViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row layout has no view with this id or if that view is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_common_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes any second unbind call throw.
    CardServiceSection.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
