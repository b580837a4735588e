/*
 * Shows the login dialog over a Robolectric activity and checks that leaving it with the back key
 * ends the flow through loginError, not loginSuccess, exactly once.
 */
package com.pelnefen.game.base.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.pelnefen.game.base.bean.LoginErrorMsg;
import com.pelnefen.game.base.bean.LoginResultBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginDialogHelperTest {

    @Test
    public void backKeyEndsTheLoginWithAnError() {
        final List<String> outcomes = new ArrayList<>();
        Dialog dialog = new LoginDialogHelper().show(Robolectric.setupActivity(Activity.class), new MgcLoginListener() {
            @Override
            public void loginSuccess(LoginResultBean data) {
                outcomes.add("success");
            }

            @Override
            public void loginError(LoginErrorMsg error) {
                outcomes.add("error");
            }
        });
        dialog.onBackPressed();
        // Runs whatever the back press queued on the main looper, so the outcome has been
        // delivered before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[error]", outcomes.toString());
    }
}
