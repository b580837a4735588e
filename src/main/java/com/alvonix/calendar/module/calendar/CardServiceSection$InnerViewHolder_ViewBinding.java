/*
 * Fills a service cell holder's logo image and name text from its item view, and clears both
 * references in unbind.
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

public class CardServiceSection$InnerViewHolder_ViewBinding implements Unbinder {
  private CardServiceSection.InnerViewHolder target;

  /**
   * Throws if either id is missing under source or belongs to a view of another class.
   */
  @UiThread
  public CardServiceSection$InnerViewHolder_ViewBinding(CardServiceSection.InnerViewHolder target,
      View source) {
    this.target = target;

    target.mServiceImage = Utils.findRequiredViewAsType(source, R.id.item_service_logo, "field 'mServiceImage'", ImageView.class);
    target.mServiceName = Utils.findRequiredViewAsType(source, R.id.item_service_name, "field 'mServiceName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy and the null check let unbind run only once, and a second call throws
    // IllegalStateException.
    CardServiceSection.InnerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mServiceImage = null;
    target.mServiceName = null;
  }
}
