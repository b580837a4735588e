/*
 * Looks up the image, duration and title views of a media row by id in the source view and assigns
 * them to the holder's fields, and unbind clears them again.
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

public class VarietyMediaHolderController$ItemViewHolder_ViewBinding implements Unbinder {
  private VarietyMediaHolderController.ItemViewHolder target;

  @UiThread
  public VarietyMediaHolderController$ItemViewHolder_ViewBinding(
      VarietyMediaHolderController.ItemViewHolder target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws IllegalStateException if the id is missing from the
    // source view or the view has another type, so a layout without these ids fails when the
    // holder is built.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.during = Utils.findRequiredViewAsType(source, R.id.during, "field 'during'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VarietyMediaHolderController.ItemViewHolder target = this.target;
    // A second unbind call on the same binding throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.during = null;
    target.title = null;
  }
}
