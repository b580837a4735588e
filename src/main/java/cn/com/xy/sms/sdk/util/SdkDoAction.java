/*
 * Default host hooks that the SDK calls. They read card action lists from a message's bubble JSON,
 * report whether the device is on wifi, and read switches and extended settings through
 * DexUtil.getSysParamConfig. Results go back to the host as broadcasts limited to the host's own
 * package. Most methods ignore their params argument.
 */
package cn.com.xy.sms.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.com.xy.sms.sdk.smsmessage.BusinessSmsMessage;

import cn.com.xy.sms.sdk.constant.Constant;
import cn.com.xy.sms.sdk.dex.DexUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The actions of a card (buttons) and what the host's network allows.
 */
public class SdkDoAction {

    /** The card's actions: its bubble's ADACTION list, or null when it has none. */
    public JSONArray getActionArrayData(Context context, BusinessSmsMessage message, Map<String, Object> params) {
        JSONObject bubble = message == null ? null : message.bubbleJsonObj;
        // optJSONArray gives null when ADACTION is missing or is not an array.
        return bubble == null ? null : bubble.optJSONArray("ADACTION");
    }

    /** The actions under the given key (or NEW_ADACTION) of the card, for view type viewType. */
    public JSONArray getActionArrayData(Context context, BusinessSmsMessage message, String key, int viewType,
            Map<String, Object> params) {
        JSONObject bubble = message == null ? null : message.bubbleJsonObj;
        // A blank key or the text "null" falls back to NEW_ADACTION; viewType does not change the
        // lookup.
        return bubble == null ? null : bubble.optJSONArray(StringUtils.isNull(key) ? "NEW_ADACTION" : key);
    }

    /** 1 on wifi, 0 otherwise. */
    public int getWifiType(Context context) {
        if (context == null) {
            return 0;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // With no active network, info is null and the result is 0; a connected mobile network
        // also gives 0, and only connected wifi gives 1.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
    }

    /** A function of the SDK is on when the host's setting FUNCTION_SWITCH_name is "true". */
    public boolean checkFunctionSwitch(String name, Map<String, Object> params) {
        // The default "false" leaves an unset switch off; "TRUE" also turns it on because the
        // match ignores case; name ABC reads FUNCTION_SWITCH_ABC.
        return "true".equalsIgnoreCase(DexUtil.getSysParamConfig("FUNCTION_SWITCH_" + name, "false"));
    }

    /** The host's extended setting number id (EXTEND_CONFIG_id), or null. */
    public String getExtendConfig(int id, Map<String, Object> params) {
        return DexUtil.getSysParamConfig("EXTEND_CONFIG_" + id, null);
    }

    /** The host's extended value number id, a JSON object kept as EXTEND_VALUE_id, or null. */
    public JSONObject getExtendValue(int id, JSONObject request) {
        // EXTEND_VALUE_id comes first and EXTEND_CONFIG_id is the fallback, so id 3 reads
        // EXTEND_VALUE_3 and then EXTEND_CONFIG_3.
        String value = DexUtil.getSysParamConfig("EXTEND_VALUE_" + id, null);
        if (value == null) {
            value = getExtendConfig(id, null);
        }
        try {
            // A stored value that is not valid JSON gives null rather than throwing.
            return value == null ? null : new JSONObject(value);
        } catch (Exception e) {
            return null;
        }
    }

    /** Tells the host (a broadcast in its package) that the data of these scenes changed. */
    public void notifyPuDataUpdates(List<String> sceneIds, Map<String, Object> params) {
        Context ctx = Constant.getContext();
        // Nothing is sent when the SDK has no context or there is no scene list; an empty list is
        // still sent.
        if (ctx == null || sceneIds == null) {
            return;
        }
        // setPackage limits delivery to receivers in the host's own app.
        Intent intent = new Intent(ACTION_PU_DATA_UPDATE).setPackage(ctx.getPackageName());
        // The list is copied into an ArrayList, because putStringArrayListExtra takes only that
        // type.
        intent.putStringArrayListExtra("sceneIds", new ArrayList<String>(sceneIds));
        ctx.sendBroadcast(intent);
    }

    /** Hands a parse result of the given type to the host (a broadcast in its package). */
    public void parseMsgCallBack(int type, Map<String, Object> valueMap) {
        Context ctx = Constant.getContext();
        if (ctx == null || valueMap == null) {
            return;
        }
        Intent intent = new Intent(ACTION_PARSE_RESULT).setPackage(ctx.getPackageName());
        intent.putExtra("type", type);
        // Copied into a HashMap, which is Serializable, for putExtra; each value must be
        // Serializable as well for the extra to be written.
        intent.putExtra("result", new HashMap<String, Object>(valueMap));
        ctx.sendBroadcast(intent);
    }

    /**
     * Actions of the two broadcasts above; the first carries sceneIds as its extra, the second
     * carries type and result.
     */
    public static final String ACTION_PU_DATA_UPDATE = "cn.com.xy.sms.PU_DATA_UPDATE";
    public static final String ACTION_PARSE_RESULT = "cn.com.xy.sms.PARSE_RESULT";
}
