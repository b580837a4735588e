/*
 * Keeps the flakes as float arrays of position, radius, fall speed and drift phase. They are
 * created on the first update, once the canvas size is known, and moved on every update. The
 * animator thread calls update and draw while other threads may call clear. All three hold the
 * object's lock, so the list never changes in the middle of a draw.
 */
package com.alvonix.calendar.module.calendar.weather.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Snowflakes drifting down and sideways; the light mode (the toolbar's) has fewer, smaller
 * flakes.
 */
public class SnowEffect {

    private static final Random RANDOM = new Random();

    private final List<float[]> flakes = new ArrayList<>();
    private final Paint paint = new Paint();
    private final float density;
    private final int count;
    private float alpha = 1f;

    public SnowEffect(Context context) {
        this(context, false);
    }

    public SnowEffect(Context context, boolean lightMode) {
        density = context.getResources().getDisplayMetrics().density;
        // Light mode gives 30 flakes, otherwise 80; update tops the list up to this number.
        count = lightMode ? 30 : 80;
        paint.setAntiAlias(true);
        paint.setColor(0xffffffff);
    }

    /**
     * Moves the flakes on by delta milliseconds in a view of the given size; flakes leaving the
     * bottom come back at the top.
     */
    synchronized void update(long delta, int width, int height) {
        // Filled here rather than in the constructor because the positions need the canvas width
        // and height. After clear, the next update refills the list with new random flakes.
        while (flakes.size() < count) {
            // x, y, radius, speed (px/ms), drift phase
            flakes.add(new float[]{RANDOM.nextFloat() * width, RANDOM.nextFloat() * height,
                    (1 + RANDOM.nextFloat() * 2.5f) * density, (0.02f + RANDOM.nextFloat() * 0.04f) * density,
                    RANDOM.nextFloat() * 6.28f});
        }
        for (float[] flake : flakes) {
            flake[4] += delta * 0.002f;
            // Fall is scaled by delta: a speed of 0.04 dp/ms at density 2 is 0.08 px/ms, about 1.3
            // px per 16 ms pass.
            flake[1] += flake[3] * delta;
            // The phase grows 0.002 rad per ms, but this sideways step of at most 0.3 dp is taken
            // once per update and is not scaled by delta.
            flake[0] += (float) Math.sin(flake[4]) * 0.3f * density;
            // Wraps only once the whole flake is below the bottom edge. It then restarts just
            // above the top at a new random x.
            if (flake[1] - flake[2] > height) {
                flake[1] = -flake[2];
                flake[0] = RANDOM.nextFloat() * width;
            }
        }
    }

    synchronized void draw(Canvas canvas) {
        // For example, alpha 0.5 gives a paint alpha of 115 out of 255.
        paint.setAlpha((int) (230 * alpha));
        for (float[] flake : flakes) {
            canvas.drawCircle(flake[0], flake[1], flake[2], paint);
        }
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public synchronized void clear() {
        flakes.clear();
    }
}
