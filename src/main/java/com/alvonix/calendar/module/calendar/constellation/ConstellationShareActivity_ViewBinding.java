/*
 * Butter Knife binding for the share activity: the constructor looks up each required view by id
 * in the source view and assigns it to the matching activity field, then attaches debouncing click
 * listeners that call the activity's close, two share and save handlers. The four clickable views
 * are kept so unbind can detach their listeners later. unbind nulls every bound field and listener
 * and may run only once; a second call throws.
 */
package com.alvonix.calendar.module.calendar.constellation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class ConstellationShareActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which doubles as the marker that bindings were already cleared.
   */
  private ConstellationShareActivity target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View closeView;

  private View wechatFriendView;

  private View wechatView;

  private View saveView;

  @UiThread
  public ConstellationShareActivity_ViewBinding(ConstellationShareActivity target) {
    // Uses the window's decor view as the root, so every id below is searched across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConstellationShareActivity_ViewBinding(final ConstellationShareActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing from the layout or the view is not of the
    // given class, so layout and field types must stay in step.
    target.shareMainLayout = Utils.findRequiredViewAsType(source, R.id.share_main_layout, "field 'shareMainLayout'", RelativeLayout.class);
    target.monthViewMainLayout = Utils.findRequiredViewAsType(source, R.id.month_view_main_layout, "field 'monthViewMainLayout'", RelativeLayout.class);
    target.monthViewContainer = Utils.findRequiredViewAsType(source, R.id.share_month_view_container, "field 'monthViewContainer'", FrameLayout.class);
    // lineView is bound as a plain View because only its background and layout params are used.
    target.lineView = Utils.findRequiredView(source, R.id.weather_share_line, "field 'lineView'");
    target.month = Utils.findRequiredViewAsType(source, R.id.month, "field 'month'", TextView.class);
    target.year = Utils.findRequiredViewAsType(source, R.id.year, "field 'year'", TextView.class);
    target.month_label = Utils.findRequiredViewAsType(source, R.id.month_label, "field 'month_label'", TextView.class);
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo_container, "field 'mLogo'", RelativeLayout.class);
    target.data_container = Utils.findRequiredViewAsType(source, R.id.data_container, "field 'data_container'", RelativeLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.constellation, "field 'title'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.fortune_rating_star, "field 'ratingBar'", RatingBar.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.lucky_number, "field 'number'", TextView.class);
    target.color = Utils.findRequiredViewAsType(source, R.id.lucky_color, "field 'color'", TextView.class);
    target.change = Utils.findRequiredViewAsType(source, R.id.change_constellation, "field 'change'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.markImg = Utils.findRequiredViewAsType(source, R.id.mark_img, "field 'markImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.share_close_txt, "method 'shareClose'");
    closeView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled the current
    // one, so a double tap cannot close the screen or share twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.weather_share_wechat_friend_layout, "method 'wechatFriend'");
    wechatFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.wechatFriend();
      }
    });
    // Maps the second share button to the timeline variant, as opposed to the chat-session one
    // above.
    view = Utils.findRequiredView(source, R.id.weather_share_wechat_layout, "method 'wechat'");
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.wechat();
      }
    });
    view = Utils.findRequiredView(source, R.id.weather_share_save_layout, "method 'save'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.save();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConstellationShareActivity target = this.target;
    // Guards against a second unbind call; the target reference is cleared immediately afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to views from the destroyed layout.
    target.shareMainLayout = null;
    target.monthViewMainLayout = null;
    target.monthViewContainer = null;
    target.lineView = null;
    target.month = null;
    target.year = null;
    target.month_label = null;
    target.mLogo = null;
    target.data_container = null;
    target.image = null;
    target.title = null;
    target.ratingBar = null;
    target.number = null;
    target.color = null;
    target.change = null;
    target.content = null;
    target.share = null;
    target.markImg = null;

    // Detaching listeners before dropping the views stops pending clicks from calling back into
    // the unbound activity.
    closeView.setOnClickListener(null);
    closeView = null;
    wechatFriendView.setOnClickListener(null);
    wechatFriendView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
