/*
 * Fills the headTitle field of a ConventionCalendarSection header holder from the head_title view
 * under the given source view, and clears it on unbind.
 */
package com.alvonix.calendar.module.calendar.festival;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class ConventionCalendarSection$HeadViewHolder_ViewBinding implements Unbinder {
  private ConventionCalendarSection.HeadViewHolder target;

  @UiThread
  public ConventionCalendarSection$HeadViewHolder_ViewBinding(ConventionCalendarSection.HeadViewHolder target,
      View source) {
    this.target = target;

    // Throws, naming headTitle, if the source view has no head_title TextView.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'headTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConventionCalendarSection.HeadViewHolder target = this.target;
    // Only the first unbind succeeds, because target is set to null and any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
  }
}
