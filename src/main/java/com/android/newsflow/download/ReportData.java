/*
 * Plain holder of five track URL strings, one for each download stage: start, finished download,
 * failure, install and open. All start null and change only through their setters.
 */
package com.android.newsflow.download;

/**
 * The track URLs an ad download reports at each stage.
 */
public class ReportData {
    /**
     * Each field is one String; nothing in this class splits it into separate URLs.
     */
    private String download_start_track_urls;
    private String downloaded_track_urls;
    private String download_fail_track_urls;
    private String installed_track_urls;
    private String open_track_urls;

    public String getDownload_start_track_urls() {
        return download_start_track_urls;
    }

    public void setDownload_start_track_urls(String download_start_track_urls) {
        this.download_start_track_urls = download_start_track_urls;
    }

    public String getDownloaded_track_urls() {
        return downloaded_track_urls;
    }

    public void setDownloaded_track_urls(String downloaded_track_urls) {
        this.downloaded_track_urls = downloaded_track_urls;
    }

    public String getDownload_fail_track_urls() {
        return download_fail_track_urls;
    }

    public void setDownload_fail_track_urls(String download_fail_track_urls) {
        this.download_fail_track_urls = download_fail_track_urls;
    }

    public String getInstalled_track_urls() {
        return installed_track_urls;
    }

    public void setInstalled_track_urls(String installed_track_urls) {
        this.installed_track_urls = installed_track_urls;
    }

    public String getOpen_track_urls() {
        return open_track_urls;
    }

    public void setOpen_track_urls(String open_track_urls) {
        this.open_track_urls = open_track_urls;
    }
}
