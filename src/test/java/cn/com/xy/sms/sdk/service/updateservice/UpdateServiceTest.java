/*
 * Checks two parts of the SDK's update service. The first test builds UpdateService, calls
 * handleTask directly with the start extras, and checks that channel, extend and preload values
 * were stored as parameters and that one repeating alarm was set at the interval held in
 * CONFIG_UPDATE_CYC. The second test drives MonitorWifiService.onStartJob three times: first on a
 * mobile network, where no update time is written, then on Wi-Fi, where both update stamps appear,
 * then again within the cycle, where the stamp stays unchanged. The job's work runs off the test
 * thread, so results are waited for with sleeps or a bounded poll.
 */
package cn.com.xy.sms.sdk.service.updateservice;

import static org.junit.Assert.assertEquals;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.com.xy.sms.sdk.constant.Constant;
import cn.com.xy.sms.sdk.db.entity.SysParamEntityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UpdateServiceTest {

    @Test
    public void aStartStoresTheSdkParamsAndArmsThePeriodicUpdate() {
        Context app = RuntimeEnvironment.getApplication();
        Constant.initContext(app);
        // 3600000 ms is one hour; the same value is expected as the alarm interval further down,
        // so this parameter is what sets the interval.
        SysParamEntityManager.setParam("CONFIG_UPDATE_CYC", "3600000");
        // create() runs only onCreate; handleTask is then called directly, so the start is handled
        // synchronously without going through onStartCommand.
        UpdateService service = Robolectric.buildService(UpdateService.class).create().get();

        Intent intent = new Intent(app, UpdateService.class);
        intent.putExtra("isReboot", true);
        intent.putExtra("channel", "calendar");
        intent.putExtra("simIccid", "89860012345678901234");
        intent.putExtra("preLoadEnable", true);
        intent.putExtra("smsLocateEnable", false);
        // The extend extra is a key/value pair, which is why SUPPORT_NETWORK_TYPE is expected to
        // be stored with the value "1".
        intent.putExtra("extend", new String[]{"SUPPORT_NETWORK_TYPE", "1"});
        service.handleTask(intent);

        assertEquals("calendar", SysParamEntityManager.getStringParam(app, "CHANNEL"));
        assertEquals("1", SysParamEntityManager.getStringParam(app, "SUPPORT_NETWORK_TYPE"));
        // The boolean preLoadEnable extra is stored as the string "true".
        assertEquals("true", SysParamEntityManager.getStringParam(app, "PRELOAD_ENABLE"));

        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Exactly one alarm, so the start sets a single repeating alarm and not one per extra.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(3600000L, alarms.getScheduledAlarms().get(0).getIntervalMs());
        // The first update is due a minute after the first start.
        long first = SysParamEntityManager.getLongParam("ALGORITHM_UPDATE_TIME", -1, app);
        // A 5000 ms tolerance, because the stamp is computed during handleTask, a little before
        // this line reads the clock.
        assertEquals(System.currentTimeMillis() + 60000, first, 5000);
    }

    @Test
    public void theWifiJobRunsTheRuleUpdateOncePerCycleAndOnlyOnWifi() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Constant.initContext(app);
        // Clearing the parameter makes the read below return the default of -1, which is the
        // signal the poll waits on.
        SysParamEntityManager.setParam("ALGORITHM_UPDATE_TIME", null);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        MonitorWifiService job = Robolectric.buildService(MonitorWifiService.class).create().get();
        // The job is started with null parameters while the network is mobile; after half a
        // second, JARS_UPDATE_TIME still being -1 shows nothing ran.
        job.onStartJob(null);
        Thread.sleep(500);
        assertEquals(-1, SysParamEntityManager.getLongParam("JARS_UPDATE_TIME", -1, app));

        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The same job on a Wi-Fi network is expected to run the update and write both stamps.
        job.onStartJob(null);
        long end = System.currentTimeMillis() + 10000;
        // Polls every 50 ms for up to ten seconds until the algorithm stamp is written.
        while (SysParamEntityManager.getLongParam("ALGORITHM_UPDATE_TIME", -1, app) == -1
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        long jars = SysParamEntityManager.getLongParam("JARS_UPDATE_TIME", -1, app);
        // A 15000 ms tolerance covers the ten-second poll plus the time the update itself took.
        assertEquals(System.currentTimeMillis(), jars, 15000);
        assertEquals(System.currentTimeMillis(), SysParamEntityManager.getLongParam("ALGORITHM_UPDATE_TIME", -1, app), 15000);

        // Within the cycle (7 days by default) the next job leaves the stamp as it is.
        job.onStartJob(null);
        // Half a second is given for any work the third start might do before the unchanged stamp
        // is checked.
        Thread.sleep(500);
        assertEquals(jars, SysParamEntityManager.getLongParam("JARS_UPDATE_TIME", -1, app));
    }
}
