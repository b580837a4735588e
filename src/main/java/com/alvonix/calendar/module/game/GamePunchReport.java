/*
 * The fields are public and read directly; isOk compares errno with a single success code.
 */
package com.alvonix.calendar.module.game;

/**
 * Answer of a punch: errno 10000 when the punch counted.
 */
public class GamePunchReport {
    public int errno;
    public String errmsg;

    public boolean isOk() {
        return errno == 10000;
    }
}
