/*
 * Looks up the date, stage and tip TextViews of one today-stage card by id in the given root view
 * and stores them on its ItemViewHolder; unbind() forgets the holder and nulls the three fields so
 * the card's views are no longer held.
 */
package com.alvonix.calendar.module.calendar.female;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

/**
 * Fills the today-stage card's date, stage and tips from the given root view and clears them on unbind.
 */
public class FemaleTodayStageSection$ItemViewHolder_ViewBinding implements Unbinder {
  private FemaleTodayStageSection.ItemViewHolder target;

  @UiThread
  public FemaleTodayStageSection$ItemViewHolder_ViewBinding(FemaleTodayStageSection.ItemViewHolder target, View source) {
    this.target = target;

    // With Butter Knife, findRequiredViewAsType fails at bind time when the layout lacks the id or
    // the view is not a TextView, so a layout change shows up here rather than as a later null.
    target.mDate = Utils.findRequiredViewAsType(source, R.id.female_stage_date, "field 'mDate'", TextView.class);
    target.mStage = Utils.findRequiredViewAsType(source, R.id.female_stage_today, "field 'mStage'", TextView.class);
    target.mTips = Utils.findRequiredViewAsType(source, R.id.female_stage_tips, "field 'mTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FemaleTodayStageSection.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDate = null;
    target.mStage = null;
    target.mTips = null;
  }
}
