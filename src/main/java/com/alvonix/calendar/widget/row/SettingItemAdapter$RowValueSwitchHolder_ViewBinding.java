/*
 * Fills a switch row holder's label, LeSwitch and container from its inflated view, and clears all
 * three on unbind.
 */
package com.alvonix.calendar.widget.row;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.LeSwitch;

public class SettingItemAdapter$RowValueSwitchHolder_ViewBinding implements Unbinder {
  private SettingItemAdapter.RowValueSwitchHolder target;

  @UiThread
  public SettingItemAdapter$RowValueSwitchHolder_ViewBinding(
      SettingItemAdapter.RowValueSwitchHolder target, View source) {
    this.target = target;

    target.mLabel = Utils.findRequiredViewAsType(source, R.id.row_item_label, "field 'mLabel'", TextView.class);
    target.mSwitchValue = Utils.findRequiredViewAsType(source, R.id.row_item_switch, "field 'mSwitchValue'", LeSwitch.class);
    // The container is bound as a LinearLayout here, while the subtitle switch holder binds the
    // same id as a RelativeLayout, so each layout needs the matching type.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container_row_item_switch, "field 'mContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingItemAdapter.RowValueSwitchHolder target = this.target;
    // The target is nulled on the first call, so a second unbind throws instead of clearing fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabel = null;
    target.mSwitchValue = null;
    target.mContainer = null;
  }
}
