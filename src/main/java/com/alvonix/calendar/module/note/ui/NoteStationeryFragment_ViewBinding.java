/*
 * Fills four of a fragment's view fields from a given root view and clears them on unbind. There
 * is only a constructor that takes an explicit root, so the caller supplies the fragment's
 * inflated view, which must contain all four ids or the lookup throws. unbind may run only once,
 * because the stored target is cleared before the fields.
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

public class NoteStationeryFragment_ViewBinding implements Unbinder {
  private NoteStationeryFragment target;

  @UiThread
  public NoteStationeryFragment_ViewBinding(NoteStationeryFragment target, View source) {
    this.target = target;

    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mErrorView'", EmptyView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.stationery_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", AVLoadingIndicatorView.class);
    // Stored as a plain View, so any widget type under this id is accepted.
    target.mManagerEmptyView = Utils.findRequiredView(source, R.id.manager_empty_view, "field 'mManagerEmptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteStationeryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mErrorView = null;
    target.mRecyclerView = null;
    target.mLoading = null;
    target.mManagerEmptyView = null;
  }
}
