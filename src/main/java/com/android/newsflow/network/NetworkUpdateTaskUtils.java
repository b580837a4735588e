/*
 * Builds volleyplus request objects for the news-flow backend. Each builder signs the URL through
 * SignatureUtil, except the skip-detail builder, which uses HttpHeaderParameter's own encoding. It
 * then wraps the URL in an HttpHeaderParameter, fills that object's headers map with device,
 * account, locale and setting values, and returns a StringRequestExt or JsonObjectRequestExt with
 * response caching turned off. appendSourceMark adds a resource-defined query fragment, an
 * optional level flag and a test configuration string to the URLs of two builders, after signing.
 * encode and decode wrap CipherUtil with a key made from "0" plus the device IMEI, and decode
 * retries with a fixed key.
 */
package com.android.newsflow.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.newsflow.account.LetvAccountManager;
import com.android.newsflow.base.ApplicationStatus;
import com.android.newsflow.crypto.CipherUtil;
import com.android.newsflow.network.volleyext.JsonObjectRequestExt;
import com.android.newsflow.network.volleyext.StringRequestExt;
import com.android.newsflow.setting.BrowserSetting;
import com.android.newsflow.setting.ProxySettings;
import com.android.newsflow.setting.SettingsManager;
import com.android.newsflow.util.LogUtil;
import com.android.newsflow.util.NetworkUtil;
import com.android.newsflow.util.SystemUtil;
import com.android.newsflowcore.R;
import com.android.utility.volleyplus.Response;
import com.android.utility.volleyplus.request.StringRequest;

import java.util.Map;

import org.json.JSONObject;

public class NetworkUpdateTaskUtils {
    private static final String TAG = "NetworkUpdateTaskUtils";

    /**
     * Header names that the builders below put into HttpHeaderParameter.headers; the stype header
     * name is written inline at each use instead.
     */
    private static final String REGION_HEADER = "region";
    private static final String DEBUG_CONTENT_HEADER = "debugContent";
    private static final String DEBUG_CONTENT_VALUE = "1";
    private static final String SECURITY_HEADER = "security";
    private static final String SECURITY_VALUE = "https";
    private static final String BROWSER_VERSION_HEADER = "browserv";
    private static final String UCLOUD_HEADER = "ucloud";
    private static final String IMEI_HEADER = "imei";
    private static final String ANDROID_ID_HEADER = "androidId";
    private static final String EUIV_HEADER = "euiv";
    private static final String PHONE_TYPE_HEADER = "phonetype";
    private static final String NETWORK_HEADER = "network";
    private static final String CITY_ID_HEADER = "cityId";
    private static final String MODULE_ID_HEADER = "moduleId";
    private static final String DATA_VERSION_HEADER = "dataVersion";
    private static final String GROUP_NAME_HEADER = "groupName";

    /**
     * Signs first, then creates the header parameter from the signed URL, and only afterwards
     * appends the source mark. So headerParameter keeps the signed URL without the mark, while the
     * request goes to the marked URL. Region, version and the debug flag come from the passed
     * ProxySettings rather than BrowserSetting, and no euiv or androidId header is added. Because
     * getSignedUrl_V1 adds _ak, _sign and _time to a non-null params map, the caller's map holds
     * those entries afterwards.
     */
    public static StringRequest buildStringRequestExt(Context context, ProxySettings proxySettings, String urlWithoutSignature, Map<String, String> params, String tag,
                                                      Response.Listener<String> listener, Response.ErrorListener errorListener) {
        String url = SignatureUtil.getSignedUrl_V1(urlWithoutSignature, params);
        HttpHeaderParameter headerParameter = new HttpHeaderParameter(url, params, 8193, tag);
        url = appendSourceMark(url);
        headerParameter.headers.put(REGION_HEADER, String.valueOf(proxySettings.getCurrentLocaleCode()));
        headerParameter.headers.put(SECURITY_HEADER, SECURITY_VALUE);
        // debugContent=1 is sent only while server debug data is switched on; otherwise the header
        // is absent, not set to another value.
        if (proxySettings.isDebugFromServerData()) {
            headerParameter.headers.put(DEBUG_CONTENT_HEADER, DEBUG_CONTENT_VALUE);
        }
        headerParameter.headers.put(BROWSER_VERSION_HEADER, proxySettings.getVersion());
        headerParameter.headers.put(IMEI_HEADER, SystemUtil.getIMEI(context));
        headerParameter.headers.put(UCLOUD_HEADER, LetvAccountManager.getInstance().getAccountName(context));
        headerParameter.headers.put(PHONE_TYPE_HEADER, SystemUtil.getPhoneModel());
        headerParameter.headers.put(NETWORK_HEADER, NetworkUtil.getNetworkType());
        headerParameter.headers.put(CITY_ID_HEADER, BrowserSetting.getInstance().getCityCode());
        headerParameter.headers.put("stype", String.valueOf(BrowserSetting.getInstance().getNewsFlowTabType()));
        LogUtil.i.alwaysPrint(TAG, "buildStringRequestExt() : " + url + "  headerParameter.headers=" + headerParameter.headers);
        StringRequestExt request = new StringRequestExt(url, listener, errorListener, headerParameter);
        request.setShouldCache(false);
        return request;
    }

