/*
 * Binds the four view fields of a MultiAlarmEditFragment.MultiAlarmAdapter.ItemViewHolder to views
 * found by id in a row view. On unbind it nulls them, so the holder stops referring to that row's
 * views.
 */
package com.alvonix.calendar.module.remind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class MultiAlarmEditFragment$MultiAlarmAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private MultiAlarmEditFragment.MultiAlarmAdapter.ItemViewHolder target;

  @UiThread
  public MultiAlarmEditFragment$MultiAlarmAdapter$ItemViewHolder_ViewBinding(MultiAlarmEditFragment.MultiAlarmAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is missing from source or the view has a different class, so
    // every row layout must contain all four ids.
    target.itemTxt = Utils.findRequiredViewAsType(source, R.id.multi_alarm_item_txt, "field 'itemTxt'", TextView.class);
    target.selectImg = Utils.findRequiredViewAsType(source, R.id.multi_alarm_item_select_img, "field 'selectImg'", ImageView.class);
    target.line = Utils.findRequiredViewAsType(source, R.id.multi_alarm_item_line, "field 'line'", ImageView.class);
    target.allItem = Utils.findRequiredViewAsType(source, R.id.multi_alarm_item_all_view, "field 'allItem'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiAlarmEditFragment.MultiAlarmAdapter.ItemViewHolder target = this.target;
    // The target is cleared before the fields, so a second unbind call throws here instead of
    // touching the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTxt = null;
    target.selectImg = null;
    target.line = null;
    target.allItem = null;
  }
}
