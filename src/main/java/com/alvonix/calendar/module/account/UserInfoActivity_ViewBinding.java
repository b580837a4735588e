/*
 * Connects the activity's annotated fields and click handlers to the views in its layout. The
 * constructor looks up each required view by id and casts it into the matching field. For the four
 * row items and the bind container, it also keeps the view and attaches a debouncing click
 * listener that calls the activity's handler. unbind undoes this exactly once: it clears the
 * target, nulls every field and removes the listeners, and a second call throws
 * IllegalStateException.
 */
package com.alvonix.calendar.module.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * target is non-null only while bound; unbind uses it as the bound flag.
   */
  private UserInfoActivity target;

  /**
   * Views that received listeners, kept only so unbind can detach them.
   */
  private View avatarView;
  private View nickNameView;
  private View ageView;
  private View genderView;
  private View bindWxView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Uses the window's decor view as the lookup root, so any id in the whole window can be
    // matched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description if the id is absent, so a layout that
    // lacks any of these rows fails at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.item_user_avatar, "field 'mItemUserAvatar' and method 'onOpenCameraClick'");
    target.mItemUserAvatar = Utils.castView(view, R.id.item_user_avatar, "field 'mItemUserAvatar'", RelativeLayout.class);
    avatarView = view;
    // DebouncingOnClickListener drops further clicks that arrive within the same frame, so a quick
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenCameraClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_user_nick_name, "field 'mItemUserNickName' and method 'onSetNickNameClick'");
    target.mItemUserNickName = Utils.castView(view, R.id.item_user_nick_name, "field 'mItemUserNickName'", RelativeLayout.class);
    nickNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetNickNameClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_user_age, "field 'mItemUserAge' and method 'onSetAgeClick'");
    target.mItemUserAge = Utils.castView(view, R.id.item_user_age, "field 'mItemUserAge'", RelativeLayout.class);
    ageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetAgeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_user_gender, "field 'mItemUserGender' and method 'onSetGenderClick'");
    target.mItemUserGender = Utils.castView(view, R.id.item_user_gender, "field 'mItemUserGender'", RelativeLayout.class);
    genderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetGenderClick();
      }
    });
    // Value views become fields only and get no listener.
    target.mUserAvatarValue = Utils.findRequiredViewAsType(source, R.id.image_user_avatar_value, "field 'mUserAvatarValue'", ImageView.class);
    target.mUserNickNameValue = Utils.findRequiredViewAsType(source, R.id.text_nick_name, "field 'mUserNickNameValue'", TextView.class);
    target.mUserAgeValue = Utils.findRequiredViewAsType(source, R.id.text_user_age, "field 'mUserAgeValue'", TextView.class);
    target.mUserGenderValue = Utils.findRequiredViewAsType(source, R.id.text_user_gender_value, "field 'mUserGenderValue'", TextView.class);
    target.mWxBindValue = Utils.findRequiredViewAsType(source, R.id.wx_value, "field 'mWxBindValue'", TextView.class);
    // The bind container has a handler but no field, so only its view is kept, for unbind.
    view = Utils.findRequiredView(source, R.id.bind_wx_container, "method 'bindWx'");
    bindWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindWx();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // Reading target into a local and clearing the field first makes a second unbind throw instead
    // of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemUserAvatar = null;
    target.mItemUserNickName = null;
    target.mItemUserAge = null;
    target.mItemUserGender = null;
    target.mUserAvatarValue = null;
    target.mUserNickNameValue = null;
    target.mUserAgeValue = null;
    target.mUserGenderValue = null;
    target.mWxBindValue = null;

    // Removing the listeners stops these views from holding references to the activity through the
    // anonymous classes.
    avatarView.setOnClickListener(null);
    avatarView = null;
    nickNameView.setOnClickListener(null);
    nickNameView = null;
    ageView.setOnClickListener(null);
    ageView = null;
    genderView.setOnClickListener(null);
    genderView = null;
    bindWxView.setOnClickListener(null);
    bindWxView = null;
  }
}
