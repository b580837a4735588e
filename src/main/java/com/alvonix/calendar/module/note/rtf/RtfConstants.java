/*
 * Holds only static int codes, and four of the five level codes share the value 3, so comparing
 * values cannot tell them apart.
 */
package com.alvonix.calendar.module.note.rtf;

/**
 * Integer codes for text levels and alignment.
 */
public class RtfConstants {
	public static final int DEFAULT_LEVEL = 3;
	public static final int SMALL_LEVEL = 3;
	public static final int MEDIUM_LEVEL = 3;
	public static final int LARGE_LEVEL = 3;
	public static final int HUGE_LEVEL = 4;
	public static final int LEFT_ALIGN = 0;
	public static final int RIGHT_ALIGN = 2;
}
