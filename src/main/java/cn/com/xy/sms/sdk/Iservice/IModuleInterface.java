package cn.com.xy.sms.sdk.Iservice;

import java.util.Map;

import org.json.JSONObject;

/**
 * A parse module: turns its input (key and content) into a result map.
 */
public interface IModuleInterface {
    Map<String, Object> processToMap(JSONObject input, Map<String, String> params);
}
