/*
 * Binds the eight views of a MineNoteSection item holder by finding each under its resource id
 * inside the given root view and storing it in the holder's fields, then clears them all on
 * unbind. Each lookup is a required one, so the item layout must keep all eight ids. The TextView
 * lookups also check the found view's type.
 */
package com.alvonix.calendar.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class MineNoteSection$ItemViewHolder_ViewBinding implements Unbinder {
  private MineNoteSection.ItemViewHolder target;

  @UiThread
  public MineNoteSection$ItemViewHolder_ViewBinding(MineNoteSection.ItemViewHolder target,
      View source) {
    this.target = target;

    target.title1 = Utils.findRequiredViewAsType(source, R.id.note_title1, "field 'title1'", TextView.class);
    target.time1 = Utils.findRequiredViewAsType(source, R.id.note_time1, "field 'time1'", TextView.class);
    target.title2 = Utils.findRequiredViewAsType(source, R.id.note_title2, "field 'title2'", TextView.class);
    target.time2 = Utils.findRequiredViewAsType(source, R.id.note_time2, "field 'time2'", TextView.class);
    target.item1 = Utils.findRequiredView(source, R.id.note_item1, "field 'item1'");
    target.item2 = Utils.findRequiredView(source, R.id.note_item2, "field 'item2'");
    target.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", TextView.class);
    target.item3 = Utils.findRequiredView(source, R.id.note_item3, "field 'item3'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MineNoteSection.ItemViewHolder target = this.target;
    // The first unbind nulls target, so a second call fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title1 = null;
    target.time1 = null;
    target.title2 = null;
    target.time2 = null;
    target.item1 = null;
    target.item2 = null;
    target.more = null;
    target.item3 = null;
  }
}
