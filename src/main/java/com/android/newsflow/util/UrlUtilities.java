/*
 * Holds a pattern of accepted URI prefixes and helpers that shorten strings to a byte limit for
 * map values.
 */
package com.android.newsflow.util;

import java.util.regex.Pattern;

public class UrlUtilities {
	private static final String TAG = "UrlUtilities";
	public static final int UMENG_MAP_VALUE_LENGTH_LIMIT = 150;

	/**
	 * Accepted URI schemes:
	 * <pre>
	 *      - http(s)://
	 *      - file://
	 *      - content://...
	 *      - inline:...
	 *      - data:...
	 *      - about:...
	 *      - javascript:...
	 *      - user:password@...
	 * </pre>
	 */
	public static final Pattern ACCEPTED_URI_SCHEMA
			= Pattern.compile("(?i)((?:http|https|file|content):\\/\\/|(?:inline|data|about|javascript):|(?:.*:.*@))(.*)");

	public static String umengMapVlue(String value) {
		// The check counts bytes in the platform default charset, which is UTF-8 on Android, while
		// the cut counts UTF-8 bytes; if truncation throws, the value is returned unchanged.
		if (value.getBytes().length > UMENG_MAP_VALUE_LENGTH_LIMIT) {
			try {
				value = UrlUtilities.truncateAccordingByte(value, UMENG_MAP_VALUE_LENGTH_LIMIT);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	//Umeng truncate methods
	public static String truncateAccordingByte(String content, int maxByte) throws Exception {
		// Drops one char per recursive call until the UTF-8 length fits; for example, 152 ASCII
		// chars with a limit of 150 recurse twice and return 150 chars.
		int length = content.getBytes("UTF-8").length;
		if (length > maxByte) {
			content = truncateAccordingByte(
					content.substring(0, content.length() - 1), maxByte);
		}
		return content;
	}
}
