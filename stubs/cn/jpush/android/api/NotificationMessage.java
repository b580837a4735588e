package cn.jpush.android.api;

/** Stand-in for JPush's notification message: the fields the receiver reads. */
public class NotificationMessage {
    public String msgId;
    public int notificationId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;
}
