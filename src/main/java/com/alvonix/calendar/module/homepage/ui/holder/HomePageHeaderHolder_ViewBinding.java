/*
 * Links HomePageHeaderHolder's two text views to the header layout by id. unbind sets them to null
 * and can run only once.
 */
package com.alvonix.calendar.module.homepage.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class HomePageHeaderHolder_ViewBinding implements Unbinder {
  private HomePageHeaderHolder target;

  @UiThread
  public HomePageHeaderHolder_ViewBinding(HomePageHeaderHolder target, View source) {
    this.target = target;

    // Both views are required, so a layout without head_tv or more_tv fails during construction.
    target.mHeadTv = Utils.findRequiredViewAsType(source, R.id.head_tv, "field 'mHeadTv'", TextView.class);
    target.mMoreTv = Utils.findRequiredViewAsType(source, R.id.more_tv, "field 'mMoreTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageHeaderHolder target = this.target;
    // Guards against a second unbind, since the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeadTv = null;
    target.mMoreTv = null;
  }
}
