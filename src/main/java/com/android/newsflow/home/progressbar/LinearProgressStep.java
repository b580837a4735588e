/*
 * Advances a progress value toward a target at a constant speed per second of frame time, and at a
 * faster fixed speed once the target is 1.
 */
package com.android.newsflow.home.progressbar;

class LinearProgressStep implements ToolbarProgressBar.ProgressStep {

    private static final float STEP_RATE = 0.4f;

    private static final float FULL_SPEED_FACTOR = 2.0f;

    private float progress;

    @Override
    public void reset() {
        progress = 0f;
    }

    @Override
    public float advance(float targetProgress, float frameDurationSeconds, int msSinceStart) {
        assert progress <= targetProgress;
        float step = STEP_RATE;
        if (targetProgress == 1.0f) {
            step = FULL_SPEED_FACTOR;
        }
        // At 0.4 per second, a 16 ms frame adds 0.0064, or 0.032 at full speed. The min keeps
        // progress from passing the target.
        progress = Math.min(targetProgress, progress + step * frameDurationSeconds);
        return progress;
    }
}
