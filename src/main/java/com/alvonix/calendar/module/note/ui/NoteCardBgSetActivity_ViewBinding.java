/*
 * Binds the background radio group of NoteCardBgSetActivity and releases it on unbind. The
 * one-argument constructor looks the group up in the activity's decor view, so the content view
 * must already be set. A second unbind throws IllegalStateException, because the first call clears
 * the target reference.
 */
package com.alvonix.calendar.module.note.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class NoteCardBgSetActivity_ViewBinding implements Unbinder {
  private NoteCardBgSetActivity target;

  @UiThread
  public NoteCardBgSetActivity_ViewBinding(NoteCardBgSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoteCardBgSetActivity_ViewBinding(NoteCardBgSetActivity target, View source) {
    this.target = target;

    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.note_card_bg_radios, "field 'mRadioGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteCardBgSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRadioGroup = null;
  }
}
