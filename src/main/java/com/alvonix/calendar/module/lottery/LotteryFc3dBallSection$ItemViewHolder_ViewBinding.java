/*
 * Looks up the six views of a 3D draw row in a row view and stores them on the item holder: the
 * period label, the draw date, three ball labels and the tappable container. unbind nulls all six
 * so the holder no longer keeps the row's views.
 */
package com.alvonix.calendar.module.lottery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class LotteryFc3dBallSection$ItemViewHolder_ViewBinding implements Unbinder {
  private LotteryFc3dBallSection.ItemViewHolder target;

  @UiThread
  public LotteryFc3dBallSection$ItemViewHolder_ViewBinding(LotteryFc3dBallSection.ItemViewHolder target,
      View source) {
    this.target = target;

    // The field is named phase but comes from the phase_n id, so a rename on either side must keep
    // this pairing or the required lookup fails.
    target.phase = Utils.findRequiredViewAsType(source, R.id.phase_n, "field 'phase'", TextView.class);
    target.phase_date = Utils.findRequiredViewAsType(source, R.id.phase_date, "field 'phase_date'", TextView.class);
    target.ball_1 = Utils.findRequiredViewAsType(source, R.id.ball_1, "field 'ball_1'", TextView.class);
    target.ball_2 = Utils.findRequiredViewAsType(source, R.id.ball_2, "field 'ball_2'", TextView.class);
    target.ball_3 = Utils.findRequiredViewAsType(source, R.id.ball_3, "field 'ball_3'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LotteryFc3dBallSection.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the check above and throw.
    this.target = null;

    target.phase = null;
    target.phase_date = null;
    target.ball_1 = null;
    target.ball_2 = null;
    target.ball_3 = null;
    target.container = null;
  }
}
