/*
 * Binds the holder's headerTitle as a LeCheckBox from a source view; unbind sets it back to null
 * and may run once.
 */
package com.alvonix.calendar.module.guide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.letv.shared.widget.LeCheckBox;
import com.alvonix.calendar.R;

public class GuideSectionHeaderHolder_ViewBinding implements Unbinder {
  private GuideSectionHeaderHolder target;

  @UiThread
  public GuideSectionHeaderHolder_ViewBinding(GuideSectionHeaderHolder target, View source) {
    this.target = target;

    // Throws if the row has no header_title view or that view is not a LeCheckBox.
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", LeCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideSectionHeaderHolder target = this.target;
    // A second unbind sees a null target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTitle = null;
  }
}
