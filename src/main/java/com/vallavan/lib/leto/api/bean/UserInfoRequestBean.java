package com.vallavan.lib.leto.api.bean;

/**
 * Asks for the user info of a mini game.
 */
public class UserInfoRequestBean {
    public String user_token;
    public String app_id;
    public String from_app_id;
    public String code;
    public String mgc_mobile;
    public String mobile;

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getFrom_app_id() {
        return from_app_id;
    }

    public void setFrom_app_id(String from_app_id) {
        this.from_app_id = from_app_id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMgc_mobile() {
        return mgc_mobile;
    }

    public void setMgc_mobile(String mgc_mobile) {
        this.mgc_mobile = mgc_mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
