/*
 * Checks the cloud sync entry under Robolectric. The account and data screen is built once while
 * signed out and once after AccountManager2.setToken, and the rows' visibility and started intents
 * are compared. The sync test runs SyncActivity with no server set up, relying on the trampoline
 * io scheduler so the failed request is handled during the click and a looper idle brings its
 * toast. The phone-size test shows the window so the row's size and its first child's text can be
 * checked.
 */
package com.alvonix.calendar.module.setting.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.rom.AccountAndDataActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Cloud sync: the account and data screen offers the sync row to a signed-in user alone and the
 * row opens the sync screen; with the sync server out of reach a sync tells that it failed and
 * the button can be pressed again. On a phone the sync row shows its words and takes the tap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class SyncActivityTest {

    @Before
    public void runRxInline() {
        // Trampoline runs io work during the call that starts it, so the sync's failure is handled
        // within the click.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void resetRx() {
        // Removes the io handler so later test classes get real schedulers.
        RxJavaPlugins.reset();
    }

    @Test
    public void syncRowIsOfferedToASignedInUser() {
        AccountAndDataActivity signedOut = Robolectric.buildActivity(AccountAndDataActivity.class).setup().get();
        // With no token set, both the sync row and the company row are hidden.
        assertEquals(View.GONE, signedOut.findViewById(R.id.sync_item).getVisibility());
        assertEquals(View.GONE, signedOut.findViewById(R.id.company_item).getVisibility());

        AccountManager2.setToken("token-of-a-user");
        // A new activity is built because the first one chose which rows to show when it was set
        // up, before the token existed.
        AccountAndDataActivity signedIn = Robolectric.buildActivity(AccountAndDataActivity.class).setup().get();
        View row = signedIn.findViewById(R.id.sync_item);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        assertEquals(SyncActivity.class.getName(),
                shadowOf(signedIn).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void syncWithTheServerOutOfReachFails() {
        SyncActivity activity = Robolectric.buildActivity(SyncActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View button = activity.findViewById(R.id.sync_now);
        button.performClick();
        // The idle delivers the failure result and its toast to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.sync_failed), ShadowToast.getTextOfLatestToast());
        // After the failure the button is enabled again, so the user can retry.
        assertTrue(button.isEnabled());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void syncRowShowsItsWordsAndOpensTheSyncScreen() {
        AccountManager2.setToken("token-of-a-user");
        // visible() attaches the window so the row gets a real size at the phone qualifiers.
        AccountAndDataActivity activity = Robolectric.buildActivity(AccountAndDataActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup row = activity.findViewById(R.id.sync_item);
        assertTrue(row.getWidth() > 0 && row.getHeight() > 0);
        // The row's first child holds its label.
        assertEquals(activity.getString(R.string.data_sync), ((TextView) row.getChildAt(0)).getText().toString());
        row.performClick();
        assertEquals(SyncActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
