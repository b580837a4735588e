/*
 * Binds the description, time, location, reminder container and reminder value views of a
 * recent-event row holder to its fields, and clears them again. The constructor looks up all five
 * views by id in the source view. unbind nulls the holder reference before the fields, which lets
 * a second call detect it and throw.
 */
package com.alvonix.calendar.module.homepage.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class RecentSection$ItemViewHolder_ViewBinding implements Unbinder {
  private RecentSection.ItemViewHolder holder;

  @UiThread
  public RecentSection$ItemViewHolder_ViewBinding(RecentSection.ItemViewHolder holder, View source) {
    this.holder = holder;

    // Any missing id, or a view of the wrong type, makes the lookup throw with a message naming
    // the field, so layout and holder must stay in step.
    holder.recentDes = Utils.findRequiredViewAsType(source, R.id.recent_des, "field 'recentDes'", TextView.class);
    holder.recentTime = Utils.findRequiredViewAsType(source, R.id.recent_time, "field 'recentTime'", TextView.class);
    holder.recentLoc = Utils.findRequiredViewAsType(source, R.id.recent_loc, "field 'recentLoc'", TextView.class);
    holder.remindContainer = Utils.findRequiredViewAsType(source, R.id.remind_container, "field 'remindContainer'", RelativeLayout.class);
    holder.remindValue = Utils.findRequiredViewAsType(source, R.id.remind_value, "field 'remindValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentSection.ItemViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The holder reference is dropped first, so the null check above is what stops a double
    // unbind.
    this.holder = null;

    holder.recentDes = null;
    holder.recentTime = null;
    holder.recentLoc = null;
    holder.remindContainer = null;
    holder.remindValue = null;
  }
}
