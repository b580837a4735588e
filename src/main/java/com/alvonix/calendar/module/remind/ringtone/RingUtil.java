package com.alvonix.calendar.module.remind.ringtone;

import android.net.Uri;

import com.alvonix.calendar.App;
import com.alvonix.calendar.R;

import java.lang.reflect.Field;

public class RingUtil {

    public static AlarmRingtone getLocalAlarm() {
        Field[] fields = R.raw.class.getDeclaredFields();
        AlarmRingtone alarmRingtone = null;
        for (int i = 0; i < fields.length; i++) {
            try {
                // The field is static, so getInt ignores the object argument and reads the
                // resource id directly.
                int rid = fields[i].getInt(R.raw.class);
                String name = fields[i].getName();
                Uri uri = Uri.parse("android.resource://" + App.sContext.getPackageName() + "/" + rid);
                if ("twinkle_twinkle_little_star".equals(name)) {
                    // The raw field name is replaced with "little star" as the entry's name before
                    // the entry is built.
                    name = "little star";
                    alarmRingtone = new AlarmRingtone(name, uri.toString(), true);
                    return alarmRingtone;
                }
            } catch (Exception e) {
                // A field that is not an int or cannot be read throws here; the error is printed
                // and the scan moves on to the next field.
                e.printStackTrace();
            }
        }
        return alarmRingtone;
    }

    public static Uri getDefualtUri() {
        Field[] fields = R.raw.class.getDeclaredFields();
        Uri defaultUri = null;
        for (int i = 0; i < fields.length; i++) {
            try {
                int rid = fields[i].getInt(R.raw.class);

                String name = fields[i].getName();

                Uri uri = Uri.parse("android.resource://" + App.sContext.getPackageName() + "/" + rid);
                if ("twinkle_twinkle_little_star".equals(name)) {
                    // Same scan as getLocalAlarm, but it returns only the address, not a ringtone
                    // entry.
                    defaultUri = uri;
                    return defaultUri;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultUri;
    }
}
