/*
 * Builds the shared query parameters for upgrade requests. The static block fills device and app
 * fields once, when the class is first used. At that point UpgradeManager must already hold a
 * non-null context, or class initialization fails. getParams adds the key, time and package type
 * to the same static map and returns it rather than a copy. getSign then signs whatever that map
 * holds at the moment, so it should follow getParams.
 */
package com.alvonix.upgrade.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.alvonix.upgrade.UpgradeManager;
import com.alvonix.upgrade.network.Signer;
import com.alvonix.upgrade.UpgradeUtils;

import java.util.HashMap;
import java.util.Locale;

public class RequestUtils {

  private static HashMap<String, String> sParams;
  private static int sVersionCode = -1;

  static {
    sParams = new HashMap<>();
    Context context = UpgradeManager.getInstance().getContext();
    sParams.put("packageName", context.getPackageName());

    sParams.put("apkVersion", String.valueOf(getVersionCode(context)));
    sParams.put("deviceType", "phone");
    String deviceId = UpgradeUtils.getDeviceId(context);
    if (TextUtils.isEmpty(deviceId)) {
      sParams.put("deviceId", "");
    } else {
      sParams.put("deviceId", deviceId);
    }
    // Spaces become hyphens, for example "Pixel 7" becomes "Pixel-7".
    sParams.put("model", Build.MODEL.replace(" ", "-"));
    sParams.put("region", getRegion(context));

    sParams.put("user-prefer-language", getLanguage(context));
  }

  public static String getLanguage(Context mContext) {
    // Builds language plus lowercased country, such as "en" and "US" giving "en-us", or the bare
    // language when there is no country.
    String lang = mContext.getResources().getConfiguration().locale.getLanguage();
    String country = mContext.getResources().getConfiguration().locale.getCountry();
    if (country == null || country.length() == 0) {
      return lang;
    } else {
      return lang + "-" + country.toLowerCase();
    }
  }

  public static String getRegion(Context mContext) {
    // Prefers this secure setting and falls back to the default locale's country when it is empty.
    String region = Settings.Secure.getString(mContext.getContentResolver(), "leui_country_area_region_settings");
    if (TextUtils.isEmpty(region)) {
      region = Locale.getDefault().getCountry();
    }
    return region;
  }

  public static HashMap<String, String> getParams(boolean patchUpgrade) {
    String appkey;
    if (UpgradeUtils.UPGRADE_DEBUG){
      appkey = "YOUR_DEBUG_APP_KEY";
    } else {
      appkey = "YOUR_RELEASE_APP_KEY";
    }
    sParams.put("_ak", appkey);
    sParams.put("_time", String.valueOf(System.currentTimeMillis()));

    // Patch mode sends "0" and full mode sends "1"; the value overwrites whatever an earlier call
    // stored.
    sParams.put("packageType", patchUpgrade ? String.valueOf(0) : String.valueOf(1));
    return sParams;
  }

  public static String getSign() {
    return Signer.sign(sParams);
  }

  public static int getVersionCode(Context context) {
    // -1 marks "not yet read", so a failed lookup keeps -1 and is retried on the next call.
    if (sVersionCode != -1) {
      return sVersionCode;
    }
    try {
      sVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      Log.w("Calendar.Upgrade", e.getMessage(), e);
    }
    return sVersionCode;
  }

  public static void addParams(String key, String value) {
    sParams.put(key, value);
  }



}
