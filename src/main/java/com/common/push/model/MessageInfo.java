/*
 * Serializable holder for a package name, an intent URL, an APK URL and a web URL. @Keep preserves
 * the fields when the code is shrunk, and toString lists all four for logging.
 */
package com.common.push.model;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class MessageInfo implements Serializable {

    public String packageName;
    public String intentUrl;
    public String apkUrl;
    public String web_url;

    @Override
    public String toString() {
        return "MessageInfo{" +
                "packageName='" + packageName + '\'' +
                ", intentUrl='" + intentUrl + '\'' +
                ", apkUrl='" + apkUrl + '\'' +
                ", web_url='" + web_url + '\'' +
                '}';
    }
}
