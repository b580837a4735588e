/*
 * Wires the six views of one VarietyRecommendSection grid cell into its ItemViewHolder when the
 * cell is created, then drops every reference on unbind. Each lookup is required, so a layout
 * missing any of the ids stops construction with an exception instead of leaving a null field for
 * onBindViewHolder to hit.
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

public class VarietyRecommendSection$ItemViewHolder_ViewBinding implements Unbinder {
  private VarietyRecommendSection.ItemViewHolder target;

  @UiThread
  public VarietyRecommendSection$ItemViewHolder_ViewBinding(VarietyRecommendSection.ItemViewHolder target,
      View source) {
    this.target = target;

    target.poster = Utils.findRequiredViewAsType(source, R.id.poster, "field 'poster'", ImageView.class);
    target.onshow = Utils.findRequiredViewAsType(source, R.id.onshow, "field 'onshow'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    // The view is cast to the project's FollowButton, so the layout must use that class at
    // R.id.follow.
    target.follow = Utils.findRequiredViewAsType(source, R.id.follow, "field 'follow'", FollowButton.class);
    target.mBookBt = Utils.findRequiredViewAsType(source, R.id.book_ticket, "field 'mBookBt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VarietyRecommendSection.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind throw rather than null an already
    // cleared holder again.
    this.target = null;

    target.poster = null;
    target.onshow = null;
    target.title = null;
    target.description = null;
    target.follow = null;
    target.mBookBt = null;
  }
}
