/*
 * Binds a remind list row's views: the constructor looks up the text and checkbox views in the row
 * view and stores them on the holder, and unbind clears them again; each binding object may be
 * unbound only once.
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

public class RemindTVCustomContainer$RemindViewHolder_ViewBinding implements Unbinder {
  private RemindTVCustomContainer.RemindViewHolder target;

  @UiThread
  public RemindTVCustomContainer$RemindViewHolder_ViewBinding(
      RemindTVCustomContainer.RemindViewHolder target, View source) {
    this.target = target;

    // Butter Knife's required lookup fails with an exception naming the field if the id is missing
    // or the view has a different type, so a layout change shows up here.
    target.remindValue = Utils.findRequiredViewAsType(source, R.id.remind_value, "field 'remindValue'", TextView.class);
    target.remindCheckBox = Utils.findRequiredViewAsType(source, R.id.remind_checkbox, "field 'remindCheckBox'", LeCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemindTVCustomContainer.RemindViewHolder target = this.target;
    // A second unbind finds the target already cleared and fails instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.remindValue = null;
    target.remindCheckBox = null;
  }
}
