/*
 * Gson-mapped, Serializable record for one splash ad entry. Fields without @SerializedName match
 * JSON keys by their own names, and toString lists every field for logging.
 */
package com.alvonix.calendar.module.ad.splash;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class LefengData implements Serializable {

    /**
     * Known values for type; nothing in this class checks that type holds one of them.
     */
    public static final int TYPE_H5_VIEW = 0;
    public static final int TYPE_APK_DOWNLOADED = 1;
    public static final int TYPE_DEEPLINK = 2;
    public int id;
    public String title;
    public int app;
    public int pos;
    public int type;
    @SerializedName("ad_url")
    public String adUrl;
    /**
     * Reads the JSON key url, or img_url when only that key is present.
     */
    @SerializedName(value = "url", alternate = "img_url")
    public String imgUrl;
    @SerializedName("utime")
    public int utime;
    @SerializedName("pkg_name")
    public String packageName;
    @SerializedName("invoke_url")
    public String invokeUrl;

    @Override
    public String toString() {
        return "LefengData{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", app=" + app +
                ", pos=" + pos +
                ", type=" + type +
                ", adUrl='" + adUrl + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", utime=" + utime +
                ", packageName=" + packageName +
                ", invokeUrl='" + invokeUrl + '\'' +
                '}';
    }
}
