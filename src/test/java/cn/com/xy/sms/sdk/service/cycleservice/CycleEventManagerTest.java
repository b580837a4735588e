/*
 * Checks the upload cycle's wait for a network: with no active network, registering the log upload
 * observer makes the cycle manager register a connectivity receiver. The test polls
 * receiverRegistered because it is set off the test thread, and confirms no cycle stamp exists
 * yet. It then reports a connected network, sends the connectivity broadcast and runs the main
 * looper so the receiver handles it. Finally it polls until both the stamp and the next schedule
 * exist, and checks that the receiver was removed and the stamp is close to now.
 */
package cn.com.xy.sms.sdk.service.cycleservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import cn.com.xy.sms.sdk.constant.Constant;
import cn.com.xy.sms.sdk.db.entity.SysParamEntityManager;
import cn.com.xy.sms.sdk.service.logupload.LogUploadObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The upload cycle the SDK's init registers its log upload on: with no network it waits for a
 * connectivity change, then notifies its observers and, once they are done, stamps the cycle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CycleEventManagerTest {

    @Test
    public void aCycleWaitsForTheNetworkThenRunsItsObserversAndStampsItself() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Constant.initContext(app);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection at all, which is the state that makes the
        // cycle wait for a connectivity change.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);

        LogUploadObserver.registerUploadObserver();
        CycleEventManager manager = CycleEventManager.getInstance();
        long end = System.currentTimeMillis() + 10000;
        // Polls every 20 ms for up to ten seconds, since registration of the receiver does not
        // happen on the test thread.
        while (!manager.receiverRegistered && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(manager.receiverRegistered);
        // The default of 0 is returned when the parameter was never written, so this shows the
        // cycle has not run yet.
        assertEquals(0, SysParamEntityManager.getLongParam("CYCLE_UPLOAD_LAST_UPDATE_TIME", 0, app));

        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is only queued until the main looper is idled; without this step the
        // receiver would never see the change.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        end = System.currentTimeMillis() + 10000;
        // Waits on both conditions, since the stamp and the next schedule are not guaranteed to
        // appear at the same moment.
        while ((SysParamEntityManager.getLongParam("CYCLE_UPLOAD_LAST_UPDATE_TIME", 0, app) == 0
                || !manager.isScheduled()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertFalse(manager.receiverRegistered);
        // The stamp must be within 10000 ms of the current time, the same bound used for the wait
        // above.
        assertEquals(System.currentTimeMillis(),
                SysParamEntityManager.getLongParam("CYCLE_UPLOAD_LAST_UPDATE_TIME", 0, app), 10000);
        // The next cycle is due a day on.
        assertTrue(manager.isScheduled());
    }
}
