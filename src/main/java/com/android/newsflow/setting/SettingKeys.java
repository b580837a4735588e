/*
 * Holds the string keys, and a few numeric values, used to read and write the app's
 * SharedPreferences entries. As interface fields they are all implicitly public, static and final,
 * and the nested interfaces are implicitly static. Keys read in this package: carrierSelect by
 * CarrierSelector and SettingsManager2; DebugKeys.channelSelect and FeatureKeys.channelCode by
 * LocaleSettings; DebugKeys.systemChannel by SettingsManager2; homeStreamTextFont and the
 * SvfRequestKeys and DfttRequestKeys entries by SettingsManager; and userAgent by
 * UserAgentManager. Two constants with the same string name the same stored entry, whichever
 * interface they are reached through, so changing one string splits them apart.
 */
package com.android.newsflow.setting;

public interface SettingKeys {
    /* general */
    public static final String websiteSettings = "website_settings";
    /**
     * Each string is the entry name inside the default preferences file. Changing a value leaves
     * any data already saved under the old name unread.
     */
    public static final String allowAppTabs = "allow_apptabs";
    public static final String fullscreen = "fullscreen";

    public static final String enableHardwareAccel = "enable_hardware_accel";
    public static final String enableHardwareAccelSkia = "enable_hardware_accel_skia";
    public static final String userAgent = "user_agent";

    /**
     * currentVersionInfo has the same string as FeatureKeys.currentVersionInfo, and
     * categoryGeneral the same as CategoryKeys.generalCategory, so each pair addresses a single
     * entry.
     */
    public static final String firstInit = "first_init";
    public static final String currentVersionInfo = "current_version_info";
    public static final String categoryGeneral = "category_general";
    public static final String autofillEnabled = "autofill_enabled";
    public static final String autofillProfile = "autofill_profile";

    public static final String syncWithChrome = "sync_with_chrome";

    /* enable feature */
    public static final String enableLightTouch = "enable_light_touch";
    public static final String enableNavDump = "enable_nav_dump";
    public static final String enableTracing = "enable_tracing";
    public static final String enableVisualIndicator = "enable_visual_indicator";
    public static final String enableCpuUploadPath = "enable_cpu_upload_path";

    public static final String javascriptConsole = "javascript_console";
    public static final String jsEngineFlags = "js_engine_flags";
    public static final String normalLayout = "normal_layout";
    public static final String smallScreen = "small_screen";
    public static final String wideViewport = "wide_viewport";
    public static final String resetPrelogin = "reset_prelogin";
    public static final String categoryDebug = "category_debug";
    /**
     * Read by CarrierSelector.detectCarrier and SettingsManager2.checkWholeNetcom, both of which
     * fall back to "default" when it is unset. It holds either a selection code that
     * CarrierSelector matches or a channel string such as whole-netcom. DebugKeys.carrierSelect
     * has the same string.
     */
    public static final String carrierSelect = "carrier_select";
    public static final String enableQuickControls = "enable_quick_controls";
    public static final String mainSettingScreen = "main_setting_screen";

    public static final String categoryAdvanced = "category_advanced";
    /**
     * Same string as FeatureKeys.acceptCookies. rememberPasswords, saveFormdata, enableJavascript,
     * blockPopupWindows and fullscreen likewise match their FeatureKeys namesakes.
     */
    public static final String acceptCookies = "accept_cookies";

    public static final String enableGeolocation = "enable_geolocation";

    /* privacy settings */
    public static final String privacyClearCache = "privacy_clear_cache";
    public static final String privacyClearCookies = "privacy_clear_cookies";
    public static final String privacyClearFormData = "privacy_clear_form_data";

    public static final String privacyClearGeolocationAccess = "privacy_clear_geolocation_access";
    public static final String privacyClearHistory = "privacy_clear_history";
    public static final String privacyClearPasswords = "privacy_clear_passwords";

