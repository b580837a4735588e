/*
 * Fills a festival row holder's icon, title and description from one root view when constructed,
 * each required and type-checked, and clears all three on unbind(), which works only once.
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
 * Fills a festival row's icon, title and description from the given root view and clears them on unbind.
 */
public class FestivalSection$ItemViewHolder_ViewBinding implements Unbinder {
  private FestivalSection.ItemViewHolder target;

  @UiThread
  public FestivalSection$ItemViewHolder_ViewBinding(FestivalSection.ItemViewHolder target, View source) {
    this.target = target;

    // The icon must be an ImageView and the two texts TextViews; a missing view or a mismatch
    // throws with the quoted field name.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.festival_icon, "field 'mIcon'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.festival_title, "field 'mTitle'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.festival_desc, "field 'mDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FestivalSection.ItemViewHolder target = this.target;
    // A repeated unbind() throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mTitle = null;
    target.mDesc = null;
  }
}
