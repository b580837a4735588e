/*
 * Reads and writes app settings through SharedPrefs: an events-visibility flag that defaults to
 * true, a beta-server flag that defaults to false, and the alarm ringtone stored as an object
 * under "ringtone". Reading the ringtone picks and saves a default the first time none is stored.
 */
package com.alvonix.calendar.module.setting;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.alvonix.calendar.module.remind.ringtone.AlarmRingtone;
import com.alvonix.calendar.module.remind.ringtone.RingUtil;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.utils.RingtoneUtils;

/**
 * Static accessors over SharedPrefs keys; each getter supplies its own default.
 */
public class Settings {
    public static boolean isShowEvents() {
        return SharedPrefs.getBoolean("show_events", true);
    }

    public static void setShowEvents(boolean showEvents) {
        SharedPrefs.put("show_events", showEvents);
    }

    public static void setAlarmRingtone(AlarmRingtone ring) {
        SharedPrefs.putObject("ringtone", ring);
    }

    public static AlarmRingtone getAlarmRingtone(Context context) {
        // Once a ringtone is saved, later calls return it directly, and the fallback below runs
        // only while nothing is stored.
        AlarmRingtone ring = (AlarmRingtone) SharedPrefs.getObject("ringtone");
        if (ring == null) {
            Uri uri = RingUtil.getDefualtUri();
            if (uri != null) {
                ring = RingUtil.getLocalAlarm();
                setAlarmRingtone(ring);
            } else {
                // Second fallback: the system default ringtone of the ringtone type, named by its
                // Ringtone title. If the URI or the Ringtone is null, nothing is saved and null is
                // returned.
                Uri defaultUri = RingtoneUtils.getDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
                Ringtone defaultRing = RingtoneUtils.getRingtone(context, defaultUri);
                if (defaultRing != null && defaultUri != null) {
                    ring = new AlarmRingtone(defaultRing.getTitle(context), defaultUri.toString(), false);
                    setAlarmRingtone(ring);
                }
            }
        }
        return ring;
    }

    public static boolean isBetaServer() {
        return SharedPrefs.getBoolean("beta_server", false);
    }

    public static void setBetaServer(boolean isBetaServer) {
        SharedPrefs.put("beta_server", isBetaServer);
    }
}
