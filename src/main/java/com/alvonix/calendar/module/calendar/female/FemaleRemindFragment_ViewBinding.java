/*
 * Connects the fragment's annotated view fields to the views in an inflated layout, and clears
 * them again later. The constructor finds each view by its id under the given root and assigns it
 * to the fragment. unbind sets the same seven fields back to null.
 */
package com.alvonix.calendar.module.calendar.female;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.NoScrollViewPager;
import com.alvonix.calendar.widget.slidetab.SlidingTabLayout;
import com.alvonix.calendar.widget.slideviewpage.AutoSlideViewpager;
import com.alvonix.calendar.widget.slideviewpage.PagerIndicator;

public class FemaleRemindFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets it to null, which marks this binding as
   * cleared.
   */
  private FemaleRemindFragment target;

  @UiThread
  public FemaleRemindFragment_ViewBinding(FemaleRemindFragment target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another class makes ButterKnife throw,
    // and the quoted field name appears in the message.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.remind_banner_pager, "field 'viewpager'", AutoSlideViewpager.class);
    target.remindBannerContainer = Utils.findRequiredViewAsType(source, R.id.remind_banner_container, "field 'remindBannerContainer'", FrameLayout.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.remind_banner_indicator, "field 'indicator'", PagerIndicator.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_container, "field 'mViewPager'", NoScrollViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FemaleRemindFragment target = this.target;
    // A second unbind finds the target already null and throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // fragment.
    this.target = null;

    target.viewpager = null;
    target.remindBannerContainer = null;
    target.indicator = null;
    target.mToolbar = null;
    target.mContainer = null;
    target.mViewPager = null;
    target.mTabLayout = null;
  }
}
