package com.alvonix.calendar.data.account;

/**
 * A third party account bound to the user.
 */
public class ThirdParty {
}
