/*
 * Draws a spinning arc for a host view and animates it with a repeating view Animation started on
 * that view. The nested SpinnerRing holds the arc state and asks the outer drawable to redraw
 * through drawableCallback. That state covers the start and end trims and a rotation, all in
 * fractions of a full turn, plus colors, stroke and an optional arrowhead. Each animation frame
 * works from the ring's stored previous values: it moves the trims and ring rotation, blends
 * toward the next color and turns the whole canvas through the rotation field. On every repeat the
 * ring stores its current values as the next starting point.
 */
package com.android.newsflow.shortvideos.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class SpinnerDrawable extends Drawable implements Animatable {

    private static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
    static final Interpolator ARC_INTERPOLATOR = new FastOutSlowInInterpolator();

    private static final int[] DEFAULT_COLORS = new int[]{
            0xFF000000
    };

    private static final double SMALL_SIZE_DP = 40d;
    private static final float SMALL_CENTER_RADIUS = 8.75f;
    private static final float SMALL_STROKE_WIDTH = 2.5f;

    private static final double LARGE_SIZE_DP = 56d;
    private static final float LARGE_CENTER_RADIUS = 12.5f;
    private static final float LARGE_STROKE_WIDTH = 3f;

    private static final float CENTER_OFFSET = 5.0f;

    private static final float MID_PROGRESS = 0.5f;

    /**
     * Degrees the arrowhead is turned back from the arc's end angle in drawArrow.
     */
    private static final float ARROW_OFFSET = CENTER_OFFSET;
    private static final int LARGE_ARROW_WIDTH = 12;
    private static final int LARGE_ARROW_HEIGHT = 6;
    private static final int ARROW_WIDTH_BASE = 10;
    private static final int ARROW_HEIGHT_BASE = 5;
    private static final float ARROW_SCALE = 0.5f;
    private static final float COLOR_START_PROGRESS = 0.75f;
    /**
     * Share of a turn a trim advances per cycle before the arrow offset is taken off; also the
     * divisor for the ending cycle's target rotation.
     */
    private static final float ARROW_END_FACTOR = 0.8f;

    /**
     * Outer rotation spread over the five groupRotation steps, so each step adds 1080 / 5 = 216
     * degrees.
     */
    private static final float FULL_ROTATION_DEGREES = 1080.0f;

    /**
     * Animations scanned by isRunning; createAnimation adds the one rotation animation.
     */
    private final ArrayList<Animation> activeAnimations = new ArrayList<>();
    private View hostView;
    private Resources resources;
    private Animation rotationAnimation;
    /**
     * Intrinsic size in pixels, being the dp size times display density as set by configureSize.
     */
    private double widthDp;
    private double heightDp;
    /**
     * Degrees the whole canvas is turned about the bounds center in draw.
     */
    private float rotation;

    /**
     * Cycle step that offsets the outer rotation so cycles join up; set to 0 when the animation
     * starts and kept in 0 to 4 on each repeat.
     */
    float groupRotation;
    /**
     * True during the shortened cycle start runs on a visible arc; applyTransformation then draws
     * ending frames, and the next repeat clears it.
     */
    boolean endingCycle;

    @Retention(RetentionPolicy.SOURCE)
    public @interface SpinnerStyle {
    }

    static final int SIZE_LARGE = 0;
    static final int SIZE_DEFAULT = 1;
    private static final int SPIN_DURATION_MS = 1332;

    private final SpinnerRing ring;

    /**
     * Ring invalidations and scheduling are forwarded to this drawable's own invalidateSelf,
     * scheduleSelf and unscheduleSelf.
     */
    private final Callback drawableCallback = new Callback() {
        @Override
        public void invalidateDrawable(Drawable d) {
            invalidateSelf();
        }

        @Override
        public void scheduleDrawable(Drawable d, Runnable what, long when) {
            scheduleSelf(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable d, Runnable what) {
            unscheduleSelf(what);
        }
    };

    /**
     * Colors are set before setSize because configureSize calls setColorIndex, which reads the
     * colors array. The animation is built last so start can use it.
     */
    public SpinnerDrawable(Context context, View parent) {
        hostView = parent;
        resources = context.getResources();
        ring = new SpinnerRing(drawableCallback);
        ring.setColors(DEFAULT_COLORS);
        setSize(SIZE_DEFAULT);
        createAnimation();
    }

    /**
     * Converts dp values to pixels and configures the ring. Stroke width and arrow radius are set
     * before updateInset, which derives the inset from them. At density 3 the small size gives 120
     * px and an arrow radius of 26.25, so the inset is 60 - 26.25 = 33.75.
     */
    private void configureSize(
            double width,
            double height,
            double centerRadius,
            double strokeWidth,
            float arrowWidth,
            float arrowHeight) {
        final SpinnerRing ring = this.ring;
        final float screenDensity = resources.getDisplayMetrics().density;
        this.widthDp = screenDensity * width;
        this.heightDp = screenDensity * height;
        ring.setStrokeWidth((float) strokeWidth * screenDensity);
        ring.setArrowRadius(screenDensity * centerRadius);
        ring.setColorIndex(0);
        ring.setArrowSize(arrowWidth * screenDensity, screenDensity * arrowHeight);
        ring.updateInset((int) widthDp, (int) heightDp);
    }

    /**
     * Any value other than SIZE_LARGE selects the 40 dp layout.
     */
    public void setSize(@SpinnerStyle int size) {
        if (size == SIZE_LARGE) {
            configureSize(
                    LARGE_SIZE_DP,
                    LARGE_SIZE_DP,
                    LARGE_CENTER_RADIUS,
                    LARGE_STROKE_WIDTH,
                    12f,
                    6f);
        } else {
            configureSize(
                    SMALL_SIZE_DP,
                    SMALL_SIZE_DP,
                    SMALL_CENTER_RADIUS,
                    SMALL_STROKE_WIDTH,
                    10f,
                    5f);
        }
    }

    public void setShowArrow(boolean show) {
        ring.setShowArrow(show);
    }

    public void setArrowScale(float scale) {
        ring.setArrowScale(scale);
    }

    /**
     * Values are fractions of a turn, since drawRing multiplies trim plus rotation by 360.
     */
    public void setTrim(float startAngle, float endAngle) {
        ring.setStartTrim(startAngle);
        ring.setEndTrim(endAngle);
    }

    /**
     * Sets the ring's own rotation in turns, not the groupRotation field or the canvas rotation.
     */
    public void setGroupRotation(float rotation) {
        ring.setRotation(rotation);
    }

    public void setCircleColor(int color) {
        ring.setCircleColor(color);
    }

    /**
     * colors needs at least one entry, since setColorIndex(0) reads the first element and an empty
     * array throws ArrayIndexOutOfBoundsException.
     */
    public void setColors(@NonNull int... colors) {
        ring.setColors(colors);
        ring.setColorIndex(0);
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) heightDp;
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) widthDp;
    }

    @Override
    public void draw(Canvas c) {
        final Rect bounds = getBounds();
        // Restoring to the saved count also undoes the extra rotation drawArrow leaves on the
        // canvas.
        final int saveCount = c.save();
        c.rotate(rotation, bounds.exactCenterX(), bounds.exactCenterY());
        ring.drawRing(c, bounds);

        c.restoreToCount(saveCount);
    }

    @Override
    public void setAlpha(int i) {
        // Alpha is only stored on the ring. drawRing uses it for the covering circle, not to fade
        // the arc.
        ring.setAlpha2(i);
    }

    @Override
    public int getAlpha() {
        return ring.getAlpha2();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        ring.setColorFilter2(colorFilter);
    }

    @SuppressWarnings("WeakerAccess") /* synthetic access */
    void setRotation(float rotation) {
        this.rotation = rotation;
        invalidateSelf();
    }

    @SuppressWarnings("unused")
    private float getRotation() {
        return rotation;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }


    /**
     * Running means some listed animation has started and not ended. The rotation animation
     * repeats without end, so this stays true once it starts.
     */
    @Override
    public boolean isRunning() {
        final ArrayList<Animation> animations = this.activeAnimations;
        final int N = animations.size();
        for (int i = 0; i < N; i++) {
            final Animation animator = animations.get(i);
            if (animator.hasStarted() && !animator.hasEnded()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void start() {
        // Rewinds the animation and stores the ring's values as the start point. A visible arc
        // (trims differ) gets a 1332 / 2 = 666 ms ending cycle first; otherwise color and values
        // are reset and a full cycle runs.
        rotationAnimation.reset();
        ring.storePrevious();

        if (ring.getEndTrim() != ring.getStartTrim()) {
            endingCycle = true;
            rotationAnimation.setDuration(SPIN_DURATION_MS / 2);
            hostView.startAnimation(rotationAnimation);
        } else {
            ring.setColorIndex(0);
            ring.resetValues();
            rotationAnimation.setDuration(SPIN_DURATION_MS);
            hostView.startAnimation(rotationAnimation);
        }
    }

    @Override
    public void stop() {
        // Takes the animation off the host view and returns the ring to zero trims and rotation,
        // first color and no arrow.
        hostView.clearAnimation();
        setRotation(0);
        ring.setShowArrow(false);
        ring.setColorIndex(0);
        ring.resetValues();
    }

    /**
     * Stroke width as a share of the circumference at the arrow radius, then passed through
     * Math.toRadians. Stroke 2.5 and radius 8.75 give about 0.0455, returned as about 0.00079.
     */
    float computeArrowOffset(SpinnerRing ring) {
        final double actualRadius = ring.getArrowRadius();
        return (float) Math.toRadians(ring.getStrokeWidth() / (Math.PI * 2 * actualRadius));
    }

    /**
     * Blends each ARGB channel linearly, truncating toward zero. Ratio 0.5 from 0xFF000000 to
     * 0xFFFFFFFF gives 127 per color channel, which is 0xFF7F7F7F.
     */
    private int interpolateColor(float ratio, int startValue, int endValue) {
        int aStart = (startValue >> 24) & 0xff;
        int rStart = (startValue >> 16) & 0xff;
        int gStart = (startValue >> 8) & 0xff;
        int bStart = startValue & 0xff;
        int aEnd = (endValue >> 24) & 0xff;
        int rEnd = (endValue >> 16) & 0xff;
        int gEnd = (endValue >> 8) & 0xff;
        int bEnd = endValue & 0xff;
        // Calculate final color
        int a = (aStart + (int) (ratio * (aEnd - aStart))) << 24,
                r = (rStart + (int) (ratio * (rEnd - rStart))) << 16,
                g = (gStart + (int) (ratio * (gEnd - gStart))) << 8,
                b = bStart + (int) (ratio * (bEnd - bStart));
        return b | a | r | g;
    }

    void updateColor(float interpolatedTime, SpinnerRing ring) {
        // Only the last quarter of a cycle changes color. At time 0.875 the progress is (0.875 -
        // 0.75) / 0.25 = 0.5, halfway to the next color.
        if (interpolatedTime > COLOR_START_PROGRESS) {
            final float normalizedSwipeProgress =
                    (interpolatedTime - COLOR_START_PROGRESS) / (1 - COLOR_START_PROGRESS);
            final int color = interpolateColor(
                    normalizedSwipeProgress, ring.getCurrentColor(), ring.getNextColor());
            ring.setRingColor(color);
        }
    }

    void applyEndingFrame(float interpolatedTime, final SpinnerRing ring) {
        // Moves startTrim linearly from its stored value toward the stored endTrim minus the arrow
        // offset and holds endTrim. It also turns the ring linearly toward targetRotation.
        updateColor(interpolatedTime, ring);

        // Target is a whole turn. Stored rotation 0.5 gives floor(0.5 / 0.8) + 1 = 1, and 2.0
        // gives floor(2.5) + 1 = 3.
        final float targetRotation =
                (float) (Math.floor(ring.getPrevRotation() / ARROW_END_FACTOR) + 1f);
        final float startTrim =
                ring.getPrevStartTrim()
                        + (ring.getPrevEndTrim() - computeArrowOffset(ring)
                        - ring.getPrevStartTrim())
                        * interpolatedTime;
        ring.setStartTrim(startTrim);
        ring.setEndTrim(ring.getPrevEndTrim());

        float rotation =
                ring.getPrevRotation()
                        + ((targetRotation - ring.getPrevRotation())
                        * interpolatedTime);
        ring.setRotation(rotation);
    }

    private void createAnimation() {
        final SpinnerRing ring = this.ring;
        Animation animator = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                if (endingCycle) {
                    applyEndingFrame(interpolatedTime, ring);
                    return;
                }
                // Every value is computed from what the ring stored at the last repeat, so frames
                // don't accumulate error.
                final float arrowOffset = computeArrowOffset(ring);
                final float arrowStartEndDelta = ARROW_END_FACTOR - arrowOffset;
                final float endTrim = ring.getPrevEndTrim();
                final float startTrim = ring.getPrevStartTrim();
                final float rotation = ring.getPrevRotation();
                updateColor(interpolatedTime, ring);
                // The first half advances startTrim and the second half advances endTrim. Each
                // moves by arrowStartEndDelta, eased over its own half rescaled to 0..1, so time
                // 0.75 is 0.5 into the second half.
                if (interpolatedTime <= MID_PROGRESS) {
                    final float swipeProgress = interpolatedTime / MID_PROGRESS;
                    final float startTrimWithArrowOffset = startTrim + (arrowStartEndDelta * ARC_INTERPOLATOR.getInterpolation(swipeProgress));
                    ring.setStartTrim(startTrimWithArrowOffset);
                }
                if (interpolatedTime > MID_PROGRESS) {
                    final float swipeProgress =
                            (interpolatedTime - MID_PROGRESS) / (1f - MID_PROGRESS);
                    final float endTrimWithArrowOffset = endTrim + (arrowStartEndDelta * ARC_INTERPOLATOR.getInterpolation(swipeProgress));
                    ring.setEndTrim(endTrimWithArrowOffset);
                }
                // The ring itself turns a quarter turn per cycle.
                final float currentRotation = 0.25f * interpolatedTime + rotation;
                ring.setRotation(currentRotation);

                // The outer rotation runs 216 degrees per cycle from an offset of 216 times
                // groupRotation, so each cycle ends where the next begins. After step 4 it reaches
                // 1080, a whole number of turns, and wraps to 0.
                float groupRotationOffset = FULL_ROTATION_DEGREES * (groupRotation / 5);
                float currentGroupRotation = 216f * interpolatedTime + groupRotationOffset;
                setRotation(currentGroupRotation);
            }
        };
        // Time runs linearly and restarts at 0 each cycle, so easing comes only from
        // ARC_INTERPOLATOR.
        animator.setRepeatCount(Animation.INFINITE);
        animator.setRepeatMode(Animation.RESTART);
        animator.setInterpolator(LINEAR_INTERPOLATOR);
        animator.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                groupRotation = 0;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Stores the current values first, so the next cycle begins where this one ended;
                // then the color advances and startTrim moves to endTrim. After an ending cycle
                // the full duration returns and the arrow is hidden; otherwise the step advances
                // modulo 5.
                ring.storePrevious();
                ring.advanceColor();
                ring.setStartTrim(ring.getEndTrim());
                if (endingCycle) {
                    endingCycle = false;
                    animation.setDuration(SPIN_DURATION_MS);
                    ring.setShowArrow(false);
                } else {
                    groupRotation = (groupRotation + 1) % 5;
                }
            }
        });
        rotationAnimation = animator;
        activeAnimations.add(animator);
    }
    /**
     * Mutable arc state drawn by drawRing. The trim, rotation, stroke, arrow visibility, arrow
     * scale and color filter setters call invalidate; the color, alpha, radius and size setters do
     * not.
     */
    private static class SpinnerRing {
        private final RectF ringBounds = new RectF();
        private final Paint ringPaint = new Paint();
        private final Paint arrowPaint = new Paint();
        private final Callback callback;
        private float startTrim = 0.0f;
        private float endTrim = 0.0f;
        /**
         * Rotation in turns, since drawRing adds it to the trims before multiplying by 360.
         */
        private float rotationDegrees = 0.0f;
        private float strokeWidth = 5.0f;
        /**
         * Distance the arc's rectangle is pulled in from the bounds, recomputed by updateInset.
         */
        private float ringInset = 2.5f;
        private int[] colors;
        private int colorIndex;
        private int ringColor;
        /**
         * Starts at 0, and drawRing covers the ring with a circle whenever it is below 255.
         */
        private int alpha;
        private int circleColor;
        private float prevStartTrim;
        private float prevEndTrim;
        private float prevRotation;
        private boolean showArrow;
        private Path arrowPath;
        /**
         * Starts at 0, so the arrowhead has no size until setArrowScale gives it one.
         */
        private float arrowScale;
        private double arrowRadius;
        private int arrowWidth;
        private int arrowHeight;
        private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        SpinnerRing(@NonNull Callback callback) {
            this.callback = callback;
            ringPaint.setStrokeCap(Paint.Cap.SQUARE);
            ringPaint.setAntiAlias(true);
            ringPaint.setStyle(Paint.Style.STROKE);
            arrowPaint.setStyle(Paint.Style.FILL);
            arrowPaint.setAntiAlias(true);
        }

        public void setCircleColor(int color) {
            circleColor = color;
        }

        public void setArrowSize(float width, float height) {
            this.arrowWidth = (int) (width);
            this.arrowHeight = (int) (height);
        }

        public void drawRing(Canvas c, Rect bounds) {
            final RectF arcBounds = ringBounds;
            arcBounds.set(bounds);
            arcBounds.inset(ringInset, ringInset);
            // Startrim 0.1, endTrim 0.3 and rotation 0.25 give angles 126 and 198, a sweep of 72
            // degrees.
            final float startAngle = (startTrim + rotationDegrees) * 360;
            final float endAngle = (endTrim + rotationDegrees) * 360;
            final float sweepAngle = endAngle - startAngle;

            ringPaint.setColor(ringColor);
            c.drawArc(arcBounds, startAngle, sweepAngle, false, ringPaint);

            drawArrow(c, startAngle, sweepAngle, bounds);
            // A circle of circleColor is painted over the ring with alpha 255 - alpha, so 255
            // leaves the arc uncovered and the initial 0 covers it fully. drawArrow's rotation is
            // still on the canvas, which a circle about the center doesn't show.
            if (alpha < 255) {
                circlePaint.setColor(circleColor);
                circlePaint.setAlpha(255 - alpha);
                c.drawCircle(
                        bounds.exactCenterX(), bounds.exactCenterY(), bounds.width() / 2, circlePaint);
            }
        }

        /**
         * Builds a triangle arrowWidth by arrowHeight times arrowScale at the point arrowRadius
         * right of the center (angle 0), shifted left by inset. It then turns the canvas to 5
         * degrees before the arc's end, leaving that rotation for draw to restore.
         */
        private void drawArrow(Canvas c, float startAngle, float sweepAngle, Rect bounds) {
            if (showArrow) {
                if (arrowPath == null) {
                    arrowPath = new Path();
                    arrowPath.setFillType(Path.FillType.EVEN_ODD);
                } else {
                    arrowPath.reset();
                }

                // The cast runs before the division, so an inset of 33.75 gives 33 / 2 = 16 before
                // scaling.
                final float inset = (int) (ringInset) / 2 * arrowScale;
                final float arrowOffsetAngle = ARROW_OFFSET;
                final float x =
                        (float)
                                (arrowRadius * Math.cos(0.0) + bounds.exactCenterX());
                final float y =
                        (float)
                                (arrowRadius * Math.sin(0.0) + bounds.exactCenterY());

                arrowPath.moveTo(0, 0);
                arrowPath.lineTo(arrowWidth * arrowScale, 0);
                arrowPath.lineTo(
                        (arrowWidth * arrowScale / 2), (arrowHeight * arrowScale));
                arrowPath.offset(x - inset, y);
                arrowPath.close();
                arrowPaint.setColor(ringColor);
                c.rotate(
                        startAngle + sweepAngle - arrowOffsetAngle, bounds.exactCenterX(), bounds.exactCenterY());
                c.drawPath(arrowPath, arrowPaint);
            }
        }

        public void setColors(@NonNull int[] colors) {
            this.colors = colors;
            // if we are changing the available colors, reset the current color index
            setColorIndex(0);
        }

        public void setRingColor(int color) {
            ringColor = color;
        }

        public void setColorIndex(int index) {
            // index must lie within colors, and this replaces any blended color set through
            // setRingColor.
            colorIndex = index;
            ringColor = colors[colorIndex];
        }

        public int getNextColor() {
            return colors[getNextColorIndex()];
        }

        private int getNextColorIndex() {
            // Wraps to 0 after the last color, so with one color it is always 0.
            return (colorIndex + 1) % (colors.length);
        }

        public void advanceColor() {
            setColorIndex(getNextColorIndex());
        }

        public void setColorFilter2(ColorFilter filter) {
            ringPaint.setColorFilter(filter);
            invalidate();
        }

        public void setAlpha2(int alpha) {
            this.alpha = alpha;
        }

        public int getAlpha2() {
            return alpha;
        }

        public void setStrokeWidth(float strokeWidth) {
            this.strokeWidth = strokeWidth;
            ringPaint.setStrokeWidth(strokeWidth);
            invalidate();
        }

        public float getStrokeWidth() {
            return strokeWidth;
        }

        public void setStartTrim(float startTrim) {
            this.startTrim = startTrim;
            invalidate();
        }

        public float getStartTrim() {
            return startTrim;
        }

        public float getPrevStartTrim() {
            return prevStartTrim;
        }

        public float getPrevEndTrim() {
            return prevEndTrim;
        }

        public float getEndTrim() {
            return endTrim;
        }

        public float getRotation() {
            return rotationDegrees;
        }

        public float getRingInset() {
            return ringInset;
        }

        public double getArrowRadius() {
            return arrowRadius;
        }

        public float getPrevRotation() {
            return prevRotation;
        }

        public int getCurrentColor() {
            return colors[colorIndex];
        }

        public void setArrowRadius(double arrowRadius) {
            this.arrowRadius = arrowRadius;
        }

        public void updateInset(int width, int height) {
            // A positive arrow radius gives an inset that makes the arc's radius equal to it.
            // Otherwise half the stroke, rounded up, keeps the stroke inside the bounds.
            final float minEdge = (float) Math.min(width, height);
            if (arrowRadius <= 0 || minEdge < 0) {
                ringInset = (float) Math.ceil(strokeWidth / 2.0f);
            } else {
                ringInset = (float) (minEdge / 2.0f - arrowRadius);
            }
        }

        public void setShowArrow(boolean show) {
            if (showArrow != show) {
                showArrow = show;
                invalidate();
            }
        }

        public void setArrowScale(float scale) {
            if (scale != arrowScale) {
                arrowScale = scale;
                invalidate();
            }
        }

        public void storePrevious() {
            // Captured at start and at each repeat, these are the base values the animation frames
            // interpolate from.
            prevStartTrim = startTrim;
            prevEndTrim = endTrim;
            prevRotation = rotationDegrees;
        }

        public void resetValues() {
            // Zeroes both stored and current values, so the next cycle starts from an empty arc at
            // angle 0.
            prevStartTrim = 0f;
            prevEndTrim = 0f;
            prevRotation = 0f;
            setStartTrim(0f);
            setEndTrim(0f);
            setRotation(0);
        }

        private void invalidate() {
            // Passes null as the drawable; the outer callback ignores it and invalidates the outer
            // drawable.
            callback.invalidateDrawable(null);
        }

        public void setEndTrim(float endTrim) {
            this.endTrim = endTrim;
            invalidate();
        }

        public void setRotation(float rotation) {
            this.rotationDegrees = rotation;
            invalidate();
        }
    }
}
