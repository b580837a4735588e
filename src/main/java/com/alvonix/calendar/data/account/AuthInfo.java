/*
 * Eight public string fields with no logic; @Keep keeps their names through shrinking for
 * name-based mapping.
 */
package com.alvonix.calendar.data.account;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class AuthInfo implements Serializable{

    public String unionid;
    public String appid;
    public String status;
    public String oauth_type;
    public String oauth_uid;
    public String id;
    public String plat;
    public String sso_id;
}
