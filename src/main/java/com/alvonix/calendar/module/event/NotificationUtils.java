/*
 * Posts birthday notifications for calendar events. sendBirthdayNotification gathers the events
 * from EventDao that share the given event's interval and type, and picks singular or plural
 * strings. getPendingIntent then chooses the screen to open. sendNotification builds the
 * notification with a channel-aware builder on Android O and later, or a compat builder below
 * that, and posts it through one NotificationManager cached in a static field. The event's
 * interval is used both as the notification id and as the PendingIntent request code, so a later
 * birthday notice for the same interval replaces the earlier one.
 */
package com.alvonix.calendar.module.event;

import com.alvonix.calendar.R;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.repository.EventDao;
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.homepage.ui.StarPageActivity;

import java.util.List;

import com.alvonix.calendar.R;

public class NotificationUtils {
    /**
     * Shared across all calls and created on first use; it is never reset, so channel setup in
     * getManager runs at most once per process.
     */
    private static NotificationManager manager;

    /**
     * On O and later, the first call also registers a high-importance channel whose id is the
     * package name. getChannelNotification posts to that same id, so the two must stay equal.
     */
    private static NotificationManager getManager(Context context) {
        if (manager == null) {
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String pkg = context.getPackageName();
                String channelName = context.getString(R.string.app_name);
                NotificationChannel channel = new NotificationChannel(pkg, channelName, NotificationManager.IMPORTANCE_HIGH);
                manager.createNotificationChannel(channel);
            }
        }
        return manager;
    }

    /**
     * The two-argument Notification.Builder constructor needs API 26, so this is only reached from
     * the O branch of sendNotification. Auto-cancel removes the notice when it is tapped.
     */
    public static Notification.Builder getChannelNotification(Context context, String title, String content, PendingIntent intent) {
        return new Notification.Builder(context, context.getPackageName())
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(com.huafengcy.starcalendar.R.drawable.alvonix_ic_launcher)
                .setAutoCancel(true)
                .setChannelId(context.getPackageName())
                .setDefaults(Notification.DEFAULT_SOUND)
                .setContentIntent(intent);
    }

    /**
     * Used below O, where there are no channels, so no channel id is set.
     */
    public static NotificationCompat.Builder getNotification_25(Context context, String title, String content, PendingIntent intent) {
        return new NotificationCompat.Builder(context)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(com.huafengcy.starcalendar.R.drawable.alvonix_ic_launcher)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setContentIntent(intent);
    }

    /**
     * Both branches notify with the caller's id, so posting again with an equal id updates the
     * visible notification instead of adding one.
     */
    public static void sendNotification(Context context, int id, String title, String content, PendingIntent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = getChannelNotification(context, title, content, intent).build();
            NotificationUtils.getManager(context).notify(id, notification);
        } else {
            Notification notification = getNotification_25(context, title, content, intent).build();
            NotificationUtils.getManager(context).notify(id, notification);
        }
    }

    public static void sendBirthdayNotification(Event event, Context context) {
        // Events without a custom alarm time produce no notification.
        if (event.getCustomAlarmTime() == null) return;

        // Reused in getPendingIntent as the request code, tying the notice and its tap action to
        // the same interval.
        int id = event.getInterval();
        // The star birthdays on that date: the events of this event's type sharing its interval.
        List<Event> starEvents = new java.util.ArrayList<>();
        for (Event e : EventDao.getEventsByInterval(event.getInterval())) {
            if (e.getEventType() == event.getEventType()) {
                starEvents.add(e);
            }
        }
        if (starEvents == null || starEvents.isEmpty()) return;

        // For example, one matching event gives the singular title and content formatted with
        // event's title, while three events give the generic plural title and content.
        boolean isOne = starEvents.size() == 1;

        int titleId = isOne ? com.huafengcy.starcalendar.R.string.birthday_title_for_one
                : com.huafengcy.starcalendar.R.string.birthday_title_for_more;
        String title = context.getString(titleId);
        String content = isOne ? String.format(context.getString(com.huafengcy.starcalendar.R.string.birthday_content_for_one), event.getTitle())
                : context.getString(com.huafengcy.starcalendar.R.string.birthday_content_for_more);
        NotificationUtils.sendNotification(context, id, title, content, getPendingIntent(context, event, isOne));
    }

    private static PendingIntent getPendingIntent(Context context, Event event, boolean isOne) {
        PendingIntent pendingIntent;
        if (isOne) {
            Intent intent = new Intent(context, StarPageActivity.class);
            intent.putExtra("tagId", event.getFollowId());
            intent.putExtra("category_id", event.getFollowType());
            intent.putExtra("extra_action_from", context.getString(com.huafengcy.starcalendar.R.string.birthday_notification));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The request code plus FLAG_UPDATE_CURRENT means a matching pending intent for this
            // interval keeps its identity but takes these new extras.
            pendingIntent = PendingIntent.getActivity(context, event.getInterval(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        } else {
            // With several birthdays no single star is targeted, so the tap opens the main screen
            // and passes only the origin marker.
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("from", context.getString(com.huafengcy.starcalendar.R.string.birthday_notification));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pendingIntent = PendingIntent.getActivity(context, event.getInterval(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pendingIntent;
    }
}
