/*
 * Finds the error view, grid and loading indicator of CategoryStationeryActivity by id, assigns
 * them to its package-visible fields, and sets them to null again on unbind.
 */
package com.alvonix.calendar.module.note.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;

public class CategoryStationeryActivity_ViewBinding implements Unbinder {
  private CategoryStationeryActivity target;

  @UiThread
  public CategoryStationeryActivity_ViewBinding(CategoryStationeryActivity target) {
    // Without an explicit source, lookups start from the window's decor view, which holds the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CategoryStationeryActivity_ViewBinding(CategoryStationeryActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has another type, naming the field in
    // the message.
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mErrorView'", EmptyView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.stationery_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", AVLoadingIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryStationeryActivity target = this.target;
    // Unbinding twice throws, because the first call set the target reference to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mErrorView = null;
    target.mRecyclerView = null;
    target.mLoading = null;
  }
}
