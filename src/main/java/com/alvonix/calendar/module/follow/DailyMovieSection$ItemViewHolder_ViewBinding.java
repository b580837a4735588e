/*
 * Binds the poster, title, follow button and ticket button of one movie tile to its holder, and
 * releases them. Each lookup by id throws if the view is missing or not of the expected type, so
 * the tile layout must contain all four ids. unbind() clears the target first, so a repeated call
 * throws instead of silently succeeding.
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

public class DailyMovieSection$ItemViewHolder_ViewBinding implements Unbinder {
  private DailyMovieSection.ItemViewHolder target;

  @UiThread
  public DailyMovieSection$ItemViewHolder_ViewBinding(DailyMovieSection.ItemViewHolder target,
      View source) {
    this.target = target;

    target.mMoviePoster = Utils.findRequiredViewAsType(source, R.id.movie_poster, "field 'mMoviePoster'", ImageView.class);
    target.mMovieTitle = Utils.findRequiredViewAsType(source, R.id.movie_title, "field 'mMovieTitle'", TextView.class);
    target.mMovieFollow = Utils.findRequiredViewAsType(source, R.id.movie_follow, "field 'mMovieFollow'", FollowButton.class);
    target.mBookBt = Utils.findRequiredViewAsType(source, R.id.book_ticket, "field 'mBookBt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyMovieSection.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMoviePoster = null;
    target.mMovieTitle = null;
    target.mMovieFollow = null;
    target.mBookBt = null;
  }
}
