/*
 * Looks up the four row views of a RemindTodoItemAdapter.ItemViewHolder and clears them on unbind.
 * Unlike the birthday row, it has no days-left text.
 */
package com.alvonix.calendar.module.remind.todo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

/**
 * Binds a to-do row's name, time, icon and voice mark.
 */
public class RemindTodoItemAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private RemindTodoItemAdapter.ItemViewHolder target;

  @UiThread
  public RemindTodoItemAdapter$ItemViewHolder_ViewBinding(RemindTodoItemAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // A missing id, or a view of another class, makes the lookup throw with the field's name.
    target.mName = Utils.findRequiredViewAsType(source, R.id.remind_item_name_text, "field 'mName'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.remind_item_time_text, "field 'mTime'", TextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.remind_item_image, "field 'mImage'", ImageView.class);
    target.mVoicePeopleImg = Utils.findRequiredViewAsType(source, R.id.remind_item_voice_people_image, "field 'mVoicePeopleImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemindTodoItemAdapter.ItemViewHolder target = this.target;
    // Bindings can be cleared only once, and a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mTime = null;
    target.mImage = null;
    target.mVoicePeopleImg = null;
  }
}
