/*
 * Where a mini game was launched from, sent on as its ordinal: DEFAULT 0, GAMECENTER 1, GAME 2,
 * FAVORITE 3.
 */
package com.vallavan.lib.leto;

/**
 * Where a mini game was launched from.
 */
public enum LetoScene {
    DEFAULT,
    GAMECENTER,
    GAME,
    FAVORITE;

    public int getValue() {
        // Reordering or inserting constants changes the numbers that are sent.
        return ordinal();
    }
}
