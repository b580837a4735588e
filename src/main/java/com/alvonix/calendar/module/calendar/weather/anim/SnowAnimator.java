/*
 * Runs a render loop on its own thread. Each pass clears the TextureView's canvas, advances the
 * SnowEffect by the milliseconds since the previous pass, draws it, and then sleeps 16 ms. The
 * effect is shared with whichever thread calls its setAlpha or clear. The loop ends at its next
 * check once running is false.
 */
package com.alvonix.calendar.module.calendar.weather.anim;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.os.SystemClock;
import android.view.TextureView;

/**
 * Draws a SnowEffect on a TextureView from its own thread, about sixty frames a second,
 * until stopped.
 */
public class SnowAnimator extends Thread {

    private final SnowEffect effect;
    private final TextureView textureView;
    /**
     * Volatile so that a write from the calling thread is seen by the loop on its next check.
     */
    private volatile boolean running = true;

    public SnowAnimator(SnowEffect effect, TextureView textureView) {
        super("SnowAnimator");
        this.effect = effect;
        this.textureView = textureView;
    }

    @Override
    public void run() {
        // Taken before the first pass, so the first delta is close to zero.
        long last = SystemClock.uptimeMillis();
        while (running) {
            long now = SystemClock.uptimeMillis();
            Canvas canvas = textureView.isAvailable() ? textureView.lockCanvas() : null;
            if (canvas != null) {
                try {
                    canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                    effect.update(now - last, canvas.getWidth(), canvas.getHeight());
                    effect.draw(canvas);
                } finally {
                    textureView.unlockCanvasAndPost(canvas);
                }
            }
            // Advanced even when no canvas was drawn. Time spent with the view unavailable is
            // therefore not handed to the effect in one large step.
            last = now;
            SystemClock.sleep(16);
        }
    }

    public void stopRendering() {
        running = false;
    }

    public void quit() {
        running = false;
        interrupt();
    }
}
