/*
 * Keeps the particles as float arrays of position, radius, speed and their own opacity. They are
 * created on the first update and move only rightward, never vertically. update, draw and clear
 * share the object's lock, so a clear from another thread cannot change the list while the
 * animator thread walks it.
 */
package com.alvonix.calendar.module.calendar.weather.anim.haze;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Haze: large soft grey-yellow particles floating slowly across; the light mode (the toolbar's)
 * has fewer.
 */
public class HazeEffect {

    private static final Random RANDOM = new Random();

    private final List<float[]> particles = new ArrayList<>();
    private final Paint paint = new Paint();
    private final float density;
    private final int count;
    private float alpha = 1f;

    public HazeEffect(Context context) {
        this(context, false);
    }

    public HazeEffect(Context context, boolean lightMode) {
        density = context.getResources().getDisplayMetrics().density;
        // 15 particles in light mode, otherwise 40.
        count = lightMode ? 15 : 40;
        paint.setAntiAlias(true);
        paint.setColor(0xffc9bf9a);
    }

    /**
     * Moves the particles on by delta milliseconds; those leaving the right come back on the left.
     */
    synchronized void update(long delta, int width, int height) {
        // Created lazily because the positions depend on the canvas size. After clear, the list is
        // refilled at new random spots.
        while (particles.size() < count) {
            // x, y, radius, speed (px/ms), opacity
            particles.add(new float[]{RANDOM.nextFloat() * width, RANDOM.nextFloat() * height,
                    (4 + RANDOM.nextFloat() * 10) * density, (0.005f + RANDOM.nextFloat() * 0.01f) * density,
                    0.2f + RANDOM.nextFloat() * 0.4f});
        }
        for (float[] particle : particles) {
            // Speeds run from 0.005 to 0.015 dp/ms; at density 3 and a 16 ms pass, a particle
            // moves 0.24 to 0.72 px.
            particle[0] += particle[3] * delta;
            // Wraps once the particle is wholly past the right edge. It re-enters just left of the
            // left edge at a new random height.
            if (particle[0] - particle[2] > width) {
                particle[0] = -particle[2];
                particle[1] = RANDOM.nextFloat() * height;
            }
        }
    }

    synchronized void draw(Canvas canvas) {
        for (float[] particle : particles) {
            // Set per circle because opacities differ; an opacity of 0.4 with alpha 1 gives 102.
            paint.setAlpha((int) (255 * particle[4] * alpha));
            canvas.drawCircle(particle[0], particle[1], particle[2], paint);
        }
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public synchronized void clear() {
        particles.clear();
    }
}
