/*
 * Carries the caller's token, app id and phone number as public fields with plain getters and
 * setters, and can go through Java serialization.
 */
package com.pelnefen.game.base.bean;

import java.io.Serializable;

/**
 * Fields every request to the game server carries.
 */
public class BaseRequestBean implements Serializable {
    /**
     * All three fields start as null, and nothing here checks or trims them.
     */
    public String user_token;
    public String app_id;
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
