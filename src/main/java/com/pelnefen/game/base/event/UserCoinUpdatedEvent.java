/*
 * Carries the new balance as an int given to the constructor. The setter can change it after the
 * event is created.
 */
package com.pelnefen.game.base.event;

/**
 * Posted when the user's coin balance was loaded anew.
 */
public class UserCoinUpdatedEvent {
    public int coin;

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public UserCoinUpdatedEvent(int coin) {
        this.coin = coin;
    }
}
