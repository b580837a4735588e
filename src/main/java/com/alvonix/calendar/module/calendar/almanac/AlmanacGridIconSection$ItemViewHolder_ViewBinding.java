/*
 * Binds the grid item holder's title and image views by id and clears both on unbind(), where a
 * second call throws.
 */
package com.alvonix.calendar.module.calendar.almanac;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class AlmanacGridIconSection$ItemViewHolder_ViewBinding implements Unbinder {
  private AlmanacGridIconSection.ItemViewHolder target;

  @UiThread
  public AlmanacGridIconSection$ItemViewHolder_ViewBinding(
      AlmanacGridIconSection.ItemViewHolder target, View source) {
    // A null target later marks the bindings as cleared.
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.title, "field 'name'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlmanacGridIconSection.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.img = null;
  }
}
