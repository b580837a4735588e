package com.vallavan.lib.leto.api.adpush.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.pelnefen.game.base.ad.bean.mgc.PushAdBean;
import com.vallavan.lib.leto.Leto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The push ad dialog leading the user from opening the app to the reward. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PushAdDialogTest {

    @Test
    public void backFromTheOpenedAppTheRewardCanBeClaimed() {
        Leto.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PushAdBean bean = new PushAdBean();
        bean.app_name = "App";
        bean.packagename = "com.example.pushed";
        bean.app_download_url = "http://localhost/app.apk";
        PushAdDialog dialog = new PushAdDialog(activity, bean, null);
        dialog.show();
        dialog.taskStatus = 3; // installed, as the install receiver leaves it
        dialog._buttonLayout.performClick(); // opens the app
        dialog._openTimeStamp -= 6000; // the user tried it for six seconds

        dialog.onWindowFocusChanged(true);
        assertEquals(4, dialog.taskStatus);
        assertEquals("领取", dialog._buttonView.getText().toString());
    }
}
