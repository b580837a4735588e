/*
 * Plain task record with id, key, value and timestamp; the strings default to empty.
 */
package cn.com.xy.sms.sdk.db.entity;

public final class SignBundle {
    public String key;
    public long taskId;
    public String value;
    public long timestamp = 0;

    public SignBundle() {
        key = "";
        value = "";
        taskId = 0;
    }
}
