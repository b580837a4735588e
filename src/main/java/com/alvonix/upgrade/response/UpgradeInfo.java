package com.alvonix.upgrade.response;

/**
 * Answer of getUpgradeInfo: errNo 0 with an apkInfo is an offer, any other errNo a refusal.
 */
public class UpgradeInfo {
    public int errNo;
    public String errMsg;
    public ApkInfo apkInfo;

    /**
     * A success code with no apkInfo still counts as no offer.
     */
    public boolean isValid() {
        return errNo == 0 && apkInfo != null;
    }
}
