package com.alvonix.calendar.data;

/**
 * A public holiday or make-up work day.
 */
public class Holiday extends org.litepal.crud.LitePalSupport {
}
