/*
 * Wires the ring icon, travel text and remind button of a spring-travel item holder to their
 * layout ids, and clears them again. The constructor looks each view up in the given root and
 * stores it in the holder. unbind drops its holder reference first, so a second call throws, and
 * then nulls every field.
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

public class SpringTravelSection$ItemViewHolder_ViewBinding implements Unbinder {
  private SpringTravelSection.ItemViewHolder target;

  @UiThread
  public SpringTravelSection$ItemViewHolder_ViewBinding(SpringTravelSection.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails, naming the quoted field, if the id is absent from source or the view
    // found is not of the requested class.
    target.mRing = Utils.findRequiredViewAsType(source, R.id.ring, "field 'mRing'", ImageView.class);
    target.mText = Utils.findRequiredViewAsType(source, R.id.travel_text, "field 'mText'", TextView.class);
    target.mRemind = Utils.findRequiredViewAsType(source, R.id.remind_button, "field 'mRemind'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpringTravelSection.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRing = null;
    target.mText = null;
    target.mRemind = null;
  }
}
