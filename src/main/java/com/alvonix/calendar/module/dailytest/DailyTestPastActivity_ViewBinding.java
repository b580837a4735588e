/*
 * Assigns the recycler, empty layout, loading indicator and app bar fields of a
 * DailyTestPastActivity from a view tree, then clears them on unbind. Each field is looked up by
 * id and checked against its declared type. unbind runs once per instance.
 */
package com.alvonix.calendar.module.dailytest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.dailytest.view.EmptyTestLayout;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;

public class DailyTestPastActivity_ViewBinding implements Unbinder {
  private DailyTestPastActivity target;

  @UiThread
  public DailyTestPastActivity_ViewBinding(DailyTestPastActivity target) {
    // Defaults the lookup root to the window's decor view, which covers the activity's whole
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DailyTestPastActivity_ViewBinding(DailyTestPastActivity target, View source) {
    this.target = target;

    // A missing id or a wrong view type throws here, with the quoted field name in the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyTestLayout = Utils.findRequiredViewAsType(source, R.id.empty_test_layout, "field 'mEmptyTestLayout'", EmptyTestLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoadingView'", AVLoadingIndicatorView.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBar'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyTestPastActivity target = this.target;
    // Calling unbind twice throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmptyTestLayout = null;
    target.mLoadingView = null;
    target.mAppBar = null;
  }
}
