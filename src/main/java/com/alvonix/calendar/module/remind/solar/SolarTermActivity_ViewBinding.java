/*
 * Assigns SolarTermActivity's tab strip and pager fields from its layout and clears them on
 * unbind, which may happen only once.
 */
package com.alvonix.calendar.module.remind.solar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.slidetab.SlidingTabLayout;

public class SolarTermActivity_ViewBinding implements Unbinder {
  private SolarTermActivity target;

  @UiThread
  public SolarTermActivity_ViewBinding(SolarTermActivity target) {
    // Without an explicit root, lookups search the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SolarTermActivity_ViewBinding(SolarTermActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is of another type, so the layout must hold both
    // views.
    target.mSlidingTab = Utils.findRequiredViewAsType(source, R.id.sliding_tab_layout, "field 'mSlidingTab'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SolarTermActivity target = this.target;
    // target is cleared first, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSlidingTab = null;
    target.mViewPager = null;
  }
}
