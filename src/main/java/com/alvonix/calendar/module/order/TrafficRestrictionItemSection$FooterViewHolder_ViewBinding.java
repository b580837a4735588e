/*
 * Connects the traffic footer holder's tips text field to its view in the footer and clears it
 * again on unbind. The lookup needs the tips view to exist and to be a TextView. Unbinding twice
 * throws because the first call nulls the stored target.
 */
package com.alvonix.calendar.module.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class TrafficRestrictionItemSection$FooterViewHolder_ViewBinding implements Unbinder {
  private TrafficRestrictionItemSection.FooterViewHolder target;

  @UiThread
  public TrafficRestrictionItemSection$FooterViewHolder_ViewBinding(TrafficRestrictionItemSection.FooterViewHolder target,
      View source) {
    this.target = target;

    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrafficRestrictionItemSection.FooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tips = null;
  }
}
