/*
 * Receives the Drawable once an image load has finished.
 */
package com.pelnefen.game.base.listener;

import android.graphics.drawable.Drawable;

public interface IGlideLoadListener {
    void onResourceReady(Drawable drawable);
}
