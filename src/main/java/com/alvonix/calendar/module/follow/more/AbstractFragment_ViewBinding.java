/*
 * Fills the fragment's loading, list and empty-state view fields from its layout, then clears them
 * again. The constructor looks each view up by id and fails if one is missing or of another type.
 * unbind nulls the fields and may run only once per binding.
 */
package com.alvonix.calendar.module.follow.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;

/**
 * Binds the loading view, grid and empty view of the "more" list pages; the pages that extend
 * AbstractFragment bind through it.
 */
public class AbstractFragment_ViewBinding implements Unbinder {
  private AbstractFragment target;

  @UiThread
  public AbstractFragment_ViewBinding(AbstractFragment target, View source) {
    this.target = target;

    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoadingView'", AVLoadingIndicatorView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbstractFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so a second unbind fails with IllegalStateException.
    this.target = null;

    // Fields are nulled so the fragment keeps no views once its layout is gone.
    target.mLoadingView = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
  }
}
