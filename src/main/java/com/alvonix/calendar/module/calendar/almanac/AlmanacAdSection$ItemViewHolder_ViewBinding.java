/*
 * Looks up the five ad views inside a source view, stores them in an
 * AlmanacAdSection.ItemViewHolder, and nulls them again on unbind; the ids match the holder's
 * @BindView annotations.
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

public class AlmanacAdSection$ItemViewHolder_ViewBinding implements Unbinder {
  private AlmanacAdSection.ItemViewHolder holder;

  @UiThread
  public AlmanacAdSection$ItemViewHolder_ViewBinding(AlmanacAdSection.ItemViewHolder holder,
      View source) {
    this.holder = holder;

    // Each lookup throws if the id is absent from source or the view has another class; the quoted
    // text names the field in that error.
    holder.name = Utils.findRequiredViewAsType(source, R.id.ad_name, "field 'name'", TextView.class);
    holder.img = Utils.findRequiredViewAsType(source, R.id.ad_img, "field 'img'", ImageView.class);
    holder.title = Utils.findRequiredViewAsType(source, R.id.ad_title, "field 'title'", TextView.class);
    holder.dec = Utils.findRequiredViewAsType(source, R.id.ad_dec, "field 'dec'", TextView.class);
    holder.btn = Utils.findRequiredViewAsType(source, R.id.jump_btn, "field 'btn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlmanacAdSection.ItemViewHolder holder = this.holder;
    // A second unbind finds holder already null and throws instead of clearing twice.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.name = null;
    holder.img = null;
    holder.title = null;
    holder.dec = null;
    holder.btn = null;
  }
}
