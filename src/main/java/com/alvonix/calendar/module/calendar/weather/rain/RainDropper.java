/*
 * Each drop gets a random scale that sets its length, stroke width, speed and opacity. It starts
 * just above the top edge at a random x and falls down and to the left until it reaches its random
 * landing line. There it reports to its PositionListener once and stops drawing. The drop is
 * driven by repeated updatePos and draw calls, and once it has ended both calls return
 * immediately.
 */
package com.alvonix.calendar.module.calendar.weather.rain;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * One falling rain drop: a short slanted streak from above the view to a random landing line.
 * When it lands it reports where, so a ripple or splash can be shown there.
 */
public class RainDropper {

    /** Hands each new drop the listener of its landing. */
    public interface Callback2 {
        PositionListener getPositionListener();
    }

    public interface PositionListener {
        /**
         * The drop landed at (x, y); alpha and scale fit its depth.
         */
        void onPosition(int x, int y, float alpha, float scale);
    }

    private static final Random RANDOM = new Random();

    private final Paint paint = new Paint();
    private final int width;
    private final int height;
    private final float length;
    /**
     * In the range [0.5, 1).
     */
    private final float scale;
    private float x;
    private float y;
    private final float targetY;
    /** Pixels per millisecond. */
    private float speed;
    private float alpha = 1f;
    private boolean ended;
    private PositionListener positionListener;

    public RainDropper(Context context, boolean lightMode) {
        Resources res = context.getResources();
        // Uses the screen's size, not the view's.
        width = res.getDisplayMetrics().widthPixels;
        height = res.getDisplayMetrics().heightPixels;
        float density = res.getDisplayMetrics().density;
        // nearer drops are bigger, brighter and faster
        scale = 0.5f + RANDOM.nextFloat() * 0.5f;
        length = 24 * density * scale;
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1.5f * density * scale);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(lightMode ? 0xffffffff : 0xffb8d4f0);
        x = RANDOM.nextInt(Math.max(1, width));
        // Starts one streak length above the top so the streak slides into view.
        y = -length;
        // Lands between 55% and 100% of the screen height, and light mode multiplies that by 0.4.
        // For example, with height 2000 and a random value of 0.5 the target is 2000 × 0.775 =
        // 1550, or 620 in light mode.
        targetY = height * (0.55f + RANDOM.nextFloat() * 0.45f) * (lightMode ? 0.4f : 1f);
        // For example, with density 3 and scale 1 the speed is 3.6 px/ms, so the drop covers 2000
        // px in about 556 ms.
        speed = 1.2f * density * scale;
    }

    /**
     * Milliseconds between two new drops for an animation style (1 light rain, 2 moderate,
     * 3 heavy).
     */
    public static int getInterval(int style) {
        // Any style other than 2 or 3 gets the 80 ms interval.
        switch (style) {
            case 3:
                return 20;
            case 2:
                return 40;
            default:
                return 80;
        }
    }

    public void setStyle(int style) {
        // Multiplies the current speed, so a second call compounds the change. For example, 3.6
        // px/ms with style 3 becomes 5.4.
        speed *= style >= 3 ? 1.5f : style == 2 ? 1.2f : 1f;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setPositionListener(PositionListener positionListener) {
        this.positionListener = positionListener;
    }

    public boolean isEnded() {
        return ended;
    }

    /**
     * Moves the drop on by delayTime milliseconds; on landing it reports its place once.
     */
    public void updatePos(long delayTime) {
        if (ended) {
            return;
        }
        y += speed * delayTime;
        // The drop drifts left by 0.15 of its fall, which matches the streak drawn with its upper
        // end 0.15 of its length to the right, so the streak points along its motion.
        x -= speed * delayTime * 0.15f;
        if (y >= targetY) {
            ended = true;
            if (positionListener != null) {
                // Reports targetY rather than y, which may have gone past it, together with the
                // same opacity factor that draw uses.
                positionListener.onPosition((int) x, (int) targetY, alpha * scale, scale);
            }
        }
    }

    public void draw(Canvas canvas) {
        if (ended) {
            return;
        }
        // Expects alpha in 0..1; the stroke's opacity is 255 × alpha × scale.
        paint.setAlpha((int) (255 * alpha * scale));
        canvas.drawLine(x, y, x + length * 0.15f, y - length, paint);
    }
}
