/*
 * Links MusicHolderController.ItemViewHolder's cover, title and play icon fields to views in an
 * inflated row through Butterknife. unbind clears them and can run only once.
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

public class MusicHolderController$ItemViewHolder_ViewBinding implements Unbinder {
  private MusicHolderController.ItemViewHolder target;

  @UiThread
  public MusicHolderController$ItemViewHolder_ViewBinding(MusicHolderController.ItemViewHolder target,
      View source) {
    this.target = target;

    // The play field is taken from the image_play id, not from an id named play.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.play = Utils.findRequiredViewAsType(source, R.id.image_play, "field 'play'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicHolderController.ItemViewHolder target = this.target;
    // A repeated unbind throws, since the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.play = null;
  }
}
