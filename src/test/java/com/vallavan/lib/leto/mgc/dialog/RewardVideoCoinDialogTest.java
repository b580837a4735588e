/*
 * Shows a RewardVideoCoinDialog over a plain activity and taps its video button, checking that
 * onExit is called once with videoViewed false and coin 0. The main looper is idled after show and
 * after the click, so the dialog's queued work runs before the assertion.
 */
package com.vallavan.lib.leto.mgc.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.pelnefen.game.base.util.MResource;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.mgc.bean.CoinDialogScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The coin dialog tells its caller how it closed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RewardVideoCoinDialogTest {

    @Test
    public void closingReportsTheExitToTheCaller() {
        Leto.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> exits = new ArrayList<>();
        RewardVideoCoinDialog dialog = new RewardVideoCoinDialog(activity, "t", 10, 1, CoinDialogScene.OTHER,
                new RewardVideoCoinDialog.RewardVideoCallback() {
                    @Override
                    public void onExit(boolean videoViewed, int coin) {
                        exits.add(videoViewed + ":" + coin);
                    }
                });
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the video button here, where no video plays, ends the dialog and reports no view
        // and no coins.
        dialog.findViewById(MResource.getIdByName(activity, "R.id.video")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[false:0]", exits.toString());
    }
}
