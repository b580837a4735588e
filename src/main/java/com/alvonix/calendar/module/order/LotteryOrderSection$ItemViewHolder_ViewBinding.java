/*
 * Binds the thirty views of one LotteryOrderSection row to its ItemViewHolder fields and nulls
 * them again on unbind. The row has three parallel blocks, for ssq, fc3d and qlc. Each block has a
 * phase label, a history link, a set of ball labels, a detail image and a clickable container. The
 * constructor fills every field from the inflated row view. unbind() clears the same fields and
 * then refuses any further call, so the holder keeps no view references after release.
 */
package com.alvonix.calendar.module.order;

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
 * There is only a two-argument constructor, because a view holder has no window to fall back on;
 * the row's root view must be passed as the source.
 */
public class LotteryOrderSection$ItemViewHolder_ViewBinding implements Unbinder {
  private LotteryOrderSection.ItemViewHolder target;

  /**
   * Must run on the UI thread, as the annotation requires, since it walks the view tree of the
   * row.
   */
  @UiThread
  public LotteryOrderSection$ItemViewHolder_ViewBinding(LotteryOrderSection.ItemViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row layout or the view is not of
    // the requested class; the quoted field name is used in that message, so a layout change shows
    // up at bind time rather than later as a null field.
    target.ssq_phase = Utils.findRequiredViewAsType(source, R.id.ssq_phase, "field 'ssq_phase'", TextView.class);
    target.ssq_history = Utils.findRequiredViewAsType(source, R.id.ssq_history, "field 'ssq_history'", TextView.class);
    // The ssq block binds seven ball labels (1 to 7); the row's bind code reads indices 0 to 6
    // into them.
    target.ssq_ball_1 = Utils.findRequiredViewAsType(source, R.id.ssq_ball_1, "field 'ssq_ball_1'", TextView.class);
    target.ssq_ball_2 = Utils.findRequiredViewAsType(source, R.id.ssq_ball_2, "field 'ssq_ball_2'", TextView.class);
    target.ssq_ball_3 = Utils.findRequiredViewAsType(source, R.id.ssq_ball_3, "field 'ssq_ball_3'", TextView.class);
    target.ssq_ball_4 = Utils.findRequiredViewAsType(source, R.id.ssq_ball_4, "field 'ssq_ball_4'", TextView.class);
    target.ssq_ball_5 = Utils.findRequiredViewAsType(source, R.id.ssq_ball_5, "field 'ssq_ball_5'", TextView.class);
    target.ssq_ball_6 = Utils.findRequiredViewAsType(source, R.id.ssq_ball_6, "field 'ssq_ball_6'", TextView.class);
    target.ssq_ball_7 = Utils.findRequiredViewAsType(source, R.id.ssq_ball_7, "field 'ssq_ball_7'", TextView.class);
    // The detail views are bound as ImageView, unlike the TextView labels around them, so the
    // layout must declare them with that type.
    target.ssq_detail = Utils.findRequiredViewAsType(source, R.id.ssq_detail, "field 'ssq_detail'", ImageView.class);
    target.fc3d_phase = Utils.findRequiredViewAsType(source, R.id.fc3d_phase, "field 'fc3d_phase'", TextView.class);
    target.fc3d_history = Utils.findRequiredViewAsType(source, R.id.fc3d_history, "field 'fc3d_history'", TextView.class);
    // The fc3d block binds only three ball labels, matching the three numbers written for that
    // draw.
    target.fc3d_ball_1 = Utils.findRequiredViewAsType(source, R.id.fc3d_ball_1, "field 'fc3d_ball_1'", TextView.class);
    target.fc3d_ball_2 = Utils.findRequiredViewAsType(source, R.id.fc3d_ball_2, "field 'fc3d_ball_2'", TextView.class);
    target.fc3d_ball_3 = Utils.findRequiredViewAsType(source, R.id.fc3d_ball_3, "field 'fc3d_ball_3'", TextView.class);
    target.fc3d_detail = Utils.findRequiredViewAsType(source, R.id.fc3d_detail, "field 'fc3d_detail'", ImageView.class);
    target.qlc_phase = Utils.findRequiredViewAsType(source, R.id.qlc_phase, "field 'qlc_phase'", TextView.class);
    target.qlc_history = Utils.findRequiredViewAsType(source, R.id.qlc_history, "field 'qlc_history'", TextView.class);
    // The qlc block binds eight ball labels, the most of the three blocks.
    target.qlc_ball_1 = Utils.findRequiredViewAsType(source, R.id.qlc_ball_1, "field 'qlc_ball_1'", TextView.class);
    target.qlc_ball_2 = Utils.findRequiredViewAsType(source, R.id.qlc_ball_2, "field 'qlc_ball_2'", TextView.class);
    target.qlc_ball_3 = Utils.findRequiredViewAsType(source, R.id.qlc_ball_3, "field 'qlc_ball_3'", TextView.class);
    target.qlc_ball_4 = Utils.findRequiredViewAsType(source, R.id.qlc_ball_4, "field 'qlc_ball_4'", TextView.class);
    target.qlc_ball_5 = Utils.findRequiredViewAsType(source, R.id.qlc_ball_5, "field 'qlc_ball_5'", TextView.class);
    target.qlc_ball_6 = Utils.findRequiredViewAsType(source, R.id.qlc_ball_6, "field 'qlc_ball_6'", TextView.class);
    target.qlc_ball_7 = Utils.findRequiredViewAsType(source, R.id.qlc_ball_7, "field 'qlc_ball_7'", TextView.class);
    target.qlc_ball_8 = Utils.findRequiredViewAsType(source, R.id.qlc_ball_8, "field 'qlc_ball_8'", TextView.class);
    target.qlc_detail = Utils.findRequiredViewAsType(source, R.id.qlc_detail, "field 'qlc_detail'", ImageView.class);
    // The containers are the click targets for opening a draw's detail screen, so they are bound
    // last but set up along with the labels.
    target.ssq_container = Utils.findRequiredViewAsType(source, R.id.ssq_container, "field 'ssq_container'", RelativeLayout.class);
    target.fc3d_container = Utils.findRequiredViewAsType(source, R.id.fc3d_container, "field 'fc3d_container'", RelativeLayout.class);
    target.qlc_container = Utils.findRequiredViewAsType(source, R.id.qlc_container, "field 'qlc_container'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LotteryOrderSection.ItemViewHolder target = this.target;
    // Clearing twice is treated as an error; the target reference is the only record of whether
    // binding is still live.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is nulled before the views so that this binder drops its hold on the holder even
    // though the views are cleared afterwards.
    this.target = null;

    // Clears the fields in the same order they were bound, so each bound field has a matching null
    // here.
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
  }
}
