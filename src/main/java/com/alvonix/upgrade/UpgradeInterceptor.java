/*
 * Wraps every response that passes through its client so the body reports progress as it is read.
 * Each read reports bytes so far, the declared length and whether the stream has ended. Each
 * report is posted on the default EventBus as an EventDownloadProgress holding a fresh Download.
 * Reports arrive on whichever thread reads the body, once per read call, so subscribers receive
 * many events for each file.
 */
package com.alvonix.upgrade;

import com.alvonix.upgrade.event.EventDownloadProgress;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Wraps each response body so that reading it posts EventDownloadProgress, which the manager
 * shows in its download dialog.
 */
public class UpgradeInterceptor implements Interceptor {
    private final UpgradeManager manager;

    public UpgradeInterceptor(UpgradeManager manager) {
        this.manager = manager;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The request goes on unchanged; only the response body is replaced.
        Response response = chain.proceed(chain.request());
        return response.newBuilder()
                .body(new ProgressBody(response.body(), new DownloadProgressListener() {
                    @Override
                    public void update(long bytesRead, long contentLength, boolean done) {
                        EventBus.getDefault().post(new EventDownloadProgress(new Download(bytesRead, contentLength, done)));
                    }
                }))
                .build();
    }

    public UpgradeManager getManager() {
        return manager;
    }

    private static class ProgressBody extends ResponseBody {
        private final ResponseBody body;
        private final DownloadProgressListener listener;
        /**
         * The wrapped source is built once and cached, so repeated source() calls share one buffer
         * and one running total. Building a fresh one each time would restart the count.
         */
        private BufferedSource source;

        ProgressBody(ResponseBody body, DownloadProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(track(body.source()));
            }
            return source;
        }

        private Source track(Source s) {
            return new ForwardingSource(s) {
                long total = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    // A read result of -1 marks the end of the stream and is not added, so total
                    // stays equal to the bytes actually read.
                    total += read != -1 ? read : 0;
                    // contentLength is -1 when the server gives no length, which Download turns
                    // into 0, or 100 once done. The read that returns -1 sends the one report with
                    // done set to true.
                    listener.update(total, body.contentLength(), read == -1);
                    return read;
                }
            };
        }
    }
}
