/*
 * Wires each view field of a LotterySection.ItemViewHolder to its view in an inflated row, and
 * clears those fields again on unbind. The constructor looks up every id under the given source
 * view and casts the result to the field's declared widget type. unbind hands the holder back once
 * and nulls the same fields. The constructor must run first, and unbind may run at most once.
 */
package com.alvonix.calendar.module.lottery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

/**
 * Holds the target only between construction and unbind, so a null target marks the binding as
 * already released.
 */
public class LotterySection$ItemViewHolder_ViewBinding implements Unbinder {
  private LotterySection.ItemViewHolder target;

  /**
   * Must run on the UI thread because it touches views. Every lookup is required: if an id is
   * absent under source, or the view is not of the requested class, the ButterKnife helper throws
   * instead of leaving the field null. The quoted field text is what names the failing field in
   * that error.
   */
  @UiThread
  public LotterySection$ItemViewHolder_ViewBinding(LotterySection.ItemViewHolder target,
      View source) {
    this.target = target;

    // The three lottery blocks are bound in the same shape: phase text, a history link, a fixed
    // run of ball TextViews, and a detail ImageView. The ball runs hold seven, three and eight
    // views.
    target.ssq_phase = Utils.findRequiredViewAsType(source, R.id.ssq_phase, "field 'ssq_phase'", TextView.class);
    target.ssq_history = Utils.findRequiredViewAsType(source, R.id.ssq_history, "field 'ssq_history'", TextView.class);
    target.ssq_ball_1 = Utils.findRequiredViewAsType(source, R.id.ssq_ball_1, "field 'ssq_ball_1'", TextView.class);
    target.ssq_ball_2 = Utils.findRequiredViewAsType(source, R.id.ssq_ball_2, "field 'ssq_ball_2'", TextView.class);
    target.ssq_ball_3 = Utils.findRequiredViewAsType(source, R.id.ssq_ball_3, "field 'ssq_ball_3'", TextView.class);
    target.ssq_ball_4 = Utils.findRequiredViewAsType(source, R.id.ssq_ball_4, "field 'ssq_ball_4'", TextView.class);
    target.ssq_ball_5 = Utils.findRequiredViewAsType(source, R.id.ssq_ball_5, "field 'ssq_ball_5'", TextView.class);
    target.ssq_ball_6 = Utils.findRequiredViewAsType(source, R.id.ssq_ball_6, "field 'ssq_ball_6'", TextView.class);
    target.ssq_ball_7 = Utils.findRequiredViewAsType(source, R.id.ssq_ball_7, "field 'ssq_ball_7'", TextView.class);
    target.ssq_detail = Utils.findRequiredViewAsType(source, R.id.ssq_detail, "field 'ssq_detail'", ImageView.class);
    target.fc3d_phase = Utils.findRequiredViewAsType(source, R.id.fc3d_phase, "field 'fc3d_phase'", TextView.class);
    target.fc3d_history = Utils.findRequiredViewAsType(source, R.id.fc3d_history, "field 'fc3d_history'", TextView.class);
    target.fc3d_ball_1 = Utils.findRequiredViewAsType(source, R.id.fc3d_ball_1, "field 'fc3d_ball_1'", TextView.class);
    target.fc3d_ball_2 = Utils.findRequiredViewAsType(source, R.id.fc3d_ball_2, "field 'fc3d_ball_2'", TextView.class);
    target.fc3d_ball_3 = Utils.findRequiredViewAsType(source, R.id.fc3d_ball_3, "field 'fc3d_ball_3'", TextView.class);
    target.fc3d_detail = Utils.findRequiredViewAsType(source, R.id.fc3d_detail, "field 'fc3d_detail'", ImageView.class);
    target.qlc_phase = Utils.findRequiredViewAsType(source, R.id.qlc_phase, "field 'qlc_phase'", TextView.class);
    target.qlc_history = Utils.findRequiredViewAsType(source, R.id.qlc_history, "field 'qlc_history'", TextView.class);
    target.qlc_ball_1 = Utils.findRequiredViewAsType(source, R.id.qlc_ball_1, "field 'qlc_ball_1'", TextView.class);
    target.qlc_ball_2 = Utils.findRequiredViewAsType(source, R.id.qlc_ball_2, "field 'qlc_ball_2'", TextView.class);
    target.qlc_ball_3 = Utils.findRequiredViewAsType(source, R.id.qlc_ball_3, "field 'qlc_ball_3'", TextView.class);
    target.qlc_ball_4 = Utils.findRequiredViewAsType(source, R.id.qlc_ball_4, "field 'qlc_ball_4'", TextView.class);
    target.qlc_ball_5 = Utils.findRequiredViewAsType(source, R.id.qlc_ball_5, "field 'qlc_ball_5'", TextView.class);
    target.qlc_ball_6 = Utils.findRequiredViewAsType(source, R.id.qlc_ball_6, "field 'qlc_ball_6'", TextView.class);
    target.qlc_ball_7 = Utils.findRequiredViewAsType(source, R.id.qlc_ball_7, "field 'qlc_ball_7'", TextView.class);
    target.qlc_ball_8 = Utils.findRequiredViewAsType(source, R.id.qlc_ball_8, "field 'qlc_ball_8'", TextView.class);
    target.qlc_detail = Utils.findRequiredViewAsType(source, R.id.qlc_detail, "field 'qlc_detail'", ImageView.class);
    // The containers are RelativeLayouts because LotterySection attaches its detail-screen click
    // listeners to them.
    target.ssq_container = Utils.findRequiredViewAsType(source, R.id.ssq_container, "field 'ssq_container'", RelativeLayout.class);
    target.fc3d_container = Utils.findRequiredViewAsType(source, R.id.fc3d_container, "field 'fc3d_container'", RelativeLayout.class);
    target.qlc_container = Utils.findRequiredViewAsType(source, R.id.qlc_container, "field 'qlc_container'", RelativeLayout.class);
    // header receives the section title during binding.
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local so the field can be nulled before the views are released. A
    // second call then finds null and throws rather than silently doing nothing.
    LotterySection.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same fields the constructor set, dropping the holder's references to the row's
    // views. A field added to the holder must be added to both lists.
    target.ssq_phase = null;
    target.ssq_history = null;
    target.ssq_ball_1 = null;
    target.ssq_ball_2 = null;
    target.ssq_ball_3 = null;
    target.ssq_ball_4 = null;
    target.ssq_ball_5 = null;
    target.ssq_ball_6 = null;
    target.ssq_ball_7 = null;
    target.ssq_detail = null;
    target.fc3d_phase = null;
    target.fc3d_history = null;
    target.fc3d_ball_1 = null;
    target.fc3d_ball_2 = null;
    target.fc3d_ball_3 = null;
    target.fc3d_detail = null;
    target.qlc_phase = null;
    target.qlc_history = null;
    target.qlc_ball_1 = null;
    target.qlc_ball_2 = null;
    target.qlc_ball_3 = null;
    target.qlc_ball_4 = null;
    target.qlc_ball_5 = null;
    target.qlc_ball_6 = null;
    target.qlc_ball_7 = null;
    target.qlc_ball_8 = null;
    target.qlc_detail = null;
    target.ssq_container = null;
    target.fc3d_container = null;
    target.qlc_container = null;
    target.header = null;
  }
}
