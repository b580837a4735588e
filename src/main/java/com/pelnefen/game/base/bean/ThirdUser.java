/*
 * Holds the host app's user as four strings with plain accessors. It can go through Java
 * serialization.
 */
package com.pelnefen.game.base.bean;

import java.io.Serializable;

/**
 * The host app's own user, handed to Leto for coin and withdraw calls.
 */
public class ThirdUser implements Serializable {
    /**
     * All four fields are null until set, and nothing here checks that guid or token are present.
     */
    public String guid;
    /**
     * This field is named token, not user_token as in BaseRequestBean, so the two values are
     * mapped by hand.
     */
    public String token;
    public String nickname;
    public String avatar;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
