/*
 * Binds an activity's views by looking up each id under a root view and storing the typed view in
 * one of the activity's fields, and clears those fields again on unbind. The one-argument
 * constructor searches the window's decor view, while the two-argument one takes any root. Each
 * lookup goes through ButterKnife's required-view helpers, which throw when the id is missing. So
 * construction must wait until a layout containing all seven ids is in place.
 */
package com.alvonix.calendar.module.note.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.remind.widget.RemindItemHint;

public class NoteSignatureSetActivity_ViewBinding implements Unbinder {
  private NoteSignatureSetActivity target;

  @UiThread
  public NoteSignatureSetActivity_ViewBinding(NoteSignatureSetActivity target) {
    // Passing the decor view means every id below is searched across the whole window, so this
    // must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoteSignatureSetActivity_ViewBinding(NoteSignatureSetActivity target, View source) {
    this.target = target;

    target.mSignatureGroup = Utils.findRequiredViewAsType(source, R.id.signature_mode_group, "field 'mSignatureGroup'", RadioGroup.class);
    target.remindItemHint = Utils.findRequiredViewAsType(source, R.id.mode_content, "field 'remindItemHint'", RemindItemHint.class);
    // Kept as a plain View, so any widget type under this id is accepted without a cast check.
    target.mPreviewContainer = Utils.findRequiredView(source, R.id.preview_container, "field 'mPreviewContainer'");
    target.mAppTag = Utils.findRequiredViewAsType(source, R.id.preview_app_tag, "field 'mAppTag'", ImageView.class);
    target.mShareTimeTextView = Utils.findRequiredViewAsType(source, R.id.share_time, "field 'mShareTimeTextView'", TextView.class);
    target.mUserAvartarView = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'mUserAvartarView'", ImageView.class);
    target.mUserNameView = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserNameView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteSignatureSetActivity target = this.target;
    // The target is nulled on the first call, so a second unbind throws instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSignatureGroup = null;
    target.remindItemHint = null;
    target.mPreviewContainer = null;
    target.mAppTag = null;
    target.mShareTimeTextView = null;
    target.mUserAvartarView = null;
    target.mUserNameView = null;
  }
}
