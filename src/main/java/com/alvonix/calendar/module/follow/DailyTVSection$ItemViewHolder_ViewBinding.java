/*
 * Fills the five view fields of a DailyTVSection grid cell (poster, title, follow button,
 * description and ticket button) from the cell's item view when the binding is built. Unbind nulls
 * all five so the holder drops its view references. Each lookup is required, so a view id missing
 * from the cell layout makes construction throw rather than leave a null field for the bind code
 * to hit later.
 */
package com.alvonix.calendar.module.follow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class DailyTVSection$ItemViewHolder_ViewBinding implements Unbinder {
  private DailyTVSection.ItemViewHolder target;

  @UiThread
  public DailyTVSection$ItemViewHolder_ViewBinding(DailyTVSection.ItemViewHolder target,
      View source) {
    this.target = target;

    target.mTVPoster = Utils.findRequiredViewAsType(source, R.id.tv_poster, "field 'mTVPoster'", ImageView.class);
    target.mTVTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTVTitle'", TextView.class);
    // The tv_follow view is taken as FollowButton, so the cell layout must declare it with that
    // custom type.
    target.mTVFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'mTVFollow'", FollowButton.class);
    target.mTvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'mTvDes'", TextView.class);
    target.mBookBt = Utils.findRequiredViewAsType(source, R.id.book_ticket, "field 'mBookBt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyTVSection.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTVPoster = null;
    target.mTVTitle = null;
    target.mTVFollow = null;
    target.mTvDes = null;
    target.mBookBt = null;
  }
}
