/*
 * Builds small JSON objects and fetches public-account logos through ParseManager, naming each
 * logo file after the MD5 of its url.
 */
package cn.com.xy.sms.util;

import android.content.Context;

import cn.com.xy.sms.sdk.constant.Constant;
import cn.com.xy.sms.sdk.util.StringUtils;

import org.json.JSONObject;

/**
 * Logos and names of public accounts.
 */
public class PublicInfoParseManager {

    /**
     * When k1 equals k2 the second value wins, and a null value removes the key; a put that throws
     * is swallowed and the partly filled object is returned.
     */
    public static JSONObject getJSONObject(String k1, String v1, String k2, String v2) {
        JSONObject json = new JSONObject();
        try {
            json.put(k1, v1);
            json.put(k2, v2);
        } catch (Exception e) {
        }
        return json;
    }

    /** The logo at imageUrl, kept under the logo folder by the url's MD5. */
    public static void downAndCreateDrawable(Context context, String msgId, String phoneNumber, String smsBody,
            String imageUrl, int width, int height, SdkCallBack callBack) {
        // The same url always maps to the same file, and because needUpdate is false a file that
        // is already present is reused without a new download.
        String path = Constant.getPath("logo") + StringUtils.getMD5(imageUrl);
        ParseManager.downAndCreateDrawable(context, imageUrl, null, null, path, width, height, callBack, false);
    }
}
