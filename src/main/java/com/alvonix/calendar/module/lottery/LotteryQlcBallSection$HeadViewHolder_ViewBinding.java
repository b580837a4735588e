/*
 * Binds the head TextView of a LotteryQlcBallSection.HeadViewHolder from a row view and clears it
 * again in unbind.
 */
package com.alvonix.calendar.module.lottery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class LotteryQlcBallSection$HeadViewHolder_ViewBinding implements Unbinder {
  private LotteryQlcBallSection.HeadViewHolder target;

  @UiThread
  public LotteryQlcBallSection$HeadViewHolder_ViewBinding(LotteryQlcBallSection.HeadViewHolder target,
      View source) {
    this.target = target;

    // Throws, naming field 'head', if the row has no TextView with id head.
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LotteryQlcBallSection.HeadViewHolder target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head = null;
  }
}
