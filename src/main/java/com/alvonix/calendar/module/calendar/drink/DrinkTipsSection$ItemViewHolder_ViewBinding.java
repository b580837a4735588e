/*
 * Connects the refresh and tip text fields of a DrinkTipsSection.ItemViewHolder to their views,
 * failing with the field name when either view is missing. unbind() nulls both fields and refuses
 * to run twice.
 */
package com.alvonix.calendar.module.calendar.drink;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class DrinkTipsSection$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Null once unbind() has run.
   */
  private DrinkTipsSection.ItemViewHolder target;

  @UiThread
  public DrinkTipsSection$ItemViewHolder_ViewBinding(DrinkTipsSection.ItemViewHolder target,
      View source) {
    this.target = target;

    target.refreshTxt = Utils.findRequiredViewAsType(source, R.id.drink_tips_refresh_txt, "field 'refreshTxt'", TextView.class);
    target.tipsTxt = Utils.findRequiredViewAsType(source, R.id.drink_tips_txt, "field 'tipsTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DrinkTipsSection.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshTxt = null;
    target.tipsTxt = null;
  }
}
