/*
 * Carries what is needed to start another game: the orientation and app id set by the constructor,
 * then optional ids, version, source app, package type, scene, client key and a whole GameModel.
 * Nothing keeps appId in step with gameModel's own id, so the two can disagree. Every other field
 * stays null or 0 until its setter is called.
 */
package com.pelnefen.game.base.event;

import com.pelnefen.game.base.bean.GameModel;

/**
 * Asks Leto to close the running game and start another.
 */
public class RestartGameEvent {
    /**
     * Only orientation and appId are set at construction, and both may be null if passed so.
     */
    public String orientation;
    public String appId;
    public String gameId;
    public String version;
    public String srcAppId;
    /**
     * packageType and scene read 0 when not set, and nothing here limits their values.
     */
    public int packageType;
    public int scene;
    public String clientKey;
    /**
     * gameModel is held by reference, so later changes to that GameModel show through this event.
     */
    public GameModel gameModel;

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSrcAppId() {
        return srcAppId;
    }

    public void setSrcAppId(String srcAppId) {
        this.srcAppId = srcAppId;
    }

    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public String getClientKey() {
        return clientKey;
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    public GameModel getGameModel() {
        return gameModel;
    }

    public void setGameModel(GameModel gameModel) {
        this.gameModel = gameModel;
    }

    public RestartGameEvent(String orientation, String appId) {
        this.orientation = orientation;
        this.appId = appId;
    }
}
