/*
 * Plain public-field holder for a key, priority, type, source and value.
 */
package cn.com.xy.sms.sdk.db.entity;

public final class SceneItem {
    public String key;
    public int priority;
    public String type;
    public String source;
    public String value;
}
