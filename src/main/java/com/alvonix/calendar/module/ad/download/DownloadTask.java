/*
 * Holds the state of one ad app download: its AdAppInfo, the local file name, the package name it
 * has once installed, and the id that DownloadManager gave when the request was enqueued. The
 * constructor is private, so instances come only from the nested builder. Setters keep every field
 * mutable, so the download id or file name can be filled in after the task is built.
 */
package com.alvonix.calendar.module.ad.download;

public class DownloadTask {

    //ad info
    private AdAppInfo adAppInfo;
    //local filename after download
    private String localFilename;
    //package name when installed
    private String mPackageName;
    //download id after enqueue
    private long downloadId;

    /**
     * Private, so DownloadClientInfoBuilder.build is the only way to create a task.
     */
    private DownloadTask(AdAppInfo adAppInfo, String localFilename, String packageName,
                         long downloadId) {
        this.adAppInfo = adAppInfo;
        this.localFilename = localFilename;
        this.mPackageName = packageName;
        this.downloadId = downloadId;
    }

    public AdAppInfo getAdAppInfo() {
        return adAppInfo;
    }

    public void setAdAppInfo(AdAppInfo adAppInfo) {
        this.adAppInfo = adAppInfo;
    }

    public String getLocalFilename() {
        return localFilename;
    }

    public void setLocalFilename(String localFilename) {
        this.localFilename = localFilename;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    @Override
    public String toString() {
        // Prints all four fields, with the file name and package name in quotes.
        return "DownloadClientInfo{" +
               "adAppInfo=" + adAppInfo +
               ", localFilename='" + localFilename + '\'' +
               ", packageName='" + mPackageName + '\'' +
               ", downloadId=" + downloadId +
               '}';
    }

    /**
     * Each with-method sets one field and returns the same builder, so calls can be chained.
     * Fields never set keep Java defaults: null for the references and 0 for the id.
     */
    public static class DownloadClientInfoBuilder {
        private AdAppInfo adAppInfo;
        private String localFilename;
        private String mPackageName;
        /**
         * Defaults to 0 if withDownloadId is never called, which differs from the -1 that
         * DownloadManagerHelper.enqueue returns on failure.
         */
        private long downloadId;

        public DownloadClientInfoBuilder withAdAppInfo(AdAppInfo adAppInfo) {
            this.adAppInfo = adAppInfo;
            return this;
        }

        public DownloadClientInfoBuilder withLocalFilename(String localFilename) {
            this.localFilename = localFilename;
            return this;
        }

        public DownloadClientInfoBuilder withPackageName(String packageName) {
            this.mPackageName = packageName;
            return this;
        }

        public DownloadClientInfoBuilder withDownloadId(long downloadId) {
            this.downloadId = downloadId;
            return this;
        }

        /**
         * Passes the builder's current values to a new task, so later with-calls on the same
         * builder do not change a task that was already built.
         */
        public DownloadTask build() {
            return new DownloadTask(adAppInfo, localFilename, mPackageName, downloadId);
        }
    }
}
