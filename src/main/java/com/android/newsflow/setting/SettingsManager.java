/*
 * Provides one shared instance that holds two volatile boolean flags and a cached home text scale,
 * plus getters and setters for request parameters stored in the default SharedPreferences. Each
 * string getter reads its stored entry. When that entry is empty, it falls back to a string
 * resource, or for the version to a value derived from a constant. Setters write through apply().
 * The text scale is read from preferences once and then served from memory.
 */
package com.android.newsflow.setting;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.android.newsflow.base.ApplicationStatus;
import com.android.newsflowcore.R;

public class SettingsManager {

    /**
     * Holder idiom: the JVM creates INSTANCE once, under class-initialization locking, the first
     * time getInstance touches this class.
     */
    private static class InstanceHolder {
        private static final SettingsManager INSTANCE = new SettingsManager();
    }

    private SharedPreferences prefs;

    /**
     * Declared volatile so that a value set on one thread is visible to reads on other threads; no
     * other locking guards them.
     */
    private volatile boolean flagOne = false;
    private volatile boolean flagTwo = false;
    /**
     * -1 means not loaded yet. The setter only stores positive values, and the getter replaces the
     * sentinel on first read.
     */
    private volatile float homeTextFont = -1f;

    private SettingsManager() {
        prefs = PreferenceManager.getDefaultSharedPreferences(
                ApplicationStatus.getApplicationContext());
    }

    public static SettingsManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * This field initializer runs before the constructor body, so resources is ready by the time
     * any getter needs a fallback.
     */
    private Resources resources = ApplicationStatus.getApplicationContext().getResources();

    public boolean isFlagOne() {
        return flagOne;
    }

    public void setFlagOne(boolean flag) {
        this.flagOne = flag;
    }

    public boolean isFlagTwo() {
        return flagTwo;
    }

    public void setFlagTwo(boolean flag) {
        this.flagTwo = flag;
    }

    /**
     * Loads lazily. With nothing stored, the first call caches and returns 1.0, and later calls
     * never touch preferences again.
     */
    public float getHomeTextFont() {
        if (this.homeTextFont < 0) {
            this.homeTextFont = prefs.getFloat(SettingKeys.homeStreamTextFont, 1f);
        }
        return this.homeTextFont;
    }

    /**
     * Values of 0 or below, and a value equal to the cached one, are ignored. For example, 1.2
     * after a cached 1.0 is written and cached, while -1 changes nothing.
     */
    public void setHomeTextFont(float font) {
        if (font != this.homeTextFont) {
            if (font > 0) {
                prefs.edit().putFloat(SettingKeys.homeStreamTextFont, font).apply();
                this.homeTextFont = font;
            }
        }
    }

    public String getSvfChannel() {
        String channel = prefs.getString(SettingKeys.SvfRequestKeys.svfChannel, "");
        return TextUtils.isEmpty(channel)
                ? resources.getString(R.string.svf_default_channel) : channel;
    }

    public void setSvfChannel(String channel) {
        prefs.edit().putString(SettingKeys.SvfRequestKeys.svfChannel, channel).apply();
    }

    public String getSvfCategory() {
        String category = prefs.getString(SettingKeys.SvfRequestKeys.svfCategory, "");
        return TextUtils.isEmpty(category)
                ? resources.getString(R.string.svf_default_category) : category;
    }

    public void setSvfCategory(String category) {
        prefs.edit().putString(SettingKeys.SvfRequestKeys.svfCategory, category).apply();
    }

    public String getAppQid() {
        String appQid = prefs.getString(SettingKeys.DfttRequestKeys.appQid, "");
        // Only an exactly empty stored value selects the resource default; the same pattern
        // repeats in the three getters below.
        if (appQid.equals("")){
            appQid = resources.getString(R.string.appqid);
        }
        return appQid;
    }

    public void setAppQid(String id) {
        prefs.edit().putString(SettingKeys.DfttRequestKeys.appQid, id).apply();
    }

    public String getAppTypeId() {
        String appTypeId = prefs.getString(SettingKeys.DfttRequestKeys.appTypeId, "");
        if (appTypeId.equals("")){
            appTypeId = resources.getString(R.string.apptypeid);
        }
        return appTypeId;
    }

    public void setAppTypeId(String id) {
        prefs.edit().putString(SettingKeys.DfttRequestKeys.appTypeId, id).apply();
    }

    public String getSoftName() {
        String softName = prefs.getString(SettingKeys.DfttRequestKeys.softName, "");
        if (softName.equals("")){
            softName = resources.getString(R.string.softname);
        }
        return softName;
    }

    public void setSoftName(String name) {
        prefs.edit().putString(SettingKeys.DfttRequestKeys.softName, name).apply();
    }

    public String getSoftType() {
        String softType = prefs.getString(SettingKeys.DfttRequestKeys.softType, "");
        if (softType.equals("")){
            softType = resources.getString(R.string.softtype);
        }
        return softType;
    }

    public void setSoftType(String type) {
        prefs.edit().putString(SettingKeys.DfttRequestKeys.softType, type).apply();
    }

    /**
     * Derives a default from the constant: "1.5.21" splits into 1, 5 and 21, the first character
     * of each is kept, and the result is "1.5.2". One part would give X.0.0 and two parts X.Y.0. A
     * stored version, if present, replaces the derived one.
     */
    public String getDfttVersion() {
        StringBuffer result = new StringBuffer();
        String version = "1.5.21";
        String[] versionCode = version.split("\\.");
        if (versionCode.length <= 0) {
            result.append("9.9.9");
        } else if (versionCode.length >= 3) {
            for (int i = 0; i <= 2; i++) {
                result.append(versionCode[i].substring(0, 1));
                if (i != 2){
                    result.append(".");
                }
            }
        } else if (versionCode.length == 1) {
            result.append(versionCode[0].substring(0, 1)).append(".0.0");
        } else {
            result.append(versionCode[0].substring(0, 1)).append(".")
                    .append(versionCode[1].substring(0, 1)).append(".0");
        }
        return prefs.getString(SettingKeys.DfttRequestKeys.version, result.toString());
    }

    public void setDfttVersion(String versoin) {
        prefs.edit().putString(SettingKeys.DfttRequestKeys.version, versoin).apply();
    }

    public String getTestConfig() {
        String config = prefs.getString(SettingKeys.DfttRequestKeys.testConfig, "");
        // A stored "abc" returns "t=abc", while an empty entry is returned unchanged.
        return !config.equals("") ? "t=" + config : config;
    }

    public void setTestConfig(String config) {
        prefs.edit().putString(SettingKeys.DfttRequestKeys.testConfig, config).apply();
    }
}
