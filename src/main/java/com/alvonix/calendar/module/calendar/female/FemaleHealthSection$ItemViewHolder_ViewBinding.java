/*
 * Looks up the title, summary and cover views in a health-tip item's root and assigns them to the
 * view holder; unbind nulls them again and throws if called twice.
 */
package com.alvonix.calendar.module.calendar.female;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class FemaleHealthSection$ItemViewHolder_ViewBinding implements Unbinder {
  private FemaleHealthSection.ItemViewHolder target;

  @UiThread
  public FemaleHealthSection$ItemViewHolder_ViewBinding(FemaleHealthSection.ItemViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.summary = Utils.findRequiredViewAsType(source, R.id.summary, "field 'summary'", TextView.class);
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FemaleHealthSection.ItemViewHolder target = this.target;
    // A second call finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.summary = null;
    target.cover = null;
  }
}
