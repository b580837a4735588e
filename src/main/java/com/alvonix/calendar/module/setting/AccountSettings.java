/*
 * Keeps the app's account-level preferences in SharedPrefs through static getter and setter pairs.
 * Each pair is tied to a key constant and a default that is returned while nothing is stored under
 * that key. Nothing is cached here, so every getter reads SharedPrefs again on each call.
 * getRingtone picks and saves a ringtone the first time none is stored, and getCalendarMode takes
 * its default from the running package name. The server-driven flags go through isFlagEnabled,
 * which treats a missing key as on.
 */
package com.alvonix.calendar.module.setting;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import com.alvonix.calendar.App;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.remind.ringtone.AlarmRingtone;
import com.alvonix.calendar.module.remind.ringtone.DefaultRingtones;
import com.alvonix.calendar.util.RingtoneUtil;
import com.alvonix.calendar.util.SharedPrefs;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;

public class AccountSettings {

    /**
     * These strings are the SharedPrefs keys. Changing one makes values saved under the old key
     * unreachable, so its getter falls back to the default.
     */
    public static final String SHOW_EVENTS = "show_events";
    public static final String WEEK_START = "week_start";
    public static final String RINGTONE = "ringtone";
    public static final String BETA_SERVER = "beta_server";
    public static final String SHOW_LOCK = "show_lock";
    public static final String SHOW_WEEK_NUM = "show_week_num";
    public static final String ALLOW_PUSH = "allow_push";
    public static final String SHOW_DAILY_TEST = "show_daily_test";
    public static final String SHOW_DAILY_TEST_TIME = "show_daily_test_time";
    public static final String FOUR_GRID_TOP = "four_grid_top";
    // 主界面月份字号
    public static final String MONTH_FONT_SIZE = "month_font_size";

    // 日历模式
    public static final String CALENDAR_MODE = "calendar_mode";

    /**
     * These equal the java.util.Calendar day-of-week constants, so a stored week start can be
     * handed straight to Calendar methods such as setFirstDayOfWeek.
     */
    public static final int WEEK_START_SUNDAY = Calendar.SUNDAY;
    public static final int WEEK_START_MONDAY = Calendar.MONDAY;
    public static final int WEEK_START_SATURDAY = Calendar.SATURDAY;

    @Retention(RetentionPolicy.SOURCE)
    private @interface SettingKey {
    }

    public static final int DEFAULT_MONTH_FONT_SIZE = 16;

    public static final int MAX_MONTH_FONT_SIZE = 22;

    // "Show events" switch
    public static boolean isShowEvents() {
        return SharedPrefs.getBoolean(SHOW_EVENTS, true);
    }

    public static void setShowEvents(boolean showEvents) {
        SharedPrefs.put(SHOW_EVENTS, showEvents);
    }

    public static void setWeekStart(int weekStart) {
        SharedPrefs.put(WEEK_START, weekStart);
    }

    /**
     * Returns Sunday until setWeekStart stores another value. The stored int comes back unchecked
     * and may be any value, not just one of the three constants.
     */
    public static int getWeekStart() {
        return SharedPrefs.getInt(WEEK_START, WEEK_START_SUNDAY);
    }

    public static void setRingtone(AlarmRingtone ringtone) {
        SharedPrefs.putObject(RINGTONE, ringtone);
    }

    /**
     * Returns the stored ringtone, or on first use picks one and saves it. It uses the app's
     * default when DefaultRingtones has a URI for it, otherwise the system's TYPE_RINGTONE sound.
     * When neither is available it returns null and saves nothing, so the next call tries again
     * and callers must handle null.
     */
    public static AlarmRingtone getRingtone(Context context) {
        // The stored object is cast directly, so RINGTONE must only be written through
        // setRingtone.
        AlarmRingtone alarmRingtone = (AlarmRingtone) SharedPrefs.getObject(RINGTONE);
        if (alarmRingtone == null) {
            if (DefaultRingtones.getDefaultRingtoneUri() != null) {
                alarmRingtone = DefaultRingtones.getDefaultRingtone();
                setRingtone(alarmRingtone);
            } else {
                Uri defaultUri = RingtoneUtil.getDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
                Ringtone ringtone = RingtoneUtil.getRingtone(context, defaultUri);
                // Both values are needed: the title comes from the Ringtone and the saved location
                // from the Uri's string form.
                if (ringtone != null && defaultUri != null) {
                    alarmRingtone = new AlarmRingtone(ringtone.getTitle(context), defaultUri.toString(), false);
                    setRingtone(alarmRingtone);
                }
            }
        }
        return alarmRingtone;
    }

    // show beta server
    public static boolean isBetaServer() {
        return SharedPrefs.getBoolean(BETA_SERVER, false);
    }

    public static void setBetaServer(boolean betaServer) {
        SharedPrefs.put(BETA_SERVER, betaServer);
    }

    // "Lock Calendar" switch
    public static boolean isShowLock() {
        return SharedPrefs.getBoolean(SHOW_LOCK, false);
    }

    public static void setShowLock(boolean showLock) {
        SharedPrefs.put(SHOW_LOCK, showLock);
    }

    // "Show Week of Year" switch
    public static boolean isShowWeekNum() {
        return SharedPrefs.getBoolean(SHOW_WEEK_NUM, false);
    }