    public static final String rememberPasswords = "remember_passwords";
    public static final String saveFormdata = "save_formdata";
    public static final String showSecurityWarnings = "show_security_warnings";

    public static final String preloadWhen = "preload_when";
    public static final String linkPrefetchWhen = "link_prefetch_when";

    public static final String loadImages = "load_images";
    /**
     * Same string as FeatureKeys.webviewNoImageMode.
     */
    public static final String webviewNoImageMode = "webview_no_image_mode";

    public static final String lastRecovered = "last_recovered";
    public static final String lastPaused = "last_paused";

    public static final String incognitoMode = "incognito_mode";

    /**
     * Same string as FeatureKeys.adblock.
     */
    public static final String adblock = "adblock";
    public static final String adblockRulesApiUri = "adblock_rules_api_uri";
    public static final String adblockToast = "adblock_toast";

    public static final String recoveryPagesFlags = "recovery_pages_flags";

    public static final String feedbackEventNumber = "feedback_event_number";
    public static final String feedbackBaseDelayTime = "feedback_base_delay_time";

    public static final String searchUrl = "search_url";
    public static final String reset = "reset";
    public static final String homepage = "homepage";

    public static final String youmengSdkSwitchState = "youmeng_sdk_switch_state";

    public static final String debugMenu = "debug_menu";

    public static final String prefsNewsflowTabType = "prefs_newsflow_tab_type";
    public static final String prefsRandomImei = "prefs_random_imei";

    public static final String minFontSize = "min_font_size";
    public static final String textSize = "text_size";
    public static final String prefTextZoom = "pref_text_zoom";
    public static final String doubleTapZoom = "double_tap_zoom";
    public static final String forceUserscalable = "force_userscalable";
    public static final String inverted = "inverted";
    public static final String invertedContrast = "inverted_contrast";

    public static final String lastAutologinTime = "last_autologin_time";

    public static final String autofitPages = "autofit_pages";
    public static final String blockPopupWindows = "block_popup_windows";
    public static final String defaultTextEncoding = "default_text_encoding";
    public static final String defaultZoom = "default_zoom";
    public static final String enableJavascript = "enable_javascript";
    public static final String loadPage = "load_page";

    public static final String openInBackground = "open_in_background";
    public static final String pluginState = "plugin_state";
    public static final String resetDefaultPreferences = "reset_default_preferences";

    /**
     * searchEngine, FeatureKeys.searchEngine and FeatureKeys.searchEngineOption all use one
     * string, so all three read and write one entry. serverDefaultSearchEngine likewise matches
     * its FeatureKeys namesake.
     */
    public static final String searchEngine = "search_engine";
    public static final String serverDefaultSearchEngine = "server_default_search_engine";

    public static final String lastCityId = "last_city_id";
    public static final String searchEngineDataId = "search_engine_data_id";
    public static final String urgentUpdate = "urgent_update";
    public static final String serviceEnable = "service_enable";
    public static final String homeStreamRefreshTime = "home_stream_refresh_time";
    public static final String needUpdateMaxTime = "need_update_max_time";
    public static final String categoryLastRequestTime = "category_last_request_time";
    public static final String homeStreamMultiChannel = "home_stream_multi_channel";
    public static final String homeStreamExposeCount = "home_stream_expose_count";
    /**
     * SettingsManager stores a float scale here. Its getter returns 1 when the entry is absent,
     * and its setter writes only positive values.
     */
    public static final String homeStreamTextFont = "home_stream_text_font";

    /**
     * generalCategory, advancedCategory and debugCategory share their strings with the top-level
     * categoryGeneral, categoryAdvanced and categoryDebug.
     */
    public interface CategoryKeys {
        public static final String generalCategory = "category_general";
        public static final String optimizeCategory = "category_optimize";
        public static final String advancedCategory = "category_advanced";
        public static final String debugCategory = "category_debug";
        public static final String resetCategory = "category_reset";
        public static final String aboutCategory = "category_about";
    }

