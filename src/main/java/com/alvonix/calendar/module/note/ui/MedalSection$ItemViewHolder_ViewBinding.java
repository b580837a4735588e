/*
 * Wires the three views of one medal row into a MedalSection.ItemViewHolder and clears them again
 * on unbind. The constructor looks up each id under the source view and throws if one is missing
 * or has the wrong type. unbind may run only once: the target is nulled first, so a second call
 * throws IllegalStateException.
 */
package com.alvonix.calendar.module.note.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class MedalSection$ItemViewHolder_ViewBinding implements Unbinder {
  private MedalSection.ItemViewHolder target;

  @UiThread
  public MedalSection$ItemViewHolder_ViewBinding(MedalSection.ItemViewHolder target, View source) {
    this.target = target;

    target.view = Utils.findRequiredView(source, R.id.item_root, "field 'view'");
    target.medalIv = Utils.findRequiredViewAsType(source, R.id.medal_img, "field 'medalIv'", ImageView.class);
    target.medalTitle = Utils.findRequiredViewAsType(source, R.id.medal_title, "field 'medalTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedalSection.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view = null;
    target.medalIv = null;
    target.medalTitle = null;
  }
}
