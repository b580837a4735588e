/*
 * Wires a RemindViewHolder's value label and checkbox to views looked up in a given root view, and
 * drops those references again on unbind. The constructor fills both fields, and unbind may run
 * only once after that.
 */
package com.alvonix.calendar.module.remind.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.letv.shared.widget.LeCheckBox;
import com.alvonix.calendar.R;

public class BirthdayEditFragment$RemindViewHolder_ViewBinding implements Unbinder {
  private BirthdayEditFragment.RemindViewHolder target;

  @UiThread
  public BirthdayEditFragment$RemindViewHolder_ViewBinding(BirthdayEditFragment.RemindViewHolder target,
      View source) {
    this.target = target;

    // Throws if the id is absent or the view has another type; the quoted text names the field in
    // that error.
    target.remindValue = Utils.findRequiredViewAsType(source, R.id.remind_value, "field 'remindValue'", TextView.class);
    target.remindCheckBox = Utils.findRequiredViewAsType(source, R.id.remind_checkbox, "field 'remindCheckBox'", LeCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BirthdayEditFragment.RemindViewHolder target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.remindValue = null;
    target.remindCheckBox = null;
  }
}
