/*
 * Decoded answer of getWithdrawList, which sets this as its callback's data type; points holds the
 * choices and explain holds their text.
 */
package com.vallavan.lib.leto.mgc.bean;

import java.util.List;

/**
 * The withdraw choices and their explanation.
 */
public class WithdrawListResultBean {
    public List<WithdrawItem> points;
    public String explain;

    public List<WithdrawItem> getPoints() {
        return points;
    }

    public void setPoints(List<WithdrawItem> points) {
        this.points = points;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }
}
