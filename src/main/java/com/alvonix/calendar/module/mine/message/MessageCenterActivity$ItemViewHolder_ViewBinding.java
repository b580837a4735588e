/*
 * Fills the six view fields of a message row holder from the inflated row: the icon, unread
 * marker, title, content, time and checkbox. Each lookup is by id and required, so a row layout
 * that lacks any of them fails when the binding is built. unbind reverses this by nulling every
 * field.
 */
package com.alvonix.calendar.module.mine.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class MessageCenterActivity$ItemViewHolder_ViewBinding implements Unbinder {
  private MessageCenterActivity.ItemViewHolder target;

  @UiThread
  public MessageCenterActivity$ItemViewHolder_ViewBinding(MessageCenterActivity.ItemViewHolder target,
      View source) {
    this.target = target;

    target.pic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'pic'", ImageView.class);
    target.unread = Utils.findRequiredViewAsType(source, R.id.unread, "field 'unread'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
  }

  /**
   * The target is read and then nulled before the fields are cleared, so a repeated call hits the
   * null check and throws rather than silently doing nothing.
   */
  @Override
  @CallSuper
  public void unbind() {
    MessageCenterActivity.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pic = null;
    target.unread = null;
    target.title = null;
    target.content = null;
    target.time = null;
    target.checkBox = null;
  }
}
