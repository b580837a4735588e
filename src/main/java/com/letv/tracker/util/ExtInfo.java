/*
 * Constants for querying a content provider whose rows hold KEY and VALUE columns; CONTENT_URI is
 * the authority under the content scheme.
 */
package com.letv.tracker.util;

import android.net.Uri;
import android.provider.BaseColumns;

public class ExtInfo {

	public static final String AUTHORITY = "com.letv.agnes.InfoProvider";

	public static final class Info implements BaseColumns {
		public static final String COLKEY = "KEY";
		public static final String COLVAL = "VALUE";
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
	}
}
