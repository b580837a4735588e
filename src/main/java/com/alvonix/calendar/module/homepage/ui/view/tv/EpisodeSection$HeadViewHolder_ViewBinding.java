/*
 * Looks up the episode header's title text, group-label flow layout, "all" text and close image by
 * id and assigns them to the header holder. unbind nulls all four fields and throws
 * IllegalStateException if it is called a second time.
 */
package com.alvonix.calendar.module.homepage.ui.view.tv;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class EpisodeSection$HeadViewHolder_ViewBinding implements Unbinder {
  private EpisodeSection.HeadViewHolder target;

  @UiThread
  public EpisodeSection$HeadViewHolder_ViewBinding(
      EpisodeSection.HeadViewHolder target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'mTitle'", TextView.class);
    // The header_content view must be an EpisodeFlowLayout, because the type check fails binding
    // for any other class.
    target.mContent = Utils.findRequiredViewAsType(source, R.id.header_content, "field 'mContent'", EpisodeFlowLayout.class);
    target.mAll = Utils.findRequiredViewAsType(source, R.id.header_all, "field 'mAll'", TextView.class);
    target.mClose = Utils.findRequiredViewAsType(source, R.id.close, "field 'mClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EpisodeSection.HeadViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mContent = null;
    target.mAll = null;
    target.mClose = null;
  }
}
