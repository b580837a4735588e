/*
 * Fills the four TextViews of a convention row holder from the inflated view and nulls all four on
 * unbind. A second unbind throws because target is already cleared.
 */
package com.alvonix.calendar.module.calendar.festival;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class SpringConventionSection$ItemViewHolder_ViewBinding implements Unbinder {
  private SpringConventionSection.ItemViewHolder target;

  @UiThread
  public SpringConventionSection$ItemViewHolder_ViewBinding(SpringConventionSection.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is absent or not a TextView, so a layout missing any of info1
    // to info4 fails at holder creation.
    target.info1 = Utils.findRequiredViewAsType(source, R.id.info1, "field 'info1'", TextView.class);
    target.info2 = Utils.findRequiredViewAsType(source, R.id.info2, "field 'info2'", TextView.class);
    target.info3 = Utils.findRequiredViewAsType(source, R.id.info3, "field 'info3'", TextView.class);
    target.info4 = Utils.findRequiredViewAsType(source, R.id.info4, "field 'info4'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpringConventionSection.ItemViewHolder target = this.target;
    // Guards against a repeat unbind after target was set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.info1 = null;
    target.info2 = null;
    target.info3 = null;
    target.info4 = null;
  }
}
