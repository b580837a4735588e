/*
 * Connects a FortuneInfoSettings screen to its layout. It looks up the settings list into
 * mSettingView and routes clicks on the save and cancel views to clickSave and clickCancel. unbind
 * reverses this and may be called only once.
 */
package com.alvonix.calendar.module.calendar.almanac;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.row.SettingView;

public class FortuneInfoSettings_ViewBinding implements Unbinder {
  private FortuneInfoSettings target;

  private View saveView;

  private View cancelView;

  @UiThread
  public FortuneInfoSettings_ViewBinding(FortuneInfoSettings target) {
    // Searches from the window's decor view, so the screen's layout must be in place before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FortuneInfoSettings_ViewBinding(final FortuneInfoSettings target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw when the id is missing under source, and the quoted text names
    // the field or method in that message.
    target.mSettingView = Utils.findRequiredViewAsType(source, R.id.setting_list, "field 'mSettingView'", SettingView.class);
    view = Utils.findRequiredView(source, R.id.save, "method 'clickSave'");
    saveView = view;
    // The debouncing listener drops rapid repeat clicks before clickSave runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'clickCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FortuneInfoSettings target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSettingView = null;

    // The anonymous listeners captured target, so removing them drops that reference from the
    // views.
    saveView.setOnClickListener(null);
    saveView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
