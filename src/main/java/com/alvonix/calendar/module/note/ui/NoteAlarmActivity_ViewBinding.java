/*
 * Binds the settings list view of NoteAlarmActivity and releases it on unbind. The one-argument
 * constructor searches the activity's decor view, so the content view must already be set. unbind
 * nulls the field and throws IllegalStateException if it is called a second time.
 */
package com.alvonix.calendar.module.note.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.row.SettingView;

public class NoteAlarmActivity_ViewBinding implements Unbinder {
  private NoteAlarmActivity target;

  @UiThread
  public NoteAlarmActivity_ViewBinding(NoteAlarmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoteAlarmActivity_ViewBinding(NoteAlarmActivity target, View source) {
    this.target = target;

    target.mSettingView = Utils.findRequiredViewAsType(source, R.id.setting_list, "field 'mSettingView'", SettingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteAlarmActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSettingView = null;
  }
}
