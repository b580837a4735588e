/*
 * Binds the two text views of the top section's holder by id and releases them again; each
 * instance serves one holder, and unbind may run only once.
 */
package com.alvonix.calendar.module.calendar.constellation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

/**
 * Fills the top card's date and sign from the given root view and clears them on unbind.
 */
public class ConstellationTopSection$ItemViewHolder_ViewBinding implements Unbinder {
  private ConstellationTopSection.ItemViewHolder target;

  @UiThread
  public ConstellationTopSection$ItemViewHolder_ViewBinding(ConstellationTopSection.ItemViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a TextView, naming the field in
    // the message.
    target.mDate = Utils.findRequiredViewAsType(source, R.id.constellation_top_date, "field 'mDate'", TextView.class);
    target.mSign = Utils.findRequiredViewAsType(source, R.id.constellation_top_sign, "field 'mSign'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConstellationTopSection.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the target first, so a second unbind hits the exception above.
    this.target = null;

    target.mDate = null;
    target.mSign = null;
  }
}
