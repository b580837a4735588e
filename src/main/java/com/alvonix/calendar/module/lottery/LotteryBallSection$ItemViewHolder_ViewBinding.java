/*
 * Connects each view field of the lottery ball row holder to its view in an inflated row, and
 * clears those fields again. The constructor looks up three RelativeLayout containers and the ball
 * TextViews under each of them inside the given source view. unbind nulls the same fields. It can
 * run only once, because it drops its own reference to the holder before clearing.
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

/**
 * A non-null target means the bindings are live; once unbind sets it to null, the bindings count
 * as cleared.
 */
public class LotteryBallSection$ItemViewHolder_ViewBinding implements Unbinder {
  private LotteryBallSection.ItemViewHolder target;

  /**
   * Utils.findRequiredViewAsType throws, naming the quoted field, when an id is absent from source
   * or its view is not of the given class. So the row layout must contain all 21 ids listed here.
   */
  @UiThread
  public LotteryBallSection$ItemViewHolder_ViewBinding(LotteryBallSection.ItemViewHolder target,
      View source) {
    this.target = target;

    // The groups are bound in a fixed order: ssq_container with seven balls, fc3d_container with
    // three balls, then qlc_container with eight balls. The fields are package-private in
    // ItemViewHolder, which is why this class can assign them from the same package.
    target.ssq_container = Utils.findRequiredViewAsType(source, R.id.ssq_container, "field 'ssq_container'", RelativeLayout.class);
    target.ssq_ball_1 = Utils.findRequiredViewAsType(source, R.id.ssq_ball_1, "field 'ssq_ball_1'", TextView.class);
    target.ssq_ball_2 = Utils.findRequiredViewAsType(source, R.id.ssq_ball_2, "field 'ssq_ball_2'", TextView.class);
    target.ssq_ball_3 = Utils.findRequiredViewAsType(source, R.id.ssq_ball_3, "field 'ssq_ball_3'", TextView.class);
    target.ssq_ball_4 = Utils.findRequiredViewAsType(source, R.id.ssq_ball_4, "field 'ssq_ball_4'", TextView.class);
    target.ssq_ball_5 = Utils.findRequiredViewAsType(source, R.id.ssq_ball_5, "field 'ssq_ball_5'", TextView.class);
    target.ssq_ball_6 = Utils.findRequiredViewAsType(source, R.id.ssq_ball_6, "field 'ssq_ball_6'", TextView.class);
    target.ssq_ball_7 = Utils.findRequiredViewAsType(source, R.id.ssq_ball_7, "field 'ssq_ball_7'", TextView.class);
    target.fc3d_container = Utils.findRequiredViewAsType(source, R.id.fc3d_container, "field 'fc3d_container'", RelativeLayout.class);
    target.fc3d_ball_1 = Utils.findRequiredViewAsType(source, R.id.fc3d_ball_1, "field 'fc3d_ball_1'", TextView.class);
    target.fc3d_ball_2 = Utils.findRequiredViewAsType(source, R.id.fc3d_ball_2, "field 'fc3d_ball_2'", TextView.class);
    target.fc3d_ball_3 = Utils.findRequiredViewAsType(source, R.id.fc3d_ball_3, "field 'fc3d_ball_3'", TextView.class);
    target.qlc_container = Utils.findRequiredViewAsType(source, R.id.qlc_container, "field 'qlc_container'", RelativeLayout.class);
    target.qlc_ball_1 = Utils.findRequiredViewAsType(source, R.id.qlc_ball_1, "field 'qlc_ball_1'", TextView.class);
    target.qlc_ball_2 = Utils.findRequiredViewAsType(source, R.id.qlc_ball_2, "field 'qlc_ball_2'", TextView.class);
    target.qlc_ball_3 = Utils.findRequiredViewAsType(source, R.id.qlc_ball_3, "field 'qlc_ball_3'", TextView.class);
    target.qlc_ball_4 = Utils.findRequiredViewAsType(source, R.id.qlc_ball_4, "field 'qlc_ball_4'", TextView.class);
    target.qlc_ball_5 = Utils.findRequiredViewAsType(source, R.id.qlc_ball_5, "field 'qlc_ball_5'", TextView.class);
    target.qlc_ball_6 = Utils.findRequiredViewAsType(source, R.id.qlc_ball_6, "field 'qlc_ball_6'", TextView.class);
    target.qlc_ball_7 = Utils.findRequiredViewAsType(source, R.id.qlc_ball_7, "field 'qlc_ball_7'", TextView.class);
    target.qlc_ball_8 = Utils.findRequiredViewAsType(source, R.id.qlc_ball_8, "field 'qlc_ball_8'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The holder is read into a local and this.target is nulled before any field is touched. A
    // second call then hits the null check and throws IllegalStateException instead of clearing
    // twice.
    LotteryBallSection.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field means the holder no longer refers to any of the row's views.
    target.ssq_container = null;
    target.ssq_ball_1 = null;
    target.ssq_ball_2 = null;
    target.ssq_ball_3 = null;
    target.ssq_ball_4 = null;
    target.ssq_ball_5 = null;
    target.ssq_ball_6 = null;
    target.ssq_ball_7 = null;
    target.fc3d_container = null;
    target.fc3d_ball_1 = null;
    target.fc3d_ball_2 = null;
    target.fc3d_ball_3 = null;
    target.qlc_container = null;
    target.qlc_ball_1 = null;
    target.qlc_ball_2 = null;
    target.qlc_ball_3 = null;
    target.qlc_ball_4 = null;
    target.qlc_ball_5 = null;
    target.qlc_ball_6 = null;
    target.qlc_ball_7 = null;
    target.qlc_ball_8 = null;
  }
}
