/*
 * Binds and releases the four views of an online-music row. The constructor looks up each view id
 * in the row's root view and stores it in the holder's fields, and unbind sets those fields back
 * to null.
 */
package com.alvonix.calendar.module.note.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class OnLineMusicSection$MusicViewHolder_ViewBinding implements Unbinder {
  private OnLineMusicSection.MusicViewHolder target;

  @UiThread
  public OnLineMusicSection$MusicViewHolder_ViewBinding(OnLineMusicSection.MusicViewHolder target,
                                                        View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another class, and the
    // quoted text names the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.music_title, "field 'title'", TextView.class);
    target.singer = Utils.findRequiredViewAsType(source, R.id.music_singer, "field 'singer'", TextView.class);
    target.set = Utils.findRequiredViewAsType(source, R.id.set_music, "field 'set'", ImageView.class);
    target.ring = Utils.findRequiredViewAsType(source, R.id.set_ring, "field 'ring'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnLineMusicSection.MusicViewHolder target = this.target;
    // A second unbind call throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.singer = null;
    target.set = null;
    target.ring = null;
  }
}
