package cn.jpush.android.api;

/** Stand-in for JPush's custom (pass-through) message. */
public class CustomMessage {
    public String messageId;
    public String message;
    public String extra;
}
