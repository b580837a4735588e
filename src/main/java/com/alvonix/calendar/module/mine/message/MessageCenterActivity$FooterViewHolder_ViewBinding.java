/*
 * Binds the footer holder's single FrameLayout from the inflated row by its container id, and on
 * unbind clears that field again. A row without that id fails the lookup when the binding is
 * built.
 */
package com.alvonix.calendar.module.mine.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class MessageCenterActivity$FooterViewHolder_ViewBinding implements Unbinder {
  private MessageCenterActivity.FooterViewHolder target;

  @UiThread
  public MessageCenterActivity$FooterViewHolder_ViewBinding(MessageCenterActivity.FooterViewHolder target,
      View source) {
    this.target = target;

    target.footer = Utils.findRequiredViewAsType(source, R.id.container, "field 'footer'", FrameLayout.class);
  }

  /**
   * Nulls its own target first, so a second call throws instead of clearing a holder twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    MessageCenterActivity.FooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.footer = null;
  }
}
