/*
 * Login screen offering three routes: WeChat authorization through the WeChat SDK, one-tap login
 * on the device number through JVerification, and a switch to SMS code login in LoginActivity. An
 * agreement checkbox, checked by default, gates the WeChat button. A one-tap result with code 6000
 * hands its message to WechatLoginPresenter.loginWithToken. The screen closes on a STATUS_LOGIN
 * AccountEvent, on onLoginSuccess or onLoginFailed, or when the auth page reports command 2.
 * EventBus registration in initData is undone in onDestroy, which also detaches the WeChat API.
 */
package com.alvonix.calendar.module.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.alvonix.calendar.R;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.module.browser.PlayActivity;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.NetworkUtil2;
import com.alvonix.calendar.util.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WechatLoginActivity extends ToolbarActivity {
    private static final String TAG = WechatLoginActivity.class.getSimpleName();
    @BindView(R.id.login_box_check)
    ImageView loginBoxCheck;
    @BindView(R.id.login_agree_policy_txt)
    TextView loginAgreePolicyTxt;
    @BindView(R.id.mobile_login_layout)
    LinearLayout mobileLoginLayout;
    @BindView(R.id.wechat_login_layout)
    LinearLayout wechatLoginLayout;
    @BindView(R.id.submit_layout)
    RelativeLayout submitLayout;
    /**
     * Only submitClk reads this; unchecking dims the button without disabling it.
     */
    private boolean loginBoxChecked = true;
    /**
     * Created on demand in submitClk or in the one-tap WeChat callback, then detached and cleared
     * in onDestroy.
     */
    private IWXAPI wxApi;

    @Override
    public Object newP() {
        return createPresenter();
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.login_text);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wechat_login;
    }

    @Override
    public void initData(Bundle bundle) {
        loginAgreePolicyTxt.setText(Html.fromHtml(getString(R.string.login_agree_policy)));
        wechatLoginLayout.setVisibility(View.GONE);
        // Registered once per instance; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    public WechatLoginPresenter createPresenter() {
        return new WechatLoginPresenter();
    }

    @OnClick(R.id.login_agree_policy_txt)
    public void policyClick() {
        // Opens the bundled legal page from assets inside PlayActivity.
        PlayActivity.open(this, "file:////android_asset/legal/legal.html", getString(R.string.legal_agreement));
    }

    @OnClick(R.id.login_box_img)
    public void loginBoxClick() {
        if (loginBoxChecked) {
            loginBoxChecked = false;
            // Unchecked state: the submit area drops to 30% opacity and the tick is hidden.
            submitLayout.setAlpha(0.3f);
            loginBoxCheck.setVisibility(View.INVISIBLE);
        } else {
            loginBoxChecked = true;
            submitLayout.setAlpha(1f);
            loginBoxCheck.setVisibility(View.VISIBLE);
        }
    }



    @OnClick(R.id.submit_layout)
    public void submitClk() {
        // With the box unchecked, a tap does nothing and shows no message.
        if (loginBoxChecked) {
            // A new API instance is created and registered on every tap, replacing any earlier
            // one.
            wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID", false);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
            EventTracker.with("WeChatClk", TrackingConstants.EventTypeNames.CLICK).send();

            if (!wxApi.isWXAppInstalled()) {
                ToastUtils.showToast(getString(R.string.weixin_not_install));
            } else if (wxApi.getWXAppSupportAPI() < 620823552) {
                // installed WeChat is too old for this login
                ToastUtils.showToast(getString(R.string.please_update_weixin));
                // In this case the screen also closes, whereas in the not-installed case above it
                // stays open.
                finish();
            } else {
                // Requests the user-info scope with a fixed state value; this class handles no
                // reply itself and closes when STATUS_LOGIN arrives.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "none";
                wxApi.sendReq(req);
            }
        }
    }

    @OnClick(R.id.code_login_layout)
    public void codeLogin() {
        // Replaces this screen with the SMS code login screen.
        LoginActivity.open(this);
        finish();
    }

    @OnClick(R.id.mobile_login_layout)
    public void localNumberContainer() {
        // One-tap login is tried only when the SDK reports it usable; otherwise a toast explains
        // and nothing else happens.
        boolean verifyEnable = JVerificationInterface.checkVerifyEnable(this);
        Log.i(TAG, "localNumberContainer() -->> verifyEnable = " + verifyEnable);
        if (!verifyEnable) {
            ToastUtils.showToast(getString(R.string.j_login_tips));
        } else {
            startOneKeyLogin();
        }
    }

    private void startOneKeyLogin() {
        // The auth page UI comes from JVerifyHelper. Its WeChat, SMS and back buttons call the
        // callbacks below, and each of them dismisses the auth page except when WeChat is missing.
        JVerificationInterface.setCustomUIWithConfig(JVerifyHelper.createLoginUiConfig(this, new JVerifyHelper.LoginCallback() {
            @Override
            public void onWechatLoginClick() {
                // Reuses the API from an earlier tap when one exists.
                if (wxApi == null) {
                    wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID", false);
                    wxApi.registerApp("YOUR_WECHAT_APP_ID");
                }
                if (!wxApi.isWXAppInstalled()) {
                    ToastUtils.showToast(getString(R.string.weixin_not_install));
                } else {
                    // Launches another instance of this activity rather than starting WeChat
                    // authorization directly.
                    start(WechatLoginActivity.this);
                    JVerificationInterface.dismissLoginAuthActivity();
                }
            }

            @Override
            public void onMobileLoginClick() {
                // Opens SMS login with an empty from value and a fixed position string.
                LoginActivity.openWithFrom(WechatLoginActivity.this, "", "短信验证码登录icon点击");
                JVerificationInterface.dismissLoginAuthActivity();
            }

            @Override
            public void onBackClick() {
                JVerificationInterface.dismissLoginAuthActivity();
            }
        }));
        final LoginSettings settings = new LoginSettings();
        // The auth page closes itself after a result; 15 * 1000 gives a 15000 ms timeout.
        settings.setAutoFinish(true);
        settings.setTimeout(15 * 1000);
        settings.setAuthPageEventListener(new AuthPageEventListener() {
            @Override
            public void onEvent(int cmd, String msg) {
                com.tencent.mm.opensdk.utils.Log.d("JLogin", "cmd is " + cmd + ", msg is " + msg);
                // Command 2 closes this activity and records an exposure, and command 8 only
                // records a click; other commands are just logged.
                if (cmd == 2) {
                    WechatLoginActivity.this.finish();
                    EventTracker.with("OncequicExp", TrackingConstants.EventTypeNames.EXPOSE).addProp("from", "本机号码一键登录icon点击").send();
                }
                if (cmd == 8) {
                    EventTracker.with("MyselfqClk", TrackingConstants.EventTypeNames.CLICK).send();
                }
            }
        });
        JVerificationInterface.loginAuth(this, settings, new VerifyListener() {
            @Override
            public void onResult(final int code, final String message, final String operator) {
                // On code 6000 the message is passed as the token to loginWithToken, but only
                // while the network is available; offline, a toast is shown instead.
                if (code == 6000) {
                    Log.d("JLogin", "code=" + code + "，operator=" + operator);
                    if (NetworkUtil2.isNetworkAvailable()) {
                        ((WechatLoginPresenter) getP()).loginWithToken(message);
                    } else {
                        Toast.makeText(WechatLoginActivity.this, R.string.connect_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.d("JLogin", "code=" + code + ", message=" + message);
                    // For code 6001 a toast appears only when offline; every other code is only
                    // logged.
                    if (code == 6001){
                        if (!NetworkUtil2.isNetworkAvailable()) {
                            Toast.makeText(WechatLoginActivity.this, R.string.connect_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }



    /**
     * Public result hooks: each shows its toast and closes the screen.
     */
    public void onLoginSuccess() {
        ToastUtils.showToastRes(R.string.login_success);
        finish();
    }

    /**
     * Delivered on the main thread. Only login closes the screen; every other status is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountChangeEvent(AccountEvent event) {
        switch (event.getStatus()) {
            case AccountEvent.STATUS_LOGIN:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus no longer delivers to the finished activity, then detaches the
        // WeChat API and drops the reference.
        EventBus.getDefault().unregister(this);
        if (wxApi != null) {
            wxApi.detach();
            wxApi = null;
        }
    }

    public void onLoginFailed() {
        ToastUtils.showToastRes(R.string.jlogin_auth_failed);
        finish();
    }

    /**
     * start login activity
     *
     * @param context all running activity instance
     */

    public static void start(Activity context) {
        // Plain launch with no extras or flags.
        ActivityLauncher.create().from(context).to(WechatLoginActivity.class).launch();
    }

    public static void startClearTop(Activity context) {
        // NEW_TASK with CLEAR_TOP: if an instance already exists in the task, the activities above
        // it are closed and it is brought forward.
        ActivityLauncher.create().from(context).to(WechatLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).launch();
    }

    /**
     * start login activity
     *
     * @param context  all running activity instance
     * @param from     from which page
     * @param position click which button
     */

    public static void startWithFrom(Activity context, String from, String position) {
        // The extras "from" and "report_from" are attached for the launched screen; this class
        // does not read them.
        ActivityLauncher.create().from(context).putString("from", from).putString("report_from", position).to(WechatLoginActivity.class).launch();
    }

}
