/*
 * Holds one ad record in public snake_case fields that also have getters and setters, so either
 * way of access changes the same value. A field-based serialiser such as Gson writes them under
 * these same names.
 */
package com.pelnefen.game.base.statistic;

/**
 * The ad part of a statistic log: which ad kind, from where, and what a click does.
 */
public class AdInfo {
    public String app_id;
    public String channel_id;
    public String mobile;
    /**
     * These three ints default to 0 when unset, while the String fields default to null.
     */
    public int ad_type;
    public int origin;
    public int action_type;

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getAd_type() {
        return ad_type;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public int getOrigin() {
        return origin;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public int getAction_type() {
        return action_type;
    }

    public void setAction_type(int action_type) {
        this.action_type = action_type;
    }
}
