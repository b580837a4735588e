/*
 * Binds the fortune item holder's views. The constructor looks up each required view in the source
 * view by its id, checks its type, and stores it in the matching holder field. unbind() then
 * clears all of those fields. The holder reference doubles as the bound flag, so the bindings can
 * be cleared only once.
 */
package com.alvonix.calendar.module.calendar.almanac;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class AlmanacFortuneSection$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind(); a null value means the bindings were already
   * cleared.
   */
  private AlmanacFortuneSection.ItemViewHolder target;

  /**
   * Runs on the UI thread. Every lookup is required, so a view that is missing or of another type
   * makes construction fail with an exception that names the field.
   */
  @UiThread
  public AlmanacFortuneSection$ItemViewHolder_ViewBinding(AlmanacFortuneSection.ItemViewHolder target,
      View source) {
    this.target = target;

    // The quoted text is only used in the error message when this lookup fails.
    target.name = Utils.findRequiredViewAsType(source, R.id.fetch_fortune, "field 'name'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'progressBar'", CircleProgressBar.class);
    target.moneyStar = Utils.findRequiredViewAsType(source, R.id.money_rating_star, "field 'moneyStar'", RatingBar.class);
    target.causeStar = Utils.findRequiredViewAsType(source, R.id.cause_rating_star, "field 'causeStar'", RatingBar.class);
    target.loveStar = Utils.findRequiredViewAsType(source, R.id.love_rating_star, "field 'loveStar'", RatingBar.class);
    target.moneyName = Utils.findRequiredViewAsType(source, R.id.money_score_name, "field 'moneyName'", TextView.class);
    target.causeName = Utils.findRequiredViewAsType(source, R.id.cause_score_name, "field 'causeName'", TextView.class);
    target.loveName = Utils.findRequiredViewAsType(source, R.id.love_score_name, "field 'loveName'", TextView.class);
    target.container1 = Utils.findRequiredViewAsType(source, R.id.lucky_container_1, "field 'container1'", LinearLayout.class);
    target.container2 = Utils.findRequiredViewAsType(source, R.id.lucky_container_2, "field 'container2'", LinearLayout.class);
    target.des = Utils.findRequiredViewAsType(source, R.id.fortune_des, "field 'des'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlmanacFortuneSection.ItemViewHolder target = this.target;
    // A second call throws instead of clearing nothing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call sees null and throws even if clearing the
    // fields below fails partway.
    this.target = null;

    target.name = null;
    target.progressBar = null;
    target.moneyStar = null;
    target.causeStar = null;
    target.loveStar = null;
    target.moneyName = null;
    target.causeName = null;
    target.loveName = null;
    target.container1 = null;
    target.container2 = null;
    target.des = null;
  }
}
