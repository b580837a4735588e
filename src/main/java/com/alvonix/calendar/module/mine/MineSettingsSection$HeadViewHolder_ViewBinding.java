/*
 * Fills the "more" text view of a MineSettingsSection header holder from the header view by id,
 * and nulls it on unbind. A second unbind throws because the target is already cleared.
 */
package com.alvonix.calendar.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class MineSettingsSection$HeadViewHolder_ViewBinding implements Unbinder {
  private MineSettingsSection.HeadViewHolder target;

  @UiThread
  public MineSettingsSection$HeadViewHolder_ViewBinding(MineSettingsSection.HeadViewHolder target,
      View source) {
    this.target = target;

    // This is a required lookup, so the header layout must contain the more id.
    target.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineSettingsSection.HeadViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.more = null;
  }
}
