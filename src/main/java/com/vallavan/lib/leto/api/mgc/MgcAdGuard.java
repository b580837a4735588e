package com.vallavan.lib.leto.api.mgc;

/**
 * Whether ad details may open over a video ad. The coin config of the game server can block
 * them (MGCApiUtil sets it).
 */
public class MgcAdGuard {
    private static boolean sBlocked = false;

    public static boolean isBlocked() {
        return sBlocked;
    }

    public static void setBlocked(boolean blocked) {
        sBlocked = blocked;
    }
}
