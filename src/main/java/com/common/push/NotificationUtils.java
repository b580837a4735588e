/*
 * Builds, posts and cancels local notifications, using a channel-based builder on Android 8.0 (API
 * 26) and later and the support-library compat builder below that. The first getManager call
 * caches the system NotificationManager in a static field and, on API 26+, registers a
 * high-importance channel whose id is the package name, which the channel builder then targets.
 * Posting or building goes through getManager first so that channel exists before any notification
 * uses it.
 */
package com.common.push;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.util.concurrent.atomic.AtomicInteger;

public class NotificationUtils {
    /**
     * Filled once by the first context passed in; the channel is registered only on that call, so
     * it happens once per process.
     */
    private static NotificationManager manager;
    /**
     * incrementAndGet makes the first id 1, and the atomic counter keeps ids distinct across
     * threads.
     */
    private static final AtomicInteger GLOBAL_ID = new AtomicInteger(0);

    private static NotificationManager getManager(Context context) {
        if (manager == null) {
            manager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel id must equal the package name used as the channel id in
                // getChannelNotification, or notifications would target a channel that was never
                // created.
                String id = context.getPackageName();
                String name = context.getString(R.string.app_name);
                NotificationChannel channel = new NotificationChannel(id, name,
                        NotificationManager.IMPORTANCE_HIGH);
                manager.createNotificationChannel(channel);
            }
        }
        return manager;
    }

    /**
     * The annotation only suppresses lint, so callers must check the SDK level themselves, as
     * sendNotification and buildNotification do.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static Notification.Builder getChannelNotification(Context context, String title, String content, PendingIntent intent) {
        return new Notification.Builder(context, context.getPackageName())
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.drawable.alvonix_ic_launcher)
                .setAutoCancel(true)
                .setChannelId(context.getPackageName())
                .setDefaults(Notification.DEFAULT_SOUND)
                .setContentIntent(intent);
    }

    public static android.support.v4.app.NotificationCompat.Builder getNotification_25(Context context, String title, String content, PendingIntent intent) {
        return new android.support.v4.app.NotificationCompat.Builder(context)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.drawable.alvonix_ic_launcher)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setContentIntent(intent);
    }

    /**
     * 发送通知
     * @param context
     * @param notificationId 通知的id
     * @param title 通知标题
     * @param content 标题内容
     * @param intent 点击通知后的跳转intent
     */
    public static void sendNotification(Context context, int notificationId, String title, String content, PendingIntent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = getChannelNotification(context, title, content, intent).build();
            getManager(context).notify(notificationId, notification);
        } else {
            Notification notification = getNotification_25(context, title, content, intent).build();
            getManager(context).notify(notificationId, notification);
        }
    }

    /** The notification sendNotification would show, for a caller that shows it itself. */
    public static Notification buildNotification(Context context, String title, String content, PendingIntent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The returned manager is ignored; the call is made only so the channel is registered
            // before the caller posts this notification.
            getManager(context);
            return getChannelNotification(context, title, content, intent).build();
        }
        return getNotification_25(context, title, content, intent).build();
    }

    public static void cancelNotification(Context context, int notificationId) {
        getManager(context).cancel(notificationId);
    }

    /**
     * Yields 1, 2, 3 and so on within one process run, since the counter restarts at 0.
     */
    public static int getNewId() {
        return GLOBAL_ID.incrementAndGet();
    }

}
