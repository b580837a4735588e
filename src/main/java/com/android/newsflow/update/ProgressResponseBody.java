/*
 * Wraps an OkHttp response body so that every read from its source reports the running byte total
 * to a listener. Content type and length come straight from the wrapped body; only source is
 * replaced, with a counting forwarder.
 */
package com.android.newsflow.update;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * ResponseBody with Progress.
 *
 */
public class ProgressResponseBody extends ResponseBody {

    private ResponseBody responseBody;
    private BufferedSource bufferedSource;
    private ProgressListener progressListener;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        if(bufferedSource == null) {
            // Built once and cached, so repeated source() calls share one counter instead of
            // restarting from zero.
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {

            long totalRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                // End of stream returns -1, which adds nothing and sets done to true;
                // contentLength may itself be -1 when the server sends no length.
                totalRead += read != -1 ? read : 0;
                if(progressListener != null) {
                    progressListener.onProgress(totalRead, responseBody.contentLength(), read == -1);
                }
                return read;
            }
        };
    }

}
