/*
 * Connects an order row holder's view fields to the views in its row and later disconnects them.
 * The constructor finds each field's view by resource id under the source view, and unbind sets
 * the same fields back to null so the holder no longer refers to the row's views.
 */
package com.alvonix.calendar.module.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class SubscribeSection$ItemViewHolder_ViewBinding implements Unbinder {
  private SubscribeSection.ItemViewHolder target;

  @UiThread
  public SubscribeSection$ItemViewHolder_ViewBinding(SubscribeSection.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or the view is not
    // of the requested type.
    target.pic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'pic'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.subscribe = Utils.findRequiredViewAsType(source, R.id.subscribe_button, "field 'subscribe'", TextView.class);
    // The divider is taken as a plain View, so no type check applies to it.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscribeSection.ItemViewHolder target = this.target;
    // A binding can be cleared once only; the stored target is nulled on the first call, so a
    // second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pic = null;
    target.title = null;
    target.content = null;
    target.subscribe = null;
    target.divider = null;
  }
}
