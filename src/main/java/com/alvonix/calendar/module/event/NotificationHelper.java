/*
 * Posts system notifications for fired reminders: birthdays, ordinary events, traffic restrictions
 * and mode changes. Each notify method builds an Intent for the matching screen, wraps it in a
 * PendingIntent and hands title, text and id to showNotification, which picks Notification.Builder
 * on API 26 and up and NotificationCompat otherwise. All calls share one lazily created
 * NotificationManager, whose first fetch on API 26 and up also creates the high-importance
 * channel, named by the package name, that the builders post to. Posting with an id already shown
 * replaces that notification.
 */
package com.alvonix.calendar.module.event;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.Birthday;
import com.alvonix.calendar.bean.TrafficRestriction;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.repository.EventDao;
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.calendar.traffic.TrafficRestrictionActivity;
import com.alvonix.calendar.module.homepage.ui.NewStarPageActivity;
import com.alvonix.calendar.module.remind.BirthdayActivity;
import com.alvonix.calendar.module.remind.details.RemindDetailsActivity;
import com.alvonix.calendar.util.DateUtils3;
import com.alvonix.calendar.util.JsonUtils;

import java.util.List;

public class NotificationHelper {
    /**
     * Cached on first use and reused by every later call, whatever Context is passed then.
     */
    private static NotificationManager notificationManager;


