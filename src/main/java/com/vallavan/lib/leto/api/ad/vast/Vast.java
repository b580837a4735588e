/*
 * Root of the VAST model, holding the parsed Ad entries in document order and the root version
 * attribute.
 */
package com.vallavan.lib.leto.api.ad.vast;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class  Vast {
    @SerializedName("Ad")
    public List<VastAd> ads = new ArrayList<>();

    /**
     * Gson maps this from the version attribute, while VastParser sets it through setVersion.
     */
    @SerializedName("@version")
    private String version;

    public List<VastAd> getAds() {
        return ads;
    }

    public void setVersion(String s) {
        version = s;
    }
}
