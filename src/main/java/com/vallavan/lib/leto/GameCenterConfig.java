/*
 * Holds one process-wide flag, true until set otherwise, through plain static getter and setter
 * methods with no synchronisation.
 */
package com.vallavan.lib.leto;

/**
 * Whether the host app shows Leto's game center ("more games" from inside a game).
 */
public class GameCenterConfig {
    private static boolean sGameCenterSupported = true;

    public static boolean isGameCenterSupported() {
        return sGameCenterSupported;
    }

    public static void setGameCenterSupported(boolean supported) {
        sGameCenterSupported = supported;
    }
}
