/*
 * Fills the single text field of the setting row's holder from its layout and clears it again. The
 * constructor finds the TextView with id content in the row view. unbind nulls that field and the
 * stored holder, so a second unbind finds null and throws IllegalStateException.
 */
package com.alvonix.calendar.module.calendar.female;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class FemaleMineSettingSection$ItemViewHolder_ViewBinding implements Unbinder {
  private FemaleMineSettingSection.ItemViewHolder itemViewHolder;

  @UiThread
  public FemaleMineSettingSection$ItemViewHolder_ViewBinding(FemaleMineSettingSection.ItemViewHolder itemViewHolder, View view) {
    this.itemViewHolder = itemViewHolder;
    itemViewHolder.content = Utils.findRequiredViewAsType(view, R.id.content, "field 'content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FemaleMineSettingSection.ItemViewHolder itemViewHolder = this.itemViewHolder;
    if(itemViewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.itemViewHolder = null;
    itemViewHolder.content = null;
  }
}
