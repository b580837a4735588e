/*
 * Fills the four view fields of a MovieSection cell (poster, title, follow button and ticket
 * button) from the cell's item view, and nulls them in unbind so the holder releases the views.
 * Each view is required, so a layout missing any of these ids fails at construction.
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

public class MovieSection$ItemViewHolder_ViewBinding implements Unbinder {
  private MovieSection.ItemViewHolder target;

  @UiThread
  public MovieSection$ItemViewHolder_ViewBinding(MovieSection.ItemViewHolder target, View source) {
    this.target = target;

    target.mMoviePoster = Utils.findRequiredViewAsType(source, R.id.movie_poster, "field 'mMoviePoster'", ImageView.class);
    target.mMovieTitle = Utils.findRequiredViewAsType(source, R.id.movie_title, "field 'mMovieTitle'", TextView.class);
    // The movie_follow view must be a FollowButton in the layout, because it is taken as that
    // type.
    target.mMovieFollow = Utils.findRequiredViewAsType(source, R.id.movie_follow, "field 'mMovieFollow'", FollowButton.class);
    target.mBookBt = Utils.findRequiredViewAsType(source, R.id.book_ticket, "field 'mBookBt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MovieSection.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMoviePoster = null;
    target.mMovieTitle = null;
    target.mMovieFollow = null;
    target.mBookBt = null;
  }
}
