/*
 * Wires a week-start dialog row holder to its layout: the constructor finds the remind_value
 * TextView and the remind_checkbox LeCheckBox in source and stores them in value and checkbox,
 * failing if either is absent or of another type, and unbind nulls both fields.
 */
package com.alvonix.calendar.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.letv.shared.widget.LeCheckBox;
import com.alvonix.calendar.R;

public class MineFragment$CheckboxViewHolder_ViewBinding implements Unbinder {
  private MineFragment.CheckboxViewHolder target;

  @UiThread
  public MineFragment$CheckboxViewHolder_ViewBinding(MineFragment.CheckboxViewHolder target,
      View source) {
    this.target = target;

    target.value = Utils.findRequiredViewAsType(source, R.id.remind_value, "field 'value'", TextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.remind_checkbox, "field 'checkbox'", LeCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment.CheckboxViewHolder target = this.target;
    // A second unbind throws, because the first has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.value = null;
    target.checkbox = null;
  }
}
