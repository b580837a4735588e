/*
 * Links MediaHolderController.ItemViewHolder's image, play icon and title fields to views in an
 * inflated row through Butterknife. unbind clears all three fields and can run only once.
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

public class MediaHolderController$ItemViewHolder_ViewBinding implements Unbinder {
  private MediaHolderController.ItemViewHolder target;

  @UiThread
  public MediaHolderController$ItemViewHolder_ViewBinding(MediaHolderController.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of the wrong type fails right away
    // instead of leaving a null field.
    target.mediaIv = Utils.findRequiredViewAsType(source, R.id.media_iv, "field 'mediaIv'", ImageView.class);
    target.playIv = Utils.findRequiredViewAsType(source, R.id.play_iv, "field 'playIv'", ImageView.class);
    target.mediaTv = Utils.findRequiredViewAsType(source, R.id.media_tv, "field 'mediaTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaHolderController.ItemViewHolder target = this.target;
    // Calling unbind again throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mediaIv = null;
    target.playIv = null;
    target.mediaTv = null;
  }
}
