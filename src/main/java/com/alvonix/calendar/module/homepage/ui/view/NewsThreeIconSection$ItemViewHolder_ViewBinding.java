/*
 * Binds the title and three image views of a three-icon news row holder to its fields, and clears
 * them again. The constructor looks up each view by id in the source view and keeps the holder.
 * unbind nulls that reference and then the four fields, so a second call throws instead of
 * clearing twice.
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

public class NewsThreeIconSection$ItemViewHolder_ViewBinding implements Unbinder {
  private NewsThreeIconSection.ItemViewHolder holder;

  @UiThread
  public NewsThreeIconSection$ItemViewHolder_ViewBinding(NewsThreeIconSection.ItemViewHolder holder,
      View source) {
    this.holder = holder;

    // Each lookup throws if its id is absent or holds another view type, and the message names the
    // field it was meant for.
    holder.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    holder.image_one = Utils.findRequiredViewAsType(source, R.id.image_one, "field 'image_one'", ImageView.class);
    holder.image_two = Utils.findRequiredViewAsType(source, R.id.image_two, "field 'image_two'", ImageView.class);
    holder.image_three = Utils.findRequiredViewAsType(source, R.id.image_three, "field 'image_three'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsThreeIconSection.ItemViewHolder holder = this.holder;
    // The check relies on the holder reference being nulled just below, and it is what guards
    // against a double unbind.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.title = null;
    holder.image_one = null;
    holder.image_two = null;
    holder.image_three = null;
  }
}
