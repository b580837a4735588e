/*
 * Coordinates startup settings through a single instance that owns a LocaleSettings and a
 * CarrierSelector, both of which call back into it. init must run before any getter. It opens
 * preferences, loads the system channel, lets LocaleSettings derive the locale from that channel,
 * and lets CarrierSelector pick a carrier using that locale. It then applies the whole-netcom
 * rule, which may override the carrier. The other public methods only forward to the two helpers.
 */
package com.android.newsflow.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.newsflow.base.ApplicationStatus;
import com.android.newsflow.util.ReflectUtils;

public class SettingsManager2 {

    private static SettingsManager2 instance = null;
    private LocaleSettings channelSettings;
    private CarrierSelector carrierSettings;

    private String channel;
    private Context context;
    private SharedPreferences prefs;

    private boolean wholeNetcom = false;

    private SettingsManager2() {
        context = ApplicationStatus.getApplicationContext();
        channelSettings = new LocaleSettings(this);
        carrierSettings = new CarrierSelector(this);
    }

    /**
     * Creates the instance on first call. The constructor only wires the helpers, so init must
     * still be called before reading any value.
     */
    public static SettingsManager2 getInstance() {
        if (instance == null) {
            instance = new SettingsManager2();
        }
        return instance;
    }

    public void init(){
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Init system channel
        loadSystemChannel();
        // Init locale setting
        channelSettings.initLocale();
        // Init carrier setting
        carrierSettings.detectCarrier();
        // Check if is whole netcom operating measure
        checkWholeNetcom();
    }

    /**
     * The cached preference entry wins, and only when it is empty is a system-properties class
     * queried by reflection. A String result is saved for later starts. Any other result falls
     * back to "default" without saving, so the lookup repeats on the next init.
     */
    private void loadSystemChannel() {
        channel = prefs.getString(SettingKeys.DebugKeys.systemChannel, "");
        if (channel != null && channel.length() == 0) {
            Object result = ReflectUtils.invokeMethod("com.letv.leui.util.LeSystemProperties",
                    "getVendorName", new Class[]{}, new Object[]{});
            if (result != null && result instanceof String) {
                channel = (String) result;
                prefs.edit().putString(SettingKeys.DebugKeys.systemChannel, channel).apply();
            } else {
                channel = CarrierSelector.CARRIER_DEFAULT;
            }
        }
    }

    public String getSystemChannel() {
        return channel;
    }

    /**
     * && binds tighter than ||, so this is true when the stored choice is whole-netcom, or when
     * the choice is unset or "default" and the system channel is whole-netcom. It runs after
     * detectCarrier, so its CARRIER_NORMAL replaces the detected type.
     */
    private void checkWholeNetcom(){
        String carrier = prefs.getString(SettingKeys.carrierSelect, CarrierSelector.CARRIER_DEFAULT);
        if ((carrier != null) && (carrier.equals(CarrierSelector.WHOLE_NETCOM))
                ||(carrier != null) && carrier.equals(CarrierSelector.CARRIER_DEFAULT)
                && channel != null && channel.equals(CarrierSelector.WHOLE_NETCOM)) {
            // Whole netcom forces the normal carrier
            this.wholeNetcom = true;
            this.carrierSettings.setCarrier(CarrierSelector.CARRIER_NORMAL);
        }
    }

    public boolean isWholeNetcom() {
        return wholeNetcom;
    }

    public int getCarrierType() {
        return carrierSettings.getCarrier();
    }

    public boolean isCarrierChanged() {
        return carrierSettings.isNonDefaultCarrier();
    }

    public int getChannelCode() {
        return channelSettings.getLocaleCode();
    }

    /**
     * Returns true when the current locale code differs from the system locale code.
     */
    public boolean isChannelChanged() {
        return !channelSettings.isSameAsSystemLocale();
    }

    public boolean isNonCnLocale() {
        return channelSettings.isNotCnLocale();
    }

    public boolean isLocaleChanged() {
        return channelSettings.isLocaleChanged();
    }
}
