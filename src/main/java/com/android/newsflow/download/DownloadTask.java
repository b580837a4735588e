/*
 * Holds one download's URL and package, plus the download id assigned later. Four empty hooks let
 * subclasses react to start, finish, failure and install.
 */
package com.android.newsflow.download;

/**
 * A file to fetch through DownloadHelper: its URL, the package it installs, and the id the
 * system download manager gave it. Subclasses hook the download's stages.
 */
public class DownloadTask {

    private String downloadUrl;
    private String packageName;
    /**
     * -1 means no id has been set yet.
     */
    private long downloadId = -1;

    public DownloadTask(String downloadUrl, String packageName) {
        this.downloadUrl = downloadUrl;
        this.packageName = packageName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    /**
     * Empty by default, so a task that needs no callbacks can be used as is.
     */
    public void onDownloadStart() {
    }

    public void onDownloadFinish() {
    }

    public void onDownloadFailed() {
    }

    public void onAppInstalled() {
    }
}
