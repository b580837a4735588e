/*
 * Binds the three views of a VarietySummarySection item holder by resource id when constructed,
 * and clears those fields again in unbind so the holder no longer refers to the views.
 */
package com.alvonix.calendar.module.homepage.ui.view.variety;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.homepage.ui.view.RemindCustomContainer;
import com.alvonix.calendar.widget.ExpandableTextView;

public class VarietySummarySection$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private VarietySummarySection.ItemViewHolder target;

  @UiThread
  public VarietySummarySection$ItemViewHolder_ViewBinding(VarietySummarySection.ItemViewHolder target,
      View source) {
    this.target = target;

    // The quoted field text only appears in the error raised when the view is missing or has the
    // wrong type.
    target.description = Utils.findRequiredViewAsType(source, R.id.film_description, "field 'description'", ExpandableTextView.class);
    target.remindContainer = Utils.findRequiredViewAsType(source, R.id.remind_container, "field 'remindContainer'", RemindCustomContainer.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VarietySummarySection.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.description = null;
    target.remindContainer = null;
    target.divider = null;
  }
}
