/*
 * Callback taking bytes read so far, total content length, and completion flag.
 */
package com.alvonix.upgrade;

public interface DownloadProgressListener {

    void update(long bytesRead, long contentLength, boolean done);
}
