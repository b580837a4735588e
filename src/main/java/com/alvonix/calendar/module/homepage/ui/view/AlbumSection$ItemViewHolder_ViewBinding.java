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

public class AlbumSection$ItemViewHolder_ViewBinding implements Unbinder {
  private AlbumSection.ItemViewHolder target;

  @UiThread
  public AlbumSection$ItemViewHolder_ViewBinding(AlbumSection.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once, naming the quoted field, if the id is absent or the view has
    // another type. The item layout must therefore provide all three views.
    target.albumIv = Utils.findRequiredViewAsType(source, R.id.album_iv, "field 'albumIv'", ImageView.class);
    target.albumTv = Utils.findRequiredViewAsType(source, R.id.album_tv, "field 'albumTv'", TextView.class);
    target.followButton = Utils.findRequiredViewAsType(source, R.id.follow_btn, "field 'followButton'", FollowButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumSection.ItemViewHolder target = this.target;
    // Guards against a second unbind: target is nulled on the first call, so a repeat throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.albumIv = null;
    target.albumTv = null;
    target.followButton = null;
  }
}
