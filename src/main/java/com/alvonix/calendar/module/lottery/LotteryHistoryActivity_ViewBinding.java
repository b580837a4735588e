/*
 * Fills LotteryHistoryActivity's toolbar, pager, empty view and tab strip fields by looking up
 * their ids in a root view, and sets them back to null in unbind.
 */
package com.alvonix.calendar.module.lottery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.NoScrollViewPager;
import com.alvonix.calendar.widget.slidetab.SlidingTabLayout;

public class LotteryHistoryActivity_ViewBinding implements Unbinder {
  private LotteryHistoryActivity target;

  @UiThread
  public LotteryHistoryActivity_ViewBinding(LotteryHistoryActivity target) {
    // Uses the window's decor view as the root, so ids anywhere in the activity's content are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LotteryHistoryActivity_ViewBinding(LotteryHistoryActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field when the id is absent or the view
    // has another type, so a layout without all four ids cannot bind.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", NoScrollViewPager.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyView'", EmptyView.class);
    target.mSlideTab = Utils.findRequiredViewAsType(source, R.id.sliding_tab_layout, "field 'mSlideTab'", SlidingTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LotteryHistoryActivity target = this.target;
    // unbind may run only once per binding; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views.
    target.mToolbar = null;
    target.mViewPager = null;
    target.mEmptyView = null;
    target.mSlideTab = null;
  }
}
