/*
 * Binds LotteryDetailActivity's toolbar, list, loading indicator and empty view fields to views,
 * and clears them on unbind. The one-argument constructor searches the activity's whole decor
 * view; the two-argument constructor searches any given source view. unbind drops its target
 * reference first, so a second call throws IllegalStateException.
 */
package com.alvonix.calendar.module.lottery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;

public class LotteryDetailActivity_ViewBinding implements Unbinder {
  private LotteryDetailActivity target;

  @UiThread
  public LotteryDetailActivity_ViewBinding(LotteryDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LotteryDetailActivity_ViewBinding(LotteryDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if its id is missing or the view found has a
    // different class.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoadingView'", AVLoadingIndicatorView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LotteryDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After clearing, the activity's fields no longer refer to any of the views.
    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mLoadingView = null;
    target.mEmptyView = null;
  }
}
