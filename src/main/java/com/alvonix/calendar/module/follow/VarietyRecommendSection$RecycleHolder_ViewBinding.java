/*
 * Binds the nested RecyclerView of the section's single item row to RecycleHolder.recycleView, and
 * nulls it on unbind, which can be called only once.
 */
package com.alvonix.calendar.module.follow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class VarietyRecommendSection$RecycleHolder_ViewBinding implements Unbinder {
  private VarietyRecommendSection.RecycleHolder target;

  @UiThread
  public VarietyRecommendSection$RecycleHolder_ViewBinding(VarietyRecommendSection.RecycleHolder target,
      View source) {
    this.target = target;

    // A missing R.id.recycler_common_view, or a view there that is not a RecyclerView, throws here
    // instead of yielding null.
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycler_common_view, "field 'recycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VarietyRecommendSection.RecycleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
  }
}
