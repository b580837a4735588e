/*
 * Connects the four text fields of the head section's row holder to views in the inflated row, and
 * clears them again. The constructor fails if run_date, run_money, lottery_jackpot_money or
 * jackpot_money is missing or not a TextView. unbind drops the holder reference before clearing,
 * so a second call throws IllegalStateException.
 */
package com.alvonix.calendar.module.lottery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class LotteryDetailHeadSection$ItemViewHolder_ViewBinding implements Unbinder {
  private LotteryDetailHeadSection.ItemViewHolder target;

  @UiThread
  public LotteryDetailHeadSection$ItemViewHolder_ViewBinding(
      LotteryDetailHeadSection.ItemViewHolder target, View source) {
    this.target = target;

    target.run_date = Utils.findRequiredViewAsType(source, R.id.run_date, "field 'run_date'", TextView.class);
    target.run_money = Utils.findRequiredViewAsType(source, R.id.run_money, "field 'run_money'", TextView.class);
    target.lottery_jackpot_money = Utils.findRequiredViewAsType(source, R.id.lottery_jackpot_money, "field 'lottery_jackpot_money'", TextView.class);
    target.jackpot_money = Utils.findRequiredViewAsType(source, R.id.jackpot_money, "field 'jackpot_money'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LotteryDetailHeadSection.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same four fields the constructor assigned, in the same order.
    target.run_date = null;
    target.run_money = null;
    target.lottery_jackpot_money = null;
    target.jackpot_money = null;
  }
}
