/*
 * Fills the six view fields of FestivalSection's item holder from the item layout. Each id is
 * looked up under the given root and cast to its expected type: TextView for the five labels and
 * RelativeLayout for the row container. unbind later drops all six references and may run only
 * once per binding.
 */
package com.alvonix.calendar.module.remind.solar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class FestivalSection$ItemViewHolder_ViewBinding implements Unbinder {
  private FestivalSection.ItemViewHolder target;

  @UiThread
  public FestivalSection$ItemViewHolder_ViewBinding(FestivalSection.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so the layout must
    // contain all six views.
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
    target.mWeek = Utils.findRequiredViewAsType(source, R.id.week, "field 'mWeek'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mAllDate = Utils.findRequiredViewAsType(source, R.id.all_date, "field 'mAllDate'", TextView.class);
    target.mDaysLeft = Utils.findRequiredViewAsType(source, R.id.days_left, "field 'mDaysLeft'", TextView.class);
    target.allItemView = Utils.findRequiredViewAsType(source, R.id.all_item_view, "field 'allItemView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FestivalSection.ItemViewHolder target = this.target;
    // target is nulled before the fields are reset, so a repeated unbind stops here with an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDate = null;
    target.mWeek = null;
    target.mTitle = null;
    target.mAllDate = null;
    target.mDaysLeft = null;
    target.allItemView = null;
  }
}
