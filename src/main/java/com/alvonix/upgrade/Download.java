/*
 * A snapshot of download progress with no setters. UpgradeInterceptor builds a new one for each
 * read of the body.
 */
package com.alvonix.upgrade;

/**
 * Progress of the package download: bytes read of the whole length, and whether it is done.
 */
public class Download {
    private long currentBytes;
    private long totalBytes;
    private boolean done;

    public Download(long currentBytes, long totalBytes, boolean done) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
        this.done = done;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public boolean isDone() {
        return done;
    }

    /** Percent read, 0 while the length is unknown. */
    public int getProgress() {
        // When the length is not positive, a finished download still reports 100, so the final
        // event shows completion.
        if (totalBytes <= 0) {
            return done ? 100 : 0;
        }
        // The multiplication is done in long before dividing, so the result is not truncated
        // early. For example, 512 of 2048 gives 51200 / 2048 = 25. Truncation keeps 2047 of 2048
        // at 99 until every byte is read.
        return (int) (currentBytes * 100 / totalBytes);
    }
}
