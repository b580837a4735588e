/*
 * Works out a numeric locale code at startup and remembers it in the default SharedPreferences.
 * initLocale first derives a system code from SettingsManager2's channel name. It then picks the
 * working code from a digits-only debug channel selection, else from a recognized region string in
 * secure settings, else LOCALE_CN. setLocaleCode persists that code and records whether it differs
 * from the previously stored one, which isLocaleChanged exposes. The static tables map country
 * strings and area names to these codes, and SettingsManager2 must load its system channel before
 * initLocale runs.
 */
package com.android.newsflow.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;

import com.android.newsflow.base.ApplicationStatus;
import com.android.newsflow.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Class used for Locale selector
 */
public class LocaleSettings {

    private static final String LOCALE_TAG = "LocaleHelper";

    public static final int LOCALE_DEFAULT = 0;
    public static final int LOCALE_CN = 10;
    public static final int LOCALE_HK = 11;
    public static final int LOCALE_IN = 12;
    public static final int LOCALE_US = 13;
    public static final int LOCALE_TH = 14;
    public static final int LOCALE_RU = 15;
    public static final int LOCALE_SG = 16;

    public static final int LOCALE_MO = 17;

    public static final String LEUI_REGION_SETTINGS_KEY = "leui_country_area_region_settings";
    public static final String COUNTRY_CN = "CN";
    public static final String COUNTRY_HK = "HK";
    public static final String COUNTRY_IN = "IN";
    public static final String COUNTRY_US = "US";
    public static final String COUNTRY_TH = "TH";
    public static final String COUNTRY_RU = "RU";
    public static final String COUNTRY_SG = "SG";
    public static final String COUNTRY_MO = "MO";
    public static final String COUNTRY_NULL = "NULL";

    public static final String AREA_OVERSEA = "oversea";
    public static final String AREA_AMERICA = "america";
    public static final String AREA_INDIA = "india";
    public static final String AREA_HONGKONG = "hongkong";
    public static final String AREA_THAILAND = "thailand";
    public static final String AREA_WORLDWIDE = "ww";
    public static final String AREA_WW = AREA_WORLDWIDE;

    public static final String MACAO_CODE = "macao";

    /**
     * Maps a country string to a locale code. MO maps to LOCALE_HK, so a region of MO yields the
     * same code as HK.
     */
    private static ArrayList<Pair<String, Integer>> countryAreaPairs;
    // Default available channel names
    public static final String[] countryAreaNames;
    /**
     * Parallel to countryAreaNames by index: oversea and america give LOCALE_US, and macao gives
     * LOCALE_MO. Both arrays must keep the same length, because detectSystemLocaleCode indexes the
     * names by the length of this one.
     */
    public static final int[] countryAreaCodes;
    /**
     * Channel names that detectSystemLocaleCode treats as CN channels.
     */
    public static final String[] channelValues;

    static {
        countryAreaPairs = new ArrayList<Pair<String, Integer>>();
        countryAreaPairs.add(new Pair<String, Integer>(COUNTRY_CN, LOCALE_CN));
        countryAreaPairs.add(new Pair<String, Integer>(COUNTRY_HK, LOCALE_HK));
        countryAreaPairs.add(new Pair<String, Integer>(COUNTRY_IN, LOCALE_IN));
        countryAreaPairs.add(new Pair<String, Integer>(COUNTRY_US, LOCALE_US));
        countryAreaPairs.add(new Pair<String, Integer>(COUNTRY_TH, LOCALE_TH));
        countryAreaPairs.add(new Pair<String, Integer>(COUNTRY_RU, LOCALE_RU));
        countryAreaPairs.add(new Pair<String, Integer>(COUNTRY_SG, LOCALE_SG));
        countryAreaPairs.add(new Pair<String, Integer>(COUNTRY_MO, LOCALE_HK));

        countryAreaNames = new String[] {
                AREA_OVERSEA, AREA_AMERICA,
                AREA_INDIA, AREA_HONGKONG,
                AREA_THAILAND, AREA_WW, AREA_WORLDWIDE, MACAO_CODE
        };

        countryAreaCodes = new int[] {
                LOCALE_US, LOCALE_US, LOCALE_IN, LOCALE_HK,
                LOCALE_TH, LOCALE_RU, LOCALE_SG, LOCALE_MO
        };

        channelValues = new String[] {
                CarrierSelector.CARRIER_DEFAULT,
                CarrierSelector.CHINA_MOBILE,
                CarrierSelector.CHINA_UNICOM,
                CarrierSelector.CHINA_TELECOM,
                CarrierSelector.WHOLE_NETCOM
        };
    }

    private int localeCode;
    /**
     * The code implied by the system channel or region. isSameAsSystemLocale compares localeCode
     * against it, and it is the default when no code was stored before.
     */
    private int systemLocaleCode;
    /**
     * Set again by every saveLocaleCode call, so it reflects only the latest setLocaleCode.
     */
    private boolean localeChanged = false;
    protected LocaleSettings(SettingsManager2 manager){
        this.carrierSettings = manager;
        this.context = ApplicationStatus.getApplicationContext();
    }

