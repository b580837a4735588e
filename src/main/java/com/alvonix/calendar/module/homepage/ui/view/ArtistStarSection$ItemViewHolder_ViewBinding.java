/*
 * Ties ArtistStarSection's item holder to its item layout. The constructor finds the avatar image,
 * the name text and the follow button by id in the source view and assigns them to the holder's
 * fields. unbind clears those three fields and drops the holder reference.
 */
package com.alvonix.calendar.module.homepage.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.follow.FollowButton;

public class ArtistStarSection$ItemViewHolder_ViewBinding implements Unbinder {
  private ArtistStarSection.ItemViewHolder target;

  @UiThread
  public ArtistStarSection$ItemViewHolder_ViewBinding(ArtistStarSection.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once, naming the quoted field, if its id is missing or the view has
    // another type. The star item layout must hold all three.
    target.starIv = Utils.findRequiredViewAsType(source, R.id.star_avatar, "field 'starIv'", ImageView.class);
    target.starTv = Utils.findRequiredViewAsType(source, R.id.star_name, "field 'starTv'", TextView.class);
    target.mFollowBtn = Utils.findRequiredViewAsType(source, R.id.star_follow, "field 'mFollowBtn'", FollowButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArtistStarSection.ItemViewHolder target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.starIv = null;
    target.starTv = null;
    target.mFollowBtn = null;
  }
}
