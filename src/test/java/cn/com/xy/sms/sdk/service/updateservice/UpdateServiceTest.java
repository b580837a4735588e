package cn.com.xy.sms.sdk.service.updateservice;

import static org.junit.Assert.assertEquals;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UpdateServiceTest {

    @Test
    public void aStartStoresTheSdkParamsAndArmsThePeriodicUpdate() {
        Context app = RuntimeEnvironment.getApplication();
        Constant.initContext(app);
        SysParamEntityManager.setParam("CONFIG_UPDATE_CYC", "3600000");
        UpdateService service = Robolectric.buildService(UpdateService.class).create().get();

        Intent intent = new Intent(app, UpdateService.class);
        intent.putExtra("isReboot", true);
        intent.putExtra("channel", "calendar");
        intent.putExtra("simIccid", "89860012345678901234");
        intent.putExtra("preLoadEnable", true);
        intent.putExtra("smsLocateEnable", false);
        intent.putExtra("extend", new String[]{"SUPPORT_NETWORK_TYPE", "1"});
        service.handleTask(intent);

        assertEquals("calendar", SysParamEntityManager.getStringParam(app, "CHANNEL"));
        assertEquals("1", SysParamEntityManager.getStringParam(app, "SUPPORT_NETWORK_TYPE"));
        assertEquals("true", SysParamEntityManager.getStringParam(app, "PRELOAD_ENABLE"));

        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(3600000L, alarms.getScheduledAlarms().get(0).getIntervalMs());
        // The first update is due a minute after the first start.
        long first = SysParamEntityManager.getLongParam("ALGORITHM_UPDATE_TIME", -1, app);
        assertEquals(System.currentTimeMillis() + 60000, first, 5000);
    }
}
