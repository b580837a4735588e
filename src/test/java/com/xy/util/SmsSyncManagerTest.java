package com.xy.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import cn.com.xy.sms.sdk.db.entity.SysParamEntityManager;
import cn.com.xy.sms.sdk.service.updateservice.MonitorWifiService;
import cn.com.xy.sms.sdk.service.updateservice.UpdateService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SmsSyncManagerTest {

    @Test
    public void theAppsInitStartsTheSdk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SmsSyncManager.getInstance().init(app, null);

        // The SDK starts on its pool: settings, then the update service and the wifi job.
        JobScheduler js = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        long end = System.currentTimeMillis() + 10000;
        while (js.getAllPendingJobs().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        List<JobInfo> jobs = js.getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(MonitorWifiService.class.getName(), jobs.get(0).getService().getClassName());
        assertEquals(JobInfo.NETWORK_TYPE_UNMETERED, jobs.get(0).getNetworkType());

        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
        assertTrue(SysParamEntityManager.getBooleanParam(app, "isCleanOldToken", false));
        assertEquals("false", SysParamEntityManager.getStringParam(app, "PRELOAD_ENABLE"));
    }
}
