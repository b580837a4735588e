/*
 * Binds the six views of RelativeStarSection's item holder to its row layout with ButterKnife. The
 * constructor looks up each view by id and stores it in the matching field. unbind nulls every
 * field and marks the binding as cleared. A second unbind throws.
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

public class RelativeStarSection$ItemViewHolder_ViewBinding implements Unbinder {
  private RelativeStarSection.ItemViewHolder target;

  @UiThread
  public RelativeStarSection$ItemViewHolder_ViewBinding(RelativeStarSection.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if its id is missing from the source
    // view or the view has the wrong type, so all six ids must exist in the row layout.
    target.mStarAvatar = Utils.findRequiredViewAsType(source, R.id.star_avatar, "field 'mStarAvatar'", ImageView.class);
    target.mStarName = Utils.findRequiredViewAsType(source, R.id.star_name, "field 'mStarName'", TextView.class);
    target.mStarRelation = Utils.findRequiredViewAsType(source, R.id.star_relation, "field 'mStarRelation'", TextView.class);
    target.mFollowButton = Utils.findRequiredViewAsType(source, R.id.star_follow, "field 'mFollowButton'", FollowButton.class);
    target.mHotNum = Utils.findRequiredViewAsType(source, R.id.hot_num, "field 'mHotNum'", TextView.class);
    target.mBirthIcon = Utils.findRequiredViewAsType(source, R.id.birthday_icon, "field 'mBirthIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RelativeStarSection.ItemViewHolder target = this.target;
    // The target is nulled right after this check, so only the first unbind clears the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the holder outlive its views without keeping them
    // reachable.
    target.mStarAvatar = null;
    target.mStarName = null;
    target.mStarRelation = null;
    target.mFollowButton = null;
    target.mHotNum = null;
    target.mBirthIcon = null;
  }
}
