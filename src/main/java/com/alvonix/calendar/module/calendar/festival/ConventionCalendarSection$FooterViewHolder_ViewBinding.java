/*
 * Fills the footerTv field of a ConventionCalendarSection footer holder from the expand_tv view
 * inside that holder's item view, and clears it on unbind.
 */
package com.alvonix.calendar.module.calendar.festival;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class ConventionCalendarSection$FooterViewHolder_ViewBinding implements Unbinder {
  private ConventionCalendarSection.FooterViewHolder target;

  @UiThread
  public ConventionCalendarSection$FooterViewHolder_ViewBinding(ConventionCalendarSection.FooterViewHolder target,
      View source) {
    this.target = target;

    target.footerTv = Utils.findRequiredViewAsType(source, R.id.expand_tv, "field 'footerTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConventionCalendarSection.FooterViewHolder target = this.target;
    // Setting target to null before clearing the field makes any repeated unbind throw instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.footerTv = null;
  }
}
