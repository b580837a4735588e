/*
 * Looks up the five row views of a RemindBACItemAdapter.ItemViewHolder in its item view and stores
 * them in the holder's fields, and unbind clears them again.
 */
package com.alvonix.calendar.module.remind.tab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

/**
 * Binds a birthday, anniversary or countdown row's name, time, days left, icon and voice mark.
 */
public class RemindBACItemAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private RemindBACItemAdapter.ItemViewHolder target;

  @UiThread
  public RemindBACItemAdapter$ItemViewHolder_ViewBinding(RemindBACItemAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent or the view has another
    // class, so the row layout must contain all five ids.
    target.mName = Utils.findRequiredViewAsType(source, R.id.remind_item_name_text, "field 'mName'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.remind_item_time_text, "field 'mTime'", TextView.class);
    target.mDays = Utils.findRequiredViewAsType(source, R.id.remind_item_days_text, "field 'mDays'", TextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.remind_item_image, "field 'mImage'", ImageView.class);
    target.mVoicePeopleImg = Utils.findRequiredViewAsType(source, R.id.remind_item_voice_people_image, "field 'mVoicePeopleImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The binding can be cleared only once: after unbind sets target to null, a second call throws
    // instead of passing silently.
    RemindBACItemAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the holder's references to the row views.
    target.mName = null;
    target.mTime = null;
    target.mDays = null;
    target.mImage = null;
    target.mVoicePeopleImg = null;
  }
}
