/*
 * Connects a DailyTVSection header holder to its title and more TextViews: the constructor looks
 * both up in the given item view and stores them on the holder, and unbind nulls them again. Each
 * binding object can be unbound once.
 */
package com.alvonix.calendar.module.follow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class DailyTVSection$HeaderViewHolder_ViewBinding implements Unbinder {
  private DailyTVSection.HeaderViewHolder target;

  @UiThread
  public DailyTVSection$HeaderViewHolder_ViewBinding(DailyTVSection.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mMore = Utils.findRequiredViewAsType(source, R.id.more, "field 'mMore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyTVSection.HeaderViewHolder target = this.target;
    // target is nulled by the first unbind, so a second call on the same binding fails here
    // instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mMore = null;
  }
}
