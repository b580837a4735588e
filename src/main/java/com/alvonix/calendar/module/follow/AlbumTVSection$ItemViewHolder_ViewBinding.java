/*
 * Binds the TV item holder to its layout: the constructor finds the poster ImageView, four
 * TextViews (title, second line, ticket, description) and the FollowButton by id in the source
 * view and stores them in the holder, and unbind sets all six fields back to null.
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

public class AlbumTVSection$ItemViewHolder_ViewBinding implements Unbinder {
  private AlbumTVSection.ItemViewHolder target;

  @UiThread
  public AlbumTVSection$ItemViewHolder_ViewBinding(AlbumTVSection.ItemViewHolder target,
      View source) {
    this.target = target;

    target.mTVPoster = Utils.findRequiredViewAsType(source, R.id.tv_poster, "field 'mTVPoster'", ImageView.class);
    target.mTVTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTVTitle'", TextView.class);
    // The view with this id must really be a FollowButton, or the lookup throws.
    target.mTVFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'mTVFollow'", FollowButton.class);
    target.mTvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'mTvDes'", TextView.class);
    target.mBookBt = Utils.findRequiredViewAsType(source, R.id.book_ticket, "field 'mBookBt'", TextView.class);
    target.mDes = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumTVSection.ItemViewHolder target = this.target;
    // Because target is cleared before the fields are, a second unbind throws instead of clearing
    // an already unbound holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTVPoster = null;
    target.mTVTitle = null;
    target.mTVFollow = null;
    target.mTvDes = null;
    target.mBookBt = null;
    target.mDes = null;
  }
}
