/*
 * Binds the views of one constellation card item into the fields of a
 * ConstellationSection.ItemViewHolder, and later releases them. The constructor looks up each view
 * in the source view by id and stores it on the holder. unbind may run only once: it drops the
 * holder reference and sets every bound field to null.
 */
package com.alvonix.calendar.module.calendar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class ConstellationSection$ItemViewHolder_ViewBinding implements Unbinder {
  private ConstellationSection.ItemViewHolder holder;

  @UiThread
  public ConstellationSection$ItemViewHolder_ViewBinding(ConstellationSection.ItemViewHolder holder,
      View source) {
    this.holder = holder;

    // findRequiredViewAsType fails if the id is missing from the source view or the view is not of
    // the given class, so a layout change breaks binding right away.
    holder.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    holder.constellation = Utils.findRequiredViewAsType(source, R.id.constellation, "field 'constellation'", TextView.class);
    holder.ratingBar = Utils.findRequiredViewAsType(source, R.id.fortune_rating_star, "field 'ratingBar'", RatingBar.class);
    holder.number = Utils.findRequiredViewAsType(source, R.id.lucky_number, "field 'number'", TextView.class);
    holder.color = Utils.findRequiredViewAsType(source, R.id.lucky_color, "field 'color'", TextView.class);
    holder.change = Utils.findRequiredViewAsType(source, R.id.change_constellation, "field 'change'", TextView.class);
    holder.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    holder.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", FrameLayout.class);
    holder.markImg = Utils.findRequiredViewAsType(source, R.id.mark_img, "field 'markImg'", ImageView.class);
    // The divider is looked up as a plain View with no class check, which matches its field type.
    holder.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ConstellationSection.ItemViewHolder holder = this.holder;
    // A null holder means unbind already ran, so a second call fails instead of passing silently.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.image = null;
    holder.constellation = null;
    holder.ratingBar = null;
    holder.number = null;
    holder.color = null;
    holder.change = null;
    holder.content = null;
    holder.share = null;
    holder.markImg = null;
    holder.divider = null;
  }
}
