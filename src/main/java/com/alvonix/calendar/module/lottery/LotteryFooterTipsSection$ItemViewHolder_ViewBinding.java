/*
 * Finds the footer tip row's three views in a row view and stores them on the holder: the
 * first-grade block, its detail text and the redemption text. unbind nulls them, and a repeated
 * unbind throws IllegalStateException.
 */
package com.alvonix.calendar.module.lottery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class LotteryFooterTipsSection$ItemViewHolder_ViewBinding implements Unbinder {
  private LotteryFooterTipsSection.ItemViewHolder target;

  @UiThread
  public LotteryFooterTipsSection$ItemViewHolder_ViewBinding(LotteryFooterTipsSection.ItemViewHolder target,
      View source) {
    this.target = target;

    // The LinearLayout class argument must match the element type in the layout, or the lookup
    // fails instead of returning the view.
    target.one_grade_info = Utils.findRequiredViewAsType(source, R.id.one_grade_info, "field 'one_grade_info'", LinearLayout.class);
    target.one_grade_detail = Utils.findRequiredViewAsType(source, R.id.one_grade_detail, "field 'one_grade_detail'", TextView.class);
    target.redemption_detail = Utils.findRequiredViewAsType(source, R.id.redemption_detail, "field 'redemption_detail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LotteryFooterTipsSection.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.one_grade_info = null;
    target.one_grade_detail = null;
    target.redemption_detail = null;
  }
}
