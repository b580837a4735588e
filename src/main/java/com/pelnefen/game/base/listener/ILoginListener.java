/*
 * onLoginSuccess hands over an account, a password and whether a third-party platform was used.
 */
package com.pelnefen.game.base.listener;

/**
 * Hears the host app's own login screen.
 */
public interface ILoginListener {
    void onCancel();

    void onLoginSuccess(String account, String password, boolean thirdPlatformLogin);
}
