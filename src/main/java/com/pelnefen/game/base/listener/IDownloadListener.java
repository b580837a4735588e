/*
 * Callbacks for one download: progress against the total size, completion with a path, a JumpError
 * with a message, or cancellation.
 */
package com.pelnefen.game.base.listener;

/**
 * Hears a game package download.
 */
public interface IDownloadListener {
    void onProgressUpdate(int progress, long total);

    void onComplete(String path);

    void onError(JumpError error, String msg);

    void onCancel();
}
