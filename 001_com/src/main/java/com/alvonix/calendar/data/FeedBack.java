package com.alvonix.calendar.data;

/**
 * One feedback message, sent by the user or answered by the service.
 */
public class FeedBack extends org.litepal.crud.LitePalSupport {
}
