/*
 * Fills the four view fields of a DailyTestMineActivity from a view tree and clears them again.
 * The constructors look up each view by id and cast it to the field's type. unbind nulls the
 * fields and can run only once per instance.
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

public class DailyTestMineActivity_ViewBinding implements Unbinder {
  private DailyTestMineActivity target;

  @UiThread
  public DailyTestMineActivity_ViewBinding(DailyTestMineActivity target) {
    // With no root given, the lookups search the whole window through its decor view, so the
    // content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DailyTestMineActivity_ViewBinding(DailyTestMineActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is absent or the view has another
    // type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyTestLayout = Utils.findRequiredViewAsType(source, R.id.empty_test_layout, "field 'mEmptyTestLayout'", EmptyTestLayout.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBar'", AppBarLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoadingView'", AVLoadingIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyTestMineActivity target = this.target;
    // target is the bound/unbound flag, so a second unbind throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmptyTestLayout = null;
    target.mAppBar = null;
    target.mLoadingView = null;
  }
}
