/*
 * Holds each area's id and report address; the first getReportUrl on any area builds the addresses
 * of all areas at once.
 */
package com.letv.tracker2.enums;

/**
 * The area a device reports to. Each area has its own report server; buildUrls sets their
 * addresses, all of them to the system property agnes.report.url when it is set.
 */
public enum Area {
    NONE("none"),
    CN("cn"),
    HK("hk"),
    IN("in"),
    RU("ru"),
    SG("sg"),
    TH("th"),
    US("us");

    private static final String REPORT_URL_PROPERTY = "agnes.report.url";

    private final String areaId;
    /**
     * volatile, so addresses that buildUrls writes on one thread are seen on other threads.
     */
    private volatile String reportUrl;

    Area(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaId() {
        return areaId;
    }

    /** Where the messages of this area are sent. */
    public String getReportUrl() {
        if (reportUrl == null) {
            buildUrls();
        }
        return reportUrl;
    }

    public static void buildUrls() {
        String url = System.getProperty(REPORT_URL_PROPERTY);
        for (Area area : values()) {
            // When the property is set, its value replaces every address; otherwise NONE borrows
            // CN's id and so shares CN's address.
            area.reportUrl = url != null ? url
                    : "http://agnes-" + (area == NONE ? CN.areaId : area.areaId) + ".example/agnes/report";
        }
    }
}
