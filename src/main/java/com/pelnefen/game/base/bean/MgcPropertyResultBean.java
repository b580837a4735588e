/*
 * Carries the server's user properties as one string, ttProperty. Nothing here parses it into
 * separate values.
 */
package com.pelnefen.game.base.bean;

/**
 * User properties the server keeps for a game.
 */
public class MgcPropertyResultBean {
    public String ttProperty;

    public String getTtProperty() {
        return ttProperty;
    }

    public void setTtProperty(String ttProperty) {
        this.ttProperty = ttProperty;
    }
}
