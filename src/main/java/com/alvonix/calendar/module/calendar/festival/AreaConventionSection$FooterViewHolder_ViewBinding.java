/*
 * Binds the expand_tv TextView in a FooterViewHolder's item view to the holder's footerTv field,
 * using ButterKnife's Utils lookup, and releases it again in unbind.
 */
package com.alvonix.calendar.module.calendar.festival;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class AreaConventionSection$FooterViewHolder_ViewBinding implements Unbinder {
  private AreaConventionSection.FooterViewHolder target;

  @UiThread
  public AreaConventionSection$FooterViewHolder_ViewBinding(
      AreaConventionSection.FooterViewHolder target, View source) {
    this.target = target;

    // The lookup is required, so it fails if the view is missing or is not a TextView; the message
    // names the footerTv field.
    target.footerTv = Utils.findRequiredViewAsType(source, R.id.expand_tv, "field 'footerTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AreaConventionSection.FooterViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.footerTv = null;
  }
}
