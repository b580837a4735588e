/*
 * Connects a RemindAdapter.ViewHolder to the four views of one inflated tab item, and later
 * detaches them. The constructor fills the holder's fields from the source view. unbind clears
 * those fields and may run only once per binding.
 */
package com.alvonix.calendar.module.remind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class RemindAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RemindAdapter.ViewHolder target;

  @UiThread
  public RemindAdapter$ViewHolder_ViewBinding(RemindAdapter.ViewHolder target, View source) {
    this.target = target;

    // If an id is absent or its view has another type, the lookup raises an error that quotes the
    // description string. The item layout must therefore contain all four ids.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.remind_tab_item_img, "field 'imageView'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.remind_tab_item_txt, "field 'textView'", TextView.class);
    target.itemView = Utils.findRequiredViewAsType(source, R.id.remind_tab_item_layout, "field 'itemView'", RelativeLayout.class);
    target.markView = Utils.findRequiredViewAsType(source, R.id.remind_tab_item_mark, "field 'markView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemindAdapter.ViewHolder target = this.target;
    // A second unbind call stops here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.textView = null;
    target.itemView = null;
    target.markView = null;
  }
}
