/*
 * Model of one InLine element: its title, impression URLs and the Creatives container.
 */
package com.vallavan.lib.leto.api.ad.vast;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class InLine {

    private String adTitle;

    /**
     * Public so the parser can add the text of each Impression tag directly; it starts empty.
     */
    @SerializedName("Impression")
    public List<String> impressions = new ArrayList<>();
    /**
     * Stays null until a Creatives tag is parsed for this InLine.
     */
    private Creatives creatives;

    public void setAdTitle(String s) {
        adTitle = s;
    }

    public Creatives getCreatives() {
        return creatives;
    }

    public void setCreatives(Creatives creatives) {
        this.creatives = creatives;
    }
}
