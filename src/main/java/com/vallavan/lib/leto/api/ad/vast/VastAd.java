/*
 * One Ad element, with its id and sequence attributes kept as strings and an InLine that stays
 * null until an InLine tag appears.
 */
package com.vallavan.lib.leto.api.ad.vast;

public class VastAd {
    private String id;
    private String sequence;
    private InLine inLine;

    public void setId(String s) {
        id = s;
    }

    public void setSequence(String s) {
        sequence = s;
    }

    public InLine getInLine() {
        return inLine;
    }

    public void setInLine(InLine inLine) {
        this.inLine = inLine;
    }
}
