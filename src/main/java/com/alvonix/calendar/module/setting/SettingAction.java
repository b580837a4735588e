/*
 * These are the integer action codes that setting rows carry and that
 * SettingActivity.onSettingClick switches on.
 */
package com.alvonix.calendar.module.setting;

public class SettingAction {
    public static final int ACTION_USER_INFO = 0;
    public static final int ACTION_BIND_MOBILE = 1;
    public static final int ACTION_CHANGE_PASSWORD = 2;
    public static final int ACTION_RESERVED = 3;
    public static final int ACTION_LOGOUT = 4;
}
