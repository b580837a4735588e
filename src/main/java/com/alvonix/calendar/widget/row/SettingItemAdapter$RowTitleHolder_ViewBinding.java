/*
 * Fills a title row holder's text field from its inflated view and clears that field again on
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

public class SettingItemAdapter$RowTitleHolder_ViewBinding implements Unbinder {
  private SettingItemAdapter.RowTitleHolder target;

  @UiThread
  public SettingItemAdapter$RowTitleHolder_ViewBinding(SettingItemAdapter.RowTitleHolder target,
      View source) {
    this.target = target;

    // Binding fails at once if row_item_title is missing or is not a TextView, rather than leaving
    // the field null.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.row_item_title, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingItemAdapter.RowTitleHolder target = this.target;
    // The target is already null after the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
  }
}
