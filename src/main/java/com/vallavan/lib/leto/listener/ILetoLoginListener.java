/*
 * onLogin gets a context to show its screen in and an ILoginListener to report back to.
 */
package com.vallavan.lib.leto.listener;

import android.content.Context;

import com.pelnefen.game.base.listener.ILoginListener;

/**
 * The host app's own login screen, shown when a game needs a signed-in user.
 */
public interface ILetoLoginListener {
    void onLogin(Context context, ILoginListener listener);
}
