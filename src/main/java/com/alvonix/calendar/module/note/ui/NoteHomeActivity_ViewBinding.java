/*
 * Binds the home activity's pager and tab indicator into its fields and clears them again on
 * unbind.
 */
package com.alvonix.calendar.module.note.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.NoScrollViewPager;
import com.alvonix.calendar.widget.bottomtab.AlphaTabsIndicator;

public class NoteHomeActivity_ViewBinding implements Unbinder {
  private NoteHomeActivity target;

  @UiThread
  public NoteHomeActivity_ViewBinding(NoteHomeActivity target) {
    // Uses the window's decor view as the root, so both views must be present in the layout the
    // activity has already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoteHomeActivity_ViewBinding(NoteHomeActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", NoScrollViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.alphaIndicator, "field 'mIndicator'", AlphaTabsIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteHomeActivity target = this.target;
    // A second call throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mIndicator = null;
  }
}
