/*
 * Fills the two RelativeLayout fields of AccountAndDataActivity by view id so the activity can use
 * them directly. The one-argument constructor searches the window's decor view, and unbind nulls
 * both fields.
 */
package com.alvonix.calendar.module.rom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class AccountAndDataActivity_ViewBinding implements Unbinder {
  private AccountAndDataActivity target;

  @UiThread
  public AccountAndDataActivity_ViewBinding(AccountAndDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountAndDataActivity_ViewBinding(AccountAndDataActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the quoted field if the id is absent or
    // the view is not a RelativeLayout.
    target.comLayout = Utils.findRequiredViewAsType(source, R.id.company_item, "field 'comLayout'", RelativeLayout.class);
    target.syncLayout = Utils.findRequiredViewAsType(source, R.id.sync_item, "field 'syncLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountAndDataActivity target = this.target;
    // Target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.comLayout = null;
    target.syncLayout = null;
  }
}
