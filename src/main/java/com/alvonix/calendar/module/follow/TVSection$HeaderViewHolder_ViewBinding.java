/*
 * Attaches the title and more text views from a header row's view to a TVSection.HeaderViewHolder,
 * and detaches them again. The constructor fills both fields at once, and unbind may be called at
 * most once afterwards.
 */
package com.alvonix.calendar.module.follow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class TVSection$HeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled; unbind sets this to null so that a second call can be
   * detected.
   */
  private TVSection.HeaderViewHolder target;

  @UiThread
  public TVSection$HeaderViewHolder_ViewBinding(TVSection.HeaderViewHolder target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mMore = Utils.findRequiredViewAsType(source, R.id.more, "field 'mMore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TVSection.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mMore = null;
  }
}
