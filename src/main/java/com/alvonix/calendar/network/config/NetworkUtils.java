/*
 * Builds the strings a signed request needs: a GMT date, and two HMAC-SHA1 signatures that differ
 * in what they sign and how they encode it. Both signatures pass their parameters through
 * joinSorted, which orders them by name with a TreeMap and joins them as key=value pairs with &.
 * Because of that, the iteration order of the caller's map never changes a signature.
 * getSignature1 signs newline-separated text and returns Base64, while getSignature appends _ak
 * and _time to the query and returns hex. The server must rebuild the same text byte for byte.
 */
package com.alvonix.calendar.network.config;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request signing: the Date header and the HMAC-SHA1 signatures of the signed APIs.
 */
public class NetworkUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private NetworkUtils() {
    }

    /** The time as an HTTP date, e.g. "Sun, 13 Dec 2026 21:00:00 GMT". */
    public static String formatDate(long time) {
        // A new SimpleDateFormat on each call, because the class is not thread-safe; Locale.US
        // keeps day and month names in English whatever the device locale.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        // The GMT zone makes the quoted 'GMT' suffix true; for example, time 0 formats as Thu, 01
        // Jan 1970 00:00:00 GMT.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(time));
    }

    /**
     * Signature of the Authorization header: method, body digest (empty without a body), date,
     * path and the parameters sorted by name, one per line, signed with the secret key and
     * Base64 encoded.
     */
    public static String getSignature1(String secretKey, String method, String uri, String body,
                                       String date, Map<String, ?> params) {
        StringBuilder text = new StringBuilder();
        // Example: method POST, body b, date D and path /a give the text POST\nb\nD\n/a. A null
        // body leaves that line empty but keeps its newline.
        text.append(method).append('\n')
                .append(body == null ? "" : body).append('\n')
                .append(date).append('\n')
                .append(uri);
        String query = joinSorted(params);
        // Without parameters the text ends at the path, with no trailing newline; adding one would
        // change every signature.
        if (!query.isEmpty()) {
            text.append('\n').append(query);
        }
        // NO_WRAP keeps the Base64 on a single line, so it can go into a header value.
        return Base64.encodeToString(hmacSha1(secretKey, text.toString()), Base64.NO_WRAP);
    }

    /**
     * Signature of the _sign parameter: the query sorted by name, the access key and the time,
     * signed with the secret key, in hex.
     */
    public static String getSignature(String accessKey, String secretKey, Map<String, String> query,
                                      long time) {
        // Example: query {b=2, a=1}, access key K and time 100 sign the text
        // a=1&b=2&_ak=K&_time=100. An empty or null query makes the text start with &_ak=.
        String text = joinSorted(query) + "&_ak=" + accessKey + "&_time=" + time;
        byte[] mac = hmacSha1(secretKey, text);
        StringBuilder hex = new StringBuilder();
        for (byte b : mac) {
            // b & 0xff turns the signed byte into 0..255, so -1 prints as ff; the 20 bytes of an
            // HMAC-SHA1 give 40 hex characters.
            hex.append(String.format(Locale.US, "%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static String joinSorted(Map<String, ?> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // TreeMap sorts keys in case-sensitive String order, so uppercase comes before lowercase,
        // and a null key throws NullPointerException. Values are appended through String.valueOf
        // without URL encoding, so a null value becomes the text null.
        for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(params).entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }

    /** No key, no signature: an empty one. */
    private static byte[] hmacSha1(String key, String text) {
        if (key == null || key.isEmpty()) {
            return new byte[0];
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            // Key and text are both converted as UTF-8, so non-ASCII values sign the same way on
            // every device, whatever its default charset.
            mac.init(new SecretKeySpec(key.getBytes(UTF_8), "HmacSHA1"));
            return mac.doFinal(text.getBytes(UTF_8));
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            // Wrapped as IllegalStateException, so the signing methods need not declare checked
            // exceptions.
            throw new IllegalStateException(e);
        }
    }
}
