/*
 * Looks up the title and image views inside a source view, stores them in an
 * AlmanacBannerSection.ItemViewHolder as name and img, and nulls them on unbind.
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

public class AlmanacBannerSection$ItemViewHolder_ViewBinding implements Unbinder {
  private AlmanacBannerSection.ItemViewHolder holder;

  @UiThread
  public AlmanacBannerSection$ItemViewHolder_ViewBinding(
      AlmanacBannerSection.ItemViewHolder holder, View source) {
    this.holder = holder;
    // Throws if R.id.title or R.id.image is missing from source or has another view class.
    holder.name = Utils.findRequiredViewAsType(source, R.id.title, "field 'name'", TextView.class);
    holder.img = Utils.findRequiredViewAsType(source, R.id.image, "field 'img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlmanacBannerSection.ItemViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing holder first makes any later unbind throw above.
    this.holder = null;
    holder.name = null;
    holder.img = null;
  }
}
