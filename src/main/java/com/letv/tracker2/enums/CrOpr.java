/*
 * Pairs each operator id with the area its messages are sent to.
 */
package com.letv.tracker2.enums;

/**
 * The carrier or operator a device is sold by, and the area it reports to.
 */
public enum CrOpr {
    ;

    private final String oprId;
    private final Area area;

    CrOpr(String oprId, Area area) {
        this.oprId = oprId;
        this.area = area;
    }

    public String getOprId() {
        return oprId;
    }

    public Area getArea() {
        return area;
    }

    /**
     * Rebuilds the address of every area and rereads the system property, so a property set after
     * the first build takes effect.
     */
    public static void buildUrls() {
        Area.buildUrls();
    }
}
