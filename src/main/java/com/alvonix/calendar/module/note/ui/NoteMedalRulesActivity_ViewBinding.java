/*
 * Fills the toolbar and recyclerView fields of a NoteMedalRulesActivity from its views and clears
 * them again in unbind. Each lookup throws if its id is missing from the root view.
 */
package com.alvonix.calendar.module.note.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class NoteMedalRulesActivity_ViewBinding implements Unbinder {
  private NoteMedalRulesActivity target;

  @UiThread
  public NoteMedalRulesActivity_ViewBinding(NoteMedalRulesActivity target) {
    // With no root given, the activity window's decor view is used, so the whole content tree is
    // searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoteMedalRulesActivity_ViewBinding(NoteMedalRulesActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteMedalRulesActivity target = this.target;
    // Throws on a second unbind, since target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
  }
}
