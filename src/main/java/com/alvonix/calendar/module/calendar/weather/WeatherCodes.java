/*
 * Maps numeric weather codes to localized description strings and to drawable icons for three
 * display styles (general, traffic and lock), and maps string condition identifiers to those
 * numeric codes. All tables are static maps built lazily: every public lookup calls init() first,
 * which fills them once and reads strings through App.instance, so the application instance must
 * already exist. Icon lookups choose a day or night table from the current local hour or a
 * caller's flag, fall back to the style's shared table, then to that style's default drawable.
 * getWeatherCode turns a name into a code, using 99 for empty or unmatched names, and 99 has its
 * own description and default icon entries.
 */
package com.alvonix.calendar.module.calendar.weather;

import android.text.TextUtils;

import com.alvonix.calendar.App;
import com.alvonix.calendar.R;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class WeatherCodes {
    /**
     * Set to true only as the last step of init(), after every map is filled, so a later call
     * never sees a half-built table through the guard.
     */
    private static boolean isInit = false;
    /**
     * All these public maps stay null until one of the lookup methods has run init(); code reading
     * a field directly before any lookup gets null.
     */
    public static HashMap<Integer, String> weatherDescriptions;
    public static HashMap<Integer, Integer> dayIcons;
    public static HashMap<Integer, Integer> nightIcons;
    /**
     * Shared table consulted after a day/night miss; it also holds code 200, which has an icon
     * here but no entry in weatherDescriptions.
     */
    public static HashMap<Integer, Integer> commonIcons;
    public static HashMap<Integer, Integer> trafficCommonIcons;
    public static HashMap<Integer, Integer> trafficNightIcons;
    public static HashMap<Integer, Integer> trafficDayIcons;
    public static HashMap<Integer, Integer> lockCommonIcons;
    public static HashMap<Integer, Integer> lockNightIcons;
    public static HashMap<Integer, Integer> lockDayIcons;
    /**
     * Keys are exact two- or four-character strings, and several keys share one code, e.g. "0302"
     * and "04" both give 5, and "09" through "0903" all give 18.
     */
    public static HashMap<String, Integer> weatherCodesByName;

    /**
     * Runs once: the flag makes repeated calls from every lookup cheap no-ops after the first.
     */
    private static void init() {
        if (isInit)
            return ;

        // Strings are resolved at first use, so they follow the locale active then; since init()
        // never reruns, a later locale change is not picked up by these maps.
        weatherDescriptions = new HashMap<Integer, String>();
        weatherDescriptions.put(0, App.instance.getString(R.string.sunny));
        weatherDescriptions.put(1, App.instance.getString(R.string.cloudy));
        weatherDescriptions.put(2, App.instance.getString(R.string.overcast));
        weatherDescriptions.put(3, App.instance.getString(R.string.shower));
        weatherDescriptions.put(4, App.instance.getString(R.string.thundershower));
        weatherDescriptions.put(5, App.instance.getString(R.string.thundershower_with_hail));
        weatherDescriptions.put(6, App.instance.getString(R.string.sleet));
        weatherDescriptions.put(7, App.instance.getString(R.string.light_rain));
        weatherDescriptions.put(8, App.instance.getString(R.string.moderate_rain));
        weatherDescriptions.put(9, App.instance.getString(R.string.heavy_rain));
        weatherDescriptions.put(10, App.instance.getString(R.string.storm));
        weatherDescriptions.put(11, App.instance.getString(R.string.heavy_storm));
        weatherDescriptions.put(12, App.instance.getString(R.string.severe_storm));
        weatherDescriptions.put(13, App.instance.getString(R.string.snow_flurry));
        weatherDescriptions.put(14, App.instance.getString(R.string.light_snow));
        weatherDescriptions.put(15, App.instance.getString(R.string.moderate_snow));
        weatherDescriptions.put(16, App.instance.getString(R.string.heavy_snow));
        weatherDescriptions.put(17, App.instance.getString(R.string.snow_storm));
        weatherDescriptions.put(18, App.instance.getString(R.string.foggy));
        weatherDescriptions.put(19, App.instance.getString(R.string.ice_rain));
        weatherDescriptions.put(20, App.instance.getString(R.string.duststorm));
        weatherDescriptions.put(21, App.instance.getString(R.string.light_to_moderate_rain));
        weatherDescriptions.put(22, App.instance.getString(R.string.moderate_to_heavy_rain));
        weatherDescriptions.put(23, App.instance.getString(R.string.heavy_rain_to_storm));
        weatherDescriptions.put(24, App.instance.getString(R.string.storm_to_heavy_storm));
        weatherDescriptions.put(25, App.instance.getString(R.string.heavy_to_severe_storm));
        weatherDescriptions.put(26, App.instance.getString(R.string.light_to_moderate_snow));
        weatherDescriptions.put(27, App.instance.getString(R.string.moderate_to_heavy_snow));
        weatherDescriptions.put(28, App.instance.getString(R.string.heavy_snow_to_storm));
        weatherDescriptions.put(29, App.instance.getString(R.string.dust));
        weatherDescriptions.put(30, App.instance.getString(R.string.sand));
        weatherDescriptions.put(31, App.instance.getString(R.string.sandstorm));
        // Codes jump from 31 to 53 and 99; any number in between, or 200, has no description, so
        // getDescription returns null for it.
        weatherDescriptions.put(53, App.instance.getString(R.string.haze));
        weatherDescriptions.put(99, App.instance.getString(R.string.weather_unknown));

        // Only codes drawn differently by day and by night live here; every other code falls
        // through to commonIcons.
        dayIcons = new HashMap<>();
        dayIcons.put(0, R.drawable.ic_sunny);
        dayIcons.put(1, R.drawable.ic_cloudy);
        dayIcons.put(7, R.drawable.ic_lightrain);
        dayIcons.put(8, R.drawable.ic_moderraterain);
        dayIcons.put(9, R.drawable.ic_heavyrain);
        dayIcons.put(10, R.drawable.ic_rainstorm);
        dayIcons.put(11, R.drawable.ic_rainstorm);
        dayIcons.put(12, R.drawable.ic_rainstorm);
        dayIcons.put(13, R.drawable.ic_showersnow);
        dayIcons.put(14, R.drawable.ic_lightsnow);
        dayIcons.put(15, R.drawable.ic_moderatesnow);
        dayIcons.put(16, R.drawable.ic_heavysnow);
        dayIcons.put(17, R.drawable.ic_heavysnow);
        dayIcons.put(18, R.drawable.ic_fog);

        // Same key set as dayIcons (0, 1 and 7 through 18), so for these codes the night branch
        // always finds a night icon and commonIcons is never reached.
        nightIcons = new HashMap<>();
        nightIcons.put(0, R.drawable.ic_nightsunny);
        nightIcons.put(1, R.drawable.ic_nightcloudy);
        nightIcons.put(7, R.drawable.ic_nightrain);
        nightIcons.put(8, R.drawable.ic_nightrain);
        nightIcons.put(9, R.drawable.ic_nightrain);
        nightIcons.put(10, R.drawable.ic_nightrain);
        nightIcons.put(11, R.drawable.ic_nightrain);
        nightIcons.put(12, R.drawable.ic_nightrain);
        nightIcons.put(13, R.drawable.ic_nightsown);
        nightIcons.put(14, R.drawable.ic_nightsown);
        nightIcons.put(15, R.drawable.ic_nightsown);
        nightIcons.put(16, R.drawable.ic_nightsown);
        nightIcons.put(17, R.drawable.ic_nightsown);
        nightIcons.put(18, R.drawable.ic_nightfog);

        commonIcons = new HashMap<>();
        commonIcons.put(2, R.drawable.ic_overcast);
        commonIcons.put(3, R.drawable.ic_shower);
        commonIcons.put(4, R.drawable.ic_thundeshower);
        commonIcons.put(5, R.drawable.ic_thundeshowerhail);
        commonIcons.put(6, R.drawable.ic_rainsnow);
        commonIcons.put(19, R.drawable.ic_sleet);
        commonIcons.put(20, R.drawable.ic_sandstorm);
        commonIcons.put(21, R.drawable.ic_moderraterain);
        commonIcons.put(22, R.drawable.ic_heavyrain);
        commonIcons.put(23, R.drawable.ic_rainstorm);
        commonIcons.put(24, R.drawable.ic_rainstorm);
        commonIcons.put(25, R.drawable.ic_rainstorm);
        commonIcons.put(26, R.drawable.ic_moderatesnow);
        commonIcons.put(27, R.drawable.ic_heavysnow);
        commonIcons.put(28, R.drawable.ic_heavysnow);
        commonIcons.put(29, R.drawable.ic_dust);
        commonIcons.put(30, R.drawable.ic_dust);
        commonIcons.put(31, R.drawable.ic_sandstorm);
        commonIcons.put(53, R.drawable.ic_haze);
        commonIcons.put(99, R.drawable.ic_default);

        // Code 200 is what the name "08" maps to; getIcon shows ic_wind for it, while
        // getDescription returns null.
        commonIcons.put(200, R.drawable.ic_wind);

        // Traffic style splits day and night only for codes 0, 1, 7, 18 and 53; the rest come from
        // trafficCommonIcons.
        trafficDayIcons = new HashMap<>();
        trafficDayIcons.put(0, R.drawable.ic_traffic_sunny_day);
        trafficDayIcons.put(1, R.drawable.ic_traffic_cloudy_day);
        trafficDayIcons.put(7, R.drawable.ic_traffic_rain_day);
        trafficDayIcons.put(18, R.drawable.ic_traffic_fog_day);
        trafficDayIcons.put(53, R.drawable.ic_traffic_haze_day);

        trafficNightIcons = new HashMap<>();
        trafficNightIcons.put(0, R.drawable.ic_traffic_sunny_night);
        trafficNightIcons.put(1, R.drawable.ic_traffic_cloudy_night);
        trafficNightIcons.put(7, R.drawable.ic_traffic_rain_night);
        trafficNightIcons.put(18, R.drawable.ic_traffic_fog_night);
        trafficNightIcons.put(53, R.drawable.ic_traffic_haze_night);

        // Carries 8 through 17 because the traffic day/night tables omit them; 53 and 200 are
        // absent, so outside the day/night tables they end at ic_traffic_default.
        trafficCommonIcons = new HashMap<>();
        trafficCommonIcons.put(2, R.drawable.ic_traffic_overcast);
        trafficCommonIcons.put(3, R.drawable.ic_traffic_shower);
        trafficCommonIcons.put(4, R.drawable.ic_traffic_thundeshower);
        trafficCommonIcons.put(5, R.drawable.ic_traffic_thundeshowerhail);
        trafficCommonIcons.put(6, R.drawable.ic_traffic_rainsnow);
        trafficCommonIcons.put(8, R.drawable.ic_traffic_moderraterain);
        trafficCommonIcons.put(9, R.drawable.ic_traffic_heavyrain);
        trafficCommonIcons.put(10, R.drawable.ic_traffic_rainstorm);
        trafficCommonIcons.put(11, R.drawable.ic_traffic_rainstorm);
        trafficCommonIcons.put(12, R.drawable.ic_traffic_rainstorm);
        trafficCommonIcons.put(13, R.drawable.ic_traffic_showersnow);
        trafficCommonIcons.put(14, R.drawable.ic_traffic_lightsnow);
        trafficCommonIcons.put(15, R.drawable.ic_traffic_moderatesnow);
        trafficCommonIcons.put(16, R.drawable.ic_traffic_heavysnow);
        trafficCommonIcons.put(17, R.drawable.ic_traffic_heavysnow);
        trafficCommonIcons.put(19, R.drawable.ic_traffic_sleet);
        trafficCommonIcons.put(20, R.drawable.ic_traffic_sandstorm);
        trafficCommonIcons.put(21, R.drawable.ic_traffic_moderraterain);
        trafficCommonIcons.put(22, R.drawable.ic_traffic_heavyrain);
        trafficCommonIcons.put(23, R.drawable.ic_traffic_rainstorm);
        trafficCommonIcons.put(24, R.drawable.ic_traffic_rainstorm);
        trafficCommonIcons.put(25, R.drawable.ic_traffic_rainstorm);
        trafficCommonIcons.put(26, R.drawable.ic_traffic_moderatesnow);
        trafficCommonIcons.put(27, R.drawable.ic_traffic_heavysnow);
        trafficCommonIcons.put(28, R.drawable.ic_traffic_heavysnow);
        trafficCommonIcons.put(29, R.drawable.ic_traffic_dust);
        trafficCommonIcons.put(30, R.drawable.ic_traffic_dust);
        trafficCommonIcons.put(31, R.drawable.ic_traffic_sandstorm);
        trafficCommonIcons.put(99, R.drawable.ic_traffic_default);

        // Lock style varies by day only for 0, 1, 7, 18 and 53.
        lockDayIcons = new HashMap<>();
        lockDayIcons.put(0, R.drawable.ic_lock_sunny_day);
        lockDayIcons.put(1, R.drawable.ic_lock_cloudy_day);
        lockDayIcons.put(7, R.drawable.ic_lock_rain_day);
        lockDayIcons.put(18, R.drawable.ic_lock_fog_day);
        lockDayIcons.put(53, R.drawable.ic_lock_haze_day);

        // Unlike the day table this adds snow codes 14 through 17 and omits 53, so haze at night
        // finds neither this table nor lockCommonIcons and yields ic_lock_default.
        lockNightIcons = new HashMap<>();
        lockNightIcons.put(0, R.drawable.ic_lock_sunny_night);
        lockNightIcons.put(1, R.drawable.ic_lock_cloudy_night);
        lockNightIcons.put(7, R.drawable.ic_lock_rain_night);
        lockNightIcons.put(18, R.drawable.ic_lock_fog_night);
        lockNightIcons.put(14, R.drawable.ic_lock_snow_night);
        lockNightIcons.put(15, R.drawable.ic_lock_snow_night);
        lockNightIcons.put(16, R.drawable.ic_lock_snow_night);
        lockNightIcons.put(17, R.drawable.ic_lock_snow_night);

        // Holds 14 through 17 as well, which are therefore used only in daytime, since at night
        // lockNightIcons answers first.
        lockCommonIcons = new HashMap<>();
        lockCommonIcons.put(2, R.drawable.ic_lock_overcast);
        lockCommonIcons.put(3, R.drawable.ic_lock_shower);
        lockCommonIcons.put(4, R.drawable.ic_lock_thundeshower);
        lockCommonIcons.put(5, R.drawable.ic_lock_thundeshowerhail);
        lockCommonIcons.put(6, R.drawable.ic_lock_rainsnow);
        lockCommonIcons.put(8, R.drawable.ic_lock_moderraterain);
        lockCommonIcons.put(9, R.drawable.ic_lock_heavyrain);
        lockCommonIcons.put(10, R.drawable.ic_lock_rainstorm);
        lockCommonIcons.put(11, R.drawable.ic_lock_rainstorm);
        lockCommonIcons.put(12, R.drawable.ic_lock_rainstorm);
        lockCommonIcons.put(13, R.drawable.ic_lock_showersnow);
        lockCommonIcons.put(14, R.drawable.ic_lock_lightsnow);
        lockCommonIcons.put(15, R.drawable.ic_lock_moderatesnow);
        lockCommonIcons.put(16, R.drawable.ic_lock_heavysnow);
        lockCommonIcons.put(17, R.drawable.ic_lock_heavysnow);
        lockCommonIcons.put(19, R.drawable.ic_lock_sleet);
        lockCommonIcons.put(20, R.drawable.ic_lock_sandstorm);
        lockCommonIcons.put(21, R.drawable.ic_lock_moderraterain);
        lockCommonIcons.put(22, R.drawable.ic_lock_heavyrain);
        lockCommonIcons.put(23, R.drawable.ic_lock_rainstorm);
        lockCommonIcons.put(24, R.drawable.ic_lock_rainstorm);
        lockCommonIcons.put(25, R.drawable.ic_lock_rainstorm);
        lockCommonIcons.put(26, R.drawable.ic_lock_moderatesnow);
        lockCommonIcons.put(27, R.drawable.ic_lock_heavysnow);
        lockCommonIcons.put(28, R.drawable.ic_lock_heavysnow);
        lockCommonIcons.put(29, R.drawable.ic_lock_dust);
        lockCommonIcons.put(30, R.drawable.ic_lock_dust);
        lockCommonIcons.put(31, R.drawable.ic_lock_sandstorm);
        lockCommonIcons.put(99, R.drawable.ic_lock_default);

        // Codes produced here must exist as keys in the icon and description maps to get a
        // specific result; e.g. "08" gives 200, which only commonIcons knows.
        weatherCodesByName = new HashMap<>();
        weatherCodesByName.put("01", 0);
        weatherCodesByName.put("02", 1);
        weatherCodesByName.put("03", 3);
        weatherCodesByName.put("0301", 4);
        weatherCodesByName.put("0302", 5);
        weatherCodesByName.put("04", 5);
        weatherCodesByName.put("05", 2);
        weatherCodesByName.put("06", 3);
        weatherCodesByName.put("0601", 7);
        weatherCodesByName.put("0602", 8);
        weatherCodesByName.put("0603", 9);
        weatherCodesByName.put("0604", 10);
        weatherCodesByName.put("0605", 11);
        weatherCodesByName.put("0606", 12);
        weatherCodesByName.put("0607", 6);
        weatherCodesByName.put("07", 13);
        weatherCodesByName.put("0701", 14);
        weatherCodesByName.put("0702", 15);
        weatherCodesByName.put("0703", 16);
        weatherCodesByName.put("0704", 17);
        weatherCodesByName.put("0705", 13);
        weatherCodesByName.put("08", 200);
        weatherCodesByName.put("09", 18);
        weatherCodesByName.put("0901", 18);
        weatherCodesByName.put("0902", 18);
        weatherCodesByName.put("0903", 18);
        weatherCodesByName.put("10", 53);
        weatherCodesByName.put("1001", 53);
        weatherCodesByName.put("1002", 53);
        weatherCodesByName.put("1003", 53);
        weatherCodesByName.put("12", 19);
        weatherCodesByName.put("13", 29);
        weatherCodesByName.put("14", 30);
        weatherCodesByName.put("15", 20);
        weatherCodesByName.put("16", 31);
        weatherCodesByName.put("17", 21);
        weatherCodesByName.put("18", 22);
        weatherCodesByName.put("19", 23);
        weatherCodesByName.put("20", 26);
        weatherCodesByName.put("21", 27);
        weatherCodesByName.put("22", 28);
        weatherCodesByName.put("26", 24);
        weatherCodesByName.put("27", 25);

        isInit = true;
    }

    /**
     * Plain map read with no fallback: a code without an entry, including null, returns null
     * rather than the code-99 text.
     */
    public static String getDescription(Integer code) {
        init();
        return weatherDescriptions.get(code);
    }

    /**
     * Picks by the current hour. Example: code 2 at 10:00 misses dayIcons and gets ic_overcast
     * from commonIcons; code 0 at 20:00 gets ic_nightsunny; code 40 matches nothing and gets
     * ic_default.
     */
    public static int getIcon(int code) {
        init();
        Integer icon = null;
        if (isDaytime()) {
            if (dayIcons.containsKey(code)) {
                icon = dayIcons.get(code);
            }
        } else if (nightIcons.containsKey(code)) {
            icon = nightIcons.get(code);
        }
        // no day/night specific icon: fall back to the shared one
        if (icon == null) {
            // No containsKey check is needed because get returns null for an absent key, which the
            // next line turns into the default.
            icon = commonIcons.get(code);
        }
        return icon == null ? R.drawable.ic_default : icon;
    }

    /**
     * Same lookup chain as getIcon, but the caller decides day or night instead of the clock, so a
     * time other than now can be shown.
     */
    public static int getIconForDaytime(int code,boolean isDaytime) {
        init();
        Integer icon = null;
        if (isDaytime) {
            if (dayIcons.containsKey(code)) {
                icon = dayIcons.get(code);
            }
        } else if (nightIcons.containsKey(code)) {
            icon = nightIcons.get(code);
        }
        if (icon == null) {
            icon = commonIcons.get(code);
        }
        return icon == null ? R.drawable.ic_default : icon;
    }

    /**
     * Uses the device's default time zone; hours 6 through 17 count as day, so 17:59 is day and
     * 18:00 is night.
     */
    private static boolean isDaytime() {
        Date date = new Date();
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        // The upper bound is exclusive and the lower inclusive: 6:00 is day and 5:59 is night.
        return hour >= 6 && hour < 18;
    }

    /**
     * Example: code 53 at 22:00 gets ic_traffic_haze_night from the night table; code 8 at any
     * hour comes from trafficCommonIcons; code 200 gets ic_traffic_default.
     */
    public static int getTrafficIcon(int code) {
        init();
        Integer icon = null;
        if (isDaytime()) {
            if (trafficDayIcons.containsKey(code)) {
                icon = trafficDayIcons.get(code);
            }
        } else if (trafficNightIcons.containsKey(code)) {
            icon = trafficNightIcons.get(code);
        }
        if (icon == null) {
            if (trafficCommonIcons.containsKey(code)) {
                icon = trafficCommonIcons.get(code);
            }
        }
        return icon == null ? R.drawable.ic_traffic_default : icon;
    }

    /**
     * Matching is exact on the whole string, so "1" does not find "01"; null, "" and unknown names
     * all end up as 99.
     */
    public static Integer getWeatherCode(String name) {
        init();
        Integer code = null;
        if (!TextUtils.isEmpty(name)) {
            code = weatherCodesByName.get(name);
        }
        // 99 stands for unknown weather
        return code == null ? 99 : code;
    }

    /**
     * Example: code 14 at 22:00 gets ic_lock_snow_night; at 10:00 it misses lockDayIcons and gets
     * ic_lock_lightsnow from lockCommonIcons; code 53 at 22:00 matches no lock table and gets
     * ic_lock_default.
     */
    public static int getLockIcon(int code) {
        init();
        Integer icon = null;
        if (isDaytime()) {
            if (lockDayIcons.containsKey(code)) {
                icon = lockDayIcons.get(code);
            }
        } else if (lockNightIcons.containsKey(code)) {
            icon = lockNightIcons.get(code);
        }
        if (icon == null) {
            if (lockCommonIcons.containsKey(code)) {
                icon = lockCommonIcons.get(code);
            }
        }
        return icon == null ? R.drawable.ic_lock_default : icon;
    }
}
