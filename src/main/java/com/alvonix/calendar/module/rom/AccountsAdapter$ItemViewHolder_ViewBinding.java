/*
 * Assigns an AccountsAdapter row holder's name TextView and LeSwitch from its item view by id, and
 * clears both in unbind, which throws if called a second time.
 */
package com.alvonix.calendar.module.rom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.LeSwitch;

public class AccountsAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private AccountsAdapter.ItemViewHolder target;

  @UiThread
  public AccountsAdapter$ItemViewHolder_ViewBinding(AccountsAdapter.ItemViewHolder target, View source) {
    this.target = target;

    target.nameText = Utils.findRequiredViewAsType(source, R.id.account_name_txt, "field 'nameText'", TextView.class);
    // The switch must be a LeSwitch; the lookup raises an error naming mSwitchValue when the id is
    // missing or the view has another type.
    target.mSwitchValue = Utils.findRequiredViewAsType(source, R.id.account_item_switch, "field 'mSwitchValue'", LeSwitch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountsAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameText = null;
    target.mSwitchValue = null;
  }
}
