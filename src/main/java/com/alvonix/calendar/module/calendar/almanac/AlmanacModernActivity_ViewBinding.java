/*
 * Links the four layout views the activity uses to its fields and clears them again on unbind. The
 * one-argument constructor searches the window's decor view. Each lookup is required, so a missing
 * view or one of the wrong type stops binding.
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
import com.alvonix.calendar.widget.index.IndexBar;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;

public class AlmanacModernActivity_ViewBinding implements Unbinder {
  private AlmanacModernActivity target;

  @UiThread
  public AlmanacModernActivity_ViewBinding(AlmanacModernActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlmanacModernActivity_ViewBinding(AlmanacModernActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mIndexBar = Utils.findRequiredViewAsType(source, R.id.index_bar, "field 'mIndexBar'", IndexBar.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoadingView'", AVLoadingIndicatorView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyView'", EmptyView.class);
  }

  /**
   * A second call throws because target is already null. After unbind, the activity's view fields
   * are null, which the activity's posted Runnables check for.
   */
  @Override
  @CallSuper
  public void unbind() {
    AlmanacModernActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mIndexBar = null;
    target.mLoadingView = null;
    target.mEmptyView = null;
  }
}
