/*
 * Wires the banner item holder to its layout: the constructor looks up the pic ImageView in source
 * and stores it in img, failing if that view is absent or of another type, and unbind clears img
 * again.
 */
package com.alvonix.calendar.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class MineBannerSection$ItemViewHolder_ViewBinding implements Unbinder {
  private MineBannerSection.ItemViewHolder target;

  @UiThread
  public MineBannerSection$ItemViewHolder_ViewBinding(MineBannerSection.ItemViewHolder target,
      View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.pic, "field 'img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineBannerSection.ItemViewHolder target = this.target;
    // Unbind works only once, because target is nulled on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
  }
}
