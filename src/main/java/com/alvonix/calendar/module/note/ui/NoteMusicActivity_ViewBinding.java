/*
 * Connects NoteMusicActivity's annotated view fields to views found under a root view, which is
 * the window's decor view when only the activity is given. It also wires the save button to
 * onProcessSave through a debouncing click listener. unbind undoes this exactly once; a second
 * call throws.
 */
package com.alvonix.calendar.module.note.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class NoteMusicActivity_ViewBinding implements Unbinder {
  private NoteMusicActivity target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View saveMusicView;

  @UiThread
  public NoteMusicActivity_ViewBinding(NoteMusicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoteMusicActivity_ViewBinding(final NoteMusicActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type; the text names the
    // field in that error.
    target.mSelectText = Utils.findRequiredViewAsType(source, R.id.music_select_text, "field 'mSelectText'", TextView.class);
    target.mTab = Utils.findRequiredViewAsType(source, R.id.note_music_tab_layout, "field 'mTab'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.note_music_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mClearSelect = Utils.findRequiredViewAsType(source, R.id.clear_select, "field 'mClearSelect'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_save_music, "method 'onProcessSave'");
    saveMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProcessSave();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteMusicActivity target = this.target;
    // A non-null target marks live bindings, so clearing it here makes any repeat call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectText = null;
    target.mTab = null;
    target.mViewPager = null;
    target.mClearSelect = null;

    saveMusicView.setOnClickListener(null);
    saveMusicView = null;
  }
}
