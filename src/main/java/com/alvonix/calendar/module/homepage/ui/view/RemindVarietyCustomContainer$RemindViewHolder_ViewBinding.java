/*
 * Binds the two views of one remind list row into a RemindViewHolder and later clears them. The
 * constructor looks up remind_value as a TextView and remind_checkbox as a LeCheckBox inside the
 * row view and stores both on the holder. unbind nulls both fields and the stored target, so it
 * can run only once.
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

public class RemindVarietyCustomContainer$RemindViewHolder_ViewBinding implements Unbinder {
  private RemindVarietyCustomContainer.RemindViewHolder target;

  @UiThread
  public RemindVarietyCustomContainer$RemindViewHolder_ViewBinding(
      RemindVarietyCustomContainer.RemindViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted field name appears in that message.
    target.remindValue = Utils.findRequiredViewAsType(source, R.id.remind_value, "field 'remindValue'", TextView.class);
    target.remindCheckBox = Utils.findRequiredViewAsType(source, R.id.remind_checkbox, "field 'remindCheckBox'", LeCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemindVarietyCustomContainer.RemindViewHolder target = this.target;
    // A second unbind reaches this check with target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.remindValue = null;
    target.remindCheckBox = null;
  }
}