    /**
     * Entry names grouped for news history state; none of them repeats a string from another
     * group.
     */
    public interface NewsHistoryKeys {
        public static final String hotNewsReadHistory = "hot_news_read_history";
        public static final String latestHotNewsTime = "latest_hot_news_time";
        public static final String notificationLatestRequestTime = "notification_latest_request_time";
        public static final String notificationDialogLatestShowTime = "notification_dialog_latest_show_time";
    }

    /**
     * None of these strings repeats the top-level privacy clear keys or
     * FeatureKeys.clearBrowserData, so they name entries of their own.
     */
    public interface ClearDataKeys {
        public static final String clearData = "clear_data";
        public static final String clearCookie = "clear_cookie";
        public static final String clearCache = "clear_cache";
        public static final String clearPassword = "clear_password";
        public static final String clearFormdata = "clear_formdata";
    }

    /**
     * Read by SettingsManager.getSvfChannel and getSvfCategory, which fall back to string
     * resources when the stored value is empty.
     */
    public interface SvfRequestKeys {
        public static final String svfChannel = "svf_request_channel";
        public static final String svfCategory = "svf_request_category";
    }

    /**
     * Read and written by SettingsManager's request getters and setters. A stored version replaces
     * the version string SettingsManager derives, and testConfig comes back prefixed with t= when
     * it is set.
     */
    public interface DfttRequestKeys {
        public static final String appQid = "dftt_request_appqid";
        public static final String appTypeId = "dftt_request_apptypeid";
        public static final String softName = "dftt_request_softname";
        public static final String softType = "dftt_request_sofytype";
        public static final String version = "dftt_request_version";
        public static final String testConfig = "dftt_request_test_config";
    }

    /**
     * Many strings here reappear in FeatureKeys, such as navbDebug, printLog, networkUpdate and
     * the update keys, so both constants address one stored entry.
     */
    public interface DebugKeys {
        public static final String navbDebug = "navb_debug";
        public static final String navbDebugDomain = "navb_debug_domain";
        public static final String navbDebugPort = "navb_debug_port";
        public static final String chromiumLog = "chromium_log";
        public static final String clearChromiumLog = "clear_chromium_log";
        public static final String switchGooglewebview = "switch_googlewebview";
        public static final String menuNotifyView = "menu_notify_view";
        /**
         * Upper-case, unlike the other entry names; FeatureKeys.userHasOperated has the same
         * string.
         */
        public static final String userHasOperated = "USER_HAS_OPERATED";
        public static final String enableMultiProcessWebview = "enable_multi_process_webview";
        public static final String debugWithTestServer = "debug_with_test_server";
        public static final String debugServerData = "debug_server_data";
        public static final String printLog = "print_log";
        public static final String homeNewsStream = "home_news_stream";
        public static final String debugServerUpdate = "debug_server_update";
        public static final String browserCoreEnable = "browser_core_enable";
        public static final String debugSilenceInstall = "debug_silence_install";
        public static final String h5VideoUserOperate = "h5_video_user_operate";
        public static final String h5VideoCloudControlOperate =
                "h5_video_cloud_control_operate";
        public static final String reactNativeEnable = "react_native_enable";
        public static final String updateAreadivide = "update_areadivide";

        public static final String phoneImei = "phone_imei";
        public static final String phoneImeiService = "phone_imei_service";
        public static final String cityId = "city_id";
        public static final String cityIdService = "city_id_service";

        public static final String newsStreamChannel = "news_stream_channel";
        public static final String secondLevelNewsStreamChannel = "second_level_news_stream_channel";

        public static final String debugMainScreen = "debug_main_screen";
        public static final String controllerMemory = "Controller_Memory";

        public static final String currentUseragent = "current_useragent";

