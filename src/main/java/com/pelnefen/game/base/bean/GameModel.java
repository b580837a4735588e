/*
 * Describes one mini game as public fields with plain accessors: text fields for its page, icon,
 * install package and version, and int fields for its flags and counters. The one derived value is
 * getAppId, which turns the numeric id into the string form that launch code takes. StartGameEvent
 * extends this class, so a start request carries every field here as well as its own.
 */
package com.pelnefen.game.base.bean;

import java.io.Serializable;

/**
 * A mini game as the game server describes it: its page url, icon, version and flags.
 */
public class GameModel implements Serializable {
    /**
     * This is the only identifier field. getAppId derives its text form on each call, so the int
     * and the string can never disagree.
     */
    public int id;
    public String name;
    public String icon;
    public String publicity;
    public String packageurl;
    public String apkurl;
    public String apkpackagename;
    public String version;
    /**
     * The orientation is kept as raw text, and nothing here checks it against a fixed set of
     * values.
     */
    public String deviceOrientation;
    /**
     * The flag and count fields keep whatever int they are given. No method here turns them into
     * booleans or checks their range, and all of them read 0 when unset.
     */
    public int is_collect;
    public int is_more;
    public int is_open_ad;
    public int highrewardcoin;
    public int classify;
    /**
     * This is a long rather than an int, so play counts above 2147483647 do not wrap.
     */
    public long play_num;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPublicity() {
        return publicity;
    }

    public void setPublicity(String publicity) {
        this.publicity = publicity;
    }

    public String getPackageurl() {
        return packageurl;
    }

    public void setPackageurl(String packageurl) {
        this.packageurl = packageurl;
    }

    public String getApkurl() {
        return apkurl;
    }

    public void setApkurl(String apkurl) {
        this.apkurl = apkurl;
    }

    public String getApkpackagename() {
        return apkpackagename;
    }

    public void setApkpackagename(String apkpackagename) {
        this.apkpackagename = apkpackagename;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDeviceOrientation() {
        return deviceOrientation;
    }

    public void setDeviceOrientation(String deviceOrientation) {
        this.deviceOrientation = deviceOrientation;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public int getIs_more() {
        return is_more;
    }

    public void setIs_more(int is_more) {
        this.is_more = is_more;
    }

    public int getIs_open_ad() {
        return is_open_ad;
    }

    public void setIs_open_ad(int is_open_ad) {
        this.is_open_ad = is_open_ad;
    }

    public int getHighrewardcoin() {
        return highrewardcoin;
    }

    public void setHighrewardcoin(int highrewardcoin) {
        this.highrewardcoin = highrewardcoin;
    }

    public int getClassify() {
        return classify;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public long getPlay_num() {
        return play_num;
    }

    public void setPlay_num(long play_num) {
        this.play_num = play_num;
    }

    /** The game's id as the launcher takes it. */
    public String getAppId() {
        // An unset id gives "0", not an empty string or null, so a missing id cannot be told apart
        // from an id of 0 by this value. For example, id 42 gives "42".
        return String.valueOf(id);
    }
}
