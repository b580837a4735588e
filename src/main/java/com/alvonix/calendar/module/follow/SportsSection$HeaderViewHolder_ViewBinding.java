/*
 * Fills the more and title TextView fields of a SportsSection header holder from the source view
 * by id, and clears them when unbound; a missing or wrongly typed view makes the ButterKnife
 * lookup throw.
 */
package com.alvonix.calendar.module.follow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class SportsSection$HeaderViewHolder_ViewBinding implements Unbinder {
  private SportsSection.HeaderViewHolder target;

  @UiThread
  public SportsSection$HeaderViewHolder_ViewBinding(SportsSection.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.mMore = Utils.findRequiredViewAsType(source, R.id.more, "field 'mMore'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SportsSection.HeaderViewHolder target = this.target;
    // Calling unbind a second time throws, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMore = null;
    target.mTitle = null;
  }
}
