/*
 * Binds the title and image views of a one-icon news row holder to its fields, and clears them
 * again. The constructor finds each view by id inside the given source view and keeps the holder.
 * unbind clears the holder reference first, so it can run only once: a second call finds the
 * holder gone and throws.
 */
package com.alvonix.calendar.module.homepage.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class NewsOneIconSection$ItemViewHolder_ViewBinding implements Unbinder {
  private NewsOneIconSection.ItemViewHolder holder;

  @UiThread
  public NewsOneIconSection$ItemViewHolder_ViewBinding(NewsOneIconSection.ItemViewHolder holder,
      View source) {
    this.holder = holder;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // message names the field so the failing view is easy to spot.
    holder.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    holder.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsOneIconSection.ItemViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the reference before nulling the fields is what makes a repeated unbind hit the
    // check above.
    this.holder = null;

    holder.title = null;
    holder.image = null;
  }
}
