/*
 * Static lookups of device, app, locale and keyboard details. getIMEI works its id out once and
 * caches it for the process. Several methods take the application context from ApplicationStatus
 * rather than a parameter, so that context must be set before they are called. Missing information
 * comes back as "", null or 0, as each method shows.
 */
package com.android.newsflow.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.android.newsflow.base.ApplicationStatus;
import com.android.newsflow.setting.SettingKeys;

import java.util.Locale;
import java.util.UUID;

/**
 * Device, app and keyboard facts that the news flow sends with its requests.
 */
public class SystemUtil {

    private static final String TAG = "SystemUtil";

    /**
     * Models of the first generation of phones, where the unicom channel keeps its carrier.
     */
    private static final String[] FIRST_GENERATION_MODELS = {"X600", "X608", "X500", "X900"};

    /**
     * Holds the first non-empty id getIMEI settled on. It is never cleared, so the same value is
     * returned for the rest of the process.
     */
    private static String sImei;

    public static String getIMEI(Context context) {
        if (!TextUtils.isEmpty(sImei)) {
            return sImei;
        }
        String imei = null;
        // Reading the device id can throw, for example SecurityException without the phone-state
        // permission. The exception is logged and the fallbacks below take over.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                imei = tm.getDeviceId();
            }
        } catch (Exception e) {
            LogUtil.e.alwaysPrint(TAG, "getIMEI : " + e.toString());
        }
        // Fallback order is the telephony device id, then the Android ID, then a random id kept in
        // preferences.
        if (TextUtils.isEmpty(imei)) {
            imei = getAndroidID();
        }
        if (TextUtils.isEmpty(imei)) {
            // Without a device id the flow keeps a random one of its own.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            imei = prefs.getString(SettingKeys.prefsRandomImei, null);
            if (TextUtils.isEmpty(imei)) {
                // A random UUID without its hyphens gives 32 hex characters. Saving it means later
                // launches reuse the same id while the other sources stay empty.
                imei = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(SettingKeys.prefsRandomImei, imei).apply();
            }
        }
        sImei = imei;
        return imei;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAndroidID() {
        // Reading the application context from ApplicationStatus lets this run without a Context
        // argument, but only once that context has been set.
        Context context = ApplicationStatus.getApplicationContext();
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns null only if the package manager cannot find this app's own package; both callers
     * below turn that into "".
     */
    private static PackageInfo getPackageInfo() {
        Context context = ApplicationStatus.getApplicationContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppVersion() {
        PackageInfo info = getPackageInfo();
        // versionCode as decimal text, so 123 becomes "123".
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    public static String getAppVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    public static String getWiFiMac() {
        return PhoneUtil.getWifiMacAddress();
    }

    public static String getNetWorkType(Context context) {
        return NetworkUtil.getNetworkType();
    }

    /**
     * 0 unknown, 1 China Mobile, 2 China Unicom, 3 China Telecom, from the SIM operator code.
     */
    public static int getOperatorType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        // A missing TelephonyManager or SIM operator gives 0, as does any non-empty code not
        // listed below.
        if (TextUtils.isEmpty(operator)) {
            return 0;
        }
        if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
            return 1;
        } else if (operator.equals("46001") || operator.equals("46006")) {
            return 2;
        } else if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
            return 3;
        }
        return 0;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return SystemHelper.getprop("ro.letv.release.version", Build.VERSION.RELEASE);
    }

    public static String getSalesArea() {
        return SystemHelper.getprop("ro.product.sales.area", "CN");
    }

    public static String getCurrentLocale() {
        Locale locale = Locale.getDefault();
        // Language and country joined by a hyphen, e.g. "en-US". A locale without a country gives
        // a trailing hyphen, e.g. "zh-".
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    public static boolean isFirstGenerationPhone() {
        for (String model : FIRST_GENERATION_MODELS) {
            // Matched whole but ignoring case, so "x600" counts while "X600 Pro" does not.
            if (model.equalsIgnoreCase(Build.MODEL)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The package of the default handler of the intent, or null when none or a chooser answers.
     */
    public static String queryDefaultPackage(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT. When several apps
        // match and none is set as default, the platform's resolver from the "android" package
        // comes back, which the next check filters out.
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null || "android".equals(info.activityInfo.packageName)) {
            return null;
        }
        return info.activityInfo.packageName;
    }

    /**
     * Moves the view below the status bar.
     */
    public static void updateTopMargin(Context context, View view) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Replaces the top margin rather than adding to it, so calling this twice leaves the same
        // offset.
        params.topMargin = PhoneUtil.getStatusBarHeight(context);
        // Setting the params again makes the view request a new layout, so the changed margin
        // takes effect.
        view.setLayoutParams(params);
    }

    public static void hideKeyBoard(View view) {
        // The window token ties the hide request to this view's window; flag 0 hides the keyboard
        // however it was opened.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyBoard(View view) {
        // Focus comes first because the input method shows only for the focused view.
        // SHOW_IMPLICIT marks the request as not made explicitly by the user.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
