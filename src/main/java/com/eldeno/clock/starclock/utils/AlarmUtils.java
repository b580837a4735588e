/*
 * Helpers for alarms: a type code becomes a label, built-in ringtone names get localized aliases,
 * and a random StarMedia or WallPaper row from the LitePal database is bound to an alarm. The two
 * random pickers set only an id on the alarm in memory and leave saving the alarm to the caller,
 * while they do save the picked row with a new last-used time. Both leave the alarm unchanged when
 * it is null or no row matches.
 */
package com.eldeno.clock.starclock.utils;

import android.content.Context;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.models.Alarm;
import com.eldeno.clock.starclock.models.StarMedia;
import com.eldeno.clock.starclock.models.WallPaper;

import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

/**
 * Utility methods relating to alarms
 */
public class AlarmUtils {
    private static final String[] MEDIA_COLUMNS = {
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DISPLAY_NAME
    };

    /**
     * Returns a string signifying alarm type based on the int provided
     */
    public static String getAlarmTypeLabel(Context context, int type) {
        String result;

        // Codes 0 to 3 each map to a label; any other code falls back to the custom label, the
        // same as 0.
        switch (type) {
            case 0:
                result = context.getString(R.string.alarm_type_custom);
                break;
            case 1:
                result = context.getString(R.string.alarm_type_work_notify);
                break;
            case 2:
                result = context.getString(R.string.alarm_type_morning_call);
                break;
            case 3:
                result = context.getString(R.string.alarm_medical);
                break;
            default:
                result = context.getString(R.string.alarm_type_custom);
                break;
        }

        return result;
    }

    /**
     * 将内置铃声名称与其本地化显示名称填入映射
     * @param ringtoneAliases 铃声名称到显示名称的映射
     * @param context
     */
    public static void fillRingtoneAliases(Map<String, String> ringtoneAliases, Context context) {
        // Keys are the built-in ringtone names; put replaces any alias already in the map for the
        // same name.
        ringtoneAliases.put("Default", context.getResources().getString(R.string.ringtone_alias_title_default));
        ringtoneAliases.put("ElasticBall", context.getResources().getString(R.string.ringtone_alias_title_elasticball));
        ringtoneAliases.put("Lily", context.getResources().getString(R.string.ringtone_alias_title_lily));
        ringtoneAliases.put("Playful", context.getResources().getString(R.string.ringtone_alias_title_playful));
        ringtoneAliases.put("UrbanDancer", context.getResources().getString(R.string.ringtone_alias_title_urbandancer));
        ringtoneAliases.put("Latin", context.getResources().getString(R.string.ringtone_alias_title_latin));

        ringtoneAliases.put("Rocku", context.getResources().getString(R.string.alarm_alias_rocku));
        ringtoneAliases.put("Rush", context.getResources().getString(R.string.alarm_alias_rush));
        ringtoneAliases.put("Speed", context.getResources().getString(R.string.alarm_alias_speed));
        ringtoneAliases.put("Bell", context.getResources().getString(R.string.alarm_alias_bell));
        ringtoneAliases.put("Jungle", context.getResources().getString(R.string.alarm_alias_jungle));
        ringtoneAliases.put("Classical", context.getResources().getString(R.string.alarm_alias_classical));
        ringtoneAliases.put("Morning", context.getResources().getString(R.string.alarm_alias_morning));
        ringtoneAliases.put("Whisper", context.getResources().getString(R.string.alarm_alias_whisper));
        ringtoneAliases.put("ClassicalTheme", context.getResources().getString(R.string.alarm_alias_classicaltheme));
        ringtoneAliases.put("Technology", context.getResources().getString(R.string.alarm_alias_technology));
        ringtoneAliases.put("LatinTheme", context.getResources().getString(R.string.alarm_alias_latintheme));
        ringtoneAliases.put("Shades", context.getResources().getString(R.string.alarm_alias_shades));
        ringtoneAliases.put("Lively", context.getResources().getString(R.string.alarm_alias_lively));


    }

    /**
     * 为Alarm随机设置一个StarMedia，优先从有默认壁纸的StarMedia中选取
     *
     * @param alarm modify alarm
     * @return 返回所选StarMedia的name，无可选时返回空串
     */
    public static String assignRandomStarMedia(Alarm alarm) {
        String defaultWallpaperShow = "";
        if (null == alarm) {
            return defaultWallpaperShow;
        }

        double random = Math.random();
        List wallpapers;
        // Rows flagged have_default_wallpaper = 1 are preferred; the whole table is used only when
        // none is flagged.
        List<StarMedia> findDefaultWallpaper = LitePal.where(" have_default_wallpaper = 1 ").find(StarMedia.class);
        if (findDefaultWallpaper.size() == 0) {
            wallpapers = LitePal.findAll(StarMedia.class);
        } else {
            wallpapers = findDefaultWallpaper;
        }
        // With no StarMedia rows at all, the alarm is left unchanged and the empty string is
        // returned.
        if (wallpapers.size() == 0) {
            return defaultWallpaperShow;
        }

        // Scales the random number to 0..99 and wraps it by the list size. Example: random 0.537
        // gives 53, and with 5 rows 53 % 5 = 3 picks the fourth row.
        int intRandom = ((int) (random * 100)) % wallpapers.size();
        if (null != wallpapers && wallpapers.size() > 0) {
            StarMedia defaultWallpaper = (StarMedia) wallpapers.get(intRandom);
            alarm.setStarmedia_id(defaultWallpaper.getId());
            // The picked row is saved with the current time as its last use; the alarm is not
            // saved here.
            defaultWallpaper.setLast_used_time(System.currentTimeMillis());
            defaultWallpaper.save();
            defaultWallpaperShow = ((StarMedia) wallpapers.get(intRandom)).getName();
        }

        return defaultWallpaperShow;
    }


    /**
     * Picks a random WallPaper for the alarm, limited to rows whose class_by_star contains
     * starName when it is not empty, and sets its id on the alarm in memory.
     */
    public static void assignRandomWallpaper(String starName, Alarm alarm) {
        if (null == alarm) {
            return;
        }
        final List wallpapers;
        if (TextUtils.isEmpty(starName)) {
            wallpapers = LitePal.findAll(WallPaper.class);
        } else {
            // starName is passed as a bound parameter inside % wildcards, so it matches anywhere
            // in class_by_star.
            wallpapers = LitePal.where(" class_by_star LIKE ? ", "%" + starName + "%").find(WallPaper.class);
        }


        double random = Math.random();

        if (wallpapers.size() == 0) {
            return;
        }

        // Same index rule as in assignRandomStarMedia: 0..99 wrapped by the number of matching
        // rows.
        int intRandom = ((int) (random * 100)) % wallpapers.size();
        if (null != wallpapers && wallpapers.size() > 0) {

            WallPaper defaultWallpaper = (WallPaper) wallpapers.get(intRandom);
            alarm.setWallpaper_id(defaultWallpaper.getId());
            // The picked row is saved with is_default set to 0 and the current time as its last
            // use.
            defaultWallpaper.setIs_default(0);
            defaultWallpaper.setLast_used_time(System.currentTimeMillis());
            defaultWallpaper.save();
        }
    }
}
