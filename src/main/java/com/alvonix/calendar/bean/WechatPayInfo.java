/*
 * Holds the fields of a WeChat payment request. They are private and have getters but no setters,
 * so only reflection, such as a JSON parser, can fill them; the values are returned exactly as
 * received.
 */
package com.alvonix.calendar.bean;

import android.support.annotation.Keep;

/**
 * A WeChat payment order as the server prepares it.
 */
@Keep
public class WechatPayInfo {
    private String appid;
    private String merchantId;
    private String prepay_id;
    private String nonce_str;
    private String package_ext;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getPackage_ext() {
        return package_ext;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
