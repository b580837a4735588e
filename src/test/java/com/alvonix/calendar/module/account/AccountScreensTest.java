package com.alvonix.calendar.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.data.account.User;
import com.letv.shared.widget.picker.DateWheel2;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The account screens: the login screen checks its inputs before asking the account server (a
 * malformed phone number and a missing code are told under the inputs) and closes on a logout
 * elsewhere; the personal info screen shows the signed-in user and offers a birthday wheel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class AccountScreensTest {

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

    @Test
    public void personalInfoShowsTheUserAndOffersABirthdayWheel() {
        User user = new User();
        user.setNickname("小明");
        user.setBirthday("1990-5-1");
        user.setGender(1);
        AccountManager2.setUser(user);
        AccountManager2.setUserStatus("手机号登录");
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("小明", ((TextView) activity.findViewById(R.id.text_nick_name)).getText().toString());
        assertEquals("1990-5-1", ((TextView) activity.findViewById(R.id.text_user_age)).getText().toString());
        assertEquals(activity.getString(R.string.user_male),
                ((TextView) activity.findViewById(R.id.text_user_gender_value)).getText().toString());

        activity.findViewById(R.id.item_user_age).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertTrue(sheet.findViewById(R.id.date_wheel) instanceof DateWheel2);
        assertEquals(activity.getString(R.string.please_select_you_birthday),
                ((TextView) sheet.findViewById(R.id.title)).getText().toString());
    }
}
