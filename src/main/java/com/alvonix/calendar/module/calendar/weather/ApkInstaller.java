/*
 * Maps weather codes to drawable and colour resource ids, builds day, date and hour labels for
 * forecast lists, judges day or night and data staleness, and launches the system package
 * installer for a file. Lookup tables filled once in the static initializer back the resource
 * getters, and each getter falls back to a default entry when a code misses, so callers always
 * receive a resource id rather than null. The label helpers read strings through App.instance, so
 * that application object must exist before they run. The helpers that parse dates share lazily
 * created SimpleDateFormat fields, and when parsing throws they fall back to an offset from the
 * current clock. The value isDaytime returns (1 inside the sunrise–sunset range, 0 outside)
 * follows the dayOrNight convention that the icon and background getters use, where 0 means night.
 */
package com.alvonix.calendar.module.calendar.weather;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.StringRes;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.module.calendar.weather.home.WeatherDetailDTO;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Every member is static and nothing here keeps instance state, so callers use it without creating
 * an object.
 */
public class ApkInstaller {
    public static final String ADDRESS = "address";
    public static final String PROVINCE = "province";
    public static final String CITY_NAME = "cityName";
    public static final String DISTRICT = "district";
    public static final String TIME = "time";
    public static final String COUNTRY = "countiy";
    public static final String VERSION_CODE = "versionCode";
    /**
     * Keys are four-digit strings, 64 in all: the first two digits pick the alert drawable family
     * and the last two a level from 01 to 04, matching the _1 to _4 suffix of each drawable name.
     * getAlertIcon reads it, and a key outside these entries falls back to the DEFAULT_ALERT_CODE
     * entry.
     */
    private static final HashMap<String, Integer> ALERT_ICONS = new HashMap<>();
    /**
     * Keyed by weather code strings: two-digit codes, four-digit sub-codes that start with a
     * two-digit code, and "0" for the fallback entry. The day and night tables hold exactly the
     * same keys. They differ only where a night drawable exists, for "01", "02", "06", "07", and
     * the "09" and "10" families.
     */
    private static final HashMap<String, Integer> NIGHT_FORECAST_ICONS = new HashMap<>();
    private static final HashMap<String, Integer> DAY_FORECAST_ICONS = new HashMap<>();
    /**
     * Holds levels 1 to 4 only, so getAqiColor sends any other level to the entry for 1.
     */
    private static final HashMap<Integer, Integer> AQI_COLORS;
    /**
     * Keys are the two-digit strings "01" to "06". getPmColor matches them exactly, so "1" without
     * the leading zero misses and gets the "01" colour.
     */
    private static final HashMap<String, Integer> PM_COLORS;
    /**
     * Keys 1 to 6 line up with the values getAqiLevel returns, so
     * getAqiBackground(getAqiLevel(aqi)) always finds an entry.
     */
    private static final HashMap<Integer, Integer> AQI_BACKGROUNDS;
    /**
     * Public and mutable, so code that reads it directly gets null for an unknown code. Only the
     * getter methods add the night case for "01" and the "0" fallback. Unlike the icon tables,
     * this table and the two below have no "0705" key, so that code resolves to the default
     * background.
     */
    public static final HashMap<String, Integer> FORECAST_BACKGROUNDS;
    /**
     * Its "0" fallback uses the sunny toolbar drawable, so unknown codes show the sunny toolbar.
     */
    public static final HashMap<String, Integer> TOOLBAR_BACKGROUNDS;
    /**
     * Its "0" fallback reuses the forecast default background rather than a share-specific
     * drawable.
     */
    public static final HashMap<String, Integer> SHARE_BACKGROUNDS;
    /**
     * 15 * 60 * 1000 = 900000 ms. isExpired divides it by 1000 and compares against 900 seconds.
     */
    public static final long REFRESH_INTERVAL_MS = 15 * 60 * 1000L;

    /**
     * 日期格式
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    /**
     * 短日期格式
     */
    public static final String SHORT_DATE_PATTERN = "MM/dd";
    /**
     * Created on first use by initDateFormat and reused afterwards. Its locale is the default at
     * creation time, and a later locale change does not rebuild it.
     */
    static SimpleDateFormat dateFormat;
    /**
     * Created by initDateTimeFormat and used by getHourOfDay to parse "yyyy-MM-dd HH:mm" strings.
     */
    static SimpleDateFormat dateTimeFormat;
    /**
     * Uses the same pattern as dateFormat but is a separate object. initDateFormats creates it
     * together with shortDateFormat for formatDate.
     */
    private static SimpleDateFormat parseDateFormat;
    private static SimpleDateFormat shortDateFormat;

