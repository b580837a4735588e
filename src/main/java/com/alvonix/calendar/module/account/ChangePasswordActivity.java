/*
 * The send button asks ChangePasswordPresenter for a reset code and submit asks it to change the
 * password; no phone number is typed on this screen. The public getters return the typed code and
 * password. The other public methods set the error line, run the countdown or close the screen.
 * The countdown timer is the only state beyond the views, and it is cancelled on destroy.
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
 * Sets a new password for the signed-in account with a code sent by SMS to its phone. The send
 * button counts down 60 seconds after a code is sent.
 */
public class ChangePasswordActivity extends ToolbarActivity<ChangePasswordPresenter> {
    private static final int COUNTDOWN_SECONDS = 60;

    private EditText codeInput;
    private EditText passwordInput;
    private TextView sendCodeButton;
    private TextView errorView;
    private CountDownTimer countDownTimer;

    public static void start(Activity activity) {
        ActivityLauncher.create().from(activity).to(ChangePasswordActivity.class).launch();
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.change_password);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    public ChangePasswordPresenter newP() {
        return new ChangePasswordPresenter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Found by hand after the base onCreate has set the layout. initData runs only after that.
        codeInput = (EditText) findViewById(R.id.account_code);
        passwordInput = (EditText) findViewById(R.id.account_password);
        sendCodeButton = (TextView) findViewById(R.id.account_send_code);
        errorView = (TextView) findViewById(R.id.account_error);
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getP().sendResetCode();
            }
        });
        findViewById(R.id.account_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getP().changePassword();
            }
        });
    }

    /**
     * Raw field text, which may be empty.
     */
    public String getVerifyCode() {
        return codeInput.getText().toString();
    }

    public String getPassword() {
        return passwordInput.getText().toString();
    }

    /**
     * Takes the message as a ready string, so callers resolve any resource first. Passing show
     * false with null clears the line while keeping its space.
     */
    public void showErrorText(boolean show, String message) {
        errorView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        errorView.setText(message);
    }

    public void startVerifyCountdown() {
        // The button stays disabled for the whole countdown.
        sendCodeButton.setEnabled(false);
        // 60 * 1000L gives 60000 ms in 1000 ms steps. The long literal keeps the product in long
        // arithmetic.
        countDownTimer = new CountDownTimer(COUNTDOWN_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // millisUntilFinished / 1000 rounds down, so 30999 ms left shows 30.
                sendCodeButton.setText(getString(R.string.resend_code_countdown, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Restores the normal label and lets a new code be sent.
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText(R.string.send_verify_code);
            }
        }.start();
    }

    public void onChangeSuccess() {
        ToastUtils.showToastRes(R.string.change_password_success);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks so they never touch views after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
