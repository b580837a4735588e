/*
 * Fills a divider row holder's image field from its inflated view and clears that field again on
 * unbind.
 */
package com.alvonix.calendar.widget.row;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class SettingItemAdapter$RowDividerHolder_ViewBinding implements Unbinder {
  private SettingItemAdapter.RowDividerHolder target;

  @UiThread
  public SettingItemAdapter$RowDividerHolder_ViewBinding(SettingItemAdapter.RowDividerHolder target,
      View source) {
    this.target = target;

    // Binding fails at once if the view lacks row_item_divider or it is not an ImageView, rather
    // than leaving the field null.
    target.mDivider = Utils.findRequiredViewAsType(source, R.id.row_item_divider, "field 'mDivider'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingItemAdapter.RowDividerHolder target = this.target;
    // The target is nulled before its field is cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDivider = null;
  }
}
