/*
 * A render thread that repeats the same steps: advance the RainManager by the milliseconds
 * elapsed, clear the texture, draw, post the frame, then sleep 16 ms. Because the elapsed time is
 * measured rather than assumed, a late frame moves the drops farther instead of slowing the rain.
 * running is volatile so that a stop request from another thread is seen by the loop.
 */
package com.alvonix.calendar.module.calendar.weather.rain;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.os.SystemClock;
import android.view.TextureView;

/**
 * Draws the rain of a RainManager on a TextureView from its own thread, about sixty frames a
 * second, until stopped.
 */
public class RainAnimator extends Thread {

    private final RainManager rainManager;
    private final TextureView textureView;
    private volatile boolean running = true;

    public RainAnimator(RainManager rainManager, TextureView textureView) {
        super("RainAnimator");
        this.rainManager = rainManager;
        this.textureView = textureView;
    }

    @Override
    public void run() {
        long last = SystemClock.uptimeMillis();
        while (running) {
            long now = SystemClock.uptimeMillis();
            // On the first pass the elapsed time is close to 0.
            rainManager.updatePos2(now - last);
            last = now;
            // The rain keeps advancing while the texture is unavailable; only the drawing is
            // skipped.
            Canvas canvas = textureView.isAvailable() ? textureView.lockCanvas() : null;
            if (canvas != null) {
                try {
                    // Clearing to transparent removes the previous frame's drops so they don't
                    // smear.
                    canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                    rainManager.draw(canvas);
                } finally {
                    // Sits in finally so the locked canvas is always posted back, even if drawing
                    // throws.
                    textureView.unlockCanvasAndPost(canvas);
                }
            }
            SystemClock.sleep(16);
        }
    }

    /**
     * Ends the drawing loop; the thread finishes its frame and stops.
     */
    public void stopRendering() {
        running = false;
    }

    /**
     * Ends the drawing loop and waits briefly for the thread.
     */
    public void quit() {
        running = false;
        interrupt();
    }
}
