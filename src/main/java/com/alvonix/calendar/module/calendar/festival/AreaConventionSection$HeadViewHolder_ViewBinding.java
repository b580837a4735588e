/*
 * Binds the head_title TextView in a HeadViewHolder's item view to the holder's headTitle field,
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

public class AreaConventionSection$HeadViewHolder_ViewBinding implements Unbinder {
  private AreaConventionSection.HeadViewHolder target;

  @UiThread
  public AreaConventionSection$HeadViewHolder_ViewBinding(
      AreaConventionSection.HeadViewHolder target, View source) {
    this.target = target;

    // The lookup is required, so it fails if the view is missing or is not a TextView; the message
    // names the headTitle field.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'headTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AreaConventionSection.HeadViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
  }
}
