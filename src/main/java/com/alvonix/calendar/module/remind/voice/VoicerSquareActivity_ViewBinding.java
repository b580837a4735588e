/*
 * Binds the activity's three @BindView fields to views found by id, and clears them again on
 * unbind. The one-argument constructor searches the window's decor view. findRequiredViewAsType
 * fails when an id is missing or the view has a different type, so the layout must contain all
 * three views. A binding can be unbound only once.
 */
package com.alvonix.calendar.module.remind.voice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;

public class VoicerSquareActivity_ViewBinding implements Unbinder {
  private VoicerSquareActivity target;

  @UiThread
  public VoicerSquareActivity_ViewBinding(VoicerSquareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoicerSquareActivity_ViewBinding(VoicerSquareActivity target, View source) {
    this.target = target;

    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading,
        "field 'loadingView'", AVLoadingIndicatorView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_layout,
        "field 'mEmptyView'", EmptyView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.voicer_recyclerview,
        "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoicerSquareActivity target = this.target;
    // The target is cleared before the fields are set to null, so a second unbind fails instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
    target.mEmptyView = null;
    target.recyclerView = null;
  }
}
