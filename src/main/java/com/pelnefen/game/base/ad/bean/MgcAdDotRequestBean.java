/*
 * Holds the values of one ad report as public fields with plain bean accessors. Until set, every
 * String stays null and pt, origin and ad_op stay 0. No accessor checks or converts its value, so
 * whatever is set is exactly what the bean holds.
 */
package com.pelnefen.game.base.ad.bean;

/**
 * The expose or click report of one ad.
 */
public class MgcAdDotRequestBean {
    /**
     * ad_app_id and ad_posId are the only ad-side identifiers here; the other fields concern the
     * game, the package and the device.
     */
    public String ad_app_id;
    public String ad_posId;
    public int pt;
    public String gameid;
    public String pack;
    public String gameagentid;
    /**
     * An int, like the "origin" request parameter that MgcAdRequester fills from AdConfig.id.
     */
    public int origin;
    public String mobile;
    public String guid;
    public String code;
    /**
     * macid and mac are separate fields, and nothing here keeps them consistent with each other.
     */
    public String macid;
    public String androidid;
    /**
     * ua and userua are likewise independent strings; setting one leaves the other untouched.
     */
    public String ua;
    public String imei;
    public String device_id;
    public String mac;
    public String network;
    public String userua;
    public String local_ip;
    /**
     * A bean built without calling setAd_op reports 0 here, so 0 cannot be told apart from an
     * unset value.
     */
    public int ad_op;

    /**
     * Accessors read and write the public fields directly and never copy or trim a value.
     */
    public String getAd_app_id() {
        return ad_app_id;
    }

    public void setAd_app_id(String ad_app_id) {
        this.ad_app_id = ad_app_id;
    }

    public String getAd_posId() {
        return ad_posId;
    }

    public void setAd_posId(String ad_posId) {
        this.ad_posId = ad_posId;
    }

    public int getPt() {
        return pt;
    }

    public void setPt(int pt) {
        this.pt = pt;
    }

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public String getPack() {
        return pack;
    }

    public void setPack(String pack) {
        this.pack = pack;
    }

    public String getGameagentid() {
        return gameagentid;
    }

    public void setGameagentid(String gameagentid) {
        this.gameagentid = gameagentid;
    }

    public int getOrigin() {
        return origin;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMacid() {
        return macid;
    }

    public void setMacid(String macid) {
        this.macid = macid;
    }

    public String getAndroidid() {
        return androidid;
    }

    public void setAndroidid(String androidid) {
        this.androidid = androidid;
    }

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getUserua() {
        return userua;
    }

    public void setUserua(String userua) {
        this.userua = userua;
    }

    public String getLocal_ip() {
        return local_ip;
    }

    public void setLocal_ip(String local_ip) {
        this.local_ip = local_ip;
    }

    public int getAd_op() {
        return ad_op;
    }

    public void setAd_op(int ad_op) {
        this.ad_op = ad_op;
    }
}
