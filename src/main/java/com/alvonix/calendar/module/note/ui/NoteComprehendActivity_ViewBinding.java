/*
 * Binds the four views NoteComprehendActivity uses and routes clicks on the save icon to
 * onProcessSave, then undoes both on unbind. The save view is kept in saveView so unbind can
 * remove its listener. The listener is Butter Knife's debouncing kind, which drops repeated clicks
 * that come too quickly after one another.
 */
package com.alvonix.calendar.module.note.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class NoteComprehendActivity_ViewBinding implements Unbinder {
  private NoteComprehendActivity target;

  /**
   * Held only so unbind can detach the click listener from the same view.
   */
  private View saveView;

  @UiThread
  public NoteComprehendActivity_ViewBinding(NoteComprehendActivity target) {
    // The lookup searches the whole decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoteComprehendActivity_ViewBinding(final NoteComprehendActivity target, View source) {
    this.target = target;

    View view;
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.comprehend_select_edit, "field 'mEditText'", EditText.class);
    target.mCategoryTab = Utils.findRequiredViewAsType(source, R.id.note_comprehend_tab_layout, "field 'mCategoryTab'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.note_comprehend_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mClearSelect = Utils.findRequiredViewAsType(source, R.id.clear_select, "field 'mClearSelect'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_save_music, "method 'onProcessSave'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onProcessSave();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteComprehendActivity target = this.target;
    // A second unbind throws here, because the first call nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mCategoryTab = null;
    target.mViewPager = null;
    target.mClearSelect = null;

    saveView.setOnClickListener(null);
    saveView = null;
  }
}
