/*
 * Holds one platform's class names as plain strings, one for each ad kind plus a manager. The
 * public fields and the bean accessors reach the same state, and any kind left unset stays null.
 */
package com.pelnefen.game.base.ad.bean;

/**
 * The classes that make one platform's ads (loaded by name when present).
 */
public class AdClassMapping {
    public String manager;
    public String banner;
    public String splash;
    public String video;
    public String interstitial;
    public String feed;

    /**
     * No accessor checks its value, so a setter accepts null or any string, including a class name
     * that does not exist.
     */
    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getSplash() {
        return splash;
    }

    public void setSplash(String splash) {
        this.splash = splash;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getInterstitial() {
        return interstitial;
    }

    public void setInterstitial(String interstitial) {
        this.interstitial = interstitial;
    }

    public String getFeed() {
        return feed;
    }

    public void setFeed(String feed) {
        this.feed = feed;
    }
}
