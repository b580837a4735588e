/*
 * Fills a text row holder's label, value text, container and remind dot from its inflated view,
 * and clears all four on unbind.
 */
package com.alvonix.calendar.widget.row;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class SettingItemAdapter$RowValueTextHolder_ViewBinding implements Unbinder {
  private SettingItemAdapter.RowValueTextHolder target;

  @UiThread
  public SettingItemAdapter$RowValueTextHolder_ViewBinding(
      SettingItemAdapter.RowValueTextHolder target, View source) {
    this.target = target;

    target.mLabel = Utils.findRequiredViewAsType(source, R.id.row_item_label, "field 'mLabel'", TextView.class);
    target.mTextValue = Utils.findRequiredViewAsType(source, R.id.row_item_value, "field 'mTextValue'", TextView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container_row_item_text, "field 'mContainer'", RelativeLayout.class);
    // Both the plain and the arrow text layouts are bound by this holder, so each of them must
    // contain remind_dot or binding fails.
    target.mDot = Utils.findRequiredViewAsType(source, R.id.remind_dot, "field 'mDot'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingItemAdapter.RowValueTextHolder target = this.target;
    // The target is nulled on the first call, so a second unbind throws instead of clearing fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabel = null;
    target.mTextValue = null;
    target.mContainer = null;
    target.mDot = null;
  }
}
