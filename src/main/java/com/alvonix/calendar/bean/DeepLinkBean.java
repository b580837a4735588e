/*
 * Holds a title and the targets for opening an app: package name, deep link, web address and APK
 * download address.
 */
package com.alvonix.calendar.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class DeepLinkBean implements Serializable{

    public String title;
    public String apk_download_url;
    public String deep_link_url;
    public String web_url;
    public String package_name;
}
