/*
 * Binds the avatar, name, follow button and birthday icon views of a recommended-star row holder
 * to its fields, and clears them again. Each view is looked up by id in the source view during
 * construction. unbind drops the holder reference before nulling the four fields, so calling it
 * twice throws.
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

public class RecommendStarSection$ItemViewHolder_ViewBinding implements Unbinder {
  private RecommendStarSection.ItemViewHolder holder;

  @UiThread
  public RecommendStarSection$ItemViewHolder_ViewBinding(RecommendStarSection.ItemViewHolder holder,
      View source) {
    this.holder = holder;

    // The lookup throws if the id is absent or the view has another type, and the message names
    // the field, such as starIv.
    holder.starIv = Utils.findRequiredViewAsType(source, R.id.star_avatar, "field 'starIv'", ImageView.class);
    holder.starTv = Utils.findRequiredViewAsType(source, R.id.star_name, "field 'starTv'", TextView.class);
    holder.mFollowBtn = Utils.findRequiredViewAsType(source, R.id.star_follow, "field 'mFollowBtn'", FollowButton.class);
    holder.mBirthIcon = Utils.findRequiredViewAsType(source, R.id.birthday_icon, "field 'mBirthIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendStarSection.ItemViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling the reference first is what the null check above detects on a repeated unbind.
    this.holder = null;

    holder.starIv = null;
    holder.starTv = null;
    holder.mFollowBtn = null;
    holder.mBirthIcon = null;
  }
}
