/*
 * Connects the title and "more" text views of a header row to the fields of a MyFollowSection
 * header holder, and disconnects them again. The constructor finds both views by id under the
 * source view. unbind may run only once, and after it the holder's fields are null.
 */
package com.alvonix.calendar.module.follow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class MyFollowSection$HeaderViewHolder_ViewBinding implements Unbinder {
  private MyFollowSection.HeaderViewHolder target;

  @UiThread
  public MyFollowSection$HeaderViewHolder_ViewBinding(MyFollowSection.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mMore = Utils.findRequiredViewAsType(source, R.id.more, "field 'mMore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFollowSection.HeaderViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mMore = null;
  }
}
