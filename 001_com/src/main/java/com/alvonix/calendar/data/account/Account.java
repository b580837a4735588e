package com.alvonix.calendar.data.account;

/**
 * An account whose events show in the calendar.
 */
public class Account extends org.litepal.crud.LitePalSupport {
}
