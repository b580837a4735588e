/*
 * Finds the single RecyclerView, by id recycler_common_view, in a DailyTVSection row and stores it
 * on the holder's recycleView field; unbind clears it. The lookup is required, and the
 * RecycleHolder constructor configures recycleView right after binding, so the row layout must
 * contain that view.
 */
package com.alvonix.calendar.module.follow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class DailyTVSection$RecycleHolder_ViewBinding implements Unbinder {
  private DailyTVSection.RecycleHolder target;

  @UiThread
  public DailyTVSection$RecycleHolder_ViewBinding(DailyTVSection.RecycleHolder target,
      View source) {
    this.target = target;

    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycler_common_view, "field 'recycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyTVSection.RecycleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
  }
}
