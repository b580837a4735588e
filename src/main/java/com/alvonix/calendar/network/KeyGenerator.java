package com.alvonix.calendar.network;

public class KeyGenerator {

    /**
     * Unlisted keys, like "phone_alvonix_calendar", fall back to the default key. A null ak throws
     * NullPointerException in the string switch.
     */
    public static String generator(String ak) {
        String sk;
        switch (ak) {
            case "control_LEphone":
                sk = "YOUR_CONTROL_SK";
                break;
            case "ad_LEphone":
                sk = "YOUR_AD_SK";
                break;
            case "alvonix_calendar":
                sk = "YOUR_ALVONIX_CALENDAR_SK";
                break;
            case "phone_alvonix_calendar":
            default:
                sk = "YOUR_DEFAULT_SK";
                break;
        }
        return sk;
    }
}
