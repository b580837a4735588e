/*
 * Fills the title and description TextViews of a rules row's ItemViewHolder from the row view, and
 * unbind sets both to null. A missing id makes the constructor throw.
 */
package com.alvonix.calendar.module.note.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class NoteMedalRulesSection$ItemViewHolder_ViewBinding implements Unbinder {
  private NoteMedalRulesSection.ItemViewHolder target;

  @UiThread
  public NoteMedalRulesSection$ItemViewHolder_ViewBinding(NoteMedalRulesSection.ItemViewHolder target, View source) {
    this.target = target;

    target.medalTitleTv = Utils.findRequiredViewAsType(source, R.id.medal_title, "field 'medalTitleTv'", TextView.class);
    target.medalDescriptionTv = Utils.findRequiredViewAsType(source, R.id.medal_description, "field 'medalDescriptionTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteMedalRulesSection.ItemViewHolder target = this.target;
    // target is nulled on the first call, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.medalTitleTv = null;
    target.medalDescriptionTv = null;
  }
}
