/*
 * Derives one carrier type code from the user's stored carrier choice and, failing that, from the
 * system channel that SettingsManager2 supplies. detectCarrier runs once during
 * SettingsManager2.init, after the locale is known, because a non-CN locale goes straight to
 * CARRIER_NORMAL. SettingsManager2 may then overwrite the result through setCarrier. The chosen
 * code lives in carrierType, which starts as CARRIER_NORMAL, so it reads as normal before
 * detection.
 */
package com.android.newsflow.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.newsflow.base.ApplicationStatus;
import com.android.newsflow.util.SystemUtil;

public class CarrierSelector {
    /**
     * Fallback for both the stored carrier choice and the system channel when neither holds a
     * value. The channel strings below are also compared by LocaleSettings.channelValues and
     * SettingsManager2.
     */
    public static final String CARRIER_DEFAULT = "default";

    public static final String CHINA_MOBILE = "china-mobile";
    public static final String CHINA_UNICOM = "china-unicom";
    public static final String CHINA_TELECOM = "china-telecom";
    public static final String WHOLE_NETCOM = "whole-netcom";

    // carrier types
    public static final int CARRIER_NORMAL = 301;
    public static final int CARRIER_MOBILE = 302;
    public static final int CARRIER_UNICOM = 303;
    public static final int CARRIER_TELECOM = 304;

    private Context context;
    private SharedPreferences prefs;

    private int carrierType = CARRIER_NORMAL;

    SettingsManager2 manager;
    protected CarrierSelector(SettingsManager2 manager){
        this.manager = manager;
        this.context = ApplicationStatus.getApplicationContext();
    }

    /**
     * Requires the manager's system channel to be loaded and its locale initialized first. Stored
     * selection codes win over the channel; the unset choice "default" matches none of them, so it
     * falls through to the channel checks.
     */
    protected void detectCarrier() {
        String systemChannel = manager.getSystemChannel();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (manager.isNonCnLocale()) {
            // Carrier setting is ignored outside the CN locale
            setCarrier(CARRIER_NORMAL);
        } else{
            // User's selection first, then the system channel
            String selectCarrier = prefs.getString(SettingKeys.carrierSelect, CARRIER_DEFAULT);
            if (selectCarrier.equals("cmcc")) {
                setCarrier(CARRIER_MOBILE);
                return;
            }
            if (selectCarrier.equals("cu")) {
                setCarrier(CARRIER_UNICOM);
                return;
            }
            if (selectCarrier.equals("ct")) {
                setCarrier(CARRIER_TELECOM);
                return;
            }
            if (selectCarrier.equals("normal")) {
                setCarrier(CARRIER_NORMAL);
                return;
            }
            if (systemChannel.equals(CHINA_MOBILE)) {
                setCarrier(CARRIER_MOBILE);
                return;
            }
            if (systemChannel.equals(CHINA_UNICOM)) {
                // A unicom channel yields CARRIER_UNICOM only on phones that SystemUtil reports as
                // first generation; every other phone gets CARRIER_NORMAL.
                if (SystemUtil.isFirstGenerationPhone()) {
                    setCarrier(CARRIER_UNICOM);
                    return;
                }
                setCarrier(CARRIER_NORMAL);
                return;
            }
            if (systemChannel.equals(CHINA_TELECOM)) {
                setCarrier(CARRIER_TELECOM);
                return;
            }
            // The default channel and any unknown channel both end as CARRIER_NORMAL.
            if (systemChannel.equals(CARRIER_DEFAULT)) {
                setCarrier(CARRIER_NORMAL);
                return;
            } else {
                setCarrier(CARRIER_NORMAL);
                return;
            }
        }
    }

    protected void setCarrier(int type){
        carrierType = type;
    }

    protected int getCarrier() {
        return carrierType;
    }

    /**
     * Backs SettingsManager2.isCarrierChanged: true for mobile, unicom and telecom, false for
     * normal.
     */
    protected boolean isNonDefaultCarrier() {
        return carrierType != CARRIER_NORMAL;
    }
}
