/*
 * Reads and writes the news flow's settings, each a value in the default SharedPreferences under
 * its own key. getInstance gives one shared object. getPrefs opens the preferences on first use,
 * so getters work before initialize(), which opens them at once and also sets up SettingsManager2;
 * the locale methods ask that object. Writers call apply(), so a value can be read back at once
 * while the disk write happens in the background. Some keys are a fixed prefix plus a category or
 * channel name. The user agent is worked out once and kept until onActivityDestroy.
 */
package com.android.newsflow.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.newsflow.base.ApplicationStatus;
import com.android.newsflow.util.SystemUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The settings of the news flow, kept in the default SharedPreferences under the names of
 * SettingKeys. Locale and carrier come from SettingsManager2, which initialize() sets up.
 */
public class BrowserSetting implements ProxySettings {

    private static final String TAG = "BrowserSetting";

    private static final String KEY_LETOUTIAO_USER_TOKEN = "user_sso_token";
    /**
     * The trailing underscore separates prefix from category: category "sports" gives the
     * categoryLastRequestTime key followed by "_sports". The two keys below are built the same
     * way.
     */
    private static final String KEY_CATEGORY_LAST_REQUEST_TIME = SettingKeys.categoryLastRequestTime + "_";
    private static final String KEY_HOME_STREAM_REFRESH_TIME = SettingKeys.homeStreamRefreshTime + "_";
    private static final String KEY_NEED_UPDATE_MAX_TIME = SettingKeys.needUpdateMaxTime + "_";
    private static final String KEY_SEARCH_SWITCH = "search_switch_";
    private static final String KEY_SEARCH_VERSION = "search_version";
    private static final String KEY_LAST_SERVER_UPDATE_TIME = "last_server_update_time";
    private static final String KEY_LAST_UPDATE_TIME = "apk_last_update_time";
    private static final String KEY_UPDATE_CHECK_TIME = "update_check_time";
    private static final String KEY_INSTALL_NOTIFY_TIME = "install_notify_time";
    private static final String KEY_DOWNLOAD_NOTIFY_TIME = "download_notify_time";
    private static final String KEY_HOT_WORD_LIST = "hot_word_list";
    private static final String KEY_CURRENT_HOT_WORD = "current_hot_word";
    private static final String KEY_GUESS_THE_MARKET_URL = "guess_the_market_url";
    private static final String KEY_GUESS_THE_MARKET_HOME_CLICK_FLAG = "guess_the_market_home_click_flag";
    private static final String KEY_GUESS_THE_MARKET_CLICK_STATUS = "guess_the_market_click_status";
    private static final String KEY_HOME_LIST_TOTAL_RECEIVE_GOLD = "home_list_total_receive_gold_number";
    private static final String KEY_HOME_LIST_CURRENT_RECEIVE_GOLD = "home_list_current_receive_gold_number";
    private static final String KEY_HOME_LIST_REWARD_AMOUNT = "home_list_reward_amount_count";
    private static final String KEY_LOCATION_PROVINCE_CITY_DISTRICT = "location_province_city_district";
    private static final String KEY_FEEDBACK_REQUEST_EVENT_NUMBER = "feedback_request_event_number";
    private static final String KEY_FEEDBACK_REQUEST_DELAY_BASE_TIME = "feedback_request_delay_base_time";
    private static final String KEY_SKIP_DETAIL_OPTION = "skip_detail_option";
    /**
     * Shares its key with the debug setting, so setReactNativeHomePage writes the same stored
     * value the debug key reads.
     */
    private static final String KEY_REACT_NATIVE_HOME_PAGE = SettingKeys.DebugKeys.reactNativeEnable;

    /**
     * These defaults are returned until the matching ProxySettings setter has saved a value.
     */
    private static final int DEFAULT_FEEDBACK_REQUEST_EVENT_NUMBER = 10;
    private static final int DEFAULT_FEEDBACK_REQUEST_DELAY_BASE_TIME = 30 * 1000;
    /**
     * The same default serves both the first and the second level stream channel.
     */
    private static final String DEFAULT_NEWS_STREAM_CHANNEL = "toutiao";

    private static BrowserSetting sInstance;

    private SharedPreferences prefs;

    private String userAgentString;

    /**
     * Synchronized so two threads that call this together cannot create two instances.
     */
    public static synchronized BrowserSetting getInstance() {
        if (sInstance == null) {
            sInstance = new BrowserSetting();
        }
        return sInstance;
    }

