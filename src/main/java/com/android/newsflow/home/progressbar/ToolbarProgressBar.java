/*
 * Draws a page-loading bar that moves from its shown progress toward the latest target, one
 * animation frame at a time. start() resets the state and, on first use, picks a ProgressStep.
 * setProgress raises the target and posts the frame runnable. Each frame asks the step for the
 * next shown value, redraws, and posts itself again until it reaches the target; reaching 1 ends
 * the run and posts hide. running gates setProgress and finish, so calls before start() or after
 * the end are ignored.
 */
package com.android.newsflow.home.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.android.newsflow.ExperimentFlags;

/**
 * The loading bar of a web page: a line that grows toward the page's progress, one animation
 * frame at a time, with the head image at its tip. The step of each frame comes from the
 * ProgressStep the experiment's variant picks.
 */
public class ToolbarProgressBar extends ImageView {

    /**
     * Moves the shown progress toward the target by one frame.
     */
    interface ProgressStep {
        void reset();

        /**
         * Returns the new shown progress. frameDurationSeconds is the time since the last frame,
         * and msSinceStart is the time since start(), never below 1.
         */
        float advance(float targetProgress, float frameDurationSeconds, int msSinceStart);
    }

    private static final int BAR_COLOR = 0xFFE63528;
    private static final long HIDE_DELAY_MS = 200;

    private final Paint barPaint = new Paint();
    private ProgressStep progressStep;
    private float targetProgress;
    private float shownProgress;
    private long startTime;
    private long lastFrameTime;
    private boolean running;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            // A frame that arrives late gets a longer duration: frames 16 ms apart give 0.016.
            float frameSeconds = (now - lastFrameTime) / 1000f;
            lastFrameTime = now;
            // Clamped to at least 1, so a frame in the same millisecond as start() still passes 1.
            int msSinceStart = (int) Math.max(1, now - startTime);
            shownProgress = progressStep.advance(targetProgress, frameSeconds, msSinceStart);
            invalidate();
            // Frames go on only while behind the target; once caught up below 1 the loop stops,
            // and the next setProgress starts it again.
            if (shownProgress < targetProgress) {
                postOnAnimation(this);
            } else if (shownProgress >= 1f) {
                // running turns false before hide runs, so hide's check passes; a start() during
                // the delay removes hide and sets running again.
                running = false;
                postDelayed(hide, HIDE_DELAY_MS);
            }
        }
    };

    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                setVisibility(View.GONE);
            }
        }
    };

    public ToolbarProgressBar(Context context) {
        this(context, null);
    }

    public ToolbarProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(BAR_COLOR);
    }

    public void initializeAnimation() {
        switch (ExperimentFlags.ExperimentFive.defaultVariant) {
            case ExperimentFlags.ExperimentFive.variantA:
                progressStep = new ProgressSmoother();
                break;
            case ExperimentFlags.ExperimentFive.variantC:
                progressStep = new LinearProgressStep();
                break;
            default:
                progressStep = new ExponentialProgressStep();
                break;
        }
    }

    public void start() {
        // Drops pending frames and hides of an earlier run so they cannot move or hide the new
        // one.
        removeCallbacks(hide);
        removeCallbacks(frame);
        if (progressStep == null) {
            initializeAnimation();
        }
        progressStep.reset();
        targetProgress = 0f;
        shownProgress = 0f;
        startTime = SystemClock.uptimeMillis();
        lastFrameTime = startTime;
        running = true;
        invalidate();
    }

    /**
     * The page's progress, 0 to 1. The bar never moves back.
     */
    public void setProgress(float progress) {
        // Equal or lower values are ignored, so the bar never moves back; higher values are capped
        // at 1, so 1.3 becomes 1.
        if (!running || progress <= targetProgress) {
            return;
        }
        targetProgress = Math.min(progress, 1f);
        // Removing first keeps a single frame loop even when updates come faster than frames.
        removeCallbacks(frame);
        postOnAnimation(frame);
    }

    public void finish(boolean animate) {
        if (!running) {
            return;
        }
        if (animate) {
            setProgress(1f);
        } else {
            running = false;
            setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A width of 1000 and shown progress 0.25 give a right edge of 250.
        int right = (int) (getWidth() * shownProgress);
        canvas.drawRect(0, 0, right, getHeight(), barPaint);
        Drawable head = getDrawable();
        if (head != null && right > 0) {
            // The head is as wide as its intrinsic width, or the view's height if it has none, but
            // never wider than the filled part: intrinsic 40 with right 25 gives 25, from 0 to 25.
            int headWidth = Math.min(head.getIntrinsicWidth() > 0 ? head.getIntrinsicWidth() : getHeight(), right);
            head.setBounds(right - headWidth, 0, right, getHeight());
            head.draw(canvas);
        }
    }
}