    private static NotificationManager getNotificationManager(Context context) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is created before any notify reaches the manager, since on API 26 and up
            // a notification posted to a missing channel is not shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String id = context.getPackageName();
                String name = context.getString(R.string.app_name);
                NotificationChannel notificationChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        return notificationManager;
    }

    /**
     * The two-argument Notification.Builder constructor needs API 26 or later, and
     * showNotification calls this only on that branch.
     */
    public static Notification.Builder buildNotification(Context context, String title, String content, PendingIntent pendingIntent) {
        return new Notification.Builder(context, context.getPackageName())
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.mipmap.alvonix_springfestival_launcher)
                .setAutoCancel(true)
                .setChannelId(context.getPackageName())
                .setDefaults(Notification.DEFAULT_SOUND)
                .setContentIntent(pendingIntent);
    }

    /**
     * Pre-API-26 builder with no channel; auto-cancel removes the notification once tapped.
     */
    public static NotificationCompat.Builder buildCompatNotification(Context context, String title, String content, PendingIntent pendingIntent) {

        return new NotificationCompat.Builder(context)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.mipmap.alvonix_springfestival_launcher)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setContentIntent(pendingIntent);
    }

    /**
     * Notifications with the same id replace each other, so the callers' choice of id decides what
     * collapses: the event id for reminders, the interval for birthday groups.
     */
    public static void showNotification(Context context, int notificationId, String title, String content, PendingIntent pendingIntent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder builder = buildNotification(context, title, content, pendingIntent);
            Notification notification = builder.build();
            getNotificationManager(context).notify(notificationId, notification);
        } else {
            NotificationCompat.Builder builder = buildCompatNotification(context, title, content, pendingIntent);
            Notification notification = builder.build();
            getNotificationManager(context).notify(notificationId, notification);
        }
    }

    public static void cancelNotification(Context context, int notificationId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getNotificationManager(context).cancel(notificationId);
        } else {
            getNotificationManager(context).cancel(notificationId);
        }
    }


    /**
     * Posts one notification for all events sharing this event's interval value: a single match
     * gets a title and text naming the event, several get a generic text. Nothing is posted when
     * the custom alarm time is null or no events share the interval. The interval is both
     * notification id and request code, so a later birthday alert with the same interval replaces
     * this one.
     */
    public static void notifyBirthday(Event event, Context context) {
        if (event.getCustomAlarmTime() == null) {
            return;
        }
        int followId = event.getInterval();
        List<Event> followEvent = EventDao.getEventsByInterval(event.getInterval());
        if (followEvent == null || followEvent.isEmpty()) {
            return;
        }
        String title;
        String content;
        /** 单个生日 */
        boolean isSingleEvent = followEvent.size() == 1;
        title = isSingleEvent ? context.getString(R.string.birthday_title_for_one) : context.getString(R.string.birthday_title_for_more);
        if (isSingleEvent)
            content = String.format(context.getString(R.string.birthday_content_for_one), event.getTitle());
        else
            content = context.getString(R.string.birthday_content_for_more);
        PendingIntent pendingIntent = createBirthdayIntent(context, event, isSingleEvent);
        showNotification(context, followId, title, content, pendingIntent);
    }

    /**
     * 单个生日打开明星页，多个生日打开主页
     */
    private static PendingIntent createBirthdayIntent(Context context, Event event, boolean isSingleEvent) {
        PendingIntent pendingIntent;
        if (isSingleEvent) {
            Intent intent = new Intent(context, NewStarPageActivity.class);
            intent.putExtra("tagId", event.getFollowId());
            intent.putExtra("category_id", event.getFollowType());
            intent.putExtra("extra_action_from", context.getString(R.string.birthday_notification));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pendingIntent = PendingIntent.getActivity(context, event.getInterval(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("from", context.getString(R.string.birthday_notification));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pendingIntent = PendingIntent.getActivity(context, event.getInterval(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pendingIntent;
    }

    /**
     * Opens the birthday screen for event type 2 and the reminder details screen otherwise, with
     * the event id as both request code and notification id; uses App.context instead of a passed
     * Context.
     */
    public static void notifyRemind(Event event) {

        int id = event.getId();
        Intent intent;
        if (event.getEventType() == 2) {
            //生日提醒
            intent = new Intent(App.context, BirthdayActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("show_type", 2);
            intent.putExtra("event_id", id);

            // The remark is parsed as a stored Birthday; when that yields null, one is rebuilt
            // from the title, the start time formatted as a date and the lunar flag.
            Birthday birthday = Birthday.parse(event.getRemark());
            if (birthday == null) {
                birthday = new Birthday();
                birthday.name = event.getTitle();
                birthday.date = DateUtils3.formatDate(event.getStartTime(), "yyyy年MM月dd日 HH:mm");
                birthday.dealBirthdayTime(App.context, event.getStartTime().getTime(), event.getIsLunar());
            }

            intent.putExtra("birthday", birthday);
        } else {
            //普通事件提醒
            intent = new Intent(App.context, RemindDetailsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle b = new Bundle();
            b.putInt("remind_events_id", id);
            intent.putExtras(b);
        }

        PendingIntent pendingIntent = PendingIntent.getActivity(App.context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The text is 全天 for all-day events, otherwise the start time as HH:mm, e.g. 07:30.
        String subText = event.getIsAllDay() ? "全天" : DateUtils3.formatTime(event.getStartTime().getTime(), "HH:mm");
        showNotification(App.context, event.getId(), event.getTitle(), subText, pendingIntent);
    }

    /**
     * Reads the event description as JSON into TrafficRestriction and fills the content template
     * with its city, its name with 星期 replaced by 周, and its num text with commas replaced by 和.
     * The start time goes to the screen as a string of epoch millis under has_alarm.
     */
    public static void notifyTraffic(Event event, Context context) {
        if (event.getCustomAlarmTime() == null) {
            return;
        }
        String title = context.getString(R.string.traffic_notification_title);
        String description = event.getDescription();
        TrafficRestriction trafficRestriction = JsonUtils.fromJson(description, TrafficRestriction.class);
        String content = String.format(context.getString(R.string.traffic_notification_content),
                trafficRestriction.city, trafficRestriction.name.replace("星期", "周"),
                trafficRestriction.num.contains(",") ? trafficRestriction.num.replace(",", "和") : trafficRestriction.num);

        Intent intent = new Intent(context, TrafficRestrictionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("city", trafficRestriction.city);
        bundle.putString("has_alarm", String.valueOf(event.getStartTime().getTime()));
        bundle.putInt("alarm_toggle", 0);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, event.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        showNotification(context, event.getId(), title, content, pendingIntent);
    }

    /**
     * Skips events without a custom alarm time; the notification opens MainActivity with
     * mode_change 5 and save_mode_change set, showing the event title and description.
     */
    public static void notifyModeChange(Event event, Context context) {
        if (event.getCustomAlarmTime() == null) {
            return;
        }
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("mode_change", 5);
        intent.putExtra("save_mode_change", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, event.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        showNotification(context, event.getId(), event.getTitle(), event.getDescription(), pendingIntent);
    }
}