    private BrowserSetting() {
    }

    private SharedPreferences getPrefs() {
        if (prefs == null) {
            // Uses the application context, so the cached preferences do not hold on to an
            // activity.
            prefs = PreferenceManager.getDefaultSharedPreferences(ApplicationStatus.getApplicationContext());
        }
        return prefs;
    }

    public void initialize() {
        // Opens the preferences even if getPrefs already did; SettingsManager2, which the locale
        // methods below ask, is set up only here.
        prefs = PreferenceManager.getDefaultSharedPreferences(ApplicationStatus.getApplicationContext());
        SettingsManager2.getInstance().init();
    }

    public void onActivityDestroy() {
        // Drops the cached user agent, so the next getUserAgentString works it out again.
        userAgentString = null;
    }

    public void applyWebViewSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(false);
        settings.setUserAgentString(getUserAgentString());
    }

    public String getUserAgentString() {
        if (userAgentString == null) {
            // A user agent from UserAgentManager is used; only a null or empty one falls back to
            // the WebView default. Either result is cached in the field.
            String saved = UserAgentManager.getInstance().getUserAgentFor(null);
            if (TextUtils.isEmpty(saved)) {
                saved = WebSettings.getDefaultUserAgent(ApplicationStatus.getApplicationContext());
            }
            userAgentString = saved;
        }
        return userAgentString;
    }

    /**
     * The app's facts handed to the guess-the-market page, as JSON.
     */
    public String getAppInfo() {
        Context context = ApplicationStatus.getApplicationContext();
        JSONObject info = new JSONObject();
        // All puts share one try, so a failing put is logged, the later keys are skipped, and the
        // JSON built so far is still returned.
        try {
            info.put("version", getVersion());
            info.put("imei", SystemUtil.getIMEI(context));
            info.put("model", SystemUtil.getPhoneModel());
            info.put("token", getLetoutiaoUserToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info.toString();
    }

    public String getLetoutiaoUserToken() {
        // With no token saved, this returns the four-letter text "null", not a Java null, so
        // getAppInfo puts that word into its JSON.
        return getPrefs().getString(KEY_LETOUTIAO_USER_TOKEN, "null");
    }

    public int getNewsFlowTabType() {
        return getPrefs().getInt(SettingKeys.prefsNewsflowTabType, 0);
    }

    public void setNewsFlowTabType(int type) {
        getPrefs().edit().putInt(SettingKeys.prefsNewsflowTabType, type).apply();
    }

    public String getCityCode() {
        // Shares its key with the debug city setting; empty until something is saved.
        return getPrefs().getString(SettingKeys.DebugKeys.cityId, "");
    }

    public void setCityCode(String cityCode) {
        getPrefs().edit().putString(SettingKeys.DebugKeys.cityId, cityCode).apply();
    }

    public String getLOCATION_PROVINCE_CITY_DISTRICT2() {
        return getPrefs().getString(KEY_LOCATION_PROVINCE_CITY_DISTRICT, "");
    }

    public void setLOCATION_PROVINCE_CITY_DISTRICT2(String provinceCityDistrict) {
        getPrefs().edit().putString(KEY_LOCATION_PROVINCE_CITY_DISTRICT, provinceCityDistrict).apply();
    }

    public String getHotWordList() {
        // Returns the JSON text that setHotWordList stored, unparsed, such as ["a","b"]; empty
        // until set.
        return getPrefs().getString(KEY_HOT_WORD_LIST, "");
    }

    public void setHotWordList(List<String> hotWordList) {
        getPrefs().edit().putString(KEY_HOT_WORD_LIST, new Gson().toJson(hotWordList)).apply();
    }

    public String getCurrentHotWord() {
        return getPrefs().getString(KEY_CURRENT_HOT_WORD, "");
    }

    public void setCurrentHotWord(String hotWord) {
        getPrefs().edit().putString(KEY_CURRENT_HOT_WORD, hotWord).apply();
    }

    public boolean getSearchSwitch(String channel) {
        // The key is the prefix plus the channel, so channel "news" reads search_switch_news; off
        // by default.
        return getPrefs().getBoolean(KEY_SEARCH_SWITCH + channel, false);
    }

    public void setSearchSwitch(String channel, boolean value) {
        getPrefs().edit().putBoolean(KEY_SEARCH_SWITCH + channel, value).apply();
    }

    public String getSearchVersion() {
        return getPrefs().getString(KEY_SEARCH_VERSION, "");
    }

    public void setSearchVersion(String version) {
        getPrefs().edit().putString(KEY_SEARCH_VERSION, version).apply();
    }

    public long getLastServerUpdateTime() {
        return getPrefs().getLong(KEY_LAST_SERVER_UPDATE_TIME, 0L);
    }

    public void setLastServerUpdateTime(long time) {
        getPrefs().edit().putLong(KEY_LAST_SERVER_UPDATE_TIME, time).apply();
    }

    public long getLastUpdateTime() {
        return getPrefs().getLong(KEY_LAST_UPDATE_TIME, 0L);
    }

    public void setLastUpdateTime(long time) {
        getPrefs().edit().putLong(KEY_LAST_UPDATE_TIME, time).apply();
    }

    /**
     * The day of the last update check, in the form UpdateApkManager.isNotifiedToday reads.
     */
    public String getUpdateCheckTime() {
        return getPrefs().getString(KEY_UPDATE_CHECK_TIME, "");
    }

    public void setUpdateCheckTime() {
        // Stores today's date as year-month-day text in the device's time zone, so checking the
        // day means comparing strings.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        getPrefs().edit().putString(KEY_UPDATE_CHECK_TIME, today).apply();
    }

    public String getInstallNotifyTime() {
        return getPrefs().getString(KEY_INSTALL_NOTIFY_TIME, "");
    }

    public void setInstallNotifyTime(String time) {
        getPrefs().edit().putString(KEY_INSTALL_NOTIFY_TIME, time).apply();
    }

    public String getDownloadNotifyTime() {
        return getPrefs().getString(KEY_DOWNLOAD_NOTIFY_TIME, "");
    }

    public void setDownloadNotifyTime(String time) {
        getPrefs().edit().putString(KEY_DOWNLOAD_NOTIFY_TIME, time).apply();
    }

    public long getHomeStreamRefreshTime(String category) {
        // 0 when the category has never been refreshed.
        return getPrefs().getLong(KEY_HOME_STREAM_REFRESH_TIME + category, 0L);
    }

    public void setHomeStreamRefreshTime(long time, String category) {
        getPrefs().edit().putLong(KEY_HOME_STREAM_REFRESH_TIME + category, time).apply();
    }

    public long getHomeStreamCategoryLastRequestTime(String category) {
        return getPrefs().getLong(KEY_CATEGORY_LAST_REQUEST_TIME + category, 0L);
    }

    public void setHomeStreamCategoryLastRequestTime(String category, long time) {
        getPrefs().edit().putLong(KEY_CATEGORY_LAST_REQUEST_TIME + category, time).apply();
    }

    public void setHomeStreamMaxTimeUpdateFlag(String category, boolean flag) {
        getPrefs().edit().putBoolean(KEY_NEED_UPDATE_MAX_TIME + category, flag).apply();
    }

    public int getHomeStreamExposeCount() {
        return getPrefs().getInt(SettingKeys.homeStreamExposeCount, 0);
    }

    public void setHomeStreamExposeCount(int count) {
        getPrefs().edit().putInt(SettingKeys.homeStreamExposeCount, count).apply();
    }

    public int getHomeListTotalReceiveGoldNumber() {
        return getPrefs().getInt(KEY_HOME_LIST_TOTAL_RECEIVE_GOLD, 0);
    }

    public int getHomeListCurrentReceiveGoldNumber() {
        return getPrefs().getInt(KEY_HOME_LIST_CURRENT_RECEIVE_GOLD, 0);
    }

    public int getHomeListRewardAmountCount() {
        return getPrefs().getInt(KEY_HOME_LIST_REWARD_AMOUNT, 0);
    }

    public String getGuessTheMarketUrl() {
        return getPrefs().getString(KEY_GUESS_THE_MARKET_URL, "");
    }

    public void setGuessTheMarketUrl(String url) {
        getPrefs().edit().putString(KEY_GUESS_THE_MARKET_URL, url).apply();
    }

    public String getGuessTheMarketHomeClickFlag() {
        return getPrefs().getString(KEY_GUESS_THE_MARKET_HOME_CLICK_FLAG, "");
    }

    public void setGuessTheMarketHomeClickFlag(String clickFlag) {
        getPrefs().edit().putString(KEY_GUESS_THE_MARKET_HOME_CLICK_FLAG, clickFlag).apply();
    }

    public String getGuessTheMarketClickStatus() {
        return getPrefs().getString(KEY_GUESS_THE_MARKET_CLICK_STATUS, "");
    }

    public void setGuessTheMarketClickStatus(String clickStatus) {
        getPrefs().edit().putString(KEY_GUESS_THE_MARKET_CLICK_STATUS, clickStatus).apply();
    }

    public void setLatestHotNewsTime(long time) {
        getPrefs().edit().putLong(SettingKeys.NewsHistoryKeys.latestHotNewsTime, time).apply();
    }

    /**
     * A map stored as JSON under the key; numbers come back as Double.
     */
    public Map<String, Double> getMap(String key) {
        // Returns null, not an empty map, when nothing is saved. Gson reads JSON numbers as
        // Double, so {"a":1} comes back with a mapped to 1.0.
        String json = getPrefs().getString(key, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, new TypeToken<Map<String, Double>>() {
        }.getType());
    }

    public void setMap(String key, Map<String, Double> map) {
        getPrefs().edit().putString(key, new Gson().toJson(map)).apply();
    }

    public int getFeedbackRequestEventNumber() {
        return getPrefs().getInt(KEY_FEEDBACK_REQUEST_EVENT_NUMBER, DEFAULT_FEEDBACK_REQUEST_EVENT_NUMBER);
    }

    public int getFeedbackRequestDelayBaseTime() {
        return getPrefs().getInt(KEY_FEEDBACK_REQUEST_DELAY_BASE_TIME, DEFAULT_FEEDBACK_REQUEST_DELAY_BASE_TIME);
    }

    public boolean isOverseaLocale() {
        return SettingsManager2.getInstance().isNonCnLocale();
    }

    @Override
    public boolean isDebugFromServerData() {
        return getPrefs().getBoolean(SettingKeys.DebugKeys.debugServerData, false);
    }

    @Override
    public boolean isLocaleChanged() {
        return SettingsManager2.getInstance().isLocaleChanged();
    }

    @Override
    public String getVersion() {
        return SystemUtil.getAppVersionName();
    }

    @Override
    public boolean isNetworkUpdateNewsCategoryInfo() {
        // On unless the debug switch was saved as off.
        return getPrefs().getBoolean(SettingKeys.DebugKeys.networkUpdate, true);
    }

    @Override
    public void setFeedbackRequestEventNumber(int requestWindow) {
        getPrefs().edit().putInt(KEY_FEEDBACK_REQUEST_EVENT_NUMBER, requestWindow).apply();
    }

    @Override
    public void setFeedbackRequestDelayBaseTime(int baseTime) {
        getPrefs().edit().putInt(KEY_FEEDBACK_REQUEST_DELAY_BASE_TIME, baseTime).apply();
    }

    @Override
    public int getCurrentLocaleCode() {
        return SettingsManager2.getInstance().getChannelCode();
    }

    @Override
    public void setHomeNewsStreamEnable(boolean flag) {
        getPrefs().edit().putBoolean(SettingKeys.DebugKeys.homeNewsStream, flag).apply();
    }

    @Override
    public void setNewsStreamChannel(String channelId) {
        getPrefs().edit().putString(SettingKeys.DebugKeys.newsStreamChannel, channelId).apply();
    }

    @Override
    public void setSLNewsStreamChannel(String channelId) {
        getPrefs().edit().putString(SettingKeys.DebugKeys.secondLevelNewsStreamChannel, channelId).apply();
    }

    @Override
    public String getNewsStreamChannel() {
        // Falls back to the default channel when none was saved; the second level below does the
        // same.
        return getPrefs().getString(SettingKeys.DebugKeys.newsStreamChannel, DEFAULT_NEWS_STREAM_CHANNEL);
    }

    @Override
    public String getSLNewsStreamChannel() {
        return getPrefs().getString(SettingKeys.DebugKeys.secondLevelNewsStreamChannel, DEFAULT_NEWS_STREAM_CHANNEL);
    }

    @Override
    public void setSkipDetailOption(String option) {
        getPrefs().edit().putString(KEY_SKIP_DETAIL_OPTION, option).apply();
    }

    @Override
    public String getSkipDetailOption() {
        // Empty when no option has been saved.
        return getPrefs().getString(KEY_SKIP_DETAIL_OPTION, "");
    }

    @Override
    public void setReactNativeHomePage(boolean enabled) {
        getPrefs().edit().putBoolean(KEY_REACT_NATIVE_HOME_PAGE, enabled).apply();
    }
}
