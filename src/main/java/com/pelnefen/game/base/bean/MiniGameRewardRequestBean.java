/*
 * Names a reward amount for a user, app and package. It repeats BaseRequestBean's three fields
 * instead of extending it, so changes to that class do not reach this one.
 */
package com.pelnefen.game.base.bean;

/**
 * Reward a mini game asks to give the user.
 */
public class MiniGameRewardRequestBean {
    public String user_token;
    public String app_id;
    public String mobile;
    public String packagename;
    /**
     * The amount is an int with no bounds check, so 0 or negative values pass through unchanged.
     */
    public int amount;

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

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
