/*
 * Fills the label, reminder dot and value views of a MineSettingsSection row holder by id from the
 * row view, checking each view's type, and nulls them on unbind. Calling unbind a second time
 * throws.
 */
package com.alvonix.calendar.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class MineSettingsSection$ItemViewHolder_ViewBinding implements Unbinder {
  private MineSettingsSection.ItemViewHolder target;

  @UiThread
  public MineSettingsSection$ItemViewHolder_ViewBinding(MineSettingsSection.ItemViewHolder target,
      View source) {
    this.target = target;

    target.label = Utils.findRequiredViewAsType(source, R.id.row_item_label, "field 'label'", TextView.class);
    // The dot must be an ImageView; the other two lookups expect TextViews.
    target.dot = Utils.findRequiredViewAsType(source, R.id.remind_dot, "field 'dot'", ImageView.class);
    target.value = Utils.findRequiredViewAsType(source, R.id.row_item_value, "field 'value'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineSettingsSection.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.label = null;
    target.dot = null;
    target.value = null;
  }
}