    /**
     * Signs url with the APK key pair (the beta pair when ApkDebugUtil reports debug), but gives
     * HttpHeaderParameter the unsigned url plus two extra boolean flags. None of the device
     * headers the other builders put are added here, and no source mark is appended.
     */
    public static StringRequest buildStringRequestForApk(
            Context context,
            ProxySettings proxySettings,
            String url,
            Map<String, String> params,
            String tag,
            Response.Listener<String> listener,
            Response.ErrorListener errorListener) {

        String apkUrl = SignatureUtil.getSignedUrlForApk_V1(url, params);
        HttpHeaderParameter headerParameter = new HttpHeaderParameter(url, params, 8193, tag, false, true);
        LogUtil.i.alwaysPrint(TAG, "buildStringRequestExt() : " + apkUrl + "  headerParameter.headers=" + headerParameter.headers);
        StringRequestExt request = new StringRequestExt(apkUrl, listener, errorListener, headerParameter);
        request.setShouldCache(false);
        return request;
    }

    /**
     * Reads region, version and the debug flag from BrowserSetting and the account and IMEI
     * through the application context, and also sends euiv. updateTasks is passed as the
     * JSONObject argument of the JsonObjectRequestExt created with method code 1. No source mark
     * is appended, so the signed URL is sent as is.
     */
    public static JsonObjectRequestExt buildJsonObjectRequestExt(String urlWithoutSignature, Map<String, String> params, JSONObject updateTasks, String tag,
                                                                 Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String url = SignatureUtil.getSignedUrl_V1(urlWithoutSignature, params);
        HttpHeaderParameter headerParameter = new HttpHeaderParameter(url, params, 8193, tag);
        headerParameter.headers.put(REGION_HEADER, String.valueOf(BrowserSetting.getInstance().getCurrentLocaleCode()));
        headerParameter.headers.put(SECURITY_HEADER, SECURITY_VALUE);
        if (BrowserSetting.getInstance().isDebugFromServerData()) {
            headerParameter.headers.put(DEBUG_CONTENT_HEADER, DEBUG_CONTENT_VALUE);
        }
        headerParameter.headers.put(BROWSER_VERSION_HEADER, BrowserSetting.getInstance().getVersion());
        headerParameter.headers.put(IMEI_HEADER, SystemUtil.getIMEI(ApplicationStatus.getApplicationContext()));
        headerParameter.headers.put(UCLOUD_HEADER, LetvAccountManager.getInstance().getAccountName(ApplicationStatus.getApplicationContext()));
        headerParameter.headers.put(EUIV_HEADER, SystemUtil.getSystemVersion());
        headerParameter.headers.put(PHONE_TYPE_HEADER, SystemUtil.getPhoneModel());
        headerParameter.headers.put(NETWORK_HEADER, NetworkUtil.getNetworkType());
        headerParameter.headers.put(CITY_ID_HEADER, BrowserSetting.getInstance().getCityCode());
        headerParameter.headers.put("stype", String.valueOf(BrowserSetting.getInstance().getNewsFlowTabType()));
        LogUtil.i.alwaysPrint(TAG, "buildJsonObjectRequestExt() : " + url + "  headerParameter.headers=" + headerParameter.headers);
        JsonObjectRequestExt request = new JsonObjectRequestExt(1, url, updateTasks, listener, errorListener, headerParameter);
        request.setShouldCache(false);
        return request;
    }

