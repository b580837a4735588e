/*
 * Builds request signatures from a secret key with HMAC-SHA1. Both versions join the parameters in
 * name order through joinSorted, so the result does not depend on the map's order. V1 returns hex
 * and V2 returns Base64 without line breaks. formatDate gives the date text for V2, fixed to GMT
 * and US English names so it does not change with the device settings.
 */
package com.android.newsflow.network;

import android.util.Base64;

import java.net.URI;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs the requests of the news flow's servers: V1 signs the query parameters with the access
 * key and time, V2 signs the method, body digest, date and path with HMAC-SHA1.
 */
public class LeSignature {

    private static final String HMAC_SHA1 = "HmacSHA1";

    /**
     * V1: the HMAC-SHA1, in hex, of the access key, the parameters sorted by name and the time.
     */
    public static String getSignature(String accessKey, String secretKey, Map<String, String> params, long time) {
        // The access key, the joined parameters and the decimal time are put together with no
        // separators: key "k", params {b=2, a=1} and time 5 give "ka=1&b=25".
        StringBuilder builder = new StringBuilder(accessKey);
        builder.append(joinSorted(params)).append(time);
        return toHex(hmacSha1(secretKey, builder.toString().getBytes()));
    }

    /**
     * V2: the HMAC-SHA1, in Base64, of the method, the MD5 of the body, the date and the path
     * with its parameters sorted by name, one per line.
     */
    public static String getSignature(String secretKey, String method, String url, byte[] body, String date,
                                      Map<String, String> params) {
        String path = url;
        try {
            // Only the raw path is signed, still percent-encoded; the host and the URL's own query
            // are dropped, and the params map supplies the query instead.
            path = new URI(url).getRawPath();
        } catch (Exception e) {
            // A URL that does not parse is signed as given.
        }
        StringBuilder builder = new StringBuilder();
        // A null body leaves the digest line empty. GET with no body, date D, path /news and
        // params {id=3} gives "GET", "", "D" and "/news?id=3" joined by newlines.
        builder.append(method).append('\n')
                .append(body == null ? "" : toHex(md5(body))).append('\n')
                .append(date).append('\n')
                .append(path);
        String query = joinSorted(params);
        if (query.length() > 0) {
            builder.append('?').append(query);
        }
        return Base64.encodeToString(hmacSha1(secretKey, builder.toString().getBytes()), Base64.NO_WRAP);
    }

    /**
     * The time as an HTTP date, for example "Thu, 01 Jan 1970 00:00:00 GMT".
     */
    public static String formatDate(long time) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(time));
    }

    private static String joinSorted(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            // TreeMap orders by name, and null values are written as empty, so {b=2, a=1, c=null}
            // becomes a=1&b=2&c=. Names and values are not URL-encoded.
            for (Map.Entry<String, String> p : new TreeMap<String, String>(params).entrySet()) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(p.getKey()).append('=').append(p.getValue() == null ? "" : p.getValue());
            }
        }
        return builder.toString();
    }

    private static byte[] hmacSha1(String key, byte[] data) {
        try {
            Mac mac = Mac.getInstance(HMAC_SHA1);
            mac.init(new SecretKeySpec(key.getBytes(), HMAC_SHA1));
            return mac.doFinal(data);
        } catch (Exception e) {
            // Algorithm and key errors become unchecked, so callers see no checked exception.
            throw new IllegalStateException(e);
        }
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // The mask gives the unsigned value, so byte -1 prints as ff and 10 prints as 0a.
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
