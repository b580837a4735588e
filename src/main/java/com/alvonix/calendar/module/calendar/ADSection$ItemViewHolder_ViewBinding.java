/*
 * Copies four views, looked up by id in the inflated ad card, into an ADSection.ItemViewHolder and
 * later clears them. The holder is kept so that unbind knows whose fields to reset.
 */
package com.alvonix.calendar.module.calendar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class ADSection$ItemViewHolder_ViewBinding implements Unbinder {
  private ADSection.ItemViewHolder target;

  @UiThread
  public ADSection$ItemViewHolder_ViewBinding(ADSection.ItemViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or has another type, and the quoted text
    // names the field in that error.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'mContainer'", ViewGroup.class);
    target.mTag = Utils.findRequiredViewAsType(source, R.id.ad_tag, "field 'mTag'", TextView.class);
    target.mADDesc = Utils.findRequiredViewAsType(source, R.id.ad_desc, "field 'mADDesc'", TextView.class);
    target.mADImage = Utils.findRequiredViewAsType(source, R.id.ad_image, "field 'mADImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ADSection.ItemViewHolder target = this.target;
    // A second unbind throws, because the target reference is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mTag = null;
    target.mADDesc = null;
    target.mADImage = null;
  }
}
