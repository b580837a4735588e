/*
 * Calls WeatherNotificationReceiver.onReceive directly with the weather notice action, then asks
 * the JobScheduler for the job under WeatherNotificatonService.JOB_ID. A pending job whose
 * component is that service class shows the broadcast queued the work for the service instead of
 * doing it in the receiver.
 */
package com.alvonix.calendar.module.calendar.weather.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;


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
        // Looked up by the service's own id, so a job queued under any other id does not count.
        JobInfo job = scheduler.getPendingJob(WeatherNotificatonService.JOB_ID);
        assertNotNull(job);
        assertEquals(WeatherNotificatonService.class.getName(), job.getService().getClassName());
    }
}
