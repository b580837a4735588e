/*
 * Looks up the four views of an ItemViewHolder by id in the item layout and assigns them to its
 * fields. A missing required view fails with a message naming the field. unbind nulls those fields
 * and can run only once.
 */
package com.alvonix.calendar.module.setting.feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class FeedbackSection$ItemViewHolder_ViewBinding implements Unbinder {
  private FeedbackSection.ItemViewHolder holder;

  @UiThread
  public FeedbackSection$ItemViewHolder_ViewBinding(FeedbackSection.ItemViewHolder holder,
      View source) {
    this.holder = holder;

    holder.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
    holder.word = Utils.findRequiredViewAsType(source, R.id.word, "field 'word'", TextView.class);
    holder.pic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'pic'", ImageView.class);
    holder.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackSection.ItemViewHolder holder = this.holder;
    if (holder == null) {
      // A second unbind call throws.
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The holder reference is dropped first, so any later unbind call fails the null check above.
    this.holder = null;

    holder.photo = null;
    holder.word = null;
    holder.pic = null;
    holder.time = null;
  }
}
