/*
 * Binds the episode item holder's EpisodeContainer from the recycle_container id, and clears it on
 * unbind, which throws if the bindings were already cleared.
 */
package com.alvonix.calendar.module.homepage.ui.view.tv;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class EpisodeSection$ItemViewHolder_ViewBinding implements Unbinder {
  private EpisodeSection.ItemViewHolder target;

  @UiThread
  public EpisodeSection$ItemViewHolder_ViewBinding(EpisodeSection.ItemViewHolder target,
      View source) {
    this.target = target;

    target.mRecycle = Utils.findRequiredViewAsType(source, R.id.recycle_container, "field 'mRecycle'", EpisodeContainer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EpisodeSection.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycle = null;
  }
}
