package com.alvonix.calendar.bean;

/**
 * A list of shares.
 */
public class ShareList {
}
