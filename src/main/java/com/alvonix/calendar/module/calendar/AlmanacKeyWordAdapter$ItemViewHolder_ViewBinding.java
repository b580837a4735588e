/*
 * Fills the text view field of one keyword item holder by id when the holder is built, and clears
 * it on unbind; unbinding twice throws IllegalStateException because the first call drops the
 * target reference.
 */
package com.alvonix.calendar.module.calendar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class AlmanacKeyWordAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private AlmanacKeyWordAdapter.ItemViewHolder target;

  @UiThread
  public AlmanacKeyWordAdapter$ItemViewHolder_ViewBinding(AlmanacKeyWordAdapter.ItemViewHolder target, View source) {
    this.target = target;

    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlmanacKeyWordAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;
  }
}