    /**
     * Puts the same headers as buildJsonObjectRequestExt but returns a StringRequestExt with no
     * JSON argument. It is the only builder that passes 8194 rather than 8193 to
     * HttpHeaderParameter, and it appends no source mark.
     */
    public static StringRequest getRequest(String urlWithoutSignature, Map<String, String> params, String tag,
                                           Response.Listener<String> listener, Response.ErrorListener errorListener) {
        String url = SignatureUtil.getSignedUrl_V1(urlWithoutSignature, params);
        HttpHeaderParameter headerParameter = new HttpHeaderParameter(url, params, 8194, tag);
        headerParameter.headers.put(REGION_HEADER, String.valueOf(BrowserSetting.getInstance().getCurrentLocaleCode()));
        headerParameter.headers.put(SECURITY_HEADER, SECURITY_VALUE);
        if (BrowserSetting.getInstance().isDebugFromServerData()) {
            headerParameter.headers.put(DEBUG_CONTENT_HEADER, DEBUG_CONTENT_VALUE);
        }
        headerParameter.headers.put(BROWSER_VERSION_HEADER, BrowserSetting.getInstance().getVersion());
        headerParameter.headers.put(IMEI_HEADER, SystemUtil.getIMEI(ApplicationStatus.getApplicationContext()));
        headerParameter.headers.put(UCLOUD_HEADER, LetvAccountManager.getInstance().getAccountName(ApplicationStatus.getApplicationContext()));
        headerParameter.headers.put(EUIV_HEADER, SystemUtil.getSystemVersion());
        headerParameter.headers.put(PHONE_TYPE_HEADER, SystemUtil.getPhoneModel());
        headerParameter.headers.put(NETWORK_HEADER, NetworkUtil.getNetworkType());
        headerParameter.headers.put(CITY_ID_HEADER, BrowserSetting.getInstance().getCityCode());
        headerParameter.headers.put("stype", String.valueOf(BrowserSetting.getInstance().getNewsFlowTabType()));
        LogUtil.i.alwaysPrint(TAG, "getRequest() : " + url + "  headerParameter.headers=" + headerParameter.headers);
        StringRequestExt request = new StringRequestExt(url, listener, errorListener, headerParameter);
        request.setShouldCache(false);
        return request;
    }

    public static final int NETWORK_RESPONSE_SUCCESSFUL = 10000;

    /**
     * specailUrl is forwarded to appendSourceMark, where any non-zero value adds level=2. This is
     * the only builder that adds the androidId header. As in the Context overload, headerParameter
     * is built before the mark is appended and so keeps the unmarked signed URL.
     */
    public static StringRequest buildStringRequestExt(String urlWithoutSignature, Map<String, String> params, int specailUrl, String tag,
                                                      Response.Listener<String> listener, Response.ErrorListener errorListener) {
        String url = SignatureUtil.getSignedUrl_V1(urlWithoutSignature, params);
        HttpHeaderParameter headerParameter = new HttpHeaderParameter(url, params, 8193, tag);
        url = appendSourceMark(url, specailUrl);
        headerParameter.headers.put(REGION_HEADER, String.valueOf(BrowserSetting.getInstance().getCurrentLocaleCode()));
        headerParameter.headers.put(SECURITY_HEADER, SECURITY_VALUE);
        if (BrowserSetting.getInstance().isDebugFromServerData()) {
            headerParameter.headers.put(DEBUG_CONTENT_HEADER, DEBUG_CONTENT_VALUE);
        }
        headerParameter.headers.put(BROWSER_VERSION_HEADER, BrowserSetting.getInstance().getVersion());
        headerParameter.headers.put(IMEI_HEADER, SystemUtil.getIMEI(ApplicationStatus.getApplicationContext()));
        headerParameter.headers.put(ANDROID_ID_HEADER, SystemUtil.getAndroidID());
        headerParameter.headers.put(UCLOUD_HEADER, LetvAccountManager.getInstance().getAccountName(ApplicationStatus.getApplicationContext()));
        headerParameter.headers.put(EUIV_HEADER, SystemUtil.getSystemVersion());
        headerParameter.headers.put(PHONE_TYPE_HEADER, SystemUtil.getPhoneModel());
        headerParameter.headers.put(NETWORK_HEADER, NetworkUtil.getNetworkType());
        headerParameter.headers.put(CITY_ID_HEADER, BrowserSetting.getInstance().getCityCode());
        headerParameter.headers.put("stype", String.valueOf(BrowserSetting.getInstance().getNewsFlowTabType()));
        LogUtil.i.alwaysPrint(TAG, "buildStringRequestExt() for news : " + url + "  headerParameter.headers=" + headerParameter.headers);
        StringRequestExt request = new StringRequestExt(url, listener, errorListener, headerParameter);
        request.setShouldCache(false);
        return request;
    }

