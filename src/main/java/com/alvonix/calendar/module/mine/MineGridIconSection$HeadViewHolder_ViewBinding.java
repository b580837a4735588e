/*
 * Binds the grid section's header TextView into the header holder's header field, failing if it is
 * absent or of another type; unbind sets that field back to null.
 */
package com.alvonix.calendar.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class MineGridIconSection$HeadViewHolder_ViewBinding implements Unbinder {
  private MineGridIconSection.HeadViewHolder target;

  @UiThread
  public MineGridIconSection$HeadViewHolder_ViewBinding(MineGridIconSection.HeadViewHolder target,
      View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineGridIconSection.HeadViewHolder target = this.target;
    // The first unbind nulls target, so a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
  }
}
