/*
 * Produces request signatures for two schemes. The query-string scheme signs a parameter map
 * through LeSignature and carries the result as _ak, _sign and _time query parameters. The header
 * methods instead return a map with a Date string and an Authorization value signed over the
 * method, URL, date and either a JSON body or the parameter map. Key pairs depend on the caller:
 * news, APK update with a debug switch, cloud control, or keys the caller passes.
 */
package com.android.newsflow.network;

import android.text.TextUtils;

import com.android.newsflow.util.ApkDebugUtil;
import com.android.newsflow.util.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignatureUtil {
    public static final String TAG = "SignatureUtil";

    /**
     * Key pairs and query parameter names for the query-string scheme; getApkUpdateAk and
     * getApkUpdateSk choose between the two APK pairs.
     */
    private interface V1 {
        String ACCESS_KEY = "YOUR_ACCESS_KEY";
        String SECRET_KEY = "YOUR_SECRET_KEY";
        String APK_ACCESS_KEY = "YOUR_APK_ACCESS_KEY";
        String APK_SECRET_KEY = "YOUR_APK_SECRET_KEY";
        String BETA_APK_ACCESS_KEY = "YOUR_BETA_APK_ACCESS_KEY";
        String BETA_APK_SECRET_KEY = "YOUR_BETA_APK_SECRET_KEY";

        String KEY_AK = "_ak";
        String KEY_SIGN = "_sign";
        String KEY_TIME = "_time";
    }

    private interface V2 {
        String ACCESS_KEY = "YOUR_ACCESS_KEY";
        String SECRET_KEY = "YOUR_SECRET_KEY";
        String AUTHORIZATION_KEY = "Authorization";
        String DATE_KEY = "Date";
        String CONTENT_TYPE_KEY = "Content-Type";
        String CONTENT_JSON_VALUE = "application/json";
    }

    public static final String POST = "POST";
    public static final String DELETE = "DELETE";
    public static final String PUT = "PUT";
    public static final String GET = "GET";

    public static final String CLOUD_CONTROL_AK = "YOUR_CLOUD_CONTROL_ACCESS_KEY";
    public static final String CLOUD_CONTROL_SK = "YOUR_CLOUD_CONTROL_SECRET_KEY";


    public static String getSignedUrl_V1(String originUrl, Map<String, String> params) {
        return getSignedUrl_V1(originUrl, params, V1.ACCESS_KEY, V1.SECRET_KEY);
    }

    public static String getSignedUrlForApk_V1(String originUrl, Map<String, String> params) {
        return getSignedUrl_V1(originUrl, params, getApkUpdateAk(), getApkUpdateSk());
    }

    public static String getSignedUrl_V1(String origUrl, Map<String, String> params, String access_key, String secret_key) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        // Milliseconds; the same value is signed and sent as _time.
        long time = System.currentTimeMillis();
        String signature = LeSignature.getSignature(access_key, secret_key, params, time);
        params.put(V1.KEY_AK, access_key);
        params.put(V1.KEY_SIGN, signature);
        params.put(V1.KEY_TIME, String.valueOf(time));
        StringBuilder builder = new StringBuilder(origUrl);
        String p = formatRequestParams(params);
        // formatRequestParams returns null only for an empty map, and params here always holds the
        // three added keys, so this check always passes.
        if (!TextUtils.isEmpty(p)) {
            if (origUrl.contains("?")) {
                builder.append("&").append(p);
            } else {
                builder.append("?").append(p);
            }
        }
        origUrl = builder.toString();
        LogUtil.d.alwaysPrint(TAG, new StringBuilder().append("Request[Method: get; url: ").append(origUrl).append("]").toString());
        return origUrl;
    }

    /**
     * Joins entries as key=value with & between them and writes an empty value for null or empty
     * values; the trailing & is removed by deleting its last occurrence. Example: {a=1, b=null}
     * gives a=1&b=. Values are written without URL encoding, and a null or empty map returns null.
     */
    private static String formatRequestParams(Map<String, String> params) {
        String str = "&";

        if (params == null || params.size() == 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> p : params.entrySet()) {
            builder.append(p.getKey()).append("=")
                    .append(TextUtils.isEmpty(p.getValue()) ? "" : p.getValue())
                    .append(str);
        }
        builder.deleteCharAt(builder.lastIndexOf(str));
        return builder.toString();
    }

    /**
     * When jsonWarp is true, params are serialized to JSON bytes and signed as the body, and a
     * Content-Type application/json header is added. When it is false, params go to LeSignature as
     * the parameter argument with a null body. The date is formatted once, so the signed date and
     * the Date header always match.
     */
    public static Map<String, String> getSignature_V2(
            String method,
            String url,
            long time,
            Map<String, String> params,
            boolean jsonWarp) {

        String authorization;
        Map<String, String> headerMap = new HashMap<String, String>();
        String date = LeSignature.formatDate(time);
        if (jsonWarp) {
            headerMap.put(V2.CONTENT_TYPE_KEY, V2.CONTENT_JSON_VALUE);
            authorization = LeSignature.getSignature(
                    V2.SECRET_KEY, method, url, encodeByte(params), date, null);
            String authorizationField = String.format(" LETV %s %s", V2.ACCESS_KEY, authorization);
            headerMap.put(V2.AUTHORIZATION_KEY, authorizationField);
        } else {
            authorization = LeSignature.getSignature(V2.SECRET_KEY, method, url, null, date, params);
            String authorizationField = String.format(" LETV %s %s", V2.ACCESS_KEY, authorization);
            headerMap.put(V2.AUTHORIZATION_KEY, authorizationField);
        }
        headerMap.put(V2.DATE_KEY, date);
        return headerMap;
    }

    /**
     * Builds the same headers as getSignature_V2 with the same V2 key pair.
     */
    public static Map<String, String> getSignatureForApk_V2(
            String method,
            String url,
            long time,
            Map<String, String> params,
            boolean jsonWarp) {

        String authorization;
        Map<String, String> headerMap = new HashMap<>();
        String date = LeSignature.formatDate(time);
        if (jsonWarp) {
            headerMap.put(V2.CONTENT_TYPE_KEY, V2.CONTENT_JSON_VALUE);
            authorization = LeSignature.getSignature(
                    V2.SECRET_KEY, method, url, encodeByte(params), date, null);
            String authorizationField = String.format(" LETV %s %s", V2.ACCESS_KEY, authorization);
            headerMap.put(V2.AUTHORIZATION_KEY, authorizationField);
        } else {
            authorization = LeSignature.getSignature(V2.SECRET_KEY, method, url, null, date, params);
            String authorizationField = String.format(" LETV %s %s", V2.ACCESS_KEY, authorization);
            headerMap.put(V2.AUTHORIZATION_KEY, authorizationField);
        }
        headerMap.put(V2.DATE_KEY, date);
        return headerMap;
    }

    /**
     * Always signs params as a JSON body with the caller's key and secret and adds no Content-Type
     * header; a null params signs an empty body.
     */
    public static HashMap<String, String> getTVHeaders(String method, String url, long time, Map<String, String> params, String key, String secret) {
        String date = LeSignature.formatDate(time);
        String authorization = LeSignature.getSignature(secret, method, url, encodeByte(params), date, null);
        HashMap<String, String> header = new HashMap<String, String>();
        String auth = String.format(" LETV %s %s", key, authorization);
        header.put(V2.AUTHORIZATION_KEY, auth);
        header.put(V2.DATE_KEY, date);
        return header;
    }

    /**
     * Signs params as the parameter argument with a null body, using the cloud-control pair.
     */
    public static HashMap<String, String> getSkipDetailControlHeaders(String method, String url, long time, Map<String, String> params) {
        String date = LeSignature.formatDate(time);
        String authorization = LeSignature.getSignature(CLOUD_CONTROL_SK, method, url, null, date, params);
        HashMap<String, String> header = new HashMap<String, String>();
        String auth = String.format(" LETV %s %s", CLOUD_CONTROL_AK, authorization);
        header.put(V2.AUTHORIZATION_KEY, auth);
        header.put(V2.DATE_KEY, date);
        return header;
    }

    /**
     * Takes the date from the current clock rather than a caller time and uses the same
     * debug-dependent pair as getSignedUrlForApk_V1.
     */
    public static HashMap<String, String> getApkUpdateHeaders(String method, String url, Map<String, String> params) {
        String date = LeSignature.formatDate(System.currentTimeMillis());
        String authorization = LeSignature.getSignature(getApkUpdateSk(), method, url, null, date, params);
        HashMap<String, String> header = new HashMap<String, String>();
        String auth = String.format(" LETV %s %s", getApkUpdateAk(), authorization);
        header.put(V2.AUTHORIZATION_KEY, auth);
        header.put(V2.DATE_KEY, date);
        return header;
    }

    /**
     * getBytes() without a charset uses the platform default, which is UTF-8 on Android; a null
     * map gives an empty array.
     */
    public static byte[] encodeByte(Map<String, String> params) {
        return encodeJson(params).toString().getBytes();
    }

    /**
     * The for loop's update clause does the put, so each entry read by next() in the body is
     * stored right after. Example: {a=1} becomes {"a":"1"}. If put throws JSONException, the trace
     * is printed and an empty builder is returned.
     */
    public static StringBuilder encodeJson(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            try {
                JSONObject j = new JSONObject();
                Map.Entry<String, String> p;
                for (Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator(); iterator.hasNext(); j.put(p.getKey(), p.getValue())) {
                    p = iterator.next();
                }
                builder.append(j.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return builder;
    }


    /**
     * Both getters check isDebug() separately, so the access and secret key match only while the
     * flag stays the same between the two calls.
     */
    public static String getApkUpdateAk() {
        return ApkDebugUtil.isDebug() ? V1.BETA_APK_ACCESS_KEY : V1.APK_ACCESS_KEY;
    }

    public static String getApkUpdateSk() {
        return ApkDebugUtil.isDebug() ? V1.BETA_APK_SECRET_KEY : V1.APK_SECRET_KEY;
    }
}
