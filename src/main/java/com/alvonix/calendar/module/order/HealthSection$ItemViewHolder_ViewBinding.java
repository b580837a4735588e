/*
 * Assigns a HealthSection item holder's title, picture and divider views from its item view, and
 * clears all three on unbind. unbind may run only once.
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

public class HealthSection$ItemViewHolder_ViewBinding implements Unbinder {
  private HealthSection.ItemViewHolder target;

  @UiThread
  public HealthSection$ItemViewHolder_ViewBinding(HealthSection.ItemViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.pic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'pic'", ImageView.class);
    // The divider is bound as a plain View, so only its presence is checked, not its class.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthSection.ItemViewHolder target = this.target;
    if (target == null) {
      // Thrown on a second unbind, after the first has cleared the target.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.title = null;
    target.pic = null;
    target.divider = null;
  }
}
