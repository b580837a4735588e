/*
 * Butterknife binding for the mine tools fragment. The constructor looks up every required view in
 * the inflated layout, stores it in the fragment's fields and attaches debounced click listeners
 * that call the fragment's handlers. The clickable views are also kept in this binding's own
 * fields so that unbind can detach their listeners. Unbind then nulls every fragment field and
 * every kept view, and may run only once.
 */
package com.alvonix.calendar.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;

/**
 * Binds the mine tab's views onto the fragment's fields and its clicks (user info and avatar,
 * medals, background, messages, settings) onto its handlers; unbind clears both.
 */
public class MineToolsFragment_ViewBinding implements Unbinder {
  private MineToolsFragment target;

  /**
   * Kept only so unbind can remove the listeners; the fragment has no field of its own for the
   * user info, background, message or setting views.
   */
  private View userInfoView;
  private View userAvatarView;
  private View medalEntranceView;
  private View backgroundView;
  private View messageView;
  private View settingView;

  @UiThread
  public MineToolsFragment_ViewBinding(final MineToolsFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: it is looked up once, cast into a fragment field where the
    // fragment needs one, and given a listener.
    View view;
    target.mTips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'mTips'", TextView.class);
    target.mUserNameView = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserNameView'", TextView.class);
    // The description string goes into the exception thrown when the id is absent, naming both the
    // field and the method that need this view.
    view = Utils.findRequiredView(source, R.id.user_avatar, "field 'mUserAvatarView' and method 'onUserAvatarClick'");
    target.mUserAvatarView = Utils.castView(view, R.id.user_avatar, "field 'mUserAvatarView'", ImageView.class);
    userAvatarView = view;
    // The debouncing listener drops clicks on any debounced view until the main thread has run its
    // re-enable post, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserAvatarClick();
      }
    });
    target.mMedalCountsTv = Utils.findRequiredViewAsType(source, R.id.medal_count_tv, "field 'mMedalCountsTv'", TextView.class);
    target.mMedalCountDesTv = Utils.findRequiredViewAsType(source, R.id.medal_count_des_tv, "field 'mMedalCountDesTv'", TextView.class);
    target.mMedalImg = Utils.findRequiredViewAsType(source, R.id.into_medal_iv, "field 'mMedalImg'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.loadingIndicatorView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingIndicatorView'", AVLoadingIndicatorView.class);
    target.mDot = Utils.findRequiredViewAsType(source, R.id.unread_dot, "field 'mDot'", ImageView.class);
    // Bound without a cast, so any view type with this id is accepted.
    target.mCustomBar = Utils.findRequiredView(source, R.id.custom_status_bar, "field 'mCustomBar'");
    view = Utils.findRequiredView(source, R.id.medal_entrance, "field 'mMedalEntrance' and method 'onMedalEntranceClick'");
    target.mMedalEntrance = view;
    medalEntranceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMedalEntranceClick();
      }
    });
    // The user info area and the avatar both call onUserAvatarClick, so a tap on either leads to
    // the same handler.
    view = Utils.findRequiredView(source, R.id.user_info_fl, "method 'onUserAvatarClick'");
    userInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserAvatarClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.background, "method 'onBackgroundClick'");
    backgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackgroundClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.message_fl, "method 'onMessageClick'");
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_fl, "method 'onSettingClick'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineToolsFragment target = this.target;
    // A second unbind throws here, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTips = null;
    target.mUserNameView = null;
    target.mUserAvatarView = null;
    target.mMedalCountsTv = null;
    target.mMedalCountDesTv = null;
    target.mMedalImg = null;
    target.mRecyclerView = null;
    target.loadingIndicatorView = null;
    target.mDot = null;
    target.mCustomBar = null;
    target.mMedalEntrance = null;

    // Removing the listeners drops the anonymous classes, which hold the fragment through the
    // final target parameter, so the views no longer keep it reachable.
    userAvatarView.setOnClickListener(null);
    userAvatarView = null;
    medalEntranceView.setOnClickListener(null);
    medalEntranceView = null;
    userInfoView.setOnClickListener(null);
    userInfoView = null;
    backgroundView.setOnClickListener(null);
    backgroundView = null;
    messageView.setOnClickListener(null);
    messageView = null;
    settingView.setOnClickListener(null);
    settingView = null;
  }
}
