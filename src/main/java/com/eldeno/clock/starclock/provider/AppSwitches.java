/*
 * Global switches and a retry count held in public static fields, which any code can change at run
 * time.
 */
package com.eldeno.clock.starclock.provider;

public class AppSwitches {
    public static boolean enableLogging = false;
    public static boolean enableCache = true;
    public static boolean enableAnimation = true;
    public static int retryCount = 5;
}
