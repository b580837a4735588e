/*
 * Binds and releases the title and 'more' text views of the daily movie section header. The
 * constructor fills both fields by id and throws if a view is absent or not a TextView; unbind()
 * nulls them and throws if called a second time.
 */
package com.alvonix.calendar.module.follow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class DailyMovieSection$HeaderViewHolder_ViewBinding implements Unbinder {
  private DailyMovieSection.HeaderViewHolder target;

  @UiThread
  public DailyMovieSection$HeaderViewHolder_ViewBinding(DailyMovieSection.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mMore = Utils.findRequiredViewAsType(source, R.id.more, "field 'mMore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyMovieSection.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mMore = null;
  }
}
