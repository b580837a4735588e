/*
 * Callbacks for one jump; onError carries a JumpError and the app id of the game involved.
 */
package com.pelnefen.game.base.listener;

/**
 * Hears a jump into a mini game: its package downloaded, the game launched, or an error.
 */
public interface IJumpListener {
    void onDownloaded(String appId);

    void onLaunched();

    void onError(JumpError error, String appId);
}
