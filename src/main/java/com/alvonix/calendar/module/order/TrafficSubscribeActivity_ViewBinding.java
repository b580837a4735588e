/*
 * Connects the activity's toolbar, list, loading indicator and empty view fields to views in its
 * window, and clears them again on unbind. The one-argument constructor searches the window's
 * decor view, so the content view has to be set before binding; the two-argument one searches
 * whatever root view it is given. Each lookup needs the id to exist with the declared type. unbind
 * nulls the stored target first, so a second call throws instead of clearing again.
 */
package com.alvonix.calendar.module.order;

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

public class TrafficSubscribeActivity_ViewBinding implements Unbinder {
  private TrafficSubscribeActivity target;

  @UiThread
  public TrafficSubscribeActivity_ViewBinding(TrafficSubscribeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrafficSubscribeActivity_ViewBinding(TrafficSubscribeActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoadingView'", AVLoadingIndicatorView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrafficSubscribeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mLoadingView = null;
    target.mEmptyView = null;
  }
}
