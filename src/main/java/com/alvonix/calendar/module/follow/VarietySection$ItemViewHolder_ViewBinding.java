/*
 * Populates a VarietySection ItemViewHolder with its poster, on-show, title, description, follow
 * button and book-ticket views, matching each by id in the inflated cell, and releases all six on
 * unbind. Construction fails fast with an exception if any id is missing or its view has the wrong
 * type.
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

public class VarietySection$ItemViewHolder_ViewBinding implements Unbinder {
  private VarietySection.ItemViewHolder target;

  @UiThread
  public VarietySection$ItemViewHolder_ViewBinding(VarietySection.ItemViewHolder target, View source) {
    this.target = target;

    target.poster = Utils.findRequiredViewAsType(source, R.id.poster, "field 'poster'", ImageView.class);
    target.onshow = Utils.findRequiredViewAsType(source, R.id.onshow, "field 'onshow'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    // R.id.follow must be a FollowButton in this layout, not just any view.
    target.follow = Utils.findRequiredViewAsType(source, R.id.follow, "field 'follow'", FollowButton.class);
    target.mBookBt = Utils.findRequiredViewAsType(source, R.id.book_ticket, "field 'mBookBt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VarietySection.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first guards against a second unbind, which then throws instead of repeating
    // the clearing.
    this.target = null;

    target.poster = null;
    target.onshow = null;
    target.title = null;
    target.description = null;
    target.follow = null;
    target.mBookBt = null;
  }
}
