/*
 * Looks up the title and content TextViews of FemalePeriodSection's item holder in the item view
 * and assigns them to its fields, then sets them back to null on unbind.
 */
package com.alvonix.calendar.module.calendar.female;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class FemalePeriodSection$ItemViewHolder_ViewBinding implements Unbinder {
  private FemalePeriodSection.ItemViewHolder target;

  @UiThread
  public FemalePeriodSection$ItemViewHolder_ViewBinding(FemalePeriodSection.ItemViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has the wrong type, and the quoted
    // field name appears in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FemalePeriodSection.ItemViewHolder target = this.target;
    // A second unbind throws; the holder reference is cleared before its fields, so the binding
    // cannot be reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.content = null;
  }
}
