/*
 * Fills and clears the title and more views of a VarietyFollowSection.HeaderViewHolder, using the
 * same title and more ids as the TV header binding. The fields stay set from construction until
 * the one permitted unbind call.
 */
package com.alvonix.calendar.module.follow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class VarietyFollowSection$HeaderViewHolder_ViewBinding implements Unbinder {
  private VarietyFollowSection.HeaderViewHolder target;

  @UiThread
  public VarietyFollowSection$HeaderViewHolder_ViewBinding(VarietyFollowSection.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mMore = Utils.findRequiredViewAsType(source, R.id.more, "field 'mMore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VarietyFollowSection.HeaderViewHolder target = this.target;
    // A second unbind finds target already null and throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mMore = null;
  }
}
