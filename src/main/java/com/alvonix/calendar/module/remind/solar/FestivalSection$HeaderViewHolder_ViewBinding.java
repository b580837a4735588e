/*
 * Connects FestivalSection's header holder to its layout: the constructor finds the date_title
 * view under the given root and stores it as a TextView in mTitle, and unbind drops that
 * reference.
 */
package com.alvonix.calendar.module.remind.solar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class FestivalSection$HeaderViewHolder_ViewBinding implements Unbinder {
  private FestivalSection.HeaderViewHolder target;

  @UiThread
  public FestivalSection$HeaderViewHolder_ViewBinding(FestivalSection.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.date_title, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FestivalSection.HeaderViewHolder target = this.target;
    // Because target is nulled before the field, a second unbind call reaches this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
  }
}
