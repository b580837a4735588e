package com.android.newsflow.home.progressbar;

/**
 * Eases toward the target, moving faster the farther away it is.
 */
class ExponentialProgressStep implements ToolbarProgressBar.ProgressStep {

    private static final float DECAY_RATE = 1.5f;

    private static final float FULL_SPEED_FACTOR = 2.0f;

    private float progress;

    @Override
    public void reset() {
        progress = 0f;
    }

    @Override
    public float advance(float targetProgress, float frameDurationSeconds, int msSinceStart) {
        // The target must never fall below the current progress.
        assert progress <= targetProgress;


        float progressStep;
        if (targetProgress == 1.0f) {
            // Advance at a fixed rate once the target is complete.
            progressStep = FULL_SPEED_FACTOR * frameDurationSeconds;
        } else {
            // Progress step is proportional to the remaining progress to be made.
            float remaining = targetProgress - progress;
            // At 60 fps (about 0.0167 s per frame) the factor is 1 - e^-0.025 ≈ 0.0247, so a
            // remaining 0.5 advances by about 0.0123.
            progressStep = remaining * (1f - ((float) Math.exp(-DECAY_RATE * frameDurationSeconds)));
        }

        // Advance to the next frame without crossing targetProgress.
        progress = Math.min(progress + progressStep, targetProgress);
        // The threshold shrinks over time, e.g. 0.0005 at 1000 ms. At 0 ms it is infinite, so
        // progress snaps straight to the target.
        if (targetProgress - progress < 0.5f / msSinceStart) {
            // Snap to the target once the remaining distance is negligible.
            progress = targetProgress;
        }

        return progress;
    }
}
