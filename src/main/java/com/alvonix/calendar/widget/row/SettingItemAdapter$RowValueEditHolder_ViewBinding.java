/*
 * Fills an edit row holder's label, input field and container from its inflated view, and clears
 * all three on unbind.
 */
package com.alvonix.calendar.widget.row;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class SettingItemAdapter$RowValueEditHolder_ViewBinding implements Unbinder {
  private SettingItemAdapter.RowValueEditHolder target;

  @UiThread
  public SettingItemAdapter$RowValueEditHolder_ViewBinding(
      SettingItemAdapter.RowValueEditHolder target, View source) {
    this.target = target;

    target.mLabel = Utils.findRequiredViewAsType(source, R.id.row_item_label, "field 'mLabel'", TextView.class);
    // Here row_item_value must be an EditText, while the text holder binds the same id as a
    // TextView, so each layout needs the matching widget type.
    target.mEditValue = Utils.findRequiredViewAsType(source, R.id.row_item_value, "field 'mEditValue'", EditText.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container_row_item_text, "field 'mContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingItemAdapter.RowValueEditHolder target = this.target;
    // The target is nulled on the first call, so unbinding twice throws instead of clearing fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabel = null;
    target.mEditValue = null;
    target.mContainer = null;
  }
}