        /**
         * Same string as the top-level carrierSelect, so both read the same entry.
         */
        public static final String carrierSelect = "carrier_select";
        /**
         * Read by LocaleSettings.initLocale; a digits-only value here is taken as the locale code
         * itself and overrides both the region and the CN fallback.
         */
        public static final String channelSelect = "channel_select";
        /**
         * Caches the system channel. SettingsManager2.loadSystemChannel reads it first and writes
         * it after a successful reflective lookup.
         */
        public static final String systemChannel = "system_channel";

        public static final String debugUa = "debug_ua";
        /**
         * Same string as CarrierSelector.CARRIER_DEFAULT, the fallback value that the carrier and
         * channel lookups use.
         */
        public static final String defaultValue = "default";
        public static final String qqValue = "QQ";
        public static final String ucValue = "UC";

        public static final String networkUpdate = "network_update";
        public static final String updateNava = "update_nava";
        public static final String updateNavb = "update_navb";
        public static final String updateQuickdial = "update_quickdial";
        public static final String updateIconOpt = "update_icon_opt";
        public static final String updateSearchEngine = "update_search_engine";
        public static final String updateHomeVideo = "update_home_video";
        public static final String updateAdblock = "update_adblock";
        public static final String checkUrlSafety = "check_url_safety";
        public static final String currentUa = "current_ua";
        public static final String downloadMultiThread = "download_multi_thread";
        public static final String databaseMemoryLeak = "database_memory_leak";
        public static final String safariMenu = "safari_menu";

        public static final String ecoWebviewNew = "eco_webview_new";
        public static final String systemTextzoom = "system_textzoom";
        public static final String hittestresultStyle = "hittestresult_style";
    }

    public static interface FeatureKeys {
        public static final String enableMultiProcessWebview = "enable_multi_process_webview";
        public static final String debugWithTestServer = "debug_with_test_server";
        public static final String printLog = "print_log";

        public static final String h5video = "h5video";
        public static final String homepagePicker = "homepage_picker";
        public static final String searchEngineOption = "search_engine";

        public static final String noImageIconLight = "no_image_icon_light";
        public static final String wifiSmartNoImageSelected = "wifi_smart_no_image_selected";

        public static final String textZoom = "text_zoom";
        public static final String sizeSmallName = "small";
        public static final String sizeNormalName = "normal";
        public static final String sizeLargeName = "large";
        public static final String sizeExtraLargeName = "extra_large";

        /**
         * Font size values, index-aligned with the name constants through fontSizeValues and
         * fontSizeNames: small is 6, normal 10, large 13 and extra_large 16.
         */
        public static final int sizeSmallValue = 6;
        public static final int sizeNormalValue = 10;
        public static final int sizeLargeValue = 13;
        public static final int sizeExtraLargeValue = 16;

        public static final String userAgent = "user_agent";
        public static final String searchEngine = "search_engine";
        public static final String serverDefaultSearchEngine = "server_default_search_engine";

        public static final String userOperatedKeys = "user_operated_keys";
        public static final String adblock = "adblock";
        public static final String webviewNoImageMode = "webview_no_image_mode";
        public static final String webviewScrollFullscreen = "webview_scroll_fullscreen";

        public static final String databaseMemoryLeak = "database_memory_leak";
        public static final String cloudSwitchTencentAppstore = "cloud_switch_tencent_appstore";
        public static final String browserProcessIsExist = "browser_process_is_exist";

        public static final String homeStreamUiToast = "home_stream_ui_toast";
        public static final String debugOption = "debug_option";

        /**
         * LocaleSettings.saveLocaleCode writes the current locale code here. On the next start the
         * stored value is compared with the new code to set isLocaleChanged.
         */
        public static final String channelCode = "channel_code";
        public static final String resetDefaultPreferences = "reset_default_preferences";
        public static final String currentVersionInfo = "current_version_info";
        public static final String isFirstAddBookmark = "is_first_add_bookmark";
        public static final String addBookmark = "add_bookmark";
        public static final String addQuickdial = "add_quickdial";

