/*
 * Binds the phase, the date, the seven ball TextViews and the clickable container of one
 * LotterySsqBallSection row, and nulls them again on unbind. Each lookup is required and typed, so
 * a missing id or wrong widget class fails at construction rather than at bind time.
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

public class LotterySsqBallSection$ItemViewHolder_ViewBinding implements Unbinder {
  private LotterySsqBallSection.ItemViewHolder target;

  @UiThread
  public LotterySsqBallSection$ItemViewHolder_ViewBinding(LotterySsqBallSection.ItemViewHolder target,
      View source) {
    this.target = target;

    // The field is named phase but reads the view with id phase_n, matching the @BindView on the
    // holder.
    target.phase = Utils.findRequiredViewAsType(source, R.id.phase_n, "field 'phase'", TextView.class);
    target.phase_date = Utils.findRequiredViewAsType(source, R.id.phase_date, "field 'phase_date'", TextView.class);
    target.ball_1 = Utils.findRequiredViewAsType(source, R.id.ball_1, "field 'ball_1'", TextView.class);
    target.ball_2 = Utils.findRequiredViewAsType(source, R.id.ball_2, "field 'ball_2'", TextView.class);
    target.ball_3 = Utils.findRequiredViewAsType(source, R.id.ball_3, "field 'ball_3'", TextView.class);
    target.ball_4 = Utils.findRequiredViewAsType(source, R.id.ball_4, "field 'ball_4'", TextView.class);
    target.ball_5 = Utils.findRequiredViewAsType(source, R.id.ball_5, "field 'ball_5'", TextView.class);
    target.ball_6 = Utils.findRequiredViewAsType(source, R.id.ball_6, "field 'ball_6'", TextView.class);
    target.ball_7 = Utils.findRequiredViewAsType(source, R.id.ball_7, "field 'ball_7'", TextView.class);
    // container receives the tap that opens the detail screen for the row's ticket.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LotterySsqBallSection.ItemViewHolder target = this.target;
    // Unbinding twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Must list the same ten fields the constructor assigned.
    target.phase = null;
    target.phase_date = null;
    target.ball_1 = null;
    target.ball_2 = null;
    target.ball_3 = null;
    target.ball_4 = null;
    target.ball_5 = null;
    target.ball_6 = null;
    target.ball_7 = null;
    target.container = null;
  }
}
