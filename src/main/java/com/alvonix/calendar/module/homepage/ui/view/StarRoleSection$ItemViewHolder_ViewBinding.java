/*
 * Binds the five views of one star list item into a StarRoleSection.ItemViewHolder and later
 * clears them. The constructor finds each view by id inside the item view as an ImageView,
 * TextView or FollowButton. A missing or mistyped view stops the binding with an exception that
 * names the field. unbind nulls all five fields and the stored holder, so a second call throws.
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

public class StarRoleSection$ItemViewHolder_ViewBinding implements Unbinder {
  private StarRoleSection.ItemViewHolder target;

  @UiThread
  public StarRoleSection$ItemViewHolder_ViewBinding(StarRoleSection.ItemViewHolder target,
      View source) {
    this.target = target;

    target.starIv = Utils.findRequiredViewAsType(source, R.id.star_avatar, "field 'starIv'", ImageView.class);
    target.starTv = Utils.findRequiredViewAsType(source, R.id.star_name, "field 'starTv'", TextView.class);
    target.starRole = Utils.findRequiredViewAsType(source, R.id.star_role, "field 'starRole'", TextView.class);
    target.mFollowBtn = Utils.findRequiredViewAsType(source, R.id.star_follow, "field 'mFollowBtn'", FollowButton.class);
    target.mBirthIcon = Utils.findRequiredViewAsType(source, R.id.birthday_icon, "field 'mBirthIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StarRoleSection.ItemViewHolder target = this.target;
    // The first unbind nulls target, so any later call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.starIv = null;
    target.starTv = null;
    target.starRole = null;
    target.mFollowBtn = null;
    target.mBirthIcon = null;
  }
}
