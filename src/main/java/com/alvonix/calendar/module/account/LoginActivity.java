/*
 * The send and submit buttons forward to LoginPresenter, which the base class creates on first
 * use. The public getters hand back the typed phone number and code. The other public methods set
 * the error line, start the countdown, or close the screen. From initData until onDestroy the
 * screen is registered on the default EventBus, and it closes itself when an AccountEvent reports
 * a login. Several static entry points all lead to the same launch.
 */
package com.alvonix.calendar.module.account;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Login with the phone number and a code sent by SMS. The send button counts down 60 seconds
 * after a code is sent; errors show under the inputs. A logout elsewhere closes the screen.
 */
public class LoginActivity extends ToolbarActivity<LoginPresenter> {
    private static final int COUNTDOWN_SECONDS = 60;

    private EditText phoneInput;
    private EditText codeInput;
    private TextView sendCodeButton;
    private TextView errorView;
    private CountDownTimer countDownTimer;

    public static void start(Activity activity) {
        ActivityLauncher.create().from(activity).to(LoginActivity.class).launch();
    }

    /**
     * Puts the two strings in as extras under the keys from and report_from. Nothing in this class
     * reads them back.
     */
    public static void start(Activity activity, String from, String position) {
        ActivityLauncher.create().from(activity).putString("from", from).putString("report_from", position)
                .to(LoginActivity.class).launch();
    }

    /**
     * launch and open are further names for the no-extra start. openWithFrom likewise forwards to
     * the three-argument start.
     */
    public static void launch(Activity activity) {
        start(activity);
    }

    public static void open(Activity activity) {
        start(activity);
    }

    public static void openWithFrom(Activity activity, String from, String position) {
        start(activity, from, position);
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.login_text);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public LoginPresenter newP() {
        return new LoginPresenter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Looked up after the base onCreate has set the layout, so none of these is null
        // afterwards.
        phoneInput = (EditText) findViewById(R.id.login_phone);
        codeInput = (EditText) findViewById(R.id.login_code);
        sendCodeButton = (TextView) findViewById(R.id.login_send_code);
        errorView = (TextView) findViewById(R.id.login_error);
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getP().requestSmsCode();
            }
        });
        findViewById(R.id.login_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getP().submitLogin();
            }
        });
        // Registered only once the views exist. The matching unregister is in onDestroy, so any
        // AccountEvent posted between the two reaches onAccountChangeEvent.
        EventBus.getDefault().register(this);
    }

    public String getPhoneInput() {
        return phoneInput.getText().toString();
    }

    public String getCodeInput() {
        return codeInput.getText().toString();
    }

    /**
     * Resolves the resource only when showing. Hiding passes null and clears the text.
     */
    public void showErrorRes(boolean show, int resId) {
        showErrorMessage(show, show ? getString(resId) : null);
    }

    public void showErrorMessage(boolean show, String message) {
        errorView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        errorView.setText(message);
    }

    /**
     * Disables the send button and counts 60000 ms down in 1000 ms ticks.
     */
    public void onSmsCodeSent() {
        sendCodeButton.setEnabled(false);
        countDownTimer = new CountDownTimer(COUNTDOWN_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, rounded down: 42700 ms shows 42.
                sendCodeButton.setText(getString(R.string.resend_code_countdown, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText(R.string.send_verify_code);
            }
        }.start();
    }

    /**
     * Closes silently. The failure path instead shows a toast and keeps the screen open.
     */
    public void onLoginSuccess() {
        finish();
    }

    public void onLoginFailed() {
        ToastUtils.showToastRes(R.string.login_failed);
    }

    /**
     * Delivered on the main thread whatever thread posted it, so calling finish directly is
     * allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountChangeEvent(AccountEvent event) {
        // Only STATUS_LOGIN closes the screen. Any other status is ignored.
        if (event.getStatus() == AccountEvent.STATUS_LOGIN) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Unregistered before super.onDestroy, so no event reaches a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
