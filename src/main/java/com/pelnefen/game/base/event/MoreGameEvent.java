/*
 * Carries the app id and path of the game asking for the game center, plus an optional
 * orientation.
 */
package com.pelnefen.game.base.event;

/**
 * Asks for the game center from inside a game.
 */
public class MoreGameEvent {
    public String appId;
    public String appPath;
    public String orientation;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppPath() {
        return appPath;
    }

    public void setAppPath(String appPath) {
        this.appPath = appPath;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    /**
     * The constructor leaves orientation null, so a caller that needs it must call setOrientation
     * before posting.
     */
    public MoreGameEvent(String appId, String appPath) {
        this.appId = appId;
        this.appPath = appPath;
    }
}
