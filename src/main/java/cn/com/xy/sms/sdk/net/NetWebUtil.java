/*
 * Posts a JSON body to a url on the SDK's shared pool; sendPostRequest returns at once. The worker
 * writes the body as UTF-8, checks the status, reads the whole reply and reports through XyUtil,
 * then always closes the input, the output and the connection in its finally block.
 */
package cn.com.xy.sms.sdk.net;

import cn.com.xy.sms.sdk.queue.ExecutorHolder;
import cn.com.xy.sms.sdk.util.FileUtils;
import cn.com.xy.sms.sdk.util.XyUtil;
import cn.com.xy.sms.util.SdkCallBack;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain JSON posts to web services outside the SDK's server: (0, reply) or (-1, error).
 */
public class NetWebUtil {
    public static void sendPostRequest(final String url, final String body, final SdkCallBack callback) {
        ExecutorHolder.executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                OutputStream out = null;
                InputStream in = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // Connecting may take up to 15 s and each read up to 30 s; a timeout ends in
                    // the catch below.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.addRequestProperty("Content-Type", "application/json");
                    out = conn.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.flush();
                    // Any status but 200, even another 2xx such as 201, is reported as "http "
                    // plus the code, e.g. "http 500", and the body is not read.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        XyUtil.doXycallBackResult(callback, -1, "http " + conn.getResponseCode());
                        return;
                    }
                    in = conn.getInputStream();
                    XyUtil.doXycallBackResult(callback, 0, new String(FileUtils.getInputStream(in), "UTF-8"));
                } catch (Throwable e) {
                    // Catching Throwable sends a null body, a bad url or a network failure to the
                    // callback as -1 with the error's text.
                    XyUtil.doXycallBackResult(callback, -1, e.toString());
                } finally {
                    FileUtils.close(in);
                    FileUtils.close(out);
                    FileUtils.closeUrlConnection(conn);
                }
            }
        });
    }
}
