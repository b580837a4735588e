/*
 * Pairs an int type with an int code, read back through getters; the constants give the phone and
 * WeChat type values and the login, register and bind mode values.
 */
package com.alvonix.calendar.module.account;

public class ActionCode {
    public static final int TYPE_PHONE = 0;
    public static final int TYPE_WECHAT = 1;

    public static final int MODE_LOGIN = 0;
    public static final int MODE_REGISTER = 1;
    public static final int MODE_BIND = 2;

    int type;
    int code;

    public ActionCode(int type, int code) {
        this.type = type;
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return code;
    }
}
