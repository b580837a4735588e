/*
 * Fills the header holder's single text view from a row view and clears it again in unbind. The
 * constructor is meant for the UI thread, and each binding may be unbound only once.
 */
package com.alvonix.calendar.module.lottery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class LotteryFc3dBallSection$HeadViewHolder_ViewBinding implements Unbinder {
  private LotteryFc3dBallSection.HeadViewHolder target;

  @UiThread
  public LotteryFc3dBallSection$HeadViewHolder_ViewBinding(LotteryFc3dBallSection.HeadViewHolder target,
      View source) {
    this.target = target;

    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LotteryFc3dBallSection.HeadViewHolder target = this.target;
    // A second unbind finds target already null and throws, so the holder's head stays null until
    // it is bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head = null;
  }
}
