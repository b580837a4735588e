package com.vallavan.lib.leto.api.adpush.bean;

/**
 * An app once pushed to the user and when.
 */
public class PushAppBean {
    public String packageName;
    public long pushTime;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getPushTime() {
        return pushTime;
    }

    public void setPushTime(long pushTime) {
        this.pushTime = pushTime;
    }
}
