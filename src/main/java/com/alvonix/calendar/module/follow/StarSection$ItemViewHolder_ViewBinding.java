/*
 * Fills a StarSection item holder's avatar, name, follow button and birthday icon fields from one
 * row view, and clears them on unbind. Each view is found by id under the source view and cast to
 * the field's type. unbind nulls the target first, so a second call throws.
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

public class StarSection$ItemViewHolder_ViewBinding implements Unbinder {
  private StarSection.ItemViewHolder target;

  @UiThread
  public StarSection$ItemViewHolder_ViewBinding(StarSection.ItemViewHolder target, View source) {
    this.target = target;

    target.mStarAvatar = Utils.findRequiredViewAsType(source, R.id.star_avatar, "field 'mStarAvatar'", ImageView.class);
    target.mStarName = Utils.findRequiredViewAsType(source, R.id.star_name, "field 'mStarName'", TextView.class);
    // The follow button is looked up under the star_follow id and must be the app's FollowButton
    // type, or the lookup fails here.
    target.mFollowButton = Utils.findRequiredViewAsType(source, R.id.star_follow, "field 'mFollowButton'", FollowButton.class);
    target.mBirthIcon = Utils.findRequiredViewAsType(source, R.id.birthday_icon, "field 'mBirthIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StarSection.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStarAvatar = null;
    target.mStarName = null;
    target.mFollowButton = null;
    target.mBirthIcon = null;
  }
}
