/*
 * Binds the movie item holder to its layout: the constructor finds the poster ImageView, the
 * title, ticket and description TextViews and the FollowButton by id in the source view and stores
 * them in the holder, and unbind sets all five fields back to null.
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

public class AlbumMovieSection$ItemViewHolder_ViewBinding implements Unbinder {
  private AlbumMovieSection.ItemViewHolder target;

  @UiThread
  public AlbumMovieSection$ItemViewHolder_ViewBinding(AlbumMovieSection.ItemViewHolder target,
      View source) {
    this.target = target;

    target.mMoviePoster = Utils.findRequiredViewAsType(source, R.id.movie_poster, "field 'mMoviePoster'", ImageView.class);
    target.mMovieTitle = Utils.findRequiredViewAsType(source, R.id.movie_title, "field 'mMovieTitle'", TextView.class);
    // The view with this id must really be a FollowButton, or the lookup throws.
    target.mMovieFollow = Utils.findRequiredViewAsType(source, R.id.movie_follow, "field 'mMovieFollow'", FollowButton.class);
    target.mBookBt = Utils.findRequiredViewAsType(source, R.id.book_ticket, "field 'mBookBt'", TextView.class);
    target.mDes = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumMovieSection.ItemViewHolder target = this.target;
    // Because target is cleared before the fields are, a second unbind throws instead of clearing
    // an already unbound holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMoviePoster = null;
    target.mMovieTitle = null;
    target.mMovieFollow = null;
    target.mBookBt = null;
    target.mDes = null;
  }
}
