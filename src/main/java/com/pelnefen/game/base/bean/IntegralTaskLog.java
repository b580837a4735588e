/*
 * Gathers the identifying and classifying values of one integral-wall task log into one object
 * with public fields and plain accessors. Identity comes as strings, classification as int codes,
 * and the app and its install state as a nested IntegralWallInfo.
 */
package com.pelnefen.game.base.bean;

/**
 * A statistic log of an integral-wall (install to earn) task.
 */
public class IntegralTaskLog {
    public String app_id;
    public String mobile;
    public String ckey;
    /**
     * The game id is a String here, while GameModel keeps an int id. GameModel.getAppId gives the
     * matching text when a log is filled from a game.
     */
    public String game_id;
    /**
     * The int codes below all read 0 when unset, and nothing here limits their values.
     */
    public int login_type;
    public int integralwall_type;
    public int integralwall_from;
    public int ad_from;
    /**
     * IntegralWallInfo implements Serializable but this class does not, so a whole log cannot go
     * through Java serialization.
     */
    public IntegralWallInfo integralwall_info;
    /**
     * This is an int, not a boolean, so the caller decides which values it writes, and 0 is the
     * default.
     */
    public int fail;
    public int benefits_task;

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

    public String getCkey() {
        return ckey;
    }

    public void setCkey(String ckey) {
        this.ckey = ckey;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public int getLogin_type() {
        return login_type;
    }

    public void setLogin_type(int login_type) {
        this.login_type = login_type;
    }

    public int getIntegralwall_type() {
        return integralwall_type;
    }

    public void setIntegralwall_type(int integralwall_type) {
        this.integralwall_type = integralwall_type;
    }

    public int getIntegralwall_from() {
        return integralwall_from;
    }

    public void setIntegralwall_from(int integralwall_from) {
        this.integralwall_from = integralwall_from;
    }

    public int getAd_from() {
        return ad_from;
    }

    public void setAd_from(int ad_from) {
        this.ad_from = ad_from;
    }

    public IntegralWallInfo getIntegralwall_info() {
        return integralwall_info;
    }

    public void setIntegralwall_info(IntegralWallInfo integralwall_info) {
        this.integralwall_info = integralwall_info;
    }

    public int getFail() {
        return fail;
    }

    public void setFail(int fail) {
        this.fail = fail;
    }

    public int getBenefits_task() {
        return benefits_task;
    }

    public void setBenefits_task(int benefits_task) {
        this.benefits_task = benefits_task;
    }
}
