/*
 * Binds RecycleSection's item holder to its layout with ButterKnife: the constructor looks up the
 * nested recycler view by id and stores it in the holder, and unbind clears that reference once.
 */
package com.alvonix.calendar.module.homepage.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class RecycleSection$ItemViewHolder_ViewBinding implements Unbinder {
  private RecycleSection.ItemViewHolder target;

  @UiThread
  public RecycleSection$ItemViewHolder_ViewBinding(RecycleSection.ItemViewHolder target,
      View source) {
    this.target = target;

    // Fails with an exception naming field 'recycleView' if the source view has no such id or the
    // view is not a PersonalizationRecycleView.
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycleView'", PersonalizationRecycleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecycleSection.ItemViewHolder target = this.target;
    // Because the target is nulled below, a second unbind call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
  }
}
