/*
 * Plain holder for one ad download: its landing page, app package, t_from and a nested ReportData
 * of track URLs. Every field starts null and changes only through its setter.
 */
package com.android.newsflow.download;

/**
 * A download an ad asks for: its landing page, the app it installs, the channel and the track
 * URLs to report.
 */
public class CommonDownLoadData {
    private String landing_page_url;
    private String app_package;
    private String t_from;
    /**
     * Nested holder of the per-stage track URLs; null until setReport_data is called.
     */
    private ReportData report_data;

    public String getLanding_page_url() {
        return landing_page_url;
    }

    public void setLanding_page_url(String landing_page_url) {
        this.landing_page_url = landing_page_url;
    }

    public String getApp_package() {
        return app_package;
    }

    public void setApp_package(String app_package) {
        this.app_package = app_package;
    }

    public String getT_from() {
        return t_from;
    }

    public void setT_from(String t_from) {
        this.t_from = t_from;
    }

    public ReportData getReport_data() {
        return report_data;
    }

    public void setReport_data(ReportData report_data) {
        this.report_data = report_data;
    }
}