    /**
     * Does not call SignatureUtil: it calls setHeaders(true, false, tag) on the header parameter
     * and then sends whatever encodeUrl() returns. The security and debugContent headers are not
     * put here, and no source mark is appended.
     */
    public static StringRequest buildSkipDetailControlRequestExt(
            String url,
            Map<String, String> urlParams,
            String tag,
            Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        HttpHeaderParameter headerParameter = new HttpHeaderParameter(url, urlParams, 8193, tag);
        headerParameter.setHeaders(true, false, tag);
        // url is reassigned from the encoded form, so both the log line and the request use the
        // encoded URL, not the one passed in.
        url = headerParameter.encodeUrl().toString();
        headerParameter.headers.put(REGION_HEADER, String.valueOf(BrowserSetting.getInstance().getCurrentLocaleCode()));
        headerParameter.headers.put(BROWSER_VERSION_HEADER, BrowserSetting.getInstance().getVersion());
        headerParameter.headers.put(IMEI_HEADER, SystemUtil.getIMEI(ApplicationStatus.getApplicationContext()));
        headerParameter.headers.put(UCLOUD_HEADER, LetvAccountManager.getInstance().getAccountName(ApplicationStatus.getApplicationContext()));
        headerParameter.headers.put(EUIV_HEADER, SystemUtil.getSystemVersion());
        headerParameter.headers.put(PHONE_TYPE_HEADER, SystemUtil.getPhoneModel());
        headerParameter.headers.put(NETWORK_HEADER, NetworkUtil.getNetworkType());
        headerParameter.headers.put(CITY_ID_HEADER, BrowserSetting.getInstance().getCityCode());
        headerParameter.headers.put("stype", String.valueOf(BrowserSetting.getInstance().getNewsFlowTabType()));
        LogUtil.i.alwaysPrint(TAG, "buildCloudControlRequestExt() for news : " + url + "  headerParameter.headers=" + headerParameter.headers);
        StringRequestExt request = new StringRequestExt(url, listener, errorListener, headerParameter);
        request.setShouldCache(false);
        return request;
    }

    /**
     * Delegates with specialUrl 0, so level=2 is never added on this path.
     */
    public static String appendSourceMark(String url) {
        return appendSourceMark(url, 0);
    }

    public static String appendSourceMark(String url, int specialUrl) {
        StringBuilder builder;
        String result;
        result = ApplicationStatus.getApplicationContext().getString(R.string.news_flow_special_url_append);
        if (!TextUtils.isEmpty(result)) {
            builder = new StringBuilder(url);
            if (url.contains("?")) {
                builder.append("&").append(result);
                if (specialUrl != 0) {
                    builder.append("&level=2");
                }
            } else {
                builder.append("?").append(result);
                if (specialUrl != 0) {
                    builder.append("&level=2");
                }
            }
            // A non-empty test config from SettingsManager is appended last, after the resource
            // text and any level=2.
            String config_msg = SettingsManager.getInstance().getTestConfig();
            if (!TextUtils.isEmpty(config_msg)) {
                // The builder already holds a query part at this point
                builder.append("&").append(config_msg);
            }
            url = builder.toString();
        }
        return url;
    }

    /**
     * Returns whatever CipherUtil.encrypt gives for the device-bound key, which may be null; if
     * encryption throws, the stack trace is logged and null is returned.
     */
    public static String encode(String originMsg) {
        String descriptMsg = null;
        try {
            descriptMsg = CipherUtil.encrypt("0" + SystemUtil.getIMEI(ApplicationStatus.getApplicationContext()), originMsg);
            if (descriptMsg != null) {
                return descriptMsg;
            }
            return descriptMsg;
        } catch (Exception e) {
            Log.e(TAG, "encode() " + Log.getStackTraceString(e));
            return descriptMsg;
        }
    }

    /**
     * Tries the device-bound key ("0" plus the IMEI) first; an exception there is logged and
     * leaves str null.
     */
    public static String decode(String encryptMsg) {
        String str = null;
        try {
            str = CipherUtil.decrypt("0" + SystemUtil.getIMEI(ApplicationStatus.getApplicationContext()), encryptMsg);
        } catch (Exception e) {
            Log.e(TAG, "decode() " + Log.getStackTraceString(e));
        }
        // The negated condition holds only when encryptMsg is non-empty and the first attempt gave
        // null or an empty string. Example: non-empty input with str null triggers the second
        // attempt, while empty input returns the first result untouched. An exception from the
        // fallback is swallowed and str stays as it was.
        try {
            // Fall back to the fixed key when the device-bound key yields nothing
            if (!(TextUtils.isEmpty(encryptMsg) || !TextUtils.isEmpty(str))) {
                str = CipherUtil.decrypt("YOUR_FALLBACK_KEY", encryptMsg);
            }
        } catch (Exception e2) {
        }
        // Null when both attempts give nothing or throw.
        return str;
    }
}
