/*
 * Connects a ShareSection header holder to its layout. The constructor finds the title and more
 * text views in the source view and stores them on the holder, and unbind clears them again.
 */
package com.alvonix.calendar.module.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class ShareSection$HeadViewHolder_ViewBinding implements Unbinder {
  private ShareSection.HeadViewHolder target;

  @UiThread
  public ShareSection$HeadViewHolder_ViewBinding(ShareSection.HeadViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareSection.HeadViewHolder target = this.target;
    // A second unbind call throws, because the first call nulls target before it clears the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.more = null;
  }
}
