/*
 * Connects the five view fields of HomeAdSection.ItemViewHolder to their views in a row layout,
 * then releases them. The constructor resolves each id and casts it to the field's type, throwing
 * with the quoted field name if a view is missing or of another type. Unbind nulls the holder
 * reference and every field, and may run only once.
 */
package com.alvonix.calendar.module.calendar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class HomeAdSection$ItemViewHolder_ViewBinding implements Unbinder {
  private HomeAdSection.ItemViewHolder target;

  @UiThread
  public HomeAdSection$ItemViewHolder_ViewBinding(HomeAdSection.ItemViewHolder target, View source
  ) {
    this.target = target;

    target.mImageTextLayout = Utils.findRequiredViewAsType(source, R.id.img_text_layout, "field 'mImageTextLayout'", RelativeLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.pic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'pic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeAdSection.ItemViewHolder target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageTextLayout = null;
    target.image = null;
    target.name = null;
    target.desc = null;
    target.pic = null;
  }
}
