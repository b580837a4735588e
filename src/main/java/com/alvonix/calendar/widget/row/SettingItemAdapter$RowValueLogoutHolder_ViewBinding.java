/*
 * Fills a logout row holder's text field from its inflated view and clears that field again on
 * unbind.
 */
package com.alvonix.calendar.widget.row;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class SettingItemAdapter$RowValueLogoutHolder_ViewBinding implements Unbinder {
  private SettingItemAdapter.RowValueLogoutHolder target;

  @UiThread
  public SettingItemAdapter$RowValueLogoutHolder_ViewBinding(
      SettingItemAdapter.RowValueLogoutHolder target, View source) {
    this.target = target;

    // Binding fails at once if row_item_logout is missing or is not a TextView, rather than
    // leaving the field null.
    target.mLogout = Utils.findRequiredViewAsType(source, R.id.row_item_logout, "field 'mLogout'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingItemAdapter.RowValueLogoutHolder target = this.target;
    // The target is already null after the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLogout = null;
  }
}
