/*
 * Holds a feed ad's interaction type, which is set once in the constructor and only read
 * afterwards because the class has no setter.
 */
package com.pelnefen.game.base.ad;

/**
 * What a feed ad does when clicked: 2/3 open a page, 4 install an app, 5 call a number.
 */
public class FeedAdModel {
    private int interactionType;

    public FeedAdModel(int interactionType) {
        this.interactionType = interactionType;
    }

    public int getInteractionType() {
        return interactionType;
    }
}
