/*
 * Binds the four view fields of RemindScheduleItemAdapter.ItemViewHolder from a row view by ID,
 * and clears them on unbind. The constructor looks up each ID with findRequiredViewAsType, which
 * fails with the quoted field name when a view is missing or has the wrong type.
 */
package com.alvonix.calendar.module.remind.schedule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class RemindScheduleItemAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how a repeated unbind is detected.
   */
  private RemindScheduleItemAdapter.ItemViewHolder holder;

  @UiThread
  public RemindScheduleItemAdapter$ItemViewHolder_ViewBinding(RemindScheduleItemAdapter.ItemViewHolder holder,
      View source) {
    this.holder = holder;

    holder.mName = Utils.findRequiredViewAsType(source, R.id.remind_item_name_text, "field 'mName'", TextView.class);
    holder.mTime = Utils.findRequiredViewAsType(source, R.id.remind_item_time_text, "field 'mTime'", TextView.class);
    holder.mImage = Utils.findRequiredViewAsType(source, R.id.remind_item_image, "field 'mImage'", ImageView.class);
    holder.mVoicePeopleImg = Utils.findRequiredViewAsType(source, R.id.remind_item_voice_people_image, "field 'mVoicePeopleImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemindScheduleItemAdapter.ItemViewHolder holder = this.holder;
    // A second unbind throws instead of silently doing nothing.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.mName = null;
    holder.mTime = null;
    holder.mImage = null;
    holder.mVoicePeopleImg = null;
  }
}
