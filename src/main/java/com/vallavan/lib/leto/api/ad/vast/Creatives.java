/*
 * Gson-mapped list of the Creative elements under one InLine, filled in document order by
 * VastParser.
 */
package com.vallavan.lib.leto.api.ad.vast;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Creatives {
    @SerializedName("Creative")
    private List<Creative> creatives = new ArrayList<>();

    public List<Creative> getCreatives() {
        return creatives;
    }

    /**
     * Throws IndexOutOfBoundsException when no Creative was parsed.
     */
    public Creative getFirstCreative() {
        return creatives.get(0);
    }
}
