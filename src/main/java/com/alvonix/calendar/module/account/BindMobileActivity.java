/*
 * The buttons only forward to BindMobilePresenter, which the base class creates on the first getP
 * call. The public getters return the typed number, code and password. The other public methods
 * set the error line, run the send-button countdown or close the screen. The only state beyond the
 * views is the countdown timer, which is cancelled in onDestroy.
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

/**
 * Binds a phone number, with an SMS code and a password, to the signed-in account. The send
 * button counts down 60 seconds after a code is sent.
 */
public class BindMobileActivity extends ToolbarActivity<BindMobilePresenter> {
    private static final int COUNTDOWN_SECONDS = 60;

    private EditText mobileInput;
    private EditText codeInput;
    private EditText passwordInput;
    private TextView sendCodeButton;
    private TextView errorView;
    private CountDownTimer countDownTimer;

    public static void start(Activity activity) {
        ActivityLauncher.create().from(activity).to(BindMobileActivity.class).launch();
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.bind_mobile);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_mobile;
    }

    @Override
    public BindMobilePresenter newP() {
        return new BindMobilePresenter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Views are looked up by hand here rather than through the base class's binding. They
        // exist at this point because the base onCreate calls setContentView before initData.
        mobileInput = (EditText) findViewById(R.id.account_mobile);
        codeInput = (EditText) findViewById(R.id.account_code);
        passwordInput = (EditText) findViewById(R.id.account_password);
        sendCodeButton = (TextView) findViewById(R.id.account_send_code);
        errorView = (TextView) findViewById(R.id.account_error);
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getP().sendBindCode();
            }
        });
        findViewById(R.id.account_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getP().bindMobile();
            }
        });
    }

    /**
     * Returns the text exactly as typed, untrimmed and possibly empty. Checking it is left to the
     * caller.
     */
    public String getMobileNumber() {
        return mobileInput.getText().toString();
    }

    public String getVerifyCode() {
        return codeInput.getText().toString();
    }

    public String getPassword() {
        return passwordInput.getText().toString();
    }

    /**
     * The string is resolved only when showing. Hiding passes null, which clears the text.
     */
    public void showErrorRes(boolean show, int resId) {
        showErrorText(show, show ? getString(resId) : null);
    }

    public void showErrorText(boolean show, String message) {
        // INVISIBLE rather than GONE keeps the error line's space, so the inputs do not move when
        // an error appears.
        errorView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        errorView.setText(message);
    }

    public void startVerifyCountdown() {
        // Disabled first, so no second code can be requested until onFinish re-enables the button.
        sendCodeButton.setEnabled(false);
        countDownTimer = new CountDownTimer(COUNTDOWN_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left, rounded down: 59500 ms left shows 59.
                sendCodeButton.setText(getString(R.string.resend_code_countdown, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText(R.string.send_verify_code);
            }
        }.start();
    }

    public void onBindSuccess() {
        ToastUtils.showToastRes(R.string.bind_mobile_success);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelled before the activity goes, so no later tick writes to the views of a destroyed
        // screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
