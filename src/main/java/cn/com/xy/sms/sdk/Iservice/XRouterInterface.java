package cn.com.xy.sms.sdk.Iservice;

import java.util.HashMap;
import java.util.Map;

/**
 * The parser of one scene.
 */
public interface XRouterInterface {
    void setCache(HashMap<String, String> cache);

    Map<String, Object> parse(String content);
}
