/*
 * Read-only record of one banner strategy entry: a pattern, a vendor and an ad type. It has
 * getters only, and Serializable lets it be passed whole.
 */
package com.alvonix.calendar.module.ad.banner;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

// filled by Gson, keep its name
@Keep
public class BannerStrategyData implements Serializable {
    private String pattern;
    private String vendor;
    /**
     * The JSON key is adtype, not adType; the field can be renamed safely, but changing this
     * annotation breaks parsing.
     */
    @SerializedName("adtype")
    private String adType;

    public BannerStrategyData(String pattern, String vendor, String adType) {
        this.pattern = pattern;
        this.vendor = vendor;
        this.adType = adType;
    }

    public String getPattern() {
        return pattern;
    }

    public String getVendor() {
        return vendor;
    }

    public String getAdType() {
        return adType;
    }

    /**
     * Used for logging; a null field prints as null inside the quotes.
     */
    @Override
    public String toString() {
        return "BannerStrategyData{" +
                "pattern='" + pattern + '\'' +
                ", vendor='" + vendor + '\'' +
                ", adType='" + adType + '\'' +
                '}';
    }
}
