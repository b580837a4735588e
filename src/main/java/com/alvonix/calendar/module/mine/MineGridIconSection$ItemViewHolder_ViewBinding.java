/*
 * Binds the grid item's title TextView into name and its img ImageView into img, failing if either
 * view is missing or of another type; unbind clears both so the holder no longer keeps those
 * views.
 */
package com.alvonix.calendar.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class MineGridIconSection$ItemViewHolder_ViewBinding implements Unbinder {
  private MineGridIconSection.ItemViewHolder target;

  @UiThread
  public MineGridIconSection$ItemViewHolder_ViewBinding(MineGridIconSection.ItemViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.title, "field 'name'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineGridIconSection.ItemViewHolder target = this.target;
    // Only the first unbind succeeds; later calls find target already null and throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.img = null;
  }
}