    static {
        // The static block runs once when the class is loaded, before any static method can read a
        // table, so a getter never sees a partly filled map.
        ALERT_ICONS.put("0101", R.drawable.alert_typhoon_1);
        ALERT_ICONS.put("0102", R.drawable.alert_typhoon_2);
        ALERT_ICONS.put("0103", R.drawable.alert_typhoon_3);
        ALERT_ICONS.put("0104", R.drawable.alert_typhoon_4);
        ALERT_ICONS.put("0201", R.drawable.alert_rainstorm_1);
        ALERT_ICONS.put("0202", R.drawable.alert_rainstorm_2);
        ALERT_ICONS.put("0203", R.drawable.alert_rainstorm_3);
        ALERT_ICONS.put("0204", R.drawable.alert_rainstorm_4);
        ALERT_ICONS.put("0301", R.drawable.alert_snowstorm_1);
        ALERT_ICONS.put("0302", R.drawable.alert_snowstorm_2);
        ALERT_ICONS.put("0303", R.drawable.alert_snowstorm_3);
        ALERT_ICONS.put("0304", R.drawable.alert_snowstorm_4);
        ALERT_ICONS.put("0401", R.drawable.alert_coldwave_1);
        ALERT_ICONS.put("0402", R.drawable.alert_coldwave_2);
        ALERT_ICONS.put("0403", R.drawable.alert_coldwave_3);
        ALERT_ICONS.put("0404", R.drawable.alert_coldwave_4);
        ALERT_ICONS.put("0501", R.drawable.alert_gale_1);
        ALERT_ICONS.put("0502", R.drawable.alert_gale_2);
        ALERT_ICONS.put("0503", R.drawable.alert_gale_3);
        ALERT_ICONS.put("0504", R.drawable.alert_gale_4);
        ALERT_ICONS.put("0601", R.drawable.alert_sandstorm_1);
        ALERT_ICONS.put("0602", R.drawable.alert_sandstorm_2);
        ALERT_ICONS.put("0603", R.drawable.alert_sandstorm_3);
        ALERT_ICONS.put("0604", R.drawable.alert_sandstorm_4);
        ALERT_ICONS.put("0701", R.drawable.alert_hightemperature_1);
        ALERT_ICONS.put("0702", R.drawable.alert_hightemperature_2);
        ALERT_ICONS.put("0703", R.drawable.alert_hightemperature_3);
        ALERT_ICONS.put("0704", R.drawable.alert_hightemperature_4);
        ALERT_ICONS.put("0801", R.drawable.alert_drought_1);
        ALERT_ICONS.put("0802", R.drawable.alert_drought_2);
        ALERT_ICONS.put("0803", R.drawable.alert_drought_3);
        ALERT_ICONS.put("0804", R.drawable.alert_drought_4);
        ALERT_ICONS.put("0901", R.drawable.alert_thunder_1);
        ALERT_ICONS.put("0902", R.drawable.alert_thunder_2);
        ALERT_ICONS.put("0903", R.drawable.alert_thunder_3);
        ALERT_ICONS.put("0904", R.drawable.alert_thunder_4);
        ALERT_ICONS.put("1001", R.drawable.alert_hail_1);
        ALERT_ICONS.put("1002", R.drawable.alert_hail_2);
        ALERT_ICONS.put("1003", R.drawable.alert_hail_3);
        ALERT_ICONS.put("1004", R.drawable.alert_hail_4);
        ALERT_ICONS.put("1101", R.drawable.alert_frost_1);
        ALERT_ICONS.put("1102", R.drawable.alert_frost_2);
        ALERT_ICONS.put("1103", R.drawable.alert_frost_3);
        ALERT_ICONS.put("1104", R.drawable.alert_frost_4);
        ALERT_ICONS.put("1201", R.drawable.alert_densefog_1);
        ALERT_ICONS.put("1202", R.drawable.alert_densefog_2);
        ALERT_ICONS.put("1203", R.drawable.alert_densefog_3);
        ALERT_ICONS.put("1204", R.drawable.alert_densefog_4);
        ALERT_ICONS.put("1301", R.drawable.alert_haze_1);
        ALERT_ICONS.put("1302", R.drawable.alert_haze_2);
        ALERT_ICONS.put("1303", R.drawable.alert_haze_3);
        ALERT_ICONS.put("1304", R.drawable.alert_haze_4);
        ALERT_ICONS.put("1401", R.drawable.alert_iceroad_1);
        ALERT_ICONS.put("1402", R.drawable.alert_iceroad_2);
        ALERT_ICONS.put("1403", R.drawable.alert_iceroad_3);
        ALERT_ICONS.put("1404", R.drawable.alert_iceroad_4);
        ALERT_ICONS.put("1501", R.drawable.alert_forestfire_1);
        ALERT_ICONS.put("1502", R.drawable.alert_forestfire_2);
        ALERT_ICONS.put("1503", R.drawable.alert_forestfire_3);
        ALERT_ICONS.put("1504", R.drawable.alert_forestfire_4);
        ALERT_ICONS.put("1601", R.drawable.alert_thunderstorms_1);
        ALERT_ICONS.put("1602", R.drawable.alert_thunderstorms_2);
        ALERT_ICONS.put("1603", R.drawable.alert_thunderstorms_3);
        ALERT_ICONS.put("1604", R.drawable.alert_thunderstorms_4);
        // The "0" key here is the one DEFAULT_NIGHT_ICON_CODE names. Sub-codes such as "0601" to
        // "0607" carry finer rain intensities than their two-digit parent "06", which has its own
        // night drawable.
        NIGHT_FORECAST_ICONS.put("0", R.drawable.forecast_icon_default);
        NIGHT_FORECAST_ICONS.put("01", R.drawable.forecast_icon_sunny_night);
        NIGHT_FORECAST_ICONS.put("02", R.drawable.forecast_icon_cloudy_night);
        NIGHT_FORECAST_ICONS.put("03", R.drawable.forecast_icon_shower);
        NIGHT_FORECAST_ICONS.put("0301", R.drawable.forecast_icon_shower_thunder);
        NIGHT_FORECAST_ICONS.put("0302", R.drawable.forecast_icon_shower_thunder_ice);
        NIGHT_FORECAST_ICONS.put("04", R.drawable.forecast_icon_hail);
        NIGHT_FORECAST_ICONS.put("05", R.drawable.forecast_icon_overcast);
        NIGHT_FORECAST_ICONS.put("06", R.drawable.forecast_icon_rain_night);
        NIGHT_FORECAST_ICONS.put("0601", R.drawable.forecast_icon_lightrain);
        NIGHT_FORECAST_ICONS.put("0602", R.drawable.forecast_icon_moderaterain);
        NIGHT_FORECAST_ICONS.put("0603", R.drawable.forecast_icon_heavyrain);
        NIGHT_FORECAST_ICONS.put("0604", R.drawable.forecast_icon_rainstorm);
        NIGHT_FORECAST_ICONS.put("0605", R.drawable.forecast_icon_rainstorm);
        NIGHT_FORECAST_ICONS.put("0606", R.drawable.forecast_icon_rainstorm);
        NIGHT_FORECAST_ICONS.put("0607", R.drawable.forecast_icon_rain_with_snow);
        NIGHT_FORECAST_ICONS.put("07", R.drawable.forecast_icon_snow_night);
        NIGHT_FORECAST_ICONS.put("0701", R.drawable.forecast_icon_lightsnow);
        NIGHT_FORECAST_ICONS.put("0702", R.drawable.forecast_icon_morderatesnow);
        NIGHT_FORECAST_ICONS.put("0703", R.drawable.forecast_icon_heavysnow);
        NIGHT_FORECAST_ICONS.put("0704", R.drawable.forecast_icon_snowstorm);
        NIGHT_FORECAST_ICONS.put("0705", R.drawable.forecast_icon_shower_snow);
        NIGHT_FORECAST_ICONS.put("08", R.drawable.forecast_icon_wind);
        NIGHT_FORECAST_ICONS.put("09", R.drawable.forecast_icon_fog_night);
        NIGHT_FORECAST_ICONS.put("0901", R.drawable.forecast_icon_fog_night);
        NIGHT_FORECAST_ICONS.put("0902", R.drawable.forecast_icon_fog_night);
        NIGHT_FORECAST_ICONS.put("0903", R.drawable.forecast_icon_fog_night);
        NIGHT_FORECAST_ICONS.put("10", R.drawable.forecast_icon_haze_night);
        NIGHT_FORECAST_ICONS.put("1001", R.drawable.forecast_icon_haze_night);
        NIGHT_FORECAST_ICONS.put("1002", R.drawable.forecast_icon_haze_night);
        NIGHT_FORECAST_ICONS.put("1003", R.drawable.forecast_icon_haze_night);
        NIGHT_FORECAST_ICONS.put("12", R.drawable.forecast_icon_ice_rain);
        NIGHT_FORECAST_ICONS.put("13", R.drawable.forecast_icon_fly_ash);
        NIGHT_FORECAST_ICONS.put("14", R.drawable.forecast_icon_sand_blowing);
        NIGHT_FORECAST_ICONS.put("15", R.drawable.forecast_icon_sand_storm);
        NIGHT_FORECAST_ICONS.put("16", R.drawable.forecast_icon_sand_storm);
        NIGHT_FORECAST_ICONS.put("17", R.drawable.forecast_icon_moderaterain);
        NIGHT_FORECAST_ICONS.put("18", R.drawable.forecast_icon_heavyrain);
        NIGHT_FORECAST_ICONS.put("19", R.drawable.forecast_icon_rainstorm);
        NIGHT_FORECAST_ICONS.put("20", R.drawable.forecast_icon_morderatesnow);
        NIGHT_FORECAST_ICONS.put("21", R.drawable.forecast_icon_heavysnow);
        NIGHT_FORECAST_ICONS.put("22", R.drawable.forecast_icon_snowstorm);
        NIGHT_FORECAST_ICONS.put("26", R.drawable.forecast_icon_rainstorm);
        NIGHT_FORECAST_ICONS.put("27", R.drawable.forecast_icon_shower_snow);
        // Day table with the same keys as the night one. The "0" entry is the target of
        // DEFAULT_DAY_ICON_CODE, and "06" and "07" reuse the light rain and light snow icons of
        // their first sub-codes.
        DAY_FORECAST_ICONS.put("0", R.drawable.forecast_icon_default);
        DAY_FORECAST_ICONS.put("01", R.drawable.forecast_icon_sunnny);
        DAY_FORECAST_ICONS.put("02", R.drawable.forecast_icon_cloudy);
        DAY_FORECAST_ICONS.put("03", R.drawable.forecast_icon_shower);
        DAY_FORECAST_ICONS.put("0301", R.drawable.forecast_icon_shower_thunder);
        DAY_FORECAST_ICONS.put("0302", R.drawable.forecast_icon_shower_thunder_ice);
        DAY_FORECAST_ICONS.put("04", R.drawable.forecast_icon_hail);
        DAY_FORECAST_ICONS.put("05", R.drawable.forecast_icon_overcast);
        DAY_FORECAST_ICONS.put("06", R.drawable.forecast_icon_lightrain);
        DAY_FORECAST_ICONS.put("0601", R.drawable.forecast_icon_lightrain);
        DAY_FORECAST_ICONS.put("0602", R.drawable.forecast_icon_moderaterain);
        DAY_FORECAST_ICONS.put("0603", R.drawable.forecast_icon_heavyrain);
        DAY_FORECAST_ICONS.put("0604", R.drawable.forecast_icon_rainstorm);
        DAY_FORECAST_ICONS.put("0605", R.drawable.forecast_icon_rainstorm);
        DAY_FORECAST_ICONS.put("0606", R.drawable.forecast_icon_rainstorm);
        DAY_FORECAST_ICONS.put("0607", R.drawable.forecast_icon_rain_with_snow);
        DAY_FORECAST_ICONS.put("07", R.drawable.forecast_icon_lightsnow);
        DAY_FORECAST_ICONS.put("0701", R.drawable.forecast_icon_lightsnow);
        DAY_FORECAST_ICONS.put("0702", R.drawable.forecast_icon_morderatesnow);
        DAY_FORECAST_ICONS.put("0703", R.drawable.forecast_icon_heavysnow);
        DAY_FORECAST_ICONS.put("0704", R.drawable.forecast_icon_snowstorm);
        DAY_FORECAST_ICONS.put("0705", R.drawable.forecast_icon_shower_snow);
        DAY_FORECAST_ICONS.put("08", R.drawable.forecast_icon_wind);
        DAY_FORECAST_ICONS.put("09", R.drawable.forecast_icon_fog);
        DAY_FORECAST_ICONS.put("0901", R.drawable.forecast_icon_fog);
        DAY_FORECAST_ICONS.put("0902", R.drawable.forecast_icon_fog);
        DAY_FORECAST_ICONS.put("0903", R.drawable.forecast_icon_fog);
        DAY_FORECAST_ICONS.put("10", R.drawable.forecast_icon_haze);
        DAY_FORECAST_ICONS.put("1001", R.drawable.forecast_icon_haze);
        DAY_FORECAST_ICONS.put("1002", R.drawable.forecast_icon_haze);
        DAY_FORECAST_ICONS.put("1003", R.drawable.forecast_icon_haze);
        DAY_FORECAST_ICONS.put("12", R.drawable.forecast_icon_ice_rain);
        DAY_FORECAST_ICONS.put("13", R.drawable.forecast_icon_fly_ash);
        DAY_FORECAST_ICONS.put("14", R.drawable.forecast_icon_sand_blowing);
        DAY_FORECAST_ICONS.put("15", R.drawable.forecast_icon_sand_storm);
        DAY_FORECAST_ICONS.put("16", R.drawable.forecast_icon_sand_storm);
        DAY_FORECAST_ICONS.put("17", R.drawable.forecast_icon_moderaterain);
        DAY_FORECAST_ICONS.put("18", R.drawable.forecast_icon_heavyrain);
        DAY_FORECAST_ICONS.put("19", R.drawable.forecast_icon_rainstorm);
        DAY_FORECAST_ICONS.put("20", R.drawable.forecast_icon_morderatesnow);
        DAY_FORECAST_ICONS.put("21", R.drawable.forecast_icon_heavysnow);
        DAY_FORECAST_ICONS.put("22", R.drawable.forecast_icon_snowstorm);
        DAY_FORECAST_ICONS.put("26", R.drawable.forecast_icon_rainstorm);
        DAY_FORECAST_ICONS.put("27", R.drawable.forecast_icon_shower_snow);
        // AQI_COLORS and the maps after it are blank final fields, so each must be assigned here
        // before its first put.
        AQI_COLORS = new HashMap<Integer, Integer>();
        AQI_COLORS.put(1, R.color.alert_1);
        AQI_COLORS.put(2, R.color.alert_2);
        AQI_COLORS.put(3, R.color.alert_3);
        AQI_COLORS.put(4, R.color.alert_4);
        PM_COLORS = new HashMap<String, Integer>();
        PM_COLORS.put("01", R.color.pm_1);
        PM_COLORS.put("02", R.color.pm_2);
        PM_COLORS.put("03", R.color.pm_3);
        PM_COLORS.put("04", R.color.pm_4);
        PM_COLORS.put("05", R.color.pm_5);
        PM_COLORS.put("06", R.color.pm_6);
        AQI_BACKGROUNDS = new HashMap<Integer, Integer>();
        AQI_BACKGROUNDS.put(1, R.drawable.shape_aqi_pm1_bg);
        AQI_BACKGROUNDS.put(2, R.drawable.shape_aqi_pm2_bg);
        AQI_BACKGROUNDS.put(3, R.drawable.shape_aqi_pm3_bg);
        AQI_BACKGROUNDS.put(4, R.drawable.shape_aqi_pm4_bg);
        AQI_BACKGROUNDS.put(5, R.drawable.shape_aqi_pm5_bg);
        AQI_BACKGROUNDS.put(6, R.drawable.shape_aqi_pm6_bg);
        // Many codes share a few backgrounds. Rain covers 03, 04, 06, 12, 17 to 19, 26, 27 and
        // their sub-codes; snow covers 07 and 20 to 22; haze covers 09, 10 and 13 to 16; cloudy
        // covers 02 and 05.
        FORECAST_BACKGROUNDS = new HashMap<>();
        FORECAST_BACKGROUNDS.put("0", R.drawable.forecast_bg_default);
        FORECAST_BACKGROUNDS.put("01", R.drawable.forecast_bg_sunnny);
        FORECAST_BACKGROUNDS.put("02", R.drawable.forecast_bg_cloudy);
        FORECAST_BACKGROUNDS.put("03", R.drawable.forecast_bg_rain);
        FORECAST_BACKGROUNDS.put("0301", R.drawable.forecast_bg_rain);
        FORECAST_BACKGROUNDS.put("0302", R.drawable.forecast_bg_rain);
        FORECAST_BACKGROUNDS.put("04", R.drawable.forecast_bg_rain);
        FORECAST_BACKGROUNDS.put("05", R.drawable.forecast_bg_cloudy);
        FORECAST_BACKGROUNDS.put("06", R.drawable.forecast_bg_rain);
        FORECAST_BACKGROUNDS.put("0601", R.drawable.forecast_bg_rain);
        FORECAST_BACKGROUNDS.put("0602", R.drawable.forecast_bg_rain);
        FORECAST_BACKGROUNDS.put("0603", R.drawable.forecast_bg_rain);
        FORECAST_BACKGROUNDS.put("0604", R.drawable.forecast_bg_rain);
        FORECAST_BACKGROUNDS.put("0605", R.drawable.forecast_bg_rain);
        FORECAST_BACKGROUNDS.put("0606", R.drawable.forecast_bg_rain);
        FORECAST_BACKGROUNDS.put("0607", R.drawable.forecast_bg_rain);
        FORECAST_BACKGROUNDS.put("07", R.drawable.forecast_bg_snow);
        FORECAST_BACKGROUNDS.put("0701", R.drawable.forecast_bg_snow);
        FORECAST_BACKGROUNDS.put("0702", R.drawable.forecast_bg_snow);
        FORECAST_BACKGROUNDS.put("0703", R.drawable.forecast_bg_snow);
        FORECAST_BACKGROUNDS.put("0704", R.drawable.forecast_bg_snow);
        FORECAST_BACKGROUNDS.put("08", R.drawable.forecast_bg_wind);
        FORECAST_BACKGROUNDS.put("09", R.drawable.forecast_bg_haze);
        FORECAST_BACKGROUNDS.put("0901", R.drawable.forecast_bg_haze);
        FORECAST_BACKGROUNDS.put("0902", R.drawable.forecast_bg_haze);
        FORECAST_BACKGROUNDS.put("0903", R.drawable.forecast_bg_haze);
        FORECAST_BACKGROUNDS.put("10", R.drawable.forecast_bg_haze);
        FORECAST_BACKGROUNDS.put("1001", R.drawable.forecast_bg_haze);
        FORECAST_BACKGROUNDS.put("1002", R.drawable.forecast_bg_haze);
        FORECAST_BACKGROUNDS.put("1003", R.drawable.forecast_bg_haze);
        FORECAST_BACKGROUNDS.put("12", R.drawable.forecast_bg_rain);
        FORECAST_BACKGROUNDS.put("13", R.drawable.forecast_bg_haze);
        FORECAST_BACKGROUNDS.put("14", R.drawable.forecast_bg_haze);
        FORECAST_BACKGROUNDS.put("15", R.drawable.forecast_bg_haze);
        FORECAST_BACKGROUNDS.put("16", R.drawable.forecast_bg_haze);
        FORECAST_BACKGROUNDS.put("17", R.drawable.forecast_bg_rain);
        FORECAST_BACKGROUNDS.put("18", R.drawable.forecast_bg_rain);
        FORECAST_BACKGROUNDS.put("19", R.drawable.forecast_bg_rain);
        FORECAST_BACKGROUNDS.put("26", R.drawable.forecast_bg_rain);
        FORECAST_BACKGROUNDS.put("27", R.drawable.forecast_bg_rain);
        FORECAST_BACKGROUNDS.put("20", R.drawable.forecast_bg_snow);
        FORECAST_BACKGROUNDS.put("21", R.drawable.forecast_bg_snow);
        FORECAST_BACKGROUNDS.put("22", R.drawable.forecast_bg_snow);
        TOOLBAR_BACKGROUNDS = new HashMap<>();
        TOOLBAR_BACKGROUNDS.put("0", R.drawable.forecast_toolbar_bg_sunny);
        TOOLBAR_BACKGROUNDS.put("01", R.drawable.forecast_toolbar_bg_sunny);
        TOOLBAR_BACKGROUNDS.put("02", R.drawable.forecast_toolbar_bg_cloudy);
        TOOLBAR_BACKGROUNDS.put("03", R.drawable.forecast_toolbar_bg_rain);
        TOOLBAR_BACKGROUNDS.put("0301", R.drawable.forecast_toolbar_bg_rain);
        TOOLBAR_BACKGROUNDS.put("0302", R.drawable.forecast_toolbar_bg_rain);
        TOOLBAR_BACKGROUNDS.put("04", R.drawable.forecast_toolbar_bg_rain);
        TOOLBAR_BACKGROUNDS.put("05", R.drawable.forecast_toolbar_bg_cloudy);
        TOOLBAR_BACKGROUNDS.put("06", R.drawable.forecast_toolbar_bg_rain);
        TOOLBAR_BACKGROUNDS.put("0601", R.drawable.forecast_toolbar_bg_rain);
        TOOLBAR_BACKGROUNDS.put("0602", R.drawable.forecast_toolbar_bg_rain);
        TOOLBAR_BACKGROUNDS.put("0603", R.drawable.forecast_toolbar_bg_rain);
        TOOLBAR_BACKGROUNDS.put("0604", R.drawable.forecast_toolbar_bg_rain);
        TOOLBAR_BACKGROUNDS.put("0605", R.drawable.forecast_toolbar_bg_rain);
        TOOLBAR_BACKGROUNDS.put("0606", R.drawable.forecast_toolbar_bg_rain);
        TOOLBAR_BACKGROUNDS.put("0607", R.drawable.forecast_toolbar_bg_rain);
        TOOLBAR_BACKGROUNDS.put("07", R.drawable.forecast_toolbar_bg_snow);
        TOOLBAR_BACKGROUNDS.put("0701", R.drawable.forecast_toolbar_bg_snow);
        TOOLBAR_BACKGROUNDS.put("0702", R.drawable.forecast_toolbar_bg_snow);
        TOOLBAR_BACKGROUNDS.put("0703", R.drawable.forecast_toolbar_bg_snow);
        TOOLBAR_BACKGROUNDS.put("0704", R.drawable.forecast_toolbar_bg_snow);
        TOOLBAR_BACKGROUNDS.put("08", R.drawable.forecast_toolbar_bg_wind);
        TOOLBAR_BACKGROUNDS.put("09", R.drawable.forecast_toolbar_bg_haze);
        TOOLBAR_BACKGROUNDS.put("0901", R.drawable.forecast_toolbar_bg_haze);
        TOOLBAR_BACKGROUNDS.put("0902", R.drawable.forecast_toolbar_bg_haze);
        TOOLBAR_BACKGROUNDS.put("0903", R.drawable.forecast_toolbar_bg_haze);
        TOOLBAR_BACKGROUNDS.put("10", R.drawable.forecast_toolbar_bg_haze);
        TOOLBAR_BACKGROUNDS.put("1001", R.drawable.forecast_toolbar_bg_haze);
        TOOLBAR_BACKGROUNDS.put("1002", R.drawable.forecast_toolbar_bg_haze);
        TOOLBAR_BACKGROUNDS.put("1003", R.drawable.forecast_toolbar_bg_haze);
        TOOLBAR_BACKGROUNDS.put("12", R.drawable.forecast_toolbar_bg_rain);
        TOOLBAR_BACKGROUNDS.put("13", R.drawable.forecast_toolbar_bg_haze);
        TOOLBAR_BACKGROUNDS.put("14", R.drawable.forecast_toolbar_bg_haze);
        TOOLBAR_BACKGROUNDS.put("15", R.drawable.forecast_toolbar_bg_haze);
        TOOLBAR_BACKGROUNDS.put("16", R.drawable.forecast_toolbar_bg_haze);
        TOOLBAR_BACKGROUNDS.put("17", R.drawable.forecast_toolbar_bg_rain);
        TOOLBAR_BACKGROUNDS.put("18", R.drawable.forecast_toolbar_bg_rain);
        TOOLBAR_BACKGROUNDS.put("19", R.drawable.forecast_toolbar_bg_rain);
        TOOLBAR_BACKGROUNDS.put("26", R.drawable.forecast_toolbar_bg_rain);
        TOOLBAR_BACKGROUNDS.put("27", R.drawable.forecast_toolbar_bg_rain);
        TOOLBAR_BACKGROUNDS.put("20", R.drawable.forecast_toolbar_bg_snow);
        TOOLBAR_BACKGROUNDS.put("21", R.drawable.forecast_toolbar_bg_snow);
        TOOLBAR_BACKGROUNDS.put("22", R.drawable.forecast_toolbar_bg_snow);
        SHARE_BACKGROUNDS = new HashMap<>();
        SHARE_BACKGROUNDS.put("0", R.drawable.forecast_bg_default);
        SHARE_BACKGROUNDS.put("01", R.drawable.forecast_share_bg_sunnny);
        SHARE_BACKGROUNDS.put("02", R.drawable.forecast_share_bg_cloudy);
        SHARE_BACKGROUNDS.put("03", R.drawable.forecast_share_bg_rain);
        SHARE_BACKGROUNDS.put("0301", R.drawable.forecast_share_bg_rain);
        SHARE_BACKGROUNDS.put("0302", R.drawable.forecast_share_bg_rain);
        SHARE_BACKGROUNDS.put("04", R.drawable.forecast_share_bg_rain);
        SHARE_BACKGROUNDS.put("05", R.drawable.forecast_share_bg_cloudy);
        SHARE_BACKGROUNDS.put("06", R.drawable.forecast_share_bg_rain);
        SHARE_BACKGROUNDS.put("0601", R.drawable.forecast_share_bg_rain);
        SHARE_BACKGROUNDS.put("0602", R.drawable.forecast_share_bg_rain);
        SHARE_BACKGROUNDS.put("0603", R.drawable.forecast_share_bg_rain);
        SHARE_BACKGROUNDS.put("0604", R.drawable.forecast_share_bg_rain);
        SHARE_BACKGROUNDS.put("0605", R.drawable.forecast_share_bg_rain);
        SHARE_BACKGROUNDS.put("0606", R.drawable.forecast_share_bg_rain);
        SHARE_BACKGROUNDS.put("0607", R.drawable.forecast_share_bg_rain);
        SHARE_BACKGROUNDS.put("07", R.drawable.forecast_share_bg_snow);
        SHARE_BACKGROUNDS.put("0701", R.drawable.forecast_share_bg_snow);
        SHARE_BACKGROUNDS.put("0702", R.drawable.forecast_share_bg_snow);
        SHARE_BACKGROUNDS.put("0703", R.drawable.forecast_share_bg_snow);
        SHARE_BACKGROUNDS.put("0704", R.drawable.forecast_share_bg_snow);
        SHARE_BACKGROUNDS.put("08", R.drawable.forecast_share_bg_wind);
        SHARE_BACKGROUNDS.put("09", R.drawable.forecast_share_bg_haze);
        SHARE_BACKGROUNDS.put("0901", R.drawable.forecast_share_bg_haze);
        SHARE_BACKGROUNDS.put("0902", R.drawable.forecast_share_bg_haze);
        SHARE_BACKGROUNDS.put("0903", R.drawable.forecast_share_bg_haze);
        SHARE_BACKGROUNDS.put("10", R.drawable.forecast_share_bg_haze);
        SHARE_BACKGROUNDS.put("1001", R.drawable.forecast_share_bg_haze);
        SHARE_BACKGROUNDS.put("1002", R.drawable.forecast_share_bg_haze);
        SHARE_BACKGROUNDS.put("1003", R.drawable.forecast_share_bg_haze);
        SHARE_BACKGROUNDS.put("12", R.drawable.forecast_share_bg_rain);
        SHARE_BACKGROUNDS.put("13", R.drawable.forecast_share_bg_haze);
        SHARE_BACKGROUNDS.put("14", R.drawable.forecast_share_bg_haze);
        SHARE_BACKGROUNDS.put("15", R.drawable.forecast_share_bg_haze);
        SHARE_BACKGROUNDS.put("16", R.drawable.forecast_share_bg_haze);
        SHARE_BACKGROUNDS.put("17", R.drawable.forecast_share_bg_rain);
        SHARE_BACKGROUNDS.put("18", R.drawable.forecast_share_bg_rain);
        SHARE_BACKGROUNDS.put("19", R.drawable.forecast_share_bg_rain);
        SHARE_BACKGROUNDS.put("26", R.drawable.forecast_share_bg_rain);
        SHARE_BACKGROUNDS.put("27", R.drawable.forecast_share_bg_rain);
        SHARE_BACKGROUNDS.put("20", R.drawable.forecast_share_bg_snow);
        SHARE_BACKGROUNDS.put("21", R.drawable.forecast_share_bg_snow);
        SHARE_BACKGROUNDS.put("22", R.drawable.forecast_share_bg_snow);
    }

