/*
 * A started service that goes into the foreground as soon as it is created and, in the same step,
 * starts InnerService. InnerService goes foreground under the same notification id and stops
 * itself at once. Both services build their notification through buildNotification, which on
 * Android O and later first registers a channel named after the app. Both remove their
 * notification with stopForeground(true) when destroyed, and neither supports binding.
 */
package com.alvonix.calendar.module.lock;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.alvonix.calendar.App;
import com.alvonix.calendar.R;

public class LifeService extends Service {

    /**
     * Shared by LifeService and InnerService, so both post and remove their notifications under
     * this one id.
     */
    private static final int NOTIFICATION_ID = 521521521;

    @Override
    public void onCreate() {
        super.onCreate();
        startForegroundNotification();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Entry point for callers; onCreate, and with it the foreground setup, only runs when the
     * service is not already running.
     */
    public static void startLifeService(Context context) {
        Intent intent = new Intent(context, LifeService.class);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }


    private void startForegroundNotification() {
        Notification notification = buildNotification();
        startForeground(NOTIFICATION_ID, notification);
        startService(new Intent(this, InnerService.class));
    }

    private static Notification buildNotification() {
        Notification notification;
        // From Android O a notification needs a channel, so the package name serves both as the
        // channel id created here and as the id the builder points at. Older versions build
        // without a channel.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) App.instance.getSystemService(NOTIFICATION_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                String id = App.instance.getPackageName();
                String name = App.instance.getString(R.string.app_name);
                NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
                nm.createNotificationChannel(channel);
            }

            notification = new Notification.Builder(App.instance)
                    .setChannelId(App.instance.getPackageName()).build();
        } else {
            notification = new Notification.Builder(App.instance).build();
        }
        return notification;
    }

    public static class InnerService extends Service {
        @Override
        public void onCreate() {
            super.onCreate();
            startForeground(NOTIFICATION_ID, buildNotification());
            // Stops right after going foreground, so its onDestroy and stopForeground(true) follow
            // immediately.
            stopSelf();
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            stopForeground(true);
        }
    }


}
