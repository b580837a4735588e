/*
 * Thin wrappers over RingtoneManager that return a Ringtone for a given URI, or for the current
 * default URI of a ringtone type.
 */
package com.alvonix.calendar.util;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

public class RingtoneUtil {
    private final String TAG = getClass().getSimpleName();

    public static Ringtone getRingtone(Context context, Uri ringtoneUri) {
        return RingtoneManager.getRingtone(context, ringtoneUri);
    }

    /**
     *
     * @param type Ringtone TYPE
     *             RingtoneManager.TYPE_RINGTONE,RingtoneManager.TYPE_ALARM
     * @return ringtone
     */
    public static Ringtone getRingtone2(Context context, int type) {
        // Resolves the type's current default URI first, then loads a ringtone for it.
        return RingtoneManager.getRingtone(context, getDefaultRingtoneUri(context, type));
    }

    public static Uri getDefaultRingtoneUri(Context context, int type) {
        return RingtoneManager.getActualDefaultRingtoneUri(context, type);
    }

}
