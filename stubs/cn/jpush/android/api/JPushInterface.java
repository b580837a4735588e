package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for JPush's entry point. There is no push server here: it registers nothing, so no
 * message ever arrives.
 */
public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /**
     * Nothing follows here, while JPush reports the alias result to the receiver's
     * onAliasOperatorResult.
     */
    public static void setAlias(Context context, int sequence, String alias) {
    }
}
