/*
 * Finds the single setting-list view of a DailyTestSettingActivity by id, assigns it to
 * mSettingView, and nulls it on unbind.
 */
package com.alvonix.calendar.module.dailytest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.row.SettingView;

public class DailyTestSettingActivity_ViewBinding implements Unbinder {
  private DailyTestSettingActivity target;

  @UiThread
  public DailyTestSettingActivity_ViewBinding(DailyTestSettingActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set or
    // the required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DailyTestSettingActivity_ViewBinding(DailyTestSettingActivity target, View source) {
    this.target = target;

    target.mSettingView = Utils.findRequiredViewAsType(source, R.id.setting_list, "field 'mSettingView'", SettingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyTestSettingActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSettingView = null;
  }
}
