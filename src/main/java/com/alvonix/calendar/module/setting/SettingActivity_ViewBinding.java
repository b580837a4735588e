/*
 * Writes the settings screen's list and toolbar into SettingActivity's fields and clears them
 * again on unbind. When no source view is passed, it searches the window's decor view.
 */
package com.alvonix.calendar.module.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.row.SettingView;

/**
 * Binds the setting list and the toolbar of the settings screen.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // This throws if setting_list is missing or is not a SettingView, and the message names
    // mSettingList.
    target.mSettingList = Utils.findRequiredViewAsType(source, R.id.setting_list, "field 'mSettingList'", SettingView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // Calling unbind twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSettingList = null;
    target.mToolbar = null;
  }
}
