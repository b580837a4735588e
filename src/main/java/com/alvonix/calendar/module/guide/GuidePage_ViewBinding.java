/*
 * Binds GuidePage's title, background image, grid and action button from a source view and sends
 * action clicks to doAction; unbind clears them and may run once.
 */
package com.alvonix.calendar.module.guide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class GuidePage_ViewBinding implements Unbinder {
  private GuidePage target;

  private View targetView;

  @UiThread
  public GuidePage_ViewBinding(GuidePage target) {
    // The page is its own source, so lookups search its child views.
    this(target, target);
  }

  @UiThread
  public GuidePage_ViewBinding(final GuidePage target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mBg = Utils.findRequiredViewAsType(source, R.id.image_bg, "field 'mBg'", ImageView.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.view_container, "field 'mRecycleView'", RecyclerView.class);
    // The action view is looked up once, cast to Button, and kept so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.action, "field 'mActionBtn' and method 'doAction'");
    target.mActionBtn = Utils.castView(view, R.id.action, "field 'mActionBtn'", Button.class);
    targetView = view;
    // Debouncing ignores repeat clicks until it re-enables, so a fast double tap triggers doAction
    // and its follow requests once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GuidePage target = this.target;
    // Unbinding twice throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mBg = null;
    target.mRecycleView = null;
    target.mActionBtn = null;

    targetView.setOnClickListener(null);
    targetView = null;
  }
}
