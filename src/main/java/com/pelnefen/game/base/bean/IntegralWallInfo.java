/*
 * Pairs an app's name and package with an int status, set together by the only constructor. appId
 * is filled separately through its setter.
 */
package com.pelnefen.game.base.bean;

import java.io.Serializable;

/**
 * The app of an integral-wall task and its install state.
 */
public class IntegralWallInfo implements Serializable {
    public String app_name;
    public String packagename;
    public int status;
    /**
     * appId is the one numeric field. The constructor leaves it at 0 until setAppId is called.
     */
    public int appId;

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    /**
     * Declaring this constructor removes Java's default no-argument one, so every new instance
     * must be given name, package and status.
     */
    public IntegralWallInfo(String app_name, String packagename, int status) {
        this.app_name = app_name;
        this.packagename = packagename;
        this.status = status;
    }
}