    /**
     * Example: "0203" maps directly to the third rainstorm drawable, while "1605", "" or null miss
     * and return the "0102" entry. The fallback unboxes whatever DEFAULT_ALERT_CODE names, so that
     * key must stay in ALERT_ICONS or the lookup throws NullPointerException.
     */
    public static int getAlertIcon(String key) {
        Integer icon = ALERT_ICONS.get(key);
        return icon == null ? ALERT_ICONS.get(DEFAULT_ALERT_CODE) : icon.intValue();
    }

    public static final int DEFAULT_ALERT_LEVEL = 1;
    public static final int DEFAULT_AQI_LEVEL = 1;
    /**
     * Fallback key for getPmColor. It must remain a key of PM_COLORS because its entry is unboxed.
     */
    public static final String DEFAULT_PM_CODE = "01";

    public static void installApk(Context ctx, String path) {
        Intent installIntent = new Intent("android.intent.action.VIEW");
        installIntent.addCategory("android.intent.category.DEFAULT");
        // A new task is required when ctx is not an Activity, such as the application context.
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".weather.fileprovider", new File(path));
            // Without read permission the receiving installer cannot open the content URI.
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            installIntent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
        }
        // If no activity handles the intent, this throws ActivityNotFoundException, and nothing
        // here catches it.
        ctx.startActivity(installIntent);
    }

    /**
     * When days is false, positions 0 and 1 return the fixed yesterday and today labels. Every
     * other position, and every position when days is true, is a day offset from the current date.
     * Example with days true on a Wednesday: position 3 lands on Saturday, DAY_OF_WEEK 7, index 6.
     */
    public static String getDayOfWeek(int position, boolean days) {
        if (!days) {
            switch (position) {
                case 0:
                    return getString(R.string.date_yesterday);
                case 1:
                    return getString(R.string.date_today);
            }
        }
        // Calendar.getInstance uses the default time zone, so "today" is the device's local date.
        // add(Calendar.DATE, ...) carries across month and year ends, so large or negative offsets
        // still yield a valid weekday.
        Calendar calendar = Calendar.getInstance();
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. The day_of_week array
        // therefore needs seven entries, starting with Sunday.
        calendar.add(Calendar.DATE, position);
        return getStringArray(R.array.day_of_week)[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Uses the same fixed labels as getDayOfWeek when days is false. Otherwise it reads the
     * weekday from date itself, so the result does not depend on today's date unless parsing
     * fails.
     */
    public static String getDayOfWeekFromDate(int position, String date, boolean days) {
        if (!days) {
            switch (position) {
                case 0:
                    return getString(R.string.date_yesterday);
                case 1:
                    return getString(R.string.date_today);
            }
        }
        int weekDay;
        // An unparseable date, or any other exception from parsing, drops back to the clock-based
        // getDayOfWeek with the same arguments.
        try {
            weekDay = getWeekDayIndex(date);
        } catch (Exception e) {
            return getDayOfWeek(position, days);
        }
        // weekDay is Calendar.DAY_OF_WEEK, 1 for Sunday to 7 for Saturday, so subtracting 1 gives
        // the zero-based index into the Sunday-first day_of_week array.
        return getStringArray(R.array.day_of_week)[weekDay - 1];
    }

    /**
     * Resolves through App.instance, which must be set before any call. Strings follow the app's
     * current resource configuration, so they follow the device language.
     */
    public static String getString(int resId) {
        return App.instance.getResources().getString(resId);
    }

    /**
     * Also depends on App.instance. The day_of_week and hour_of_day arrays read through it must
     * keep the lengths that the index arithmetic in the label methods assumes: 7 and 24.
     */
    public static String[] getStringArray(int resId) {
        return App.instance.getResources().getStringArray(resId);
    }

    /**
     * getAlertIcon unboxes the entry this key names, so it must stay a key of ALERT_ICONS.
     */
    public static final String DEFAULT_ALERT_CODE = "0102";

    /**
     * Returns Calendar.DAY_OF_WEEK, 1 to 7 with Sunday as 1, for a yyyy-MM-dd string. A
     * ParseException propagates to the caller, and getDayOfWeekFromDate catches it.
     * SimpleDateFormat is lenient by default, so an out-of-range month such as 13 rolls into the
     * next year instead of failing.
     */
    public static int getWeekDayIndex(String dateStr) throws Exception {
        // initDateFormat must run before the parse, because dateFormat stays null until its first
        // call.
        initDateFormat();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateFormat.parse(dateStr));
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Creates the shared parser only once; later calls see a non-null field and return at once.
     */
    private static void initDateFormat() {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        }
    }

    /**
     * Same one-time creation as initDateFormat, for the date-and-hour pattern that getHourOfDay
     * reads.
     */
    private static void initDateTimeFormat() {
        if (dateTimeFormat == null) {
            dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        }
    }

    /**
     * Only 0 selects the night table. Any other value, including the 1 isDaytime returns by day or
     * for missing data, selects the day table.
     */
    public static int getIcon(String key, int dayOrNight) {
        return dayOrNight == 0 ? getNightIcon(key) : getDayIcon(key);
    }

    /**
     * An unknown or null key falls back to the "0" entry. That key must stay in
     * NIGHT_FORECAST_ICONS, since a null there would throw when unboxed.
     */
    public static int getNightIcon(String key) {
        Integer icon = NIGHT_FORECAST_ICONS.get(key);
        return icon == null ? NIGHT_FORECAST_ICONS.get(DEFAULT_NIGHT_ICON_CODE) : icon.intValue();
    }

    /**
     * Same fallback rule as getNightIcon, with DEFAULT_DAY_ICON_CODE as the fallback key into the
     * day table.
     */
    public static int getDayIcon(String key) {
        Integer icon = DAY_FORECAST_ICONS.get(key);
        return icon == null ? DAY_FORECAST_ICONS.get(DEFAULT_DAY_ICON_CODE) : icon.intValue();
    }

    /**
     * Labels hourly slots as offsets from the current hour, with slot 0 shown as "now" instead of
     * an hour. Java's % keeps the sign, so position must not be more negative than the current
     * hour: hour 2 with position -5 gives -3, an invalid index.
     */
    public static String getHourLabelByOffset(int position) {
        if (position == 0) {
            return getString(R.string.time_now);
        }
        // The hour runs from 0 to 23. The sum wraps past midnight: at hour 22 with position 3,
        // (22 + 3) % 24 = 1. The hour_of_day array needs 24 entries, with index 0 for midnight.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return getStringArray(R.array.hour_of_day)[(hour + position) % 24];
    }

    /**
     * Takes the hour written in time ("yyyy-MM-dd HH:mm") instead of counting from now. position
     * only decides the "now" label for slot 0 and the offset used if parsing fails.
     */
    public static String getHourLabelFromTime(int position, String time) {
        if (position == 0) {
            return getString(R.string.time_now);
        }
        int hour;
        try {
            hour = getHourOfDay(time);
        } catch (Exception e) {
            return getHourLabelByOffset(position);
        }
        // HOUR_OF_DAY is already 0 to 23, so the modulo leaves it unchanged and the index equals
        // the parsed hour.
        return getStringArray(R.array.hour_of_day)[hour % 24];
    }

    /**
     * Parse failures propagate, and getHourLabelFromTime catches them. Minutes in the string must
     * parse, but only the hour is returned.
     */
    public static int getHourOfDay(String dateStr) throws Exception {
        initDateTimeFormat();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateTimeFormat.parse(dateStr));
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Parses key to an int, defaulting to 0, and keeps the last two decimal digits before the
     * lookup. Examples: "3" gives alert_3, and "204" gives 204 % 100 = 4, so alert_4. "abc", "",
     * "5" and "-3" find no entry and return the level-1 colour.
     */
    public static int getAqiColor(String key) {
        Integer level = Integer.valueOf(parseIntSafely(key, 0) % 100);
        Integer color = AQI_COLORS.get(level);
        return color == null ? AQI_COLORS.get(1).intValue() : color.intValue();
    }

    /**
     * Returns defaultValue for null or empty input and for anything Integer.parseInt rejects, such
     * as "1.5", " 7" or a number beyond int range. Only the rejected cases are logged; empty input
     * returns silently.
     */
    public static int parseIntSafely(String value, int defaultValue) {
        if (!TextUtils.isEmpty(value)) {
            try {
                defaultValue = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                Log.e(ApkInstaller.class.getSimpleName(), "parseIntSafely: exception occurred", e);
            }
        }
        return defaultValue;
    }

    /**
     * Rewrites a yyyy-MM-dd string as MM/dd, so a date ending in -07-04 becomes 07/04. If parsing
     * throws, it falls back to today plus position days, formatted the same way.
     */
    public static String formatDate(int position, String date) {
        initDateFormats();
        try {
            return shortDateFormat.format(parseDateFormat.parse(date));
        } catch (Exception e) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, position);
            return shortDateFormat.format(calendar.getTime());
        }
    }

    /**
     * Both null checks run on every call, so formatDate can rely on both formats once this
     * returns.
     */
    private static void initDateFormats() {
        if (parseDateFormat == null) {
            parseDateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        }
        if (shortDateFormat == null) {
            shortDateFormat = new SimpleDateFormat(SHORT_DATE_PATTERN, Locale.getDefault());
        }
    }

    /**
     * Exact string match against "01" to "06". Anything else, including null, gets the "01"
     * colour.
     */
    public static int getPmColor(String key) {
        Integer color = PM_COLORS.get(key);
        return color == null ? PM_COLORS.get(DEFAULT_PM_CODE).intValue() : color.intValue();
    }

    /**
     * Levels outside 1 to 6 fall back to the level-1 background.
     */
    public static int getAqiBackground(int level) {
        Integer background = AQI_BACKGROUNDS.get(Integer.valueOf(level));
        return background == null ? AQI_BACKGROUNDS.get(1).intValue() : background.intValue();
    }

    /**
     * Compares resolved drawable ids, not codes, so codes that share a drawable count as equal. By
     * day "0604" and "0605" both give the rainstorm icon and return false, and two unknown codes
     * both resolve to the default icon. At night "06" and "0601" map to different drawables and
     * return true.
     */
    public static boolean isIconDifferent(String key1, int dayOrNight1, String key2, int dayOrNight2) {
        if (getIcon(key1, dayOrNight1) != getIcon(key2, dayOrNight2)) {
            return true;
        }
        return false;
    }

    /**
     * Fallback keys for the day icon and forecast background tables; each must stay a key of its
     * table.
     */
    public static final String DEFAULT_DAY_ICON_CODE = "0";
    public static final String DEFAULT_FORECAST_BG_CODE = "0";

    /**
     * Each band includes its upper bound: 50 gives 1, 51 gives 2, 150 gives 3, 151 gives 4, 300
     * gives 5, and 301 or above gives 6. Zero and negative values give 1.
     */
    public static int getAqiLevel(int aqi) {
        if (aqi <= 50) {
            return 1;
        }
        if (aqi <= 100) {
            return 2;
        }
        if (aqi <= 150) {
            return 3;
        }
        if (aqi <= 200) {
            return 4;
        }
        return aqi <= 300 ? 5 : 6;
    }

    /**
     * formatArgs fill the placeholders of the string resource. A call with only resId binds to the
     * one-argument getString, since Java prefers the fixed-arity overload.
     */
    public static String getString(@StringRes int resId, Object... formatArgs) {
        return App.instance.getResources().getString(resId, formatArgs);
    }

    /**
     * Fallback keys for the night icon, toolbar and share tables; each must stay a key of its
     * table because the getters unbox its entry.
     */
    public static final String DEFAULT_NIGHT_ICON_CODE = "0";
    public static final String DEFAULT_TOOLBAR_BG_CODE = "0";
    public static final String DEFAULT_SHARE_BG_CODE = "0";

    /**
     * Uses the one-argument Resources.getDrawable, which resolves with no theme, and throws
     * Resources.NotFoundException for an unknown id.
     */
    public static Drawable getDrawable(int resId) {
        return App.instance.getResources().getDrawable(resId);
    }

    /**
     * Code "01" at night (dayOrNight 0) takes a dedicated night drawable and skips the table.
     * Every other case, including "01" by day and a null key, goes through FORECAST_BACKGROUNDS
     * with the "0" fallback.
     */
    public static int getForecastBackground(String key, int dayOrNight) {
        Integer background;
        if (TextUtils.equals(key, "01") && dayOrNight == 0) {
            background = Integer.valueOf(R.drawable.forecast_bg_sunnny_night);
        } else {
            background = FORECAST_BACKGROUNDS.get(key);
        }
        return background == null ? FORECAST_BACKGROUNDS.get(DEFAULT_FORECAST_BG_CODE).intValue() : background.intValue();
    }

    /**
     * Same night rule for "01" and the same fallback as getForecastBackground, applied to the
     * toolbar table.
     */
    public static int getToolbarBackground(String key, int dayOrNight) {
        Integer background;
        if (TextUtils.equals(key, "01") && dayOrNight == 0) {
            background = Integer.valueOf(R.drawable.forecast_toolbar_bg_sunny_night);
        } else {
            background = TOOLBAR_BACKGROUNDS.get(key);
        }
        return background == null ? TOOLBAR_BACKGROUNDS.get(DEFAULT_TOOLBAR_BG_CODE).intValue() : background.intValue();
    }

    /**
     * Same night rule for "01" and fallback as the other background getters, applied to the share
     * table.
     */
    public static int getShareBackground(String key, int dayOrNight) {
        Integer background;
        if (TextUtils.equals(key, "01") && dayOrNight == 0) {
            background = Integer.valueOf(R.drawable.forecast_share_bg_sunnny_night);
        } else {
            background = SHARE_BACKGROUNDS.get(key);
        }
        return background == null ? SHARE_BACKGROUNDS.get(DEFAULT_SHARE_BG_CODE).intValue() : background.intValue();
    }

    /**
     * lastRefreshTime is treated as seconds: the current time in milliseconds is divided by 1000
     * and the interval becomes 900 seconds. Example: a refresh 901 seconds ago is expired and one
     * 900 seconds ago is not. The absolute value makes a stored time more than 900 seconds ahead
     * expired too, and a stored 0 is always expired.
     */
    public static boolean isExpired(long lastRefreshTime) {
        return Math.abs((System.currentTimeMillis() / 1000) - lastRefreshTime) > (REFRESH_INTERVAL_MS / 1000);
    }

    /**
     * 判定是否当前时间为出入日出日落时间
     */
    public static int isDaytime(WeatherDetailDTO.AstroDTO.SunDTO sunriseDTO, WeatherDetailDTO.AstroDTO.SunDTO sunsetDTO) {
        // Missing or colon-less times return 1, so with no sun data the day icons and backgrounds
        // are used. Otherwise each "HH:mm" becomes minutes since midnight, and the current local
        // time is tested against both ends inclusively. Example: sunrise "06:30" is 390 and sunset
        // "18:45" is 1125, so 12:00 (720) gives 1 and 19:00 (1140) gives 0.
        if (sunriseDTO == null || sunsetDTO == null || TextUtils.isEmpty(sunriseDTO.time) || !sunriseDTO.time.contains(":") ||
                TextUtils.isEmpty(sunsetDTO.time) || !sunsetDTO.time.contains(":")) {
            return 1;
        }

        // The parts are not trimmed, so a space around either number makes Integer.parseInt throw
        // NumberFormatException, which nothing here catches. A sunset earlier than sunrise leaves
        // no minute in the range, so the method then returns 0 at every time.
        int sunriseTimeValue = Integer.parseInt(sunriseDTO.time.split(":")[0]) * 60 + Integer.parseInt(sunriseDTO.time.split(":")[1]);
        int sunsetTimeValue = Integer.parseInt(sunsetDTO.time.split(":")[0]) * 60 + Integer.parseInt(sunsetDTO.time.split(":")[1]);
        Calendar calendar = Calendar.getInstance();
        int nowTimeValue = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        if (nowTimeValue >= sunriseTimeValue && nowTimeValue <= sunsetTimeValue) {
            return 1;
        }
        return 0;
    }

    /**
     * Minutes from sunrise to sunset ("HH:mm" each); 0 when a time is missing.
     */
    public static int computeDayLength(WeatherDetailDTO.AstroDTO.SunDTO sunriseDTO, WeatherDetailDTO.AstroDTO.SunDTO sunsetDTO) {
        if (sunriseDTO == null || sunsetDTO == null || TextUtils.isEmpty(sunriseDTO.time) || !sunriseDTO.time.contains(":")
                || TextUtils.isEmpty(sunsetDTO.time) || !sunsetDTO.time.contains(":")) {
            return 0;
        }
        // Unlike isDaytime, each part is trimmed, so " 6:05" parses, though non-numeric parts
        // still throw NumberFormatException. Example: "06:10" to "18:40" is 370 to 1120 minutes,
        // giving 750. A sunset before sunrise gives 0 rather than a negative length.
        int sunrise = Integer.parseInt(sunriseDTO.time.split(":")[0].trim()) * 60 + Integer.parseInt(sunriseDTO.time.split(":")[1].trim());
        int sunset = Integer.parseInt(sunsetDTO.time.split(":")[0].trim()) * 60 + Integer.parseInt(sunsetDTO.time.split(":")[1].trim());
        return Math.max(0, sunset - sunrise);
    }

    /**
     * The colour of an alert by its level, the code's last two digits (01 blue, 02 yellow,
     * 03 orange, 04 red).
     */
    public static int getAlertColorRes(String code) {
        // Reads the last two characters, so "0203" gives "03" and level 3, and "1604" gives level
        // 4. Null or one-character codes use level 1, and a non-numeric suffix or one outside 2 to
        // 4 also reaches alert_1 through the default case.
        int level = code == null || code.length() < 2 ? 1 : parseIntSafely(code.substring(code.length() - 2), 1);
        switch (level) {
            case 4:
                return R.color.alert_4;
            case 3:
                return R.color.alert_3;
            case 2:
                return R.color.alert_2;
            default:
                return R.color.alert_1;
        }
    }
}
