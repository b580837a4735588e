/*
 * Holds the view lookups for one mode grid cell: the constructor finds the name text and the
 * thumbnail and selection-mark images in the row view by id and stores them in the holder, failing
 * at once if any is missing or of another type. unbind clears the three references again and may
 * run only once per instance.
 */
package com.alvonix.calendar.module.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class PersonalModeSelectActivity$ContentViewHolder_ViewBinding implements Unbinder {
  private PersonalModeSelectActivity.ContentViewHolder target;

  @UiThread
  public PersonalModeSelectActivity$ContentViewHolder_ViewBinding(
      PersonalModeSelectActivity.ContentViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.selected = Utils.findRequiredViewAsType(source, R.id.selected_icon, "field 'selected'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalModeSelectActivity.ContentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.img = null;
    target.selected = null;
  }
}
