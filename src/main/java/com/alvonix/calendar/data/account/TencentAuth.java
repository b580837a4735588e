package com.alvonix.calendar.data.account;

/**
 * The answer of the WeChat sign-in.
 */
public class TencentAuth {
}
