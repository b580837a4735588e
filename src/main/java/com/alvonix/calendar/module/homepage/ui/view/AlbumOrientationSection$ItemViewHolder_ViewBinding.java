/*
 * Ties AlbumOrientationSection's item holder to its layout. The constructor finds the view with id
 * recycler_view in the source view and stores it in the holder's recycleView field. unbind clears
 * that field again and drops the holder.
 */
package com.alvonix.calendar.module.homepage.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class AlbumOrientationSection$ItemViewHolder_ViewBinding implements Unbinder {
  private AlbumOrientationSection.ItemViewHolder target;

  @UiThread
  public AlbumOrientationSection$ItemViewHolder_ViewBinding(
      AlbumOrientationSection.ItemViewHolder target, View source) {
    this.target = target;

    // Fails at once if the layout lacks recycler_view or that view is not a
    // PersonalizationRecycleView, so any layout given to the section must provide it.
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycleView'", PersonalizationRecycleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumOrientationSection.ItemViewHolder target = this.target;
    // unbind works only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
  }
}
