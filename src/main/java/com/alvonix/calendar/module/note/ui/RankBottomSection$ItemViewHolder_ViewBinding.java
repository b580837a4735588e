/*
 * Binds the ranking footer's schedule text and share view into its holder, and sets them to null
 * on unbind.
 */
package com.alvonix.calendar.module.note.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class RankBottomSection$ItemViewHolder_ViewBinding implements Unbinder {
  private RankBottomSection.ItemViewHolder target;

  @UiThread
  public RankBottomSection$ItemViewHolder_ViewBinding(RankBottomSection.ItemViewHolder target,
                                                      View source) {
    this.target = target;

    target.schedule = Utils.findRequiredViewAsType(source, R.id.rank_schedule, "field 'schedule'", TextView.class);
    // share is looked up as a plain View, so only the presence of the id is checked, not the
    // view's class.
    target.share = Utils.findRequiredView(source, R.id.share_rank, "field 'share'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RankBottomSection.ItemViewHolder target = this.target;
    // Calling unbind again throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.schedule = null;
    target.share = null;
  }
}
