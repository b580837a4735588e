/*
 * Looks up the should and avoid TextViews and their two RelativeLayout containers in
 * FemalePeriodSuggestSection's item view, assigns them to the holder's fields, and sets all four
 * back to null on unbind.
 */
package com.alvonix.calendar.module.calendar.female;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class FemalePeriodSuggestSection$ItemViewHolder_ViewBinding implements Unbinder {
  private FemalePeriodSuggestSection.ItemViewHolder target;

  @UiThread
  public FemalePeriodSuggestSection$ItemViewHolder_ViewBinding(
      FemalePeriodSuggestSection.ItemViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or has the wrong type, naming the field in the error
    // message.
    target.should = Utils.findRequiredViewAsType(source, R.id.should, "field 'should'", TextView.class);
    target.avoid = Utils.findRequiredViewAsType(source, R.id.avoid, "field 'avoid'", TextView.class);
    target.should_container = Utils.findRequiredViewAsType(source, R.id.should_container, "field 'should_container'", RelativeLayout.class);
    target.avoid_container = Utils.findRequiredViewAsType(source, R.id.avoid_container, "field 'avoid_container'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FemalePeriodSuggestSection.ItemViewHolder target = this.target;
    // Calling unbind twice throws; the target is detached before its four fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.should = null;
    target.avoid = null;
    target.should_container = null;
    target.avoid_container = null;
  }
}
