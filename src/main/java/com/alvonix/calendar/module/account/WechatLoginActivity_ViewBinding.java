/*
 * Binds WechatLoginActivity's views by id: required lookups fill its fields, and debounced click
 * listeners forward to its handler methods. A reference to each clickable view is kept so that
 * unbind can clear the activity's fields, remove every listener and drop the target; unbind may
 * run only once.
 */
package com.alvonix.calendar.module.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class WechatLoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private WechatLoginActivity target;

  /**
   * Held only so unbind can remove this listener; the other view fields below serve the same
   * purpose.
   */
  private View viewLoginAgreePolicyTxt;

  private View viewMobileLoginLayout;

  private View viewSubmitLayout;

  private View viewLoginBoxImg;

  private View viewCodeLoginLayout;

  @UiThread
  public WechatLoginActivity_ViewBinding(WechatLoginActivity target) {
    // Searches the whole window from the decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WechatLoginActivity_ViewBinding(final WechatLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the quoted text names the field or method for
    // that error message.
    target.loginBoxCheck = Utils.findRequiredViewAsType(source, R.id.login_box_check, "field 'loginBoxCheck'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.login_agree_policy_txt, "field 'loginAgreePolicyTxt' and method 'policyClick'");
    target.loginAgreePolicyTxt = Utils.castView(view, R.id.login_agree_policy_txt, "field 'loginAgreePolicyTxt'", TextView.class);
    viewLoginAgreePolicyTxt = view;
    // Debouncing listeners ignore a click that arrives before the previous one has been
    // dispatched, so rapid taps run the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.policyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mobile_login_layout, "field 'mobileLoginLayout' and method 'localNumberContainer'");
    target.mobileLoginLayout = Utils.castView(view, R.id.mobile_login_layout, "field 'mobileLoginLayout'", LinearLayout.class);
    viewMobileLoginLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.localNumberContainer();
      }
    });
    target.wechatLoginLayout = Utils.findRequiredViewAsType(source, R.id.wechat_login_layout, "field 'wechatLoginLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.submit_layout, "field 'submitLayout' and method 'submitClk'");
    target.submitLayout = Utils.castView(view, R.id.submit_layout, "field 'submitLayout'", RelativeLayout.class);
    viewSubmitLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitClk();
      }
    });
    // This view gets a listener only; no activity field is assigned.
    view = Utils.findRequiredView(source, R.id.login_box_img, "method 'loginBoxClick'");
    viewLoginBoxImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginBoxClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.code_login_layout, "method 'codeLogin'");
    viewCodeLoginLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.codeLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WechatLoginActivity target = this.target;
    // A second call throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled and then listeners removed; both are needed, since each listener holds the
    // target captured in the constructor and would keep the activity reachable from its view.
    target.loginBoxCheck = null;
    target.loginAgreePolicyTxt = null;
    target.mobileLoginLayout = null;
    target.wechatLoginLayout = null;
    target.submitLayout = null;

    viewLoginAgreePolicyTxt.setOnClickListener(null);
    viewLoginAgreePolicyTxt = null;
    viewMobileLoginLayout.setOnClickListener(null);
    viewMobileLoginLayout = null;
    viewSubmitLayout.setOnClickListener(null);
    viewSubmitLayout = null;
    viewLoginBoxImg.setOnClickListener(null);
    viewLoginBoxImg = null;
    viewCodeLoginLayout.setOnClickListener(null);
    viewCodeLoginLayout = null;
  }
}
