/*
 * Carries an int status code through EventBus; the presenters in this package post bind-success
 * and password-changed events, and WechatLoginActivity closes on STATUS_LOGIN.
 */
package com.alvonix.calendar.module.account;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AccountEvent {
    public static final int STATUS_LOGIN = 0;
    public static final int STATUS_LOGOUT = 1;
    public static final int STATUS_TOKEN_EXPIRED = 2;
    public static final int STATUS_BIND_SUCCESS = 3;
    public static final int STATUS_BIND_FAILED = 4;
    public static final int STATUS_PASSWORD_CHANGED = 5;
    public static final int STATUS_USER_INFO_CHANGED = 6;
    public static final int STATUS_ERROR = 7;
    public static final int STATUS_MYSELF_CLICK = 8;
    /**
     * Fixed at construction; any int is accepted, not only the STATUS_ constants.
     */
    private int status;

    public AccountEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Source-retained only, so it leaves nothing in the compiled class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StatusDef {
    }
}
