/*
 * Lets a user sign in again with the same account, either by SMS code for phone accounts or by
 * WeChat authorisation. initData reads the stored login type, shows the matching container with
 * the saved avatar and the name or phone, registers with EventBus and records the current uid. The
 * code field's addition button passes the phone to the presenter's quickLogin, startCountdown then
 * locks that button for a minute, and reLogin acts according to the login type. Account events
 * clear the local notes of the recorded uid, and onDestroy unregisters from EventBus.
 */
package com.alvonix.calendar.module.note.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.alvonix.calendar.R;
import com.alvonix.calendar.event.AccountChangedEvent;
import com.alvonix.calendar.util.ToastUtils;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.NetworkUtil2;
import com.alvonix.calendar.module.account.AccountEvent;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.module.note.presenter.ReLoginPresenter;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.widget.AdditionEditText;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReLoginActivity extends ToolbarActivity<ReLoginPresenter> {

    @BindView(R.id.edit_sms_code)
    AdditionEditText mCodeEditView;

    @BindView(R.id.error_tv)
    TextView mErrorAlertView;


    /**
     * Resend lock in milliseconds: 60 * 1000 = 60000, which is one minute.
     */
    public static final int COUNTDOWN_MILLIS = 60 * 1000;
    @BindView(R.id.phone_container)
    View mPhoneContainer;

    @BindView(R.id.wechat_container)
    View mWechatContainer;

    @BindView(R.id.avatar)
    ImageView mAvatar;

    @BindView(R.id.name)
    TextView mNameTv;

    @BindView(R.id.phone)
    TextView mPhoneTv;

    private String phone;

    /**
     * Login status string from AccountManager2, compared with the phone and WeChat values in
     * initData and reLogin. Any other value shows neither container and makes the relogin button
     * do nothing.
     */
    private String loginType;

    private IWXAPI wxApi;

    /**
     * Uid of the account when the screen opened, used to choose whose local notes are cleared.
     */
    private String uid;

    @Override
    public ReLoginPresenter newP() {
        return createPresenter();
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.note_re_login);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_relogin;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        mCodeEditView.setClickEnable(true);
        mCodeEditView.setEditTextHint(R.string.type_verify_code_hint);
        mCodeEditView.setAdditionText(true, getString(R.string.verify_code_text));
        mCodeEditView.setMaxLength(6);

        mCodeEditView.setAdditionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks connectivity before asking for a code; when offline it only shows a toast
                // and leaves focus where it is.
                if (!NetworkUtil2.isNetworkAvailable()) {
                    Toast.makeText(ReLoginActivity.this, R.string.connect_error, Toast.LENGTH_SHORT).show();
                } else {
                    getP().quickLogin(phone);
                    mCodeEditView.getFocus();
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        loginType = AccountManager2.getUserStatus();

        // Phone accounts show the number and keep it in phone for code requests and login; WeChat
        // accounts show the nickname instead. Both branches read AccountManager2.getUser(), which
        // must be non-null here.
        if ("手机号登录".equals(loginType)) {
            mPhoneContainer.setVisibility(View.VISIBLE);
            loadAvatar(AccountManager2.getUser().getPicture());
            phone = AccountManager2.getUser().getMobile();
            mPhoneTv.setText(phone);
        } else if ("微信登录".equals(loginType)) {
            mWechatContainer.setVisibility(View.VISIBLE);
            loadAvatar(AccountManager2.getUser().getPicture());
            mNameTv.setText(AccountManager2.getUser().getNickname());
        }

        // Registered here and unregistered in onDestroy, so account events reach this screen for
        // its whole life.
        EventBus.getDefault().register(this);

        uid = AccountManager2.getUid();
    }

    public void startCountdown() {
        // Locks the code button until the countdown's onFinish re-enables it with resend text, so
        // this field can make at most one request a minute.
        mCodeEditView.getFocus();
        mCodeEditView.setClickEnable(false);
        mCodeEditView.startCountDown(COUNTDOWN_MILLIS, new AdditionEditText.CountDownListener() {
            @Override
            public void onFinish() {
                mCodeEditView.setClickEnable(true);
                mCodeEditView.setAdditionText(true, getString(R.string.verify_code_resend));
            }
        });

        ToastUtils.showToastRes(R.string.verify_code_already_send);
    }

    public ReLoginPresenter createPresenter() {
        return new ReLoginPresenter();
    }

    public static void launch(Activity activity) {
        ActivityLauncher.newIntent().from(activity).to(ReLoginActivity.class).launch();
    }

    public void showErrorMessage(boolean show, String message) {
        if (show) {
            mErrorAlertView.setVisibility(View.VISIBLE);
            mErrorAlertView.setText(message);
        } else {
            // INVISIBLE keeps the space of the error line, so hiding it does not shift the layout.
            mErrorAlertView.setVisibility(View.INVISIBLE);
        }
    }

    public void showErrorResId(boolean show, int stringId) {
        if (show) {
            mErrorAlertView.setVisibility(View.VISIBLE);
            mErrorAlertView.setText(stringId);
        } else {
            mErrorAlertView.setVisibility(View.INVISIBLE);
        }
    }

    private void loadAvatar(String picture) {
        // Only the first comma-separated picture URL is loaded; a null picture, or one that splits
        // to nothing, leaves the avatar empty.
        if (picture != null) {
            String[] pics = picture.split(",");
            if (pics.length > 0) {
                Glide.with(this).load(pics[0]).apply(ImageOptions.avatarCropOptions()).apply(ImageOptions.avatarOptions()).into(mAvatar);
            }
        }
    }

    @OnClick(R.id.relogin)
    public void reLogin() {
        if ("手机号登录".equals(loginType)) {
            // Each branch sends an NpReLoginClk click event tagged with the same login-type value
            // it matched.
            getP().loginWithCode(phone);
            EventTracker.newEvent("NpReLoginClk", TrackingConstants.EventTypeNames.CLICK)
                    .addParam("type", "手机号登录")
                    .submit();
        } else if ("微信登录".equals(loginType)) {
            loginWeChat();
            EventTracker.newEvent("NpReLoginClk", TrackingConstants.EventTypeNames.CLICK)
                    .addParam("type", "微信登录")
                    .submit();
        }
    }

    public void loginWeChat() {
        // The API object is created and registered again on every call.
        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        EventTracker.newEvent("WeChatClk", TrackingConstants.EventTypeNames.CLICK)
                .submit();
        // There are three outcomes. With no WeChat app installed, it shows a toast and stays. With
        // a supported API level below 620823552, it shows an update toast and closes the screen.
        // Otherwise it sends an auth request for the snsapi_userinfo scope with state "reLogin".
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.showToast(getString(R.string.weixin_not_install));
        } else if (wxApi.getWXAppSupportAPI() < 620823552) {
            ToastUtils.showToast(getString(R.string.please_update_weixin));
            finish();
        } else {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "reLogin";
            wxApi.sendReq(req);
        }
    }

    public String getSmsCode() {
        return mCodeEditView.getEditTextContent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountChange(AccountEvent accountEvent) {
        // Local notes are cleared for the original uid on a login or when the same uid logged back
        // in. getUid() must not be null here.
        if (accountEvent.getStatus() == AccountEvent.STATUS_LOGIN || AccountManager2.getUid().equals(uid)) {
            // Passes the uid recorded in initData rather than the current one, so if the account
            // has changed since then, the earlier account's notes are the ones cleared.
            getP().clearLocalNotes(uid);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReLoginNotMatch(AccountChangedEvent event) {
        ToastUtils.showToastRes(R.string.note_relogin_not_match);
    }

    public void goToPatternLock() {
        // Finishes after starting the pattern-lock screen so that back does not return to the
        // relogin form.
        SetPatternLockActivity.start(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
