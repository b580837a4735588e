/*
 * Finds the bundled raw resource named twinkle_twinkle_little_star by reflecting over the
 * generated R.raw fields, and builds an android.resource URI for it from the app package name and
 * the resource id. getDefaultRingtone wraps that URI in an AlarmRingtone, while
 * getDefaultRingtoneUri returns it bare. The three int constants tag where a ringtone selection
 * came from, and RingtoneJsBridge and RingtonePresenter pass them on.
 */
package com.alvonix.calendar.module.remind.ringtone;

import android.net.Uri;

import com.alvonix.calendar.App;
import com.alvonix.calendar.R;

import java.lang.reflect.Field;

public class DefaultRingtones {
    public static final int TYPE_JIUTIAN = 55;
    public static final int TYPE_KUYIN = 56;
    public static final int TYPE_DEFAULT = 57;

    public static AlarmRingtone getDefaultRingtone() {
        Field[] fields = R.raw.class.getDeclaredFields();
        // The URI is built for every field before the name check. A field whose getInt throws is
        // logged and skipped, and null comes back when no field matches.
        for (int i = 0; i < fields.length; i++) {
            try {
                int rawId = fields[i].getInt(R.raw.class);
                String name = fields[i].getName();
                Uri ringtonePath = Uri.parse("android.resource://" + App.instance.getPackageName() + "/" + rawId);
                if ("twinkle_twinkle_little_star".equals(name)) {
                    return new AlarmRingtone("little star", ringtonePath.toString(), true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Uri getDefaultRingtoneUri() {
        Field[] fields = R.raw.class.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            try {
                int rawId = fields[i].getInt(R.raw.class);
                String name = fields[i].getName();
                Uri ringtonePath = Uri.parse("android.resource://" + App.instance.getPackageName() + "/" + rawId);
                if ("twinkle_twinkle_little_star".equals(name)) {
                    return ringtonePath;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
