/*
 * Connects one row holder of the menstrual reminder list to the views of its row layout, and
 * releases them again. The constructor looks up each required view by id in the given row view,
 * checks its type, and stores it in the matching holder field. unbind nulls all six fields and its
 * own reference, so a second unbind throws.
 */
package com.alvonix.calendar.module.calendar.female;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.LeSwitch;

public class FemaleMenstrualRemindView$ItemViewHolder_ViewBinding implements Unbinder {
  private FemaleMenstrualRemindView.ItemViewHolder itemViewHolder;

  @UiThread
  public FemaleMenstrualRemindView$ItemViewHolder_ViewBinding(FemaleMenstrualRemindView.ItemViewHolder itemViewHolder, View view) {
    this.itemViewHolder = itemViewHolder;
    itemViewHolder.pic = Utils.findRequiredViewAsType(view, R.id.pic, "field 'pic'", ImageView.class);
    itemViewHolder.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
    itemViewHolder.subtitle = Utils.findRequiredViewAsType(view, R.id.subtitle, "field 'subtitle'", TextView.class);
    itemViewHolder.time = Utils.findRequiredViewAsType(view, R.id.time, "field 'time'", TextView.class);
    itemViewHolder.leSwitch = Utils.findRequiredViewAsType(view, R.id.leswitch, "field 'leSwitch'", LeSwitch.class);
    // The divider is kept as a plain View, so its class is not checked.
    itemViewHolder.divider = Utils.findRequiredView(view, R.id.divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FemaleMenstrualRemindView.ItemViewHolder itemViewHolder = this.itemViewHolder;
    // A null holder means unbind has already run, so a repeated call fails at once instead of
    // nulling fields a second time.
    if(itemViewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.itemViewHolder = null;
    itemViewHolder.pic = null;
    itemViewHolder.title = null;
    itemViewHolder.subtitle = null;
    itemViewHolder.time = null;
    itemViewHolder.leSwitch = null;
    itemViewHolder.divider = null;
  }
}
