/*
 * Holds the session as one LitePal row; user keeps the profile as raw JSON text, and getToken is
 * the only accessor besides the public fields.
 */
package com.alvonix.calendar.data.account;

import org.litepal.crud.LitePalSupport;

/**
 * The signed-in account as stored: its uid, token, the user as JSON, its state and the device
 * it signed in on.
 */
public class Account extends LitePalSupport {
    public String uid;
    public String token;
    public String user;
    public String user_state;
    public String imei;

    public String getToken() {
        return token;
    }
}
