/*
 * Binds the area_tv TextView in an ItemViewHolder's item view to the holder's desc field, using
 * ButterKnife's Utils lookup, and releases it again in unbind.
 */
package com.alvonix.calendar.module.calendar.festival;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class AreaConventionSection$ItemViewHolder_ViewBinding implements Unbinder {
  private AreaConventionSection.ItemViewHolder target;

  @UiThread
  public AreaConventionSection$ItemViewHolder_ViewBinding(
      AreaConventionSection.ItemViewHolder target, View source) {
    this.target = target;

    // The lookup is required, so it fails if the view is missing or is not a TextView; the message
    // names the desc field.
    target.desc = Utils.findRequiredViewAsType(source, R.id.area_tv, "field 'desc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AreaConventionSection.ItemViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.desc = null;
  }
}
