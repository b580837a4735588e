/*
 * Connects RingtoneActivity's tab layout and view pager fields to views found by id, and nulls
 * them on unbind, which is allowed once.
 */
package com.alvonix.calendar.module.remind.ringtone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class RingtoneActivity_ViewBinding implements Unbinder {
  private RingtoneActivity activity;

  @UiThread
  public RingtoneActivity_ViewBinding(RingtoneActivity activity) {
    // When no root view is given, the lookup searches under the window's decor view.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public RingtoneActivity_ViewBinding(RingtoneActivity activity, View source) {
    this.activity = activity;

    // Throws at bind time if either id is missing from the layout or the view is not of the
    // expected class.
    activity.mTableLayout = Utils.findRequiredViewAsType(source, R.id.remind_bac_tab_layout, "field 'mTableLayout'", TabLayout.class);
    activity.mViewPager = Utils.findRequiredViewAsType(source, R.id.remind_bac_view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RingtoneActivity activity = this.activity;
    // A repeated unbind fails because the first call cleared the activity reference.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.activity = null;

    // Nulling the fields drops the activity's hold on these views after unbind.
    activity.mTableLayout = null;
    activity.mViewPager = null;
  }
}
