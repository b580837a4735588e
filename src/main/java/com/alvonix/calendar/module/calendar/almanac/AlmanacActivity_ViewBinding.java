/*
 * ButterKnife view binding for AlmanacActivity: the constructor looks up the recycler view,
 * loading indicator and empty view by id in the given root and assigns them to the activity's
 * fields, and findRequiredViewAsType fails at once if a view is missing or has the wrong type.
 * unbind clears those fields and the target reference, so a second call throws.
 */
package com.alvonix.calendar.module.calendar.almanac;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;

public class AlmanacActivity_ViewBinding implements Unbinder {
  private AlmanacActivity target;

  @UiThread
  public AlmanacActivity_ViewBinding(AlmanacActivity target) {
    // With no root given, views are looked up in the window's decor view, so the content must be
    // set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlmanacActivity_ViewBinding(AlmanacActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoadingView'", AVLoadingIndicatorView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlmanacActivity target = this.target;
    // A cleared target marks the bindings as already released; calling unbind again is rejected
    // instead of silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLoadingView = null;
    target.mEmptyView = null;
  }
}
