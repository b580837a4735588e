/*
 * Binds the six views of a variety item row (image, title, type, performer, on-show and time) into
 * a VarietyFollowSection.ItemViewHolder and releases them on unbind. All lookups happen in the
 * constructor, so the holder is fully populated as soon as this object exists.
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

public class VarietyFollowSection$ItemViewHolder_ViewBinding implements Unbinder {
  private VarietyFollowSection.ItemViewHolder target;

  @UiThread
  public VarietyFollowSection$ItemViewHolder_ViewBinding(VarietyFollowSection.ItemViewHolder target,
      View source) {
    this.target = target;

    // The image must be an ImageView and the other five must be TextViews; a missing id or a view
    // of another class makes the lookup throw.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    target.performer = Utils.findRequiredViewAsType(source, R.id.performer, "field 'performer'", TextView.class);
    target.onshow = Utils.findRequiredViewAsType(source, R.id.onshow, "field 'onshow'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VarietyFollowSection.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.type = null;
    target.performer = null;
    target.onshow = null;
    target.time = null;
  }
}
