/*
 * Besides progress updates, implementers receive abort(), which carries no reason or values.
 */
package com.pelnefen.game.base.listener;

/**
 * Hears a transfer: progress in percent, bytes done, bytes in all.
 */
public interface IProgressListener {
    void onProgressUpdate(long progress, long current, long total);

    void abort();
}
