/*
 * Smooths a toolbar progress value toward a target using a small velocity model. Each advance call
 * spends part of maxStep accelerating and the rest decelerating, then clamps the result and snaps
 * it to the target once it is close enough. reset clears both progress and velocity before a new
 * run.
 */
package com.android.newsflow.home.progressbar;

class ProgressSmoother implements ToolbarProgressBar.ProgressStep {
    private static final float acceleration = 0.15f;            // 加速度
    private static final float deceleration = 0.15f;            // 减速度
    private static final float finishAcceleration = 7.0f;       // 加速度（结束）
    private static final float speedCoefficient = 6.6666665f;
    private static final float negSpeedCoefficient = -6.6666665f;
    private static final float doubleSpeedCoefficient = 22.222221f;

    private float progress;
    private float velocity;

    @Override
    public void reset() {
        progress = 0.0f;
        velocity = 0.0f;
    }

    @Override
    public float advance(float targetProgress, float maxStep, int fps) {
        // Progress must not pass the target between calls, and this assert is the only check.
        assert progress <= targetProgress;

        // computeStep splits maxStep into an accelerating share dp and a decelerating remainder
        // dn; toward a target of 1 all of maxStep accelerates.
        float dp = computeStep(targetProgress, maxStep);
        float dn = maxStep - dp;

        if (dp > 0.0f) {
            // 加速
            float acc = (targetProgress == 1.0f) ? finishAcceleration : acceleration;
            float dv = acc * dp;
            progress = dp * (velocity + 0.5f * dv) + progress;
            velocity = dv + velocity;
        }

        if (dn > 0.0f) {
            // 减速
            float dv = -deceleration * dn;
            progress += dn * (velocity + 0.5f * dv);
            velocity = dv + velocity;
        }

        progress = Math.min(progress, targetProgress);

        // Within half a frame of the target (0.5/60 ≈ 0.0083 at 60 fps), progress snaps to it and
        // velocity resets, so it never creeps forever.
        if (targetProgress - progress < 0.5f / fps) {
            progress = targetProgress;
            velocity = 0.0f;
        }

        return progress;
    }

    private float computeStep(float targetProgress, float maxStep) {
        // With velocity 0 and 0.0015 left, the root is sqrt(0.01) = 0.1, clamped into [0,
        // maxStep].
        return targetProgress != 1.0f
               ? Math.max(0.0f, Math.min(maxStep,
                                         negSpeedCoefficient * velocity +
                                         (float)Math.sqrt(speedCoefficient * (targetProgress - progress)
                                                          + doubleSpeedCoefficient * velocity * velocity)))
               : maxStep;
    }
}
