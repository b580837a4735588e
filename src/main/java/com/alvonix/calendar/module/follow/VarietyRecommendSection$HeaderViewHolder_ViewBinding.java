/*
 * Fills a HeaderViewHolder's title and "more" text views from the inflated header view, and clears
 * them again on unbind. The constructor does every lookup at once; unbind can run only once, since
 * it nulls target first and a second call then finds it null.
 */
package com.alvonix.calendar.module.follow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class VarietyRecommendSection$HeaderViewHolder_ViewBinding implements Unbinder {
  private VarietyRecommendSection.HeaderViewHolder target;

  @UiThread
  public VarietyRecommendSection$HeaderViewHolder_ViewBinding(
      VarietyRecommendSection.HeaderViewHolder target, View source) {
    this.target = target;

    // The lookup throws if the layout lacks R.id.title or the view there is not a TextView.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mMore = Utils.findRequiredViewAsType(source, R.id.more, "field 'mMore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VarietyRecommendSection.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mMore = null;
  }
}
