package com.alvonix.calendar.utils;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

public class RingtoneUtils {

    public static Ringtone getRingtone(Context context, Uri uri) {
        return RingtoneManager.getRingtone(context ,uri);
    }

    /**
     * type is a RingtoneManager type constant, such as TYPE_ALARM. The URI returned is the one
     * currently set for that type.
     */
    public static Uri getDefaultRingtoneUri(Context context ,int type) {
        return RingtoneManager.getActualDefaultRingtoneUri(context, type);
    }
}
