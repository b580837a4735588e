/*
 * Binds the pager and title views of a banner row holder and releases them again. The constructor
 * looks each view up by id and throws if it is missing or of another type.
 */
package com.alvonix.calendar.module.follow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.slideviewpage.AutoSlideViewpager;

public class BannerSection$ItemViewHolder_ViewBinding implements Unbinder {
  private BannerSection.ItemViewHolder target;

  @UiThread
  public BannerSection$ItemViewHolder_ViewBinding(BannerSection.ItemViewHolder target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.banner_pager, "field 'mViewPager'", AutoSlideViewpager.class);
    target.mBannerTitle = Utils.findRequiredViewAsType(source, R.id.banner_title, "field 'mBannerTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerSection.ItemViewHolder target = this.target;
    // A second unbind() finds the target already null and throws, so each binding is released
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mBannerTitle = null;
  }
}
