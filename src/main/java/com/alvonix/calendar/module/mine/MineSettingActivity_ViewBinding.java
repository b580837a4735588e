/*
 * Fills MineSettingActivity's toolbar field by finding it in a given view, which defaults to the
 * activity window's decor view. Unbind nulls the field again.
 */
package com.alvonix.calendar.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class MineSettingActivity_ViewBinding implements Unbinder {
  private MineSettingActivity target;

  @UiThread
  public MineSettingActivity_ViewBinding(MineSettingActivity target) {
    // Searching the decor view covers the whole window's content, so the toolbar can be found
    // anywhere in the activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineSettingActivity_ViewBinding(MineSettingActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineSettingActivity target = this.target;
    // Unbind may run only once, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
