package cn.com.xy.sms.sdk.action;

import cn.com.xy.sms.sdk.util.FileUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.concurrent.Callable;

/**
 * Reads the response body of the given URL; a failed request throws.
 */
final class NearbyQueryCallable implements Callable<String> {
    private String url;

    NearbyQueryCallable(String url) {
        this.url = url;
    }

    /**
     * A malformed URL, a connect or read timeout (5 s each) or an error response throws, so the
     * caller sees the failure rather than a null body.
     */
    private String fetchContent() throws IOException {
        HttpURLConnection conn = null;
        BufferedReader in = null;
        OutputStreamWriter writer = null;
        String content = null;
        try {
            URL urlObj = new URL(url);
            conn = (HttpURLConnection) urlObj.openConnection();
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("user-agent", "alitester");
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoInput(true);
            in = new BufferedReader(new InputStreamReader(conn.getInputStream(), Charset.defaultCharset()));
            // Lines are appended without separators, so line breaks in the body are lost.
            StringBuffer body = new StringBuffer();
            String line = "";
            while ((line = in.readLine()) != null) {
                body.append(line);
            }
            content = body.toString();
        } finally {
            // These close in finally, so the writer, reader and connection are released on both
            // success and failure.
            FileUtils.close(writer);
            FileUtils.close(in);
            FileUtils.closeUrlConnection(conn);
        }
        return content;
    }

	@Override
	public final String call() throws IOException {
		return fetchContent();
	}
}
