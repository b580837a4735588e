/*
 * A Parcelable holder for download state, so it can travel in an Intent or Bundle. status, byte
 * counts and progress are written and read in one fixed order. describeContents returns 0 because
 * no file descriptors are carried.
 */
package com.android.newsflow.update;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Download Model
 *
 */
public class Download implements Parcelable {

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    /** Percent of the file downloaded. */
    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public Download() {

    }

    /**
     * The read order must match writeToParcel exactly: int, long, long, int. Swapping any two
     * reads would misread every field after them.
     */
    protected Download(Parcel in) {
        status = in.readInt();
        downloadedBytes = in.readLong();
        totalBytes = in.readLong();
        progress = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeLong(downloadedBytes);
        dest.writeLong(totalBytes);
        dest.writeInt(progress);
    }

    public static final Creator<Download> CREATOR = new Creator<Download>() {
        @Override
        public Download createFromParcel(Parcel in) {
            return new Download(in);
        }

        @Override
        public Download[] newArray(int size) {
            // Every slot gets an empty Download rather than staying null, so callers can index
            // into the array straight away.
            Download[] array = new Download[size];
            for (int i = 0; i < size; i++) {
                array[i] = new Download();
            }
            return array;
        }
    };

    private int status;
    private long downloadedBytes;
    private long totalBytes;
    private int progress;

}
