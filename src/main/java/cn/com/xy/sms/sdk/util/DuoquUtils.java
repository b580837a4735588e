/*
 * Static entry points the SDK calls on the host. One SdkDoAction and one XyIpcAidlAction are
 * created when the class loads and are shared by every caller. The ids come from the device id
 * manager, the SDK settings and the app context. doAction forwards to doActionContext, which
 * parses the action JSON, builds an intent for the known types and starts it.
 */
package cn.com.xy.sms.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.com.xy.sms.sdk.action.XyIpcAidlAction;
import cn.com.xy.sms.sdk.constant.Constant;
import cn.com.xy.sms.sdk.dex.DexUtil;
import cn.com.xy.sms.sdk.net.DeviceIdManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * The host's side of the SDK: the ids the requests carry and the card actions it runs.
 */
public class DuoquUtils {
    private static SdkDoAction sdkDoAction = new SdkDoAction();
    private static XyIpcAidlAction aidlAction = new XyIpcAidlAction();

    public static SdkDoAction getSdkDoAction() {
        return sdkDoAction;
    }

    public static XyIpcAidlAction getAidlAction() {
        return aidlAction;
    }

    /** The device id the SDK was given or made. */
    public static String getPid() {
        return DeviceIdManager.getDeviceId(false);
    }

    /**
     * Empty string when no XID setting is stored.
     */
    public static String getXid() {
        return DexUtil.getSysParamConfig("XID", "");
    }

    /** The app: its package name. */
    public static String getAI() {
        Context ctx = Constant.getContext();
        // Gives an empty string, never null, when no context has been set.
        return ctx == null ? "" : ctx.getPackageName();
    }

    public static void doAction(Activity activity, String actionData, Map<String, String> params) {
        doActionContext(activity, actionData, params);
    }

    /**
     * Runs a card action: actionData is JSON with a type (url, call, sms) and its target (url or
     * phone number); other types are ignored.
     */
    public static void doActionContext(Context context, String actionData, Map<String, String> params) {
        // Bad JSON, a null context or a failed start all end in the catch, so this method never
        // throws.
        try {
            JSONObject action = new JSONObject(actionData);
            String type = action.optString("type");
            Intent intent = null;
            // Types are matched ignoring case, so "URL", "web_url" and "Call" all work; a missing
            // type reads as an empty string and starts nothing.
            if ("url".equalsIgnoreCase(type) || "WEB_URL".equalsIgnoreCase(type)) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(action.optString("url")));
            } else if ("call".equalsIgnoreCase(type)) {
                // ACTION_DIAL only fills in the dialer; the user still places the call.
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + action.optString("phone")));
            } else if ("sms".equalsIgnoreCase(type)) {
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + action.optString("phone")));
                intent.putExtra("sms_body", action.optString("sms"));
            }
            if (intent != null) {
                // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is
                // not an Activity.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        } catch (Throwable e) {
        }
    }
}
