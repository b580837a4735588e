/*
 * Binds the six TextViews of HolidaySection's item holder: the constructor finds each id under the
 * given root and casts it to TextView, and unbind releases all of them. A binding may be unbound
 * only once.
 */
package com.alvonix.calendar.module.remind.solar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class HolidaySection$ItemViewHolder_ViewBinding implements Unbinder {
  private HolidaySection.ItemViewHolder target;

  @UiThread
  public HolidaySection$ItemViewHolder_ViewBinding(HolidaySection.ItemViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view that is not a TextView makes this lookup throw, so the layout must
    // supply all six.
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
    target.mWeek = Utils.findRequiredViewAsType(source, R.id.week, "field 'mWeek'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mDuring = Utils.findRequiredViewAsType(source, R.id.during, "field 'mDuring'", TextView.class);
    target.mWorkDate = Utils.findRequiredViewAsType(source, R.id.work_date, "field 'mWorkDate'", TextView.class);
    target.mHolidayDate = Utils.findRequiredViewAsType(source, R.id.holiday_date, "field 'mHolidayDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HolidaySection.ItemViewHolder target = this.target;
    // Because target is cleared first, calling unbind a second time stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDate = null;
    target.mWeek = null;
    target.mTitle = null;
    target.mDuring = null;
    target.mWorkDate = null;
    target.mHolidayDate = null;
  }
}
