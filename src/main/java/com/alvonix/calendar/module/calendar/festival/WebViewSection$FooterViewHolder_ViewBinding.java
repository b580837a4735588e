/*
 * Fills the footer holder's expand TextView from the inflated view and nulls it on unbind; a
 * second unbind throws.
 */
package com.alvonix.calendar.module.calendar.festival;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class WebViewSection$FooterViewHolder_ViewBinding implements Unbinder {
  private WebViewSection.FooterViewHolder target;

  @UiThread
  public WebViewSection$FooterViewHolder_ViewBinding(WebViewSection.FooterViewHolder target,
      View source) {
    this.target = target;

    // Throws if expand_tv is missing or is not a TextView.
    target.footerTv = Utils.findRequiredViewAsType(source, R.id.expand_tv, "field 'footerTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewSection.FooterViewHolder target = this.target;
    // target is cleared on the first unbind, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.footerTv = null;
  }
}
