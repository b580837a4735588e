/*
 * Performs a blocking HTTP GET by joining the URL and query with "?" and returns the response body
 * with line breaks removed. Connecting and reading each time out after 10 seconds, and any
 * failure, including one while closing, surfaces as a TrackerException that callers are not forced
 * to catch.
 */
package com.letv.tracker.util;

import android.util.Log;

import com.letv.tracker.error.TrackerException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class ConnectionUtil {
	public static String sendGet(String sUrl, String param) {
		BufferedReader in = null;
		StringBuffer sb = new StringBuffer();
		try {
			// The query is appended as given, so it must already be URL-encoded; a null param
			// yields the literal text "?null".
			URL url = new URL(sUrl + "?" + param);
			URLConnection urlConnection = url.openConnection();
			urlConnection.setConnectTimeout(10000);
			urlConnection.setReadTimeout(10000);
			urlConnection.connect();
			
			in = new BufferedReader(new InputStreamReader(
					urlConnection.getInputStream(), "utf-8"));
			String line;
			// readLine drops line terminators, so the returned body is all lines joined with no
			// separator.
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
		} catch (Exception e) {
			Log.i("Agnes_connectionUtil","exception:"+e);
			throw new TrackerException("Failed to send http get request");
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException io) {
					// Throwing from finally replaces the result, so a close failure discards a
					// body that was read successfully.
					throw new TrackerException(
							"Failed to close http connection");
				}
			}
		}

		return sb.toString();
	}
}
