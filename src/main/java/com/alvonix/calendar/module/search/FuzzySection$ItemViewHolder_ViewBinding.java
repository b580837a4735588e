/*
 * Connects a FuzzySection item holder to its text view. The constructor finds the view by id in
 * the row and stores it on the holder, and unbind clears it once.
 */
package com.alvonix.calendar.module.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class FuzzySection$ItemViewHolder_ViewBinding implements Unbinder {
  private FuzzySection.ItemViewHolder target;

  @UiThread
  public FuzzySection$ItemViewHolder_ViewBinding(FuzzySection.ItemViewHolder target, View source) {
    this.target = target;

    target.mText = Utils.findRequiredViewAsType(source, R.id.fuzzy_text, "field 'mText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FuzzySection.ItemViewHolder target = this.target;
    // Later unbind calls throw, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;
  }
}
