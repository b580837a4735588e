package com.alvonix.calendar.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The login screen checks its inputs before asking the account server: a malformed phone number
 * and a missing code are told under the inputs; a logout elsewhere closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class LoginActivityTest {

    @Test
    public void inputsAreCheckedAndALogoutCloses() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = activity.findViewById(R.id.login_phone);
        TextView error = activity.findViewById(R.id.login_error);

        phone.setText("12345");
        activity.findViewById(R.id.login_send_code).performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(R.string.input_error_mobile_number), error.getText().toString());

        phone.setText("13812345678");
        activity.findViewById(R.id.login_submit).performClick();
        assertEquals(activity.getString(R.string.error_alert_input_code), error.getText().toString());

        EventBus.getDefault().post(new AccountEvent(AccountEvent.STATUS_LOGIN));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        EventBus.getDefault().post(new AccountEvent(AccountEvent.STATUS_LOGOUT));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
