/*
 * Holds integer status codes used by the weather screens, plus a range test for API error codes.
 */
package com.alvonix.calendar.module.calendar.weather.home;

public class WeatherCodes {

    /**
     * 正常
     */
    public static final int NORMAL = 0;
    public static final int STATE_CODE_1 = 1;
    public static final int STATE_CODE_2 = 2;
    public static final int STATE_CODE_3 = 3;
    /**
     * 无网络
     */
    public static final int STATE_CODE_4 = 4;
    public static final int STATE_CODE_5 = 5;
    public static final int STATE_CODE_11 = 11;
    public static final int STATE_CODE_12 = 12;

    /**
     * 未知错误
     */
    public static final int ERROR_UNKNOWN = 99;

    /**
     * Inclusive at both ends: 10001 and 10015 pass, 10000 and 10016 do not.
     */
    public static boolean isApiErrorCode(int code) {
        return 10001 <= code && code <= 10015;
    }
}
