/*
 * Holds one advertised app's metadata as public string fields, plus a download or install status,
 * and formats a short summary for logs. The status values are distinct bits from 1 to 32.
 * statusToString names each of them and prints any other value as its number, so 3 prints as "3".
 */
package com.alvonix.calendar.module.ad.download;

import android.support.annotation.Keep;

@Keep
public class AdAppInfo {
    public static final int STATUS_IDLE = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_DOWNLOADED = 4;
    public static final int STATUS_DOWNLOAD_FAILED = 8;
    public static final int STATUS_INSTALLED = 16;
    public static final int STATUS_INSTALL_FAILED = 32;

    public String packageName;
    public String categoryId;
    public String parentCategoryId;

    /**
     * Version, size, rating and download count are kept as strings, so any numeric use needs
     * parsing.
     */
    public String versionCode;
    public String versionName;
    public String fileSize;
    public String averageRating;
    public String dataAnalysisId;
    public String apkUrl;
    public String apkId;
    public String appId;
    public String appDownCount;
    public String source;
    public String iconUrl;
    public String appName;
    public String categoryName;
    public String channelId;
    public String minSdkVersion;

    /**
     * A new object starts idle, with folderId -1 and dataSourceFrom 0.
     */
    public int status = STATUS_IDLE;
    public long folderId = -1;
    public int type;
    // 广告来源
    public int dataSourceFrom = 0;

    @Override
    public String toString() {
        // Prints only five fields, with the status given by name rather than by number.
        return "packageName: " + this.packageName
                + ", appName: " + this.appName
                + ", status: " + statusToString(this.status)
                + ", folderId: " + this.folderId
                + ", dataSourceFrom: " + this.dataSourceFrom;
    }

    public static String statusToString(int status) {
        switch (status) {
            case STATUS_IDLE:
                return "idle";
            case STATUS_DOWNLOADING:
                return "downloading";
            case STATUS_DOWNLOADED:
                return "downloaded";
            case STATUS_DOWNLOAD_FAILED:
                return "download failed";
            case STATUS_INSTALLED:
                return "installed";
            case STATUS_INSTALL_FAILED:
                return "install failed";
            default:
                return String.valueOf(status);
        }
    }
}
