package cn.jpush.android.api;

/** Stand-in for JPush's alias/tag operation result. */
public class JPushMessage {
    private int errorCode;

    /**
     * Always 0 here, since nothing sets errorCode; JPush fills it with the operation's result.
     */
    public int getErrorCode() {
        return errorCode;
    }
}
