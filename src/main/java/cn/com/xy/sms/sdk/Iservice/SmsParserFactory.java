package cn.com.xy.sms.sdk.Iservice;

import java.util.Map;

/**
 * Makes the parser of a scene from the rule files under its path.
 */
public interface SmsParserFactory {
    XRouterInterface loadParser(String classEndName, String sceneId, Map<String, String> extend);

    void putPath(String classEndName, String path);

    void clean(String key);
}