    public static void setShowWeekNum(boolean showWeekNum) {
        SharedPrefs.put(SHOW_WEEK_NUM, showWeekNum);
    }

    // Receive Push Message
    public static boolean isAllowPush() {
        return SharedPrefs.getBoolean(ALLOW_PUSH, true);
    }

    public static void setAllowPush(boolean allowPush) {
        SharedPrefs.put(ALLOW_PUSH, allowPush);
    }

    // Show Daily test
    public static boolean isShowDailyTest() {
        return SharedPrefs.getBoolean(SHOW_DAILY_TEST, true);
    }

    public static void setShowDailyTest(boolean showDailyTest) {
        SharedPrefs.put(SHOW_DAILY_TEST, showDailyTest);
    }

    // Show Daily test time
    public static void setShowDailyTestTime(String time) {
        SharedPrefs.put(SHOW_DAILY_TEST_TIME, time);
    }

    public static String getShowDailyTestTime() {
        return SharedPrefs.getString(SHOW_DAILY_TEST_TIME, "");
    }

    public static boolean isFlagEnabled(String flag) {
        // A null or empty flag counts as enabled, and so does a flag that was never stored; only a
        // stored false turns it off. For example, with nothing saved under "drink_order", this
        // returns true and shouldHideDrinkOrder returns false.
        return TextUtils.isEmpty(flag) ? true : SharedPrefs.getBoolean(flag, true);
    }

    public static final String HIDE_MENU = "hide_menu";

    /**
     * Which rows the mine page hides, sent with the tools request; -1 (nothing stored) and 0 keep
     * the month font size row.
     */
    public static int getHideMenu() {
        return SharedPrefs.getInt(HIDE_MENU, -1);
    }

    /** The signed-in account's uid, empty when signed out. */
    public static String getAccount() {
        // A null uid becomes an empty string, so callers can compare or concatenate without a null
        // check.
        String uid = AccountManager2.getUid();
        return uid == null ? "" : uid;
    }

    /** The drink order is left out of the order square while its flag is turned off. */
    public static boolean shouldHideDrinkOrder() {
        return !isFlagEnabled("drink_order");
    }

    /** The humidity fetched earlier may be shown again while this flag is on. */
    public static boolean isCacheValid() {
        return isFlagEnabled("weather_cache");
    }

    /** With the daily tab on, sliding down on the calendar goes to the second tab instead of the web page. */
    public static boolean isDailyTabEnabled() {
        return isFlagEnabled("daily_tab");
    }

    public static final String ADS_ID = "ads_id";

    /** The ad position the festival cards are asked for, 0 while none is stored. */
    public static int getAdsId() {
        return SharedPrefs.getInt(ADS_ID, 0);
    }

    // 四维数据置顶
    public static void setFourGridTop(boolean top) {
        SharedPrefs.put(FOUR_GRID_TOP, top);
    }

    public static boolean isFourGridTop() {
        return SharedPrefs.getBoolean(FOUR_GRID_TOP, false);
    }

    // 月份字号
    public static int getMonthFontSize() {
        return SharedPrefs.getInt(MONTH_FONT_SIZE, DEFAULT_MONTH_FONT_SIZE);
    }

    /**
     * The size is stored as given, with no check against MAX_MONTH_FONT_SIZE or any lower bound.
     */
    public static void setMonthFontSize(int size) {
        SharedPrefs.put(MONTH_FONT_SIZE, size);
    }

    /**
     * The default is -1 on the package isStarCalendarPackage matches and 0 everywhere else. A
     * stored -1 becomes 0 on other packages, so -1 only comes back on that one package. For
     * example, with -1 stored on another package the result is 0 and isCalendarMode0 is true.
     */
    public static int getCalendarMode() {
        int mode = SharedPrefs.getInt(CALENDAR_MODE, isStarCalendarPackage() ? -1 : 0);
        return mode == -1 && !isStarCalendarPackage() ? 0 : mode;
    }

    public static void setCalendarMode(int value) {
        SharedPrefs.put(CALENDAR_MODE, value);

    }

    /**
     * Each of these checks reads SharedPrefs and the package name afresh through getCalendarMode.
     * setCalendarMode accepts any int, so a value outside -1 to 5 makes every check false.
     */
    public static boolean isCalendarMode2() {
        return getCalendarMode() == 2;
    }

    public static boolean isCalendarMode3() {
        return getCalendarMode() == 3;
    }

    public static boolean isCalendarMode1() {
        return getCalendarMode() == 1;
    }

    public static boolean isCalendarMode4() {
        return getCalendarMode() == 4;
    }

    public static boolean isCalendarMode5() {
        return getCalendarMode() == 5;
    }

    public static boolean isCalendarMode0() {
        return getCalendarMode() == 0;
    }

    public static boolean isCalendarModeNone() {
        return getCalendarMode() == -1;
    }

    public static boolean isStarCalendarPackage() {
        // App.instance must already be assigned, because its package name is read on every call.
        return "com.alvonix.starcalendar".equals(App.instance.getPackageName());
    }

    public static boolean isVariantPackage() {
        return "com.huafengcy.starcalendar".equals(App.instance.getPackageName());
    }

    // Always false; the package check has no effect on the result.
    public static boolean isVariantBuild() {
        if ("com.huafengcy.starcalendar".equals(App.instance.getPackageName())) {
        }
        return false;
    }
}
