/*
 * Binds the settings list view to StepSettingsActivity.mSettingView and clears it on unbind. The
 * one-argument constructor searches the window's decor view, so the layout must already be set or
 * the required-view lookup throws. A second unbind throws IllegalStateException.
 */
package com.alvonix.calendar.module.step;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.row.SettingView;

public class StepSettingsActivity_ViewBinding implements Unbinder {
  private StepSettingsActivity activity;

  @UiThread
  public StepSettingsActivity_ViewBinding(StepSettingsActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public StepSettingsActivity_ViewBinding(StepSettingsActivity activity, View source) {
    this.activity = activity;

    activity.mSettingView = Utils.findRequiredViewAsType(source, R.id.setting_list, "field 'mSettingView'", SettingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StepSettingsActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling the stored activity first is what lets the repeat check above fire on a second
    // unbind.
    this.activity = null;

    activity.mSettingView = null;
  }
}
