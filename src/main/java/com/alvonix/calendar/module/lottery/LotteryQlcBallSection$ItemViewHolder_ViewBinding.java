/*
 * Binds the eleven view fields of LotteryQlcBallSection.ItemViewHolder from one row view: the
 * phase and date labels, eight ball labels and the clickable container. unbind sets them all to
 * null.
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

public class LotteryQlcBallSection$ItemViewHolder_ViewBinding implements Unbinder {
  private LotteryQlcBallSection.ItemViewHolder target;

  @UiThread
  public LotteryQlcBallSection$ItemViewHolder_ViewBinding(LotteryQlcBallSection.ItemViewHolder target,
      View source) {
    this.target = target;

    // The phase field comes from id phase_n, not phase. The row layout must provide every id here,
    // or construction throws with that field's name.
    target.phase = Utils.findRequiredViewAsType(source, R.id.phase_n, "field 'phase'", TextView.class);
    target.phase_date = Utils.findRequiredViewAsType(source, R.id.phase_date, "field 'phase_date'", TextView.class);
    // ball_1 through ball_8 map to ids of the same names, which bindItemViewHolder fills in order
    // with the first eight numbers of a ticket.
    target.ball_1 = Utils.findRequiredViewAsType(source, R.id.ball_1, "field 'ball_1'", TextView.class);
    target.ball_2 = Utils.findRequiredViewAsType(source, R.id.ball_2, "field 'ball_2'", TextView.class);
    target.ball_3 = Utils.findRequiredViewAsType(source, R.id.ball_3, "field 'ball_3'", TextView.class);
    target.ball_4 = Utils.findRequiredViewAsType(source, R.id.ball_4, "field 'ball_4'", TextView.class);
    target.ball_5 = Utils.findRequiredViewAsType(source, R.id.ball_5, "field 'ball_5'", TextView.class);
    target.ball_6 = Utils.findRequiredViewAsType(source, R.id.ball_6, "field 'ball_6'", TextView.class);
    target.ball_7 = Utils.findRequiredViewAsType(source, R.id.ball_7, "field 'ball_7'", TextView.class);
    target.ball_8 = Utils.findRequiredViewAsType(source, R.id.ball_8, "field 'ball_8'", TextView.class);
    // container must be a RelativeLayout; a view of another class under this id fails the lookup.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LotteryQlcBallSection.ItemViewHolder target = this.target;
    // Only one unbind is allowed per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, so a field added above needs a matching
    // null below.
    target.phase = null;
    target.phase_date = null;
    target.ball_1 = null;
    target.ball_2 = null;
    target.ball_3 = null;
    target.ball_4 = null;
    target.ball_5 = null;
    target.ball_6 = null;
    target.ball_7 = null;
    target.ball_8 = null;
    target.container = null;
  }
}
