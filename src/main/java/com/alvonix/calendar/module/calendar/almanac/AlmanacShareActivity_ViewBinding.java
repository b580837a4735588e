/*
 * Connects AlmanacShareActivity's annotated fields and click handlers to views found by id, and
 * undoes that on unbind. The constructor looks up each required view, assigns the target's fields
 * directly, and wires the close, two share and save buttons to their handlers through debouncing
 * listeners. It keeps those four button views so unbind can detach their listeners. unbind clears
 * the target's view fields and may run only once per binding.
 */
package com.alvonix.calendar.module.calendar.almanac;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class AlmanacShareActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private AlmanacShareActivity target;

  private View shareCloseView;

  private View wechatFriendView;

  private View wechatView;

  private View saveView;

  @UiThread
  public AlmanacShareActivity_ViewBinding(AlmanacShareActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's window
    // resolve.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlmanacShareActivity_ViewBinding(final AlmanacShareActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is of another type; the quoted string names the field
    // in that error.
    target.shareMainLayout = Utils.findRequiredViewAsType(source, R.id.almanac_share_main_layout, "field 'shareMainLayout'", RelativeLayout.class);
    target.monthViewMainLayout = Utils.findRequiredViewAsType(source, R.id.month_view_main_layout, "field 'monthViewMainLayout'", RelativeLayout.class);
    target.monthViewContainer = Utils.findRequiredViewAsType(source, R.id.share_month_view_container, "field 'monthViewContainer'", FrameLayout.class);
    target.lineView = Utils.findRequiredView(source, R.id.weather_share_line, "field 'lineView'");
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.should = Utils.findRequiredViewAsType(source, R.id.should_text, "field 'should'", TextView.class);
    target.lunarDateView = Utils.findRequiredViewAsType(source, R.id.text_lunar_date, "field 'lunarDateView'", TextView.class);
    target.yi = Utils.findRequiredViewAsType(source, R.id.almanac_yi, "field 'yi'", TextView.class);
    target.ji = Utils.findRequiredViewAsType(source, R.id.almanac_ji, "field 'ji'", TextView.class);
    target.week = Utils.findRequiredViewAsType(source, R.id.week, "field 'week'", TextView.class);
    target.fortune = Utils.findRequiredViewAsType(source, R.id.fortune_guess, "field 'fortune'", TextView.class);
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo_container, "field 'mLogo'", RelativeLayout.class);
    target.yiImage = Utils.findRequiredViewAsType(source, R.id.almanac_yi_title, "field 'yiImage'", TextView.class);
    target.yiContainer = Utils.findRequiredViewAsType(source, R.id.yi_container, "field 'yiContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.share_close_txt, "method 'shareClose'");
    shareCloseView = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap does not run the handler
    // twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.weather_share_wechat_friend_layout, "method 'wechatFriend'");
    wechatFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wechatFriend();
      }
    });
    view = Utils.findRequiredView(source, R.id.weather_share_wechat_layout, "method 'wechat'");
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wechat();
      }
    });
    view = Utils.findRequiredView(source, R.id.weather_share_save_layout, "method 'save'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlmanacShareActivity target = this.target;
    // A second unbind fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shareMainLayout = null;
    target.monthViewMainLayout = null;
    target.monthViewContainer = null;
    target.lineView = null;
    target.date = null;
    target.should = null;
    target.lunarDateView = null;
    target.yi = null;
    target.ji = null;
    target.week = null;
    target.fortune = null;
    target.mLogo = null;
    target.yiImage = null;
    target.yiContainer = null;

    // Detaching the listeners drops their references to the target, then the stored views are
    // released.
    shareCloseView.setOnClickListener(null);
    shareCloseView = null;
    wechatFriendView.setOnClickListener(null);
    wechatFriendView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
