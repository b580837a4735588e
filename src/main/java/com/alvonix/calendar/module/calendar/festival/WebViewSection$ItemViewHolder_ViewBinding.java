/*
 * Fills the item holder's WebView from the inflated view and nulls it on unbind; a second unbind
 * throws.
 */
package com.alvonix.calendar.module.calendar.festival;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class WebViewSection$ItemViewHolder_ViewBinding implements Unbinder {
  private WebViewSection.ItemViewHolder target;

  @UiThread
  public WebViewSection$ItemViewHolder_ViewBinding(WebViewSection.ItemViewHolder target,
      View source) {
    this.target = target;

    // Throws if convention_web is missing or is not a WebView. The holder constructor configures
    // this field right after binding, so it must exist.
    target.webview = Utils.findRequiredViewAsType(source, R.id.convention_web, "field 'webview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewSection.ItemViewHolder target = this.target;
    // Rejects a repeat unbind after target was nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
  }
}
