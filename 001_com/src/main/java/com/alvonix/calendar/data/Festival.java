package com.alvonix.calendar.data;

/**
 * A festival or solar term of a date, from the server, kept for offline use.
 */
public class Festival extends org.litepal.crud.LitePalSupport {
}
