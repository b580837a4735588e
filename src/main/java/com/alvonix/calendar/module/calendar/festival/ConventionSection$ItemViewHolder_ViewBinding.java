/*
 * Looks up the image and text views of one ConventionSection item row under the row's root view,
 * stores them on the holder, and clears them again on unbind.
 */
package com.alvonix.calendar.module.calendar.festival;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class ConventionSection$ItemViewHolder_ViewBinding implements Unbinder {
  private ConventionSection.ItemViewHolder target;

  @UiThread
  public ConventionSection$ItemViewHolder_ViewBinding(ConventionSection.ItemViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws with the field name if the id is missing or the view has another
    // class; fields assigned before the failure stay set.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.convention = Utils.findRequiredViewAsType(source, R.id.convention, "field 'convention'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.detail = Utils.findRequiredViewAsType(source, R.id.detail, "field 'detail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConventionSection.ItemViewHolder target = this.target;
    // target is set to null before the fields, so a second unbind throws instead of repeating the
    // clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.name = null;
    target.convention = null;
    target.desc = null;
    target.detail = null;
  }
}
