package com.alvonix.calendar.module.calendar.festival;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

/**
 * Binds taboo_time to time and taboo_des to des. Both are required TextViews.
 */
public class TabooSection$ItemViewHolder_ViewBinding implements Unbinder {
  private TabooSection.ItemViewHolder target;

  @UiThread
  public TabooSection$ItemViewHolder_ViewBinding(TabooSection.ItemViewHolder target, View source) {
    this.target = target;

    target.time = Utils.findRequiredViewAsType(source, R.id.taboo_time, "field 'time'", TextView.class);
    target.des = Utils.findRequiredViewAsType(source, R.id.taboo_des, "field 'des'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabooSection.ItemViewHolder target = this.target;
    // Unbinding works once. Later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time = null;
    target.des = null;
  }
}
