/*
 * Holds the user the server returned from a login, as public string fields plus one int flag, with
 * plain accessors. It can go through Java serialization.
 */
package com.pelnefen.game.base.bean;

import java.io.Serializable;

/**
 * The user the game server signed in.
 */
public class LoginResultBean implements Serializable {
    /**
     * The member id is kept as text, and nothing here parses it into a number.
     */
    public String mem_id;
    /**
     * This uses the same name as the user_token field of BaseRequestBean and the key LoginControl
     * stores its token under. Nothing in this class copies it to either one.
     */
    public String user_token;
    public String mobile;
    public String nickname;
    public String portrait;
    public String guid;
    public String username;
    /**
     * is_temp is an int that reads 0 when unset. This class does not say which values mean a
     * temporary account.
     */
    public int is_temp;

    public String getMem_id() {
        return mem_id;
    }

    public void setMem_id(String mem_id) {
        this.mem_id = mem_id;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getIs_temp() {
        return is_temp;
    }

    public void setIs_temp(int is_temp) {
        this.is_temp = is_temp;
    }
}
