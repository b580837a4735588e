/*
 * Maps numeric weather codes to localized description strings and drawable icon ids, filling four
 * static maps lazily on the first call to either public lookup. A description comes straight from
 * one map. An icon is looked up in the day or night map by the current local hour, then in a
 * shared map for codes whose icon doesn't vary with the time, and otherwise falls back to a
 * default icon. The maps read App.sContext, so that context must be set before the first lookup.
 */
package com.alvonix.calendar.module.calendar.weather;

import com.huafengcy.starcalendar.R;
import com.alvonix.calendar.App;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class WeatherStatusTable {
    /**
     * Null until init runs, so code that reads these public maps directly sees null unless a
     * lookup method has already been called.
     */
    public static HashMap<Integer, String> statusTable;
    public static HashMap<Integer, Integer> dayResTable;
    public static HashMap<Integer, Integer> nightResTable;
    public static HashMap<Integer, Integer> commonResTable;
    /**
     * Guards init so the maps are built only once; the strings are resolved at that first call and
     * kept, not re-read on later calls.
     */
    private static boolean isInit = false;

    /**
     * Codes 32 to 52 and 54 to 98 get no entry in any map, so they fall through to a null
     * description and the default icon.
     */
    private static void init(){
        if(isInit)return;
        statusTable = new HashMap<>();
        statusTable.put(0, App.sContext.getString(R.string.sunny));
        statusTable.put(1, App.sContext.getString(R.string.cloudy));
        statusTable.put(2, App.sContext.getString(R.string.overcast));
        statusTable.put(3, App.sContext.getString(R.string.shower));
        statusTable.put(4, App.sContext.getString(R.string.thundershower));
        statusTable.put(5, App.sContext.getString(R.string.thundershower_with_hail));
        statusTable.put(6, App.sContext.getString(R.string.sleet));
        statusTable.put(7, App.sContext.getString(R.string.light_rain));
        statusTable.put(8, App.sContext.getString(R.string.moderate_rain));
        statusTable.put(9, App.sContext.getString(R.string.heavy_rain));
        statusTable.put(10, App.sContext.getString(R.string.storm));
        statusTable.put(11, App.sContext.getString(R.string.heavy_storm));
        statusTable.put(12, App.sContext.getString(R.string.severe_storm));
        statusTable.put(13, App.sContext.getString(R.string.snow_flurry));
        statusTable.put(14, App.sContext.getString(R.string.light_snow));
        statusTable.put(15, App.sContext.getString(R.string.moderate_snow));
        statusTable.put(16, App.sContext.getString(R.string.heavy_snow));
        statusTable.put(17, App.sContext.getString(R.string.snow_storm));
        statusTable.put(18, App.sContext.getString(R.string.foggy));
        statusTable.put(19, App.sContext.getString(R.string.ice_rain));
        statusTable.put(20, App.sContext.getString(R.string.duststorm));
        statusTable.put(21, App.sContext.getString(R.string.light_to_moderate_rain));
        statusTable.put(22, App.sContext.getString(R.string.moderate_to_heavy_rain));
        statusTable.put(23, App.sContext.getString(R.string.heavy_rain_to_storm));
        statusTable.put(24, App.sContext.getString(R.string.storm_to_heavy_storm));
        statusTable.put(25, App.sContext.getString(R.string.heavy_to_severe_storm));
        statusTable.put(26, App.sContext.getString(R.string.light_to_moderate_snow));
        statusTable.put(27, App.sContext.getString(R.string.moderate_to_heavy_snow));
        statusTable.put(28, App.sContext.getString(R.string.heavy_snow_to_storm));
        statusTable.put(29, App.sContext.getString(R.string.dust));
        statusTable.put(30, App.sContext.getString(R.string.sand));
        statusTable.put(31, App.sContext.getString(R.string.sandstorm));
        statusTable.put(53, App.sContext.getString(R.string.haze));
        statusTable.put(99, App.sContext.getString(R.string.weather_unknown));


        // The day and night maps hold the same keys, 0, 1 and 7 to 18; several codes share one
        // icon, for example 10, 11 and 12 all give the rainstorm icon by day.
        dayResTable = new HashMap<>();
        dayResTable.put(0, R.drawable.ic_sunny);
        dayResTable.put(1, R.drawable.ic_cloudy);
        dayResTable.put(7, R.drawable.ic_lightrain);
        dayResTable.put(8, R.drawable.ic_moderraterain);
        dayResTable.put(9, R.drawable.ic_heavyrain);
        dayResTable.put(10, R.drawable.ic_rainstorm);
        dayResTable.put(11, R.drawable.ic_rainstorm);
        dayResTable.put(12, R.drawable.ic_rainstorm);
        dayResTable.put(13, R.drawable.ic_showersnow);
        dayResTable.put(14, R.drawable.ic_lightsnow);
        dayResTable.put(15, R.drawable.ic_moderatesnow);
        dayResTable.put(16, R.drawable.ic_heavysnow);
        dayResTable.put(17, R.drawable.ic_heavysnow);
        dayResTable.put(18, R.drawable.ic_fog);

        nightResTable = new HashMap<>();
        nightResTable.put(0, R.drawable.ic_nightsunny);
        nightResTable.put(1, R.drawable.ic_nightcloudy);
        nightResTable.put(7, R.drawable.ic_nightrain);
        nightResTable.put(8, R.drawable.ic_nightrain);
        nightResTable.put(9, R.drawable.ic_nightrain);
        nightResTable.put(10, R.drawable.ic_nightrain);
        nightResTable.put(11, R.drawable.ic_nightrain);
        nightResTable.put(12, R.drawable.ic_nightrain);
        nightResTable.put(13, R.drawable.ic_nightsown);
        nightResTable.put(14, R.drawable.ic_nightsown);
        nightResTable.put(15, R.drawable.ic_nightsown);
        nightResTable.put(16, R.drawable.ic_nightsown);
        nightResTable.put(17, R.drawable.ic_nightsown);
        nightResTable.put(18, R.drawable.ic_nightfog);

        // Codes here have one icon for any hour; getResId reaches this map only after the day or
        // night map has no entry for the code.
        commonResTable = new HashMap<>();
        commonResTable.put(2, R.drawable.ic_overcast);//阴天
        commonResTable.put(3, R.drawable.ic_shower);//阵雨
        commonResTable.put(4, R.drawable.ic_thundeshower);//雷阵雨
        commonResTable.put(5, R.drawable.ic_thundeshowerhail);//雷阵雨伴有冰雹
        commonResTable.put(6, R.drawable.ic_rainsnow);//雨夹雪
        commonResTable.put(19, R.drawable.ic_sleet);//冻雨
        commonResTable.put(20, R.drawable.ic_sandstorm);//沙尘暴

        commonResTable.put(21, R.drawable.ic_moderraterain);//小雨-中雨
        commonResTable.put(22, R.drawable.ic_heavyrain);//中雨-大雨
        commonResTable.put(23, R.drawable.ic_rainstorm);//大雨-暴雨
        commonResTable.put(24, R.drawable.ic_rainstorm);//暴雨-大暴雨
        commonResTable.put(25, R.drawable.ic_rainstorm);//大暴雨-特大暴雨

        commonResTable.put(26, R.drawable.ic_moderatesnow);//小雪-中雪
        commonResTable.put(27, R.drawable.ic_heavysnow);//中雪-大雪
        commonResTable.put(28, R.drawable.ic_heavysnow);//大雪-暴雪

        commonResTable.put(29, R.drawable.ic_dust);//浮尘
        commonResTable.put(30, R.drawable.ic_dust);//扬沙
        commonResTable.put(31, R.drawable.ic_sandstorm);//强沙尘暴

        commonResTable.put(53, R.drawable.ic_haze);//霾
        commonResTable.put(99, R.drawable.ic_default);//未知
        isInit = true;
    }

    /**
     * Returns null for a code with no entry, for example 40, and also for a null code, since no
     * null key is ever stored.
     */
    public static String getWeatherDes(Integer code) {
        init();
        return statusTable.get(code);
    }

    /**
     * Example: code 7 at 20:00 is night and gives ic_nightrain; code 2 at 14:00 is missing from
     * the day map and falls to ic_overcast in the shared map; code 40 matches nothing and gives
     * ic_default, so the result is never null.
     */
    public static int getResId(int code){
        init();
        Integer resId = null;
        // The hour is read on each call, so day or night depends on the moment of the lookup, not
        // on the time the weather data describes.
        boolean isDay = isDay();
        if(isDay){
            if(dayResTable.containsKey(code)){
                resId = dayResTable.get(code);
            }
        } else {
            if(nightResTable.containsKey(code)){
                resId = nightResTable.get(code);
            }
        }
        if(resId == null){
            resId = commonResTable.get(code);
        }
        if(resId == null){
            resId = R.drawable.ic_default;
        }
        return resId;
    }

    /**
     * Uses the device's default time zone; hours 6 through 17 count as day, so 05:59 and 18:00 are
     * both night.
     */
    private static boolean isDay(){
        Date date = new Date();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        return hourOfDay >= 6 && hourOfDay < 18;
    }
}
