/*
 * Fills the goods card holder's image, title and subtitle from the given root when constructed,
 * each required and type-checked against ImageView or TextView, and clears all three on unbind().
 */
package com.alvonix.calendar.module.calendar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

/**
 * Fills the goods card's image, title and subtitle from the given root view and clears them on unbind.
 */
public class ProductSection$ItemViewHolder_ViewBinding implements Unbinder {
  private ProductSection.ItemViewHolder target;

  @UiThread
  public ProductSection$ItemViewHolder_ViewBinding(ProductSection.ItemViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of another type throws here with the quoted field name.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.product_image, "field 'mImage'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.product_title, "field 'mTitle'", TextView.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.product_subtitle, "field 'mSubtitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductSection.ItemViewHolder target = this.target;
    // unbind() works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mTitle = null;
    target.mSubtitle = null;
  }
}
