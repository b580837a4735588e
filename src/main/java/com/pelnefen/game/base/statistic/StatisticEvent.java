/*
 * Lists the game, ad, sign-in, benefits and app-push events a statistic log can report.
 */
package com.pelnefen.game.base.statistic;

/**
 * The events of the statistic logs. A log carries the event's ordinal (or getValue, the same
 * number).
 */
public enum StatisticEvent {
    /**
     * LETO_GAME_START is 0, LETO_GAME_CONTINUE 1 and so on; adding a constant anywhere but the end
     * renumbers every later event.
     */
    LETO_GAME_START,
    LETO_GAME_CONTINUE,
    LETO_GAME_SUSPEND,
    LETO_GAME_EXIT,
    LETO_INGAMEAD_REQUEST,
    LETO_VIDEO_AD_LOAD,
    LETO_VIDEO_AD_PLAY_FINISHED,
    LETO_SIGN_GETCOINS,
    LETO_SIGN_LOOKVIDEOGETCOINS,
    LETO_BENEFITS_SCENE_RED_PACK_DIALOG_SHOW,
    LETO_BENEFITS_SCENE_RED_PACK_DIALOG_CLICK_GET_COIN,
    LETO_BENEFITS_SCENE_RED_PACK_DIALOG_ABORT,
    LETO_BENEFITS_VIEW_VIDEO_DRAWCASH_COIN,
    LETO_PUSH_APP_DOWNLOAD_START,
    LETO_PUSH_APP_DOWNLOAD_SUCCESS,
    LETO_PUSH_APP_INSTALL_SUCCESS,
    LETO_PUSH_APP_OPEN_APP;

    public int getValue() {
        return ordinal();
    }
}
