/*
 * Wraps one parseNotification call so parseNotificationAsync can run it on an executor and wait
 * with a timeout. The cycle value is passed through unchanged.
 */
package cn.com.xy.sms.sdk.service.notification;

import cn.com.xy.sms.sdk.db.SceneDao;

import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public final class ParseCallable implements Callable<SceneDao<JSONObject>> {

    private String key;
    private String content;
    private long cycle;
    private Map<String, String> params;

    public ParseCallable(String key, String content, long cycle, Map<String, String> params) {
        this.key = key;
        this.content = content;
        this.cycle = cycle;
        this.params = params;
    }

    private SceneDao<JSONObject> parseNow() {
        return NotificationParser.parseNotification(key, content, cycle, params);
    }

    @Override
    public final SceneDao<JSONObject> call() {
        return parseNow();
    }

}
