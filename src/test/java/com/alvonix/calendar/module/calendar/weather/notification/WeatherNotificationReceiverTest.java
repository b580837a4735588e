package com.alvonix.calendar.module.calendar.weather.notification;

import static org.junit.Assert.assertEquals;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.alvonix.calendar.ShadowSignedPackageManager;
import org.robolectric.RuntimeEnvironment;

/**
 * The weather notice broadcast (and boot) queues the weather notice work for the service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class WeatherNotificationReceiverTest {

    @Test
    public void theWeatherBroadcastQueuesTheNoticeWork() {
        Context context = RuntimeEnvironment.getApplication();
        new WeatherNotificationReceiver().onReceive(context, new Intent("android.intent.action.WEATHER_NOTIFY"));

        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        List<JobInfo> jobs = scheduler.getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(WeatherNotificatonService.JOB_ID, jobs.get(0).getId());
        assertEquals(WeatherNotificatonService.class.getName(), jobs.get(0).getService().getClassName());
    }
}
