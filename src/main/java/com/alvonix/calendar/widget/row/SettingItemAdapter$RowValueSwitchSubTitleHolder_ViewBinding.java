/*
 * Fills a subtitled switch row holder's label, subtitle, LeSwitch and container from its inflated
 * view, and clears all four on unbind.
 */
package com.alvonix.calendar.widget.row;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.LeSwitch;

public class SettingItemAdapter$RowValueSwitchSubTitleHolder_ViewBinding implements Unbinder {
  private SettingItemAdapter.RowValueSwitchSubTitleHolder target;

  @UiThread
  public SettingItemAdapter$RowValueSwitchSubTitleHolder_ViewBinding(
      SettingItemAdapter.RowValueSwitchSubTitleHolder target, View source) {
    this.target = target;

    target.mLabel = Utils.findRequiredViewAsType(source, R.id.row_item_label, "field 'mLabel'", TextView.class);
    target.mSwitchValue = Utils.findRequiredViewAsType(source, R.id.row_item_switch, "field 'mSwitchValue'", LeSwitch.class);
    // The container id is shared with the plain switch layout, but here it must be a
    // RelativeLayout or binding fails.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container_row_item_switch, "field 'mContainer'", RelativeLayout.class);
    // The subtitle view is required, so the subtitled switch layout must contain row_item_subtitle
    // even when a row's subTitle is null.
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.row_item_subtitle, "field 'mSubTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingItemAdapter.RowValueSwitchSubTitleHolder target = this.target;
    // The target is nulled on the first call, so a second unbind throws instead of clearing fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabel = null;
    target.mSwitchValue = null;
    target.mContainer = null;
    target.mSubTitle = null;
  }
}
