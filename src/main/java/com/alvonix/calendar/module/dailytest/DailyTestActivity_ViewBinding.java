/*
 * Binds DailyTestActivity's annotated view fields to views found under a root view and connects
 * its click handlers. The constructor looks up each id, casts the view to the field's type and
 * assigns it. Four views also get debouncing click listeners that call pastTests, shareWechat or
 * shareCircle. unbind clears every field and detaches those listeners, and it may be called only
 * once.
 */
package com.alvonix.calendar.module.dailytest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.dailytest.view.EmptyTestLayout;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;

public class DailyTestActivity_ViewBinding implements Unbinder {
  private DailyTestActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners after the target's fields
   * are cleared.
   */
  private View pastClickView;
  private View wechatClickView;
  private View circleClickView;
  private View resultPastClickView;

  @UiThread
  public DailyTestActivity_ViewBinding(DailyTestActivity target) {
    // Uses the window's decor view as the root, so the whole activity hierarchy is searched; the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DailyTestActivity_ViewBinding(final DailyTestActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description appears only in the exception thrown when the id is missing or the
    // view has the wrong type.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", ConstraintLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'mContentContainer'", ConstraintLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoadingView'", AVLoadingIndicatorView.class);
    target.mEmptyTestLayout = Utils.findRequiredViewAsType(source, R.id.empty_test_layout, "field 'mEmptyTestLayout'", EmptyTestLayout.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBar'", AppBarLayout.class);
    target.mTestDetailTitle = Utils.findRequiredViewAsType(source, R.id.daily_test_details_title, "field 'mTestDetailTitle'", TextView.class);
    target.mTestDetailContent = Utils.findRequiredViewAsType(source, R.id.daily_test_details_content, "field 'mTestDetailContent'", TextView.class);
    target.mAnswerA = Utils.findRequiredViewAsType(source, R.id.daily_test_details_answer_a, "field 'mAnswerA'", Button.class);
    target.mAnswerB = Utils.findRequiredViewAsType(source, R.id.daily_test_details_answer_b, "field 'mAnswerB'", Button.class);
    target.mAnswerC = Utils.findRequiredViewAsType(source, R.id.daily_test_details_answer_c, "field 'mAnswerC'", Button.class);
    target.mAnswerD = Utils.findRequiredViewAsType(source, R.id.daily_test_details_answer_d, "field 'mAnswerD'", Button.class);
    // Looked up untyped first and cast afterwards, because the same view is both a field and a
    // click target; the message names both.
    view = Utils.findRequiredView(source, R.id.daily_test_details_past, "field 'mDtetDetailPast' and method 'pastTests'");
    target.mDtetDetailPast = Utils.castView(view, R.id.daily_test_details_past, "field 'mDtetDetailPast'", TextView.class);
    pastClickView = view;
    // DebouncingOnClickListener drops a click that arrives right after another debounced click, so
    // a double tap triggers one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pastTests();
      }
    });
    target.mQrCodeContainer = Utils.findRequiredViewAsType(source, R.id.qr_code_container, "field 'mQrCodeContainer'", ConstraintLayout.class);
    target.mShareGroup = Utils.findRequiredViewAsType(source, R.id.share_group, "field 'mShareGroup'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.daily_test_share_wechat, "field 'mShareWechat' and method 'shareWechat'");
    target.mShareWechat = Utils.castView(view, R.id.daily_test_share_wechat, "field 'mShareWechat'", LinearLayout.class);
    wechatClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareWechat();
      }
    });
    view = Utils.findRequiredView(source, R.id.daily_test_share_circle, "field 'mShareCircle' and method 'shareCircle'");
    target.mShareCircle = Utils.castView(view, R.id.daily_test_share_circle, "field 'mShareCircle'", LinearLayout.class);
    circleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareCircle();
      }
    });
    target.mResultContainer = Utils.findRequiredViewAsType(source, R.id.daily_test_result_container, "field 'mResultContainer'", ConstraintLayout.class);
    target.mResultTitle = Utils.findRequiredViewAsType(source, R.id.daily_test_result_title, "field 'mResultTitle'", TextView.class);
    target.mResultContent = Utils.findRequiredViewAsType(source, R.id.daily_test_details_result_content, "field 'mResultContent'", TextView.class);
    // The second past link also calls pastTests, which picks its source from the page being shown.
    view = Utils.findRequiredView(source, R.id.daily_test_result_past, "field 'mResultPast' and method 'pastTests'");
    target.mResultPast = Utils.castView(view, R.id.daily_test_result_past, "field 'mResultPast'", TextView.class);
    resultPastClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pastTests();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before the fields, so a second unbind call throws instead of unbinding
    // twice.
    DailyTestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mToolbar = null;
    target.mContentContainer = null;
    target.mLoadingView = null;
    target.mEmptyTestLayout = null;
    target.mAppBar = null;
    target.mTestDetailTitle = null;
    target.mTestDetailContent = null;
    target.mAnswerA = null;
    target.mAnswerB = null;
    target.mAnswerC = null;
    target.mAnswerD = null;
    target.mDtetDetailPast = null;
    target.mQrCodeContainer = null;
    target.mShareGroup = null;
    target.mShareWechat = null;
    target.mShareCircle = null;
    target.mResultContainer = null;
    target.mResultTitle = null;
    target.mResultContent = null;
    target.mResultPast = null;

    // Detaching the listeners keeps the views from holding references to the activity through the
    // click callbacks.
    pastClickView.setOnClickListener(null);
    pastClickView = null;
    wechatClickView.setOnClickListener(null);
    wechatClickView = null;
    circleClickView.setOnClickListener(null);
    circleClickView = null;
    resultPastClickView.setOnClickListener(null);
    resultPastClickView = null;
  }
}
