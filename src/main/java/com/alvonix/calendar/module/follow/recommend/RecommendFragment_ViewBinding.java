/*
 * Looks up five required views in the fragment's root view and stores them on RecommendFragment's
 * fields, then sets them back to null on unbind. Each binding may be unbound only once.
 */
package com.alvonix.calendar.module.follow.recommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.NoScrollViewPager;
import com.alvonix.calendar.widget.slidetab.SlidingTabLayout;

/**
 * Binds the recommend tab's sliding tabs, pager, toolbar, empty view and container onto the
 * fragment's fields and clears them on unbind.
 */
public class RecommendFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind, which uses it to detect a second unbind.
   */
  private RecommendFragment target;

  @UiThread
  public RecommendFragment_ViewBinding(RecommendFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field in the message.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", NoScrollViewPager.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyView'", EmptyView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendFragment target = this.target;
    // A second call finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mToolbar = null;
    target.mEmptyView = null;
    target.mContainer = null;
  }
}
