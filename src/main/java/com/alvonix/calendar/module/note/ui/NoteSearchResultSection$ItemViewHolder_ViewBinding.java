/*
 * Fills the five view fields of a search-result item holder from its item view. unbind clears the
 * target and nulls those fields, and it throws if the bindings are already cleared.
 */
package com.alvonix.calendar.module.note.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class NoteSearchResultSection$ItemViewHolder_ViewBinding implements Unbinder {
  private NoteSearchResultSection.ItemViewHolder target;

  @UiThread
  public NoteSearchResultSection$ItemViewHolder_ViewBinding(NoteSearchResultSection.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view is of a different type.
    target.note = Utils.findRequiredViewAsType(source, R.id.note_content, "field 'note'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.note_time, "field 'time'", TextView.class);
    target.book = Utils.findRequiredViewAsType(source, R.id.note_book, "field 'book'", TextView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", LinearLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.note_img, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteSearchResultSection.ItemViewHolder target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.note = null;
    target.time = null;
    target.book = null;
    target.cardView = null;
    target.image = null;
  }
}
