/*
 * Serializable target that Gson fills from notification extras. @Keep preserves the field names
 * the JSON keys map onto.
 */
package com.common.push.model;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class PushInfo implements Serializable {
    public String title;
    public String content;
    public String deep_link_url;
    public String push_action;

    public String package_name;
    public String intent_url;
    public String apk_download_url;
    public String web_url;
}
