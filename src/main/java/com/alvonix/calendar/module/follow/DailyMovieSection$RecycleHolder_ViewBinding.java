/*
 * Binds the nested RecyclerView of the movie section row by id and releases it on unbind. A
 * missing view, or one that is not a RecyclerView, makes the constructor throw, and calling
 * unbind() twice throws because the target is already cleared.
 */
package com.alvonix.calendar.module.follow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class DailyMovieSection$RecycleHolder_ViewBinding implements Unbinder {
  private DailyMovieSection.RecycleHolder target;

  @UiThread
  public DailyMovieSection$RecycleHolder_ViewBinding(DailyMovieSection.RecycleHolder target,
      View source) {
    this.target = target;

    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycler_common_view, "field 'recycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyMovieSection.RecycleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
  }
}
