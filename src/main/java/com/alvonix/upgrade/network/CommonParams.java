/*
 * Holds the query parameters shared by every upgrade request in one static map and signs them. The
 * static block fills the device-level values once, on first use of the class, from the
 * UpgradeManager context. buildParams then adds the access key, timestamp and package type on each
 * call and returns that same map, and getSign hashes whatever the map holds at that moment. So
 * buildParams and any putParam calls must run before getSign, or the signature will not cover
 * those values.
 */
package com.alvonix.upgrade.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.alvonix.upgrade.UpgradeConfig;
import com.alvonix.upgrade.UpgradeManager;

import java.util.HashMap;
import java.util.Locale;

public class CommonParams {
    private static final String TAG = "Calendar.Upgrade";
    public static final String KEY_PACKAGE_NAME = "packageName";
    public static final String KEY_APK_VERSION = "apkVersion";
    public static final String KEY_DEVICE_TYPE = "deviceType";
    public static final String KEY_DEVICE_ID = "deviceId";
    public static final String KEY_MODEL = "model";
    public static final String KEY_REGION = "region";
    public static final String KEY_USER_PREFER_LANGUAGE = "user-prefer-language";
    public static final String KEY_ACCESS_KEY = "_ak";
    public static final String KEY_TIME = "_time";
    public static final String KEY_EXTERNAL_CHANNEL = "externalChannel";
    public static final String KEY_PACKAGE_TYPE = "packageType";
    public static final String KEY_SIGN = "_sign";
    /**
     * -1 means not yet looked up; a failed lookup leaves it at -1, so the next call tries the
     * package manager again.
     */
    private static int cachedVersionCode = -1;
    /**
     * One shared, mutable map: buildParams returns this instance itself, so changes made through
     * it or through putParam are seen by later calls and by getSign.
     */
    private static HashMap<String, String> params = new HashMap<>();
    /**
     * 测试环境用ak
     */
    public static final String ACCESS_KEY_TEST = "YOUR_TEST_ACCESS_KEY";
    public static final String SECRET_KEY_TEST = "YOUR_TEST_SECRET_KEY";
    /**
     * 生产环境用ak
     */
    public static final String ACCESS_KEY_PROD = "YOUR_PROD_ACCESS_KEY";
    public static final String SECRET_KEY_PROD = "YOUR_PROD_SECRET_KEY";

    public static final int PACKAGE_TYPE_DEV = 0;
    public static final int PACKAGE_TYPE_NORMAL = 1;
    public static final int PACKAGE_TYPE_BETA = 2;

    static {
        Context context = UpgradeManager.getInstance().getContext();
        params.put(KEY_PACKAGE_NAME, context.getPackageName());
        params.put(KEY_APK_VERSION, String.valueOf(CommonParams.getVersionCode(context)));
        params.put(KEY_DEVICE_TYPE, "phone");
        String deviceId = UpgradeConfig.getDeviceId(context);
        // An empty id is stored as an empty string, which Signer skips, so the signature then has
        // no deviceId entry.
        if (TextUtils.isEmpty(deviceId)) {
            params.put(KEY_DEVICE_ID, "");
        } else {
            params.put(KEY_DEVICE_ID, deviceId);
        }
        // Spaces become hyphens, e.g. a model of "ABC 12" is sent as "ABC-12".
        params.put(KEY_MODEL, Build.MODEL.replace(" ", "-"));
        params.put(KEY_REGION, CommonParams.getRegion(context));
        params.put(KEY_USER_PREFER_LANGUAGE, CommonParams.getLanguage(context));
    }

    public static String getLanguage(Context context) {
        String language = context.getResources().getConfiguration().locale.getLanguage();
        String country = context.getResources().getConfiguration().locale.getCountry();
        if (country != null && country.length() != 0) {
            // Only the country is lower-cased, e.g. language "en" with country "US" gives "en-us";
            // with no country the result is just "en".
            return language + "-" + country.toLowerCase();
        } else {
            return language;
        }
    }

    public static String getRegion(Context context) {
        // A system secure setting takes priority; when it is unset or empty, the default locale's
        // country is used.
        String region = Settings.Secure.getString(context.getContentResolver(), "leui_country_area_region_settings");
        if (TextUtils.isEmpty(region)) {
            return Locale.getDefault().getCountry();
        }
        return region;
    }

    public static HashMap<String, String> buildParams(boolean devMode) {
        String ak;
        if (UpgradeConfig.debugMode) {
            ak = ACCESS_KEY_TEST;
        } else {
            ak = ACCESS_KEY_PROD;
        }
        params.put(KEY_ACCESS_KEY, ak);
        params.put(KEY_TIME, String.valueOf(System.currentTimeMillis()));
        // The access key follows the global debugMode, while the package type follows the devMode
        // argument: true sends 0, false sends 1.
        String packageType = devMode ? String.valueOf(PACKAGE_TYPE_DEV) : String.valueOf(PACKAGE_TYPE_NORMAL);
        params.put(KEY_PACKAGE_TYPE, packageType);
        return params;
    }

    public static String getSign() {
        return Signer.sign(params);
    }

    public static int getVersionCode(Context context) {
        if (cachedVersionCode != -1) {
            return cachedVersionCode;
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            cachedVersionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, e.getMessage(), e);
        }
        return cachedVersionCode;
    }

    public static void putParam(String key, String value) {
        params.put(key, value);
    }
}
