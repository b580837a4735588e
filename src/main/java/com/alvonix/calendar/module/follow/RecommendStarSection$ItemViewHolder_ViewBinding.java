/*
 * Fills the avatar, name, follow button and birthday icon fields of a RecommendStarSection item
 * holder from views found by id in the source view, and clears them on unbind. Each lookup throws
 * through ButterKnife when the id is absent or the view is of another type.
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

public class RecommendStarSection$ItemViewHolder_ViewBinding implements Unbinder {
  private RecommendStarSection.ItemViewHolder target;

  @UiThread
  public RecommendStarSection$ItemViewHolder_ViewBinding(RecommendStarSection.ItemViewHolder target,
      View source) {
    this.target = target;

    target.mStarAvatar = Utils.findRequiredViewAsType(source, R.id.star_avatar, "field 'mStarAvatar'", ImageView.class);
    target.mStarName = Utils.findRequiredViewAsType(source, R.id.star_name, "field 'mStarName'", TextView.class);
    // The star_follow view must be a FollowButton, or this typed lookup fails.
    target.mFollowButton = Utils.findRequiredViewAsType(source, R.id.star_follow, "field 'mFollowButton'", FollowButton.class);
    target.mBirthIcon = Utils.findRequiredViewAsType(source, R.id.birthday_icon, "field 'mBirthIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendStarSection.ItemViewHolder target = this.target;
    // Unbind works once, because target is nulled before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStarAvatar = null;
    target.mStarName = null;
    target.mFollowButton = null;
    target.mBirthIcon = null;
  }
}
