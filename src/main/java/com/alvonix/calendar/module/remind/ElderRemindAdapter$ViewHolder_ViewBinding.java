/*
 * Binds the three view fields of an ElderRemindAdapter.ViewHolder to views found by id in an item
 * view, and nulls them again on unbind. The constructor runs first, and unbind may succeed only
 * once.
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

public class ElderRemindAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ElderRemindAdapter.ViewHolder target;

  @UiThread
  public ElderRemindAdapter$ViewHolder_ViewBinding(ElderRemindAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class, so
    // a layout lacking item_container, img or text fails while the holder is being built.
    target.container = Utils.findRequiredViewAsType(source, R.id.item_container, "field 'container'", RelativeLayout.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ElderRemindAdapter.ViewHolder target = this.target;
    // The target is nulled before the fields, so a second unbind call stops here with an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.img = null;
    target.text = null;
  }
}
