/*
 * Binds the TV section's header holder to its layout: the constructor finds the title and more
 * TextViews in the source view by id and stores them in the holder, and unbind sets both fields
 * back to null.
 */
package com.alvonix.calendar.module.follow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class AlbumTVSection$HeaderViewHolder_ViewBinding implements Unbinder {
  private AlbumTVSection.HeaderViewHolder target;

  @UiThread
  public AlbumTVSection$HeaderViewHolder_ViewBinding(AlbumTVSection.HeaderViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or its view is not a TextView, so the
    // header layout must contain both ids.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mMore = Utils.findRequiredViewAsType(source, R.id.more, "field 'mMore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumTVSection.HeaderViewHolder target = this.target;
    // A second unbind throws, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mMore = null;
  }
}
