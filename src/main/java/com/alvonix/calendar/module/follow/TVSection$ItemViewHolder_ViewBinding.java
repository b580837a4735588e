/*
 * Looks up the five views of a TV item row by id, stores them in a TVSection.ItemViewHolder, and
 * nulls them all on unbind. The follow view must be a FollowButton, and each lookup fails if its
 * id is absent from the row.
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

public class TVSection$ItemViewHolder_ViewBinding implements Unbinder {
  private TVSection.ItemViewHolder target;

  @UiThread
  public TVSection$ItemViewHolder_ViewBinding(TVSection.ItemViewHolder target, View source) {
    this.target = target;

    // Each lookup names its target field in the failure message, so a layout that lacks an id
    // points straight at the field that needed it.
    target.mTVPoster = Utils.findRequiredViewAsType(source, R.id.tv_poster, "field 'mTVPoster'", ImageView.class);
    target.mTVTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTVTitle'", TextView.class);
    target.mTVFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'mTVFollow'", FollowButton.class);
    target.mTvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'mTvDes'", TextView.class);
    target.mBookBt = Utils.findRequiredViewAsType(source, R.id.book_ticket, "field 'mBookBt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TVSection.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTVPoster = null;
    target.mTVTitle = null;
    target.mTVFollow = null;
    target.mTvDes = null;
    target.mBookBt = null;
  }
}