        public static final String showDebugCategory = "show_debug_category";
        public static final String governmentBlockEnable = "government_block_enable";
        public static final String skipDetailOption = "skip_detail_option";

        public static final String webviewScrollBackForwardNew = "webview_scroll_back_forward_new";
        public static final String recoveryTabs = "recovery_tabs";
        public static final String controlCopyToast = "control_copy_toast";
        public static final String intelligentReading = "intelligent_reading";

        /**
         * modeTwoAlt equals modeTwo and modeOneAlt equals modeOne, so comparisons against either
         * constant of a pair give the same result.
         */
        public static final int modeTwoAlt = 2;
        public static final String noImageViewLight = "no_image_view_light";
        public static final String wifiSmartPictureSelected = "wifi_smart_picture_selected";

        public static final int modeOne = 1;
        public static final int modeTwo = 2;
        public static final int modeThree = 3;

        public static final String geolocationShowMode = "geolocation_show_mode";
        public static final String geoloctionShowDialog = "geoloction_show_dialog";

        public static final int modeOneAlt = 1;

        public static final String acceptCookies = "accept_cookies";

        public static final String rememberPasswords = "remember_passwords";
        public static final String saveFormdata = "save_formdata";
        public static final String enableJavascript = "enable_javascript";
        public static final String blockPopupWindows = "block_popup_windows";
        public static final String fullscreen = "fullscreen";
        public static final String clearBrowserData = "clear_browser_data";

        public static final String acceptMessage = "accept_message";
        public static final String cloudSwitchState = "cloud_switch_state";
        public static final String cloudSwitchPrereadState = "cloud_switch_preread_state";
        public static final String cloudSwitchSplash = "cloud_switch_splash";
        public static final String cloudSwitchSplashZiying = "cloud_switch_splash_ziying";
        public static final String cloudGdtDisplayIntervalTime = "cloud_gdt_display_interval_time";
        public static final String updateQuickdial = "update_quickdial";
        public static final String debugServerData = "debug_server_data";

        public static final String updateIconOpt = "update_icon_opt";
        public static final String debugMainScreen = "debug_main_screen";

        /**
         * The two arrays are indexed alike; for example, index 2 pairs 13 with large. Reordering
         * one without the other breaks that pairing.
         */
        public static final int[] fontSizeValues = {sizeSmallValue,
                sizeNormalValue, sizeLargeValue, sizeExtraLargeValue};
        public static final String[] fontSizeNames = {sizeSmallName, sizeNormalName, sizeLargeName, sizeExtraLargeName};

        /**
         * From here on, many keys repeat DebugKeys strings exactly, so a value set through one
         * interface is read back through the other.
         */
        public static final String currentUseragent = "current_useragent";
        public static final String networkUpdate = "network_update";
        public static final String updateNava = "update_nava";
        public static final String updateNavb = "update_navb";
        public static final String updateSearchEngine = "update_search_engine";
        public static final String updateHomeVideo = "update_home_video";
        public static final String updateAdblock = "update_adblock";
        public static final String checkUrlSafety = "check_url_safety";
        public static final String currentUa = "current_ua";
        public static final String downloadMultiThread = "download_multi_thread";

        public static final String ecoWebviewNew = "eco_webview_new";
        public static final String systemTextzoom = "system_textzoom";
        public static final String hittestresultStyle = "hittestresult_style";
        public static final String navbDebug = "navb_debug";
        public static final String navbDebugDomain = "navb_debug_domain";
        public static final String navbDebugPort = "navb_debug_port";
        public static final String chromiumLog = "chromium_log";
        public static final String clearChromiumLog = "clear_chromium_log";
        public static final String switchGooglewebview = "switch_googlewebview";
        public static final String menuNotifyView = "menu_notify_view";

        /**
         * Same string as DebugKeys.userHasOperated.
         */
        public static final String userHasOperated = "USER_HAS_OPERATED";
    }
}
