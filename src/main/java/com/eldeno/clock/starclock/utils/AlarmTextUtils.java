/*
 * Static helpers for the alarm screens: preference and system-feature lookups, process detection,
 * launcher start, stopwatch sound loading, token retrieval and alarm text building. All state is
 * static and is set up when the class is first loaded, including a shared SoundPool and its three
 * loaded sounds. getWorkRemarkText is the main logic: it walks a per-day work schedule to find the
 * next future reminder and turns it into a day number plus a period label.
 */
package com.eldeno.clock.starclock.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.StarClockApplication;
import com.eldeno.clock.starclock.models.Alarm;
import com.eldeno.clock.starclock.provider.AppSwitches;
import com.eldeno.clock.starclock.ui.CalendarServiceCallback;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AlarmTextUtils {

    /**
     * Twenty-four "#RRGGBB" color strings in a fixed order, kept as strings so callers can parse
     * them with Color.parseColor.
     */
    public static final String[] backgroundColors = { "#212121", "#27232e",
            "#2d253a", "#332847",
            "#382a53", "#3e2c5f", "#442e6c",
            "#393a7a", "#2e4687",
            "#235395", "#185fa2", "#0d6baf",
            "#0277bd", "#0d6cb1",
            "#1861a6", "#23569b", "#2d4a8f",
            "#383f84", "#433478",
            "#3d3169", "#382e5b", "#322b4d",
            "#2c273e", "#272430" };

    /**
     * Millisecond lengths of a minute (60000) and an hour (3600000); they are non-final, so any
     * code can overwrite them.
     */
    public static long minuteMillis = 60 * 1000;
    public static long hourMillis = 60 * minuteMillis;

    private static String cachedText = null;
    private static String[] cachedTextArray = null;
    private static List<String> firstCachedList = null;
    private static List<String> secondCachedList = null;

    public static boolean getBooleanPref(Context context, String key) {
        // Returns false when the key is absent from the default shared preferences.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    /**
     * Brings up the home screen; FLAG_ACTIVITY_NEW_TASK lets this be called with a non-Activity
     * context such as a service or receiver.
     */
    public static void startLauncherTask(Context mContext) {
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(intent);
    }

    /**
     * A null or empty feature name returns false without asking the PackageManager.
     */
    public static boolean hasSystemFeature2(Context context, String feat) {
        if (TextUtils.isEmpty(feat)) {
            return false;
        }
        return context.getPackageManager().hasSystemFeature(feat);
    }

    public static boolean useNormalRingtone(Context context) {
        // the feature is queried but its result is ignored; star ringtones are always shown
        hasSystemFeature2(context, "deskclock_not_show_star_ringtone");
        return false;
    }

    /**
     * Scans the running processes for a matching pid and returns its name, or null if the list is
     * null or no entry matches.
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = mActivityManager.getRunningAppProcesses();
        if (runningAppProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo proinfo : runningAppProcesses) {
                if (proinfo.pid == pid) {
                    return proinfo.processName;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Turns logging on only when running in the main process, whose name equals the package name;
     * secondary processes such as ":service" leave the switch as it is.
     */
    public static void markMainProcess(Context context) {
        if (context != null) {
            String processName = getProcessName(context, android.os.Process.myPid());
            if (processName != null && processName.equals(context.getPackageName()) && !AppSwitches.enableLogging) {
                AppSwitches.enableLogging = true;
            }
        }
    }

    /**
     * At most 12 simultaneous streams on the music stream; it is created at class load, so
     * touching any member of this class starts the loads below.
     */
    private static SoundPool soundPool = new SoundPool(12, AudioManager.STREAM_MUSIC , 5);

    private static String uiSoundDir = "/system/media/audio/ui/";

    public static int soundStart = 0;
    public static int soundCount = 1;
    public static int soundFinish = 2;

    /**
     * Maps the soundStart/soundCount/soundFinish keys (0, 1, 2) to the SoundPool sample ids that
     * load() returns; loading is asynchronous, so a sample may not be playable at once.
     */
    private static HashMap<Integer, Integer> soundIds = new HashMap<Integer, Integer>();
    static {
        soundIds.put(soundStart, soundPool.load(uiSoundDir + "StopWatchBegin.ogg", 1));
        soundIds.put(soundCount, soundPool.load(uiSoundDir + "StopWatchCount.ogg", 1));
        soundIds.put(soundFinish, soundPool.load(uiSoundDir + "StopWatchFinish.ogg", 1));
    }

    public static String videoFullscreenPrefKey = "is_video_play_in_fullscreen";

    /**
     * If a token is already cached it becomes the ringtone title at once and is returned;
     * otherwise the calendar service is bound, null is returned, and the title is set later from
     * the callback, so callers must allow for a null result.
     */
    public static String fetchToken() {
        String result = StarClockApplication.getInstance().getToken();
        if(result == null) {
            StarClockApplication.getInstance().bindCalendarService(new CalendarServiceCallback() {
                @Override
                public void onResult(String res) {
                    AlarmState.setRingtoneTitle(res);
                }
            });
        } else {
            AlarmState.setRingtoneTitle(result);
        }
        return result;
    }

    /**
     * Type 0 gives the snooze text, 1 the shut-off text, 2 the do-nothing text; any other value
     * falls back to the snooze text.
     */
    public static String getVolumeButtonText(Context context, int type) {
        String result = null;
        switch (type){
            case 0:
                result = context.getString(R.string.volume_button_value_alarm_later);
                break;
            case 1:
                result = context.getString(R.string.volume_button_value_shut_alarm);
                break;
            case 2:
                result = context.getString(R.string.volume_button_value_do_nothing);
                break;
            default:
                result = context.getString(R.string.volume_button_value_alarm_later);
                break;
        }
        return result;
    }

    public static String getSnoozeTip(Context context, int value) {
        return String.format(context.getString(R.string.alarm_snooze_value),value);
    }

    /**
     * Content is comma-separated entries, one per day from the work start date, each
     * "flags:hour:minute". Bit 0 of flags means a reminder that day and bits 1–4 pick the period.
     * Example: "0:0:0,5:14:0" skips day 1, then flags 5 gives notify 1 and period 4; if day 2 at
     * 14:00 is later than now, the result is day_index formatted with 2 plus the mid text. If no
     * entry is later than now, work_alarm_end is returned. Each entry's flags must parse as an
     * integer, or parseInt throws.
     */
    public static String getWorkRemarkText(Alarm alarm, Context context, boolean isClear) {
        String result = null;
        String remarkText = null;
        String content = alarm.getWorkAlarmContent();
        if (content != null) {

            //flags:hour:minute,flags:hour:minute,flags:hour:minute
            String[] configs = content.split(",");
            Calendar workCalendar = Calendar.getInstance();
            workCalendar.setTimeInMillis(alarm.getWorkStartTime());
            Calendar currentCalendar = Calendar.getInstance();
            // When not clearing, "now" is moved back one hour, so a slot up to an hour in the past
            // still counts as upcoming.
            if (!isClear) {
                currentCalendar.add(Calendar.HOUR, -1);
            }
            int i = 0;
            boolean isLast = false;
            while (true) {
                String[] configsPer = configs[i].split(":");

                int notify = Integer.parseInt(configsPer[0])&0x1;
                Log.d("testRemark", "getRemarkText i = " + i + ";notify = " + notify);
                if (notify == 0) {
                    i++;
                    // An entry without the notify bit only moves to the next entry and the next
                    // calendar day; its hour and minute are never read.
                    workCalendar.add(Calendar.DAY_OF_YEAR, 1);
                } else {
                    int hour = Integer.parseInt(configsPer[1]);
                    int minute = Integer.parseInt(configsPer[2]);
                    // Masks out bit 0, leaving 2, 4, 8 or 16 for the four period labels chosen
                    // below.
                    int period = Integer.parseInt(configsPer[0])&0x1e;
                    workCalendar.set(Calendar.HOUR_OF_DAY, hour);
                    workCalendar.set(Calendar.MINUTE, minute);
                    workCalendar.set(Calendar.SECOND, 0);
                    Log.d("testRemark", "getRemarkText i = " + i);
                    if (workCalendar.getTimeInMillis() > currentCalendar.getTimeInMillis()) {
                        Log.d("testRemark", "getRemarkText get the right one i = " + i);
                        if (period == 2) {
                            remarkText = context.getResources().getString(R.string.alarm_morning_text);
                        } else if (period == 4) {
                            remarkText = context.getResources().getString(R.string.alarm_mid_text);
                        } else if (period == 8) {
                            remarkText = context.getResources().getString(R.string.alarm_night_text);
                        } else if(period == 16) {
                            remarkText = context.getResources().getString(R.string.alarm_rest_text);
                        }
                        break;
                    }
                    Log.d("testRemark", "getRemarkText not match, try the next");
                    i++;
                    workCalendar.add(Calendar.DAY_OF_YEAR, 1);
                }
                // Checked after the break, so a match on the final entry still gives a day text
                // and not the end text.
                if (i >= configs.length) {
                    isLast = true;
                    break;
                }
            }
            if (isLast) {
                return context.getString(R.string.work_alarm_end);
            } else {
                String pattern = context.getString(R.string.day_index);
                result = String.format(pattern, (i+1)) + remarkText;
            }
        }
        return result;
    }
}
