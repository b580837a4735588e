/*
 * Binds a SizeViewHolder's size field to the TextView with id font_size_item inside the source
 * view, and clears that field again on unbind.
 */
package com.alvonix.calendar.module.note.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class NoteFontBoardView$SizeViewHolder_ViewBinding implements Unbinder {
  private NoteFontBoardView.SizeViewHolder target;

  @UiThread
  public NoteFontBoardView$SizeViewHolder_ViewBinding(NoteFontBoardView.SizeViewHolder target,
      View source) {
    this.target = target;

    target.size = Utils.findRequiredViewAsType(source, R.id.font_size_item, "field 'size'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteFontBoardView.SizeViewHolder target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.size = null;
  }
}
