/*
 * Mirrors the username and password columns of the userlogin table in GameDbHelper. That table's
 * autoincrement id column has no field here.
 */
package com.pelnefen.game.base.bean;

/**
 * A saved login (UserLoginDb).
 */
public class UserInfo {
    public String username;
    public String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
