/*
 * Looks up the title and "more" text views of a VarietySection header and stores them in its
 * HeaderViewHolder; unbind nulls both again. The lookups are required, so a layout without either
 * id fails at construction.
 */
package com.alvonix.calendar.module.follow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class VarietySection$HeaderViewHolder_ViewBinding implements Unbinder {
  private VarietySection.HeaderViewHolder target;

  @UiThread
  public VarietySection$HeaderViewHolder_ViewBinding(VarietySection.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VarietySection.HeaderViewHolder target = this.target;
    // A second unbind finds target null and throws, because the first call already cleared it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.more = null;
  }
}