    SettingsManager2 carrierSettings;
    private Context context;

    protected void initLocale() {
        systemLocaleCode = detectSystemLocaleCode();
        int code;
        // A numeric debug selection overrides everything else. The region branch also replaces
        // systemLocaleCode, so right after init a region-derived code matches the system locale.
        if (isChannelSelectDigits()){
            code = getChannelSelectCode();
        } else if (isCountryAreaSet()) {
            code = getCountryAreaCode();
            systemLocaleCode = code;
        } else {
            code = LOCALE_CN;
        }
        // Must come after systemLocaleCode is set, because saveLocaleCode uses it as the default
        // for the stored code.
        setLocaleCode(code);
    }

    /**
     * True only when the secure setting exactly matches one of the country strings, case included;
     * a null setting gives false.
     */
    private boolean isCountryAreaSet() {
        String setting = Settings.Secure.getString(context.getContentResolver(), LEUI_REGION_SETTINGS_KEY);
        if (setting != null) {
            Iterator<Pair<String, Integer>> it = countryAreaPairs.iterator();
            while (it.hasNext()) {
                Pair<String, Integer> pair = it.next();
                if (setting.equals(pair.first)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns 0 (LOCALE_DEFAULT) when nothing matches. initLocale calls it only after
     * isCountryAreaSet has succeeded, and because the country strings are distinct, at most one
     * pair matches.
     */
    private int getCountryAreaCode() {
        String setting = Settings.Secure.getString(context.getContentResolver(), LEUI_REGION_SETTINGS_KEY);
        int code = 0;
        if (setting != null) {
            Iterator<Pair<String, Integer>> it = countryAreaPairs.iterator();
            while (it.hasNext()) {
                Pair<String, Integer> pair = it.next();
                if (setting.equals(pair.first)) {
                    code =  pair.second;
                }
            }
        }
        return code;
    }

    private boolean isChannelSelectDigits() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String channelSelect = prefs.getString(
                SettingKeys.DebugKeys.channelSelect,
                CarrierSelector.CARRIER_DEFAULT);
        // The stored fallback "default" is not digits, so only a numeric debug value takes this
        // path.
        return TextUtils.isDigitsOnly(channelSelect);
    }

    private int getChannelSelectCode() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String channelSelect = prefs.getString(SettingKeys.DebugKeys.channelSelect, CarrierSelector.CARRIER_DEFAULT);
        int code = 0;
        try {
            // A digits-only value too large for int, such as 99999999999, throws here and leaves
            // code at 0, which is LOCALE_DEFAULT.
            code = Integer.parseInt(channelSelect);
        } catch (NumberFormatException e) {
            LogUtil.i.alwaysPrint(LOCALE_TAG, "Use system defined locale code.");
        }
        return code;
    }

    /**
     * The result starts at LOCALE_US. A channel found in channelValues turns it into LOCALE_CN,
     * and a match in countryAreaNames then overrides that. For example, "india" gives LOCALE_IN,
     * "china-mobile" gives LOCALE_CN and an unlisted name stays LOCALE_US.
     */
    private int detectSystemLocaleCode() {
        // check system channel
        String channelName = carrierSettings.getSystemChannel();
        int channelCode = LOCALE_US;
        for (String channel : channelValues) {
            if (channel.equals(channelName)) {
                channelCode = LOCALE_CN;
            }
        }

        // check country-area
        for (int i = 0; i < countryAreaCodes.length; i++) {
            if (countryAreaNames[i].equals(channelName)) {
                channelCode = countryAreaCodes[i];
            }
        }
        return channelCode;
    }

    protected int getLocaleCode() {
        return localeCode;
    }

    protected void setLocaleCode(int code) {
        this.localeCode = code;
        saveLocaleCode();
    }

    protected boolean isSameAsSystemLocale() {
        return getLocaleCode() == systemLocaleCode;
    }

    /**
     * The stored value defaults to systemLocaleCode, so on a first run with nothing stored,
     * localeChanged is false when the code equals the system code. The write happens when the key
     * is absent or the code differs, and apply() saves it asynchronously. For example, with 13
     * stored and a new code of 10, the key is rewritten and localeChanged becomes true.
     */
    private void saveLocaleCode() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int preCode = prefs.getInt(SettingKeys.FeatureKeys.channelCode, systemLocaleCode);
        if (!prefs.contains(SettingKeys.FeatureKeys.channelCode) || preCode != localeCode) {
            prefs.edit().putInt(SettingKeys.FeatureKeys.channelCode, localeCode).apply();
        }
        if (preCode != localeCode) {
            localeChanged = true;
        } else {
            localeChanged = false;
        }
    }

    protected boolean isNotCnLocale(){
        return localeCode != LOCALE_CN;
    }

    protected boolean isLocaleChanged() {
        return localeChanged;
    }
}
