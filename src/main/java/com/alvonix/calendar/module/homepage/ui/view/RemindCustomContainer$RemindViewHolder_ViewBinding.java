/*
 * Butter Knife binding for the reminder row holder. The constructor finds the label and check box
 * in the row view and stores them on the holder. unbind clears both fields and the stored holder.
 */
package com.alvonix.calendar.module.homepage.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.letv.shared.widget.LeCheckBox;
import com.alvonix.calendar.R;

public class RemindCustomContainer$RemindViewHolder_ViewBinding implements Unbinder {
  private RemindCustomContainer.RemindViewHolder target;

  @UiThread
  public RemindCustomContainer$RemindViewHolder_ViewBinding(RemindCustomContainer.RemindViewHolder target,
      View source) {
    this.target = target;

    target.remindValue = Utils.findRequiredViewAsType(source, R.id.remind_value, "field 'remindValue'", TextView.class);
    target.remindCheckBox = Utils.findRequiredViewAsType(source, R.id.remind_checkbox, "field 'remindCheckBox'", LeCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemindCustomContainer.RemindViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.remindValue = null;
    target.remindCheckBox = null;
  }
}
