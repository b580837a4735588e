/*
 * Connects ReLoginActivity's seven view fields to views found by id, and wires the relogin button
 * to call reLogin, using Butter Knife's lookups. The one-argument constructor searches the decor
 * view of the activity's window. unbind clears the fields and detaches the click listener, and it
 * can run only once.
 */
package com.alvonix.calendar.module.note.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.AdditionEditText;

public class ReLoginActivity_ViewBinding implements Unbinder {
  private ReLoginActivity target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View reloginView;

  @UiThread
  public ReLoginActivity_ViewBinding(ReLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReLoginActivity_ViewBinding(final ReLoginActivity target, View source) {
    this.target = target;

    target.mCodeEditView = Utils.findRequiredViewAsType(source, R.id.edit_sms_code, "field 'mCodeEditView'", AdditionEditText.class);
    target.mErrorAlertView = Utils.findRequiredViewAsType(source, R.id.error_tv, "field 'mErrorAlertView'", TextView.class);
    target.mPhoneContainer = Utils.findRequiredView(source, R.id.phone_container, "field 'mPhoneContainer'");
    target.mWechatContainer = Utils.findRequiredView(source, R.id.wechat_container, "field 'mWechatContainer'");
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", ImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameTv'", TextView.class);
    target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhoneTv'", TextView.class);
    reloginView = Utils.findRequiredView(source, R.id.relogin, "method 'reLogin'");
    // DebouncingOnClickListener drops further clicks until the main thread next works through its
    // queue, so a quick double tap calls reLogin only once.
    reloginView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCodeEditView = null;
    target.mErrorAlertView = null;
    target.mPhoneContainer = null;
    target.mWechatContainer = null;
    target.mAvatar = null;
    target.mNameTv = null;
    target.mPhoneTv = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    reloginView.setOnClickListener(null);
    reloginView = null;
  }
}
