/*
 * Links AlbumHolderController.ItemViewHolder's fields to views in an inflated row through
 * Butterknife. The constructor looks up each of the five views by id and checks its type. unbind
 * clears them and works only once.
 */
package com.alvonix.calendar.module.homepage.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.follow.FollowButton;

public class AlbumHolderController$ItemViewHolder_ViewBinding implements Unbinder {
  private AlbumHolderController.ItemViewHolder target;

  @UiThread
  public AlbumHolderController$ItemViewHolder_ViewBinding(AlbumHolderController.ItemViewHolder target,
      View source) {
    this.target = target;

    // A required lookup, so a layout without this id, or with a view of another type, fails during
    // construction.
    target.albumIv = Utils.findRequiredViewAsType(source, R.id.album_iv, "field 'albumIv'", ImageView.class);
    target.albumTv = Utils.findRequiredViewAsType(source, R.id.album_tv, "field 'albumTv'", TextView.class);
    target.role = Utils.findRequiredViewAsType(source, R.id.role, "field 'role'", TextView.class);
    target.followButton = Utils.findRequiredViewAsType(source, R.id.follow_btn, "field 'followButton'", FollowButton.class);
    target.bookBt = Utils.findRequiredViewAsType(source, R.id.book_ticket, "field 'bookBt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumHolderController.ItemViewHolder target = this.target;
    // A second unbind call throws, because the target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.albumIv = null;
    target.albumTv = null;
    target.role = null;
    target.followButton = null;
    target.bookBt = null;
  }
}
