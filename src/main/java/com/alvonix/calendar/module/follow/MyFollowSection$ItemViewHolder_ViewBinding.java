/*
 * Fills the nine view fields of a MyFollowSection item holder from one row view, and clears them
 * on unbind. Each field is found by its resource id under the source view and cast to its declared
 * type. unbind drops the target reference first and then nulls every field, so the holder no
 * longer points at the row's views.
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

public class MyFollowSection$ItemViewHolder_ViewBinding implements Unbinder {
  private MyFollowSection.ItemViewHolder target;

  @UiThread
  public MyFollowSection$ItemViewHolder_ViewBinding(MyFollowSection.ItemViewHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    target.performer = Utils.findRequiredViewAsType(source, R.id.performer, "field 'performer'", TextView.class);
    target.mark = Utils.findRequiredViewAsType(source, R.id.mark, "field 'mark'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    // The follow field is looked up as the app's FollowButton type. A row layout whose follow id
    // belongs to another view class therefore fails here, not later at bind time.
    target.follow = Utils.findRequiredViewAsType(source, R.id.follow, "field 'follow'", FollowButton.class);
    target.ticket = Utils.findRequiredViewAsType(source, R.id.ticket, "field 'ticket'", TextView.class);
    target.mTimeTitle = Utils.findRequiredViewAsType(source, R.id.time_title, "field 'mTimeTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFollowSection.ItemViewHolder target = this.target;
    // Releasing twice throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.type = null;
    target.performer = null;
    target.mark = null;
    target.time = null;
    target.follow = null;
    target.ticket = null;
    target.mTimeTitle = null;
  }
}
