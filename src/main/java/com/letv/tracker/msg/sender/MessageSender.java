/*
 * Posts one serialized message over HTTP to the report URL that TrackerContext gives for the
 * current area. The message type and ext go in the query string. The call blocks until the server
 * answers or a timeout passes, then disconnects. An IOException becomes a TrackerException, and an
 * answer other than 200 becomes a TrackerServerException, so a normal return means the server
 * accepted the message.
 */
package com.letv.tracker.msg.sender;

import com.letv.tracker.error.TrackerException;
import com.letv.tracker.error.TrackerServerException;
import com.letv.tracker2.agnes.TrackerContext;
import com.letv.tracker2.enums.MsgType;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts one serialized message to the report server of the tracker's area, with its type and ext
 * in the query. Any answer but 200 is a TrackerServerException; no answer is a TrackerException.
 */
public final class MessageSender {
    /**
     * Used for both the connect and the read timeout, so a call can block for about 10 seconds in
     * each phase.
     */
    private static final int TIMEOUT_MS = 10000;

    private MessageSender() {
    }

    public static void send(byte ext, MsgType type, byte[] body) {
        String reportUrl = TrackerContext.getInstance().getArea().getReportUrl();
        HttpURLConnection connection = null;
        int code;
        try {
            // ext is added as a signed decimal byte, so an ext of 200 passed as a byte shows as
            // ext=-56.
            connection = (HttpURLConnection) new URL(reportUrl + "?type=" + type + "&ext=" + ext).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-protobuf");
            // The length comes from body, which must not be null. The body is streamed with a
            // known Content-Length and is not buffered.
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            code = connection.getResponseCode();
            // Codes below 400 are read from the input stream and others from the error stream.
            // Either stream may be null, and only a non-null one is closed.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                in.close();
            }
        } catch (IOException e) {
            // Every IOException, whether from connecting, writing or reading the code, is wrapped
            // with the type. Since this always throws, code is assigned whenever the check below
            // is reached.
            throw new TrackerException("Failed to send " + type + " message", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Only 200 counts as success; a 201 or 204, for example, still throws, after the
        // connection has been disconnected.
        if (code != HttpURLConnection.HTTP_OK) {
            throw new TrackerServerException("Server refused " + type + " message: " + code);
        }
    }
}
