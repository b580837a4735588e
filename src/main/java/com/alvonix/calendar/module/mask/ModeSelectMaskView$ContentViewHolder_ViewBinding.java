/*
 * Binds the name text and the icon and check-mark images of a mode grid card into a
 * ContentViewHolder; unbind clears those fields so the holder stops referencing the views.
 */
package com.alvonix.calendar.module.mask;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class ModeSelectMaskView$ContentViewHolder_ViewBinding implements Unbinder {
  private ModeSelectMaskView.ContentViewHolder target;

  @UiThread
  public ModeSelectMaskView$ContentViewHolder_ViewBinding(ModeSelectMaskView.ContentViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id or the view is not of the given class;
    // the quoted text names the field in that error.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.selected = Utils.findRequiredViewAsType(source, R.id.selected_icon, "field 'selected'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModeSelectMaskView.ContentViewHolder target = this.target;
    // A second unbind throws because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.img = null;
    target.selected = null;
  }
}
