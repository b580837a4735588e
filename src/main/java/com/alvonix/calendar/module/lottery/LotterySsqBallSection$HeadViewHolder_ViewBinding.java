/*
 * Fills and later clears the single head TextView of a LotterySsqBallSection.HeadViewHolder. The
 * lookup throws if R.id.head is missing from the header view, and a second unbind throws because
 * the target is already null.
 */
package com.alvonix.calendar.module.lottery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class LotterySsqBallSection$HeadViewHolder_ViewBinding implements Unbinder {
  private LotterySsqBallSection.HeadViewHolder target;

  @UiThread
  public LotterySsqBallSection$HeadViewHolder_ViewBinding(LotterySsqBallSection.HeadViewHolder target,
      View source) {
    this.target = target;

    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LotterySsqBallSection.HeadViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the holder's only view reference.
    target.head = null;
  }
}
