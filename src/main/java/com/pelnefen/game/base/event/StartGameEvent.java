/*
 * Extends GameModel, so it carries every game field and getAppId, and adds the starting game's id,
 * orientation, package type, scene and client key. It has no constructor of its own, so all added
 * fields start null or 0.
 */
package com.pelnefen.game.base.event;

import com.pelnefen.game.base.bean.GameModel;

/**
 * Posted when a game asks to start another game.
 */
public class StartGameEvent extends GameModel {
    public String srcAppId;
    /**
     * This is separate from the inherited deviceOrientation field, so the two can hold different
     * values.
     */
    public String orientation;
    /**
     * packageType and scene read 0 until set, and nothing here checks their range.
     */
    public int packageType;
    public int scene;
    public String clientKey;

    public String getSrcAppId() {
        return srcAppId;
    }

    public void setSrcAppId(String srcAppId) {
        this.srcAppId = srcAppId;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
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
}
