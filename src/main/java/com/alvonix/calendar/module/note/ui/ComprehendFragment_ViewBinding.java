/*
 * Looks up the fragment's error view, loading indicator and recycler view under the given root
 * view, assigns them to its fields, and sets them to null on unbind.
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

public class ComprehendFragment_ViewBinding implements Unbinder {
  private ComprehendFragment target;

  /**
   * The only constructor takes an explicit source, since a fragment has no window of its own to
   * search; the source is the layout the views are found in.
   */
  @UiThread
  public ComprehendFragment_ViewBinding(ComprehendFragment target, View source) {
    this.target = target;

    // A view that is missing or of another type throws at bind time, naming the field in the
    // message.
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mErrorView'", EmptyView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", AVLoadingIndicatorView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.online_music, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComprehendFragment target = this.target;
    // A second unbind throws, because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mErrorView = null;
    target.mLoading = null;
    target.mRecyclerView = null;
  }
}
