/*
 * Produces each frame of a check-mark animation from a single time value. draw reads the stored
 * time, size and flags and hands them to drawCheckArrow, which rotates the canvas, picks a phase,
 * draws one or two rectangles and then rotates back. The layout fields (segmentLength, arrowWidth,
 * halfWidth, cornerRadius and the offsets) are derived together by setArrowShape or initShape and
 * must be set again together when the size changes. With showUp set, the short arm grows and then
 * the long arm; otherwise the long arm grows first and the short arm after it.
 */
package com.letv.shared.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

/**
 * Draws an animated check mark as two rectangles on a canvas turned -45°. The phase comes from an
 * interpolated time clamped to [0, 1].
 */
public class LeArrowShape extends Shape {

    /**
     * Time thresholds that split the animation into its phases.
     */
    private static final float ONE_THIRD = 0.33333334f;
    /**
     * At this time the order without showUp switches from growing the long arm to growing the
     * short arm.
     */
    private static final float TWO_THIRDS = 0.6666667f;

    /**
     * Side length of the square shape, passed to drawCheckArrow as arrowSize.
     */
    private float size;
    // each corner's segment length
    private float segmentLength;
    // the arrow width (not the length of diagonal of the square)
    private float arrowWidth;
    // the radius
    private float cornerRadius;
    /**
     * Half the stroke; it centres the long arm on the bottom end of the short arm.
     */
    private float halfWidth;
    /**
     * Stored by setInterpolatedTime and read by the next draw(Canvas, Paint). It is not clamped
     * until drawCheckArrow.
     */
    private float mInterpolatedTime;
    /**
     * Top-left corner of the short arm before rotation; both arms start from this point.
     */
    private float offsetX;
    private float offsetY;

    private boolean inverseAnimation;
    /**
     * Defaults to false, so a new shape draws the long-arm-first order until setIsShowUp(true) is
     * called.
     */
    private boolean showUp;

    /**
     * constructor
     *
     * @param size          the expected side length
     * @param rounded       ignored, the corners are always square
     * @param initialInvert uses an offset of a quarter of the size if it is true, otherwise 5/18 of the size
     */
    LeArrowShape(float size, boolean rounded, boolean initialInvert) {
        // Starts in the same state as the public constructors, but the geometry comes from
        // initShape.
        inverseAnimation = false;
        showUp = false;
        initShape(size, rounded, initialInvert);
    }

    public LeArrowShape(float size, boolean squareEnds) {
        inverseAnimation = false;
        showUp = false;
        // Default stroke is a ninth of the size. For example, size 27 gives a 3 px stroke.
        setArrowShape(size, squareEnds, size / 9f);
    }

    public LeArrowShape(float size, boolean squareEnds, float arrowWidth) {
        inverseAnimation = false;
        showUp = false;
        setArrowShape(size, squareEnds, arrowWidth);
    }

    public void setArrowShape(float size, boolean squareEnds, float arrowWidth) {
        this.size = size;
        // For size 90 an arm third is 30, and the offsets below are 22.5.
        segmentLength = size / 3;
        this.arrowWidth = arrowWidth;
        halfWidth = this.arrowWidth / 2;
        // Round ends use half the stroke as radius, so each end becomes a semicircle.
        cornerRadius = squareEnds ? 0 : halfWidth;
        offsetX = size / 4f;
        offsetY = size / 4f;
        // Records the full square as the Shape's width and height.
        resize(size, size);
    }

    /**
     * There is no range check here; any value is kept.
     */
    public void setInterpolatedTime(float interpolatedTime) {
        mInterpolatedTime = interpolatedTime;
    }

    public float getInterpolatedTime() {
        return mInterpolatedTime;
    }

    public void setIsInverseAnimation(boolean isInverseAnimation) {
        inverseAnimation = isInverseAnimation;
    }

    public boolean isInverseAnimation() {
        return inverseAnimation;
    }

    public void setIsShowUp(boolean isShowUp) {
        showUp = isShowUp;
    }

    public boolean isShowUp() {
        return showUp;
    }

    /**
     * The time is stored, so a later draw(Canvas, Paint) repeats this frame.
     */
    public void draw(Canvas canvas, Paint paint, float interpolatedTime) {
        setInterpolatedTime(interpolatedTime);
        draw(canvas, paint);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // The field size is used as arrowSize, so the geometry is whatever setArrowShape or
        // initShape last set.
        drawCheckArrow(canvas, paint, mInterpolatedTime, size, showUp, inverseAnimation);
    }

    /**
     * draw check animation arrow
     *
     * @param canvas                 the canvas
     * @param paint                  the paint
     * @param normalizedTime         the normalized time
     * @param arrowSize              the arrow length
     * @param showUp                 the check arrow shows up if it is true, otherwise checkbox goes down
     * @param inverseAnimationStatus the reverse animation interpolated time calculation if it is true
     */
    public void drawCheckArrow(Canvas canvas, Paint paint, float normalizedTime, float arrowSize,
                               boolean showUp, boolean inverseAnimationStatus) {
        // The centre of the square: for size 90 the canvas turns about (45, 45).
        float pivot = arrowSize / 2.0f;
        // Turns the vertical and horizontal bars into a check mark. Note that pivot here is
        // half the arrow size, while halfWidth is the field.
        canvas.rotate(-45f, pivot, pivot);

        // Inversion happens before clamping, so out-of-range times still end up in [0, 1].
        if (inverseAnimationStatus)
            normalizedTime = 1.0f - normalizedTime;

        if (normalizedTime < 0.0f)
            normalizedTime = 0.0f;
        if (normalizedTime > 1.0f)
            normalizedTime = 1.0f;

        if (showUp) {
            // Show-up, first third: the short arm grows downward to arrowSize * t. For example,
            // size 90 at t = 0.2 gives 18 px.
            if (normalizedTime < ONE_THIRD) {
                // The height is arrowSize * t, which just below t = 1/3 reaches arrowSize / 3,
                // equal to segmentLength (30 px for size 90). The next phase therefore starts with
                // no jump.
                canvas.drawRoundRect(
                        new RectF(offsetX, offsetY,
                                offsetX + arrowWidth,
                                offsetY + arrowSize * normalizedTime),
                        cornerRadius, cornerRadius, paint);
            } else {
                // From 1/3 on, the short arm stays at full length. At exactly t = 1/3 the long arm
                // below has zero width, with its right edge at offsetX.
                canvas.drawRoundRect(
                        new RectF(offsetX, offsetY,
                                offsetX + arrowWidth,
                                offsetY + segmentLength),
                        cornerRadius, cornerRadius, paint);
                // Second phase: the long arm grows rightward. At t = 1 it reaches arrowSize *
                // (2/3) * 5/6, which is 50 px for size 90.
                canvas.drawRoundRect(
                        new RectF(offsetX, offsetY + segmentLength - halfWidth,
                                offsetX + arrowSize * (normalizedTime - ONE_THIRD) * 5.0f / 6.0f,
                                offsetY + segmentLength + halfWidth),
                        cornerRadius, cornerRadius, paint);
            }
        } else {
            // Reverse order, first two thirds: the long arm grows leftward from its far end. It
            // reaches offsetX at t = 2/3.
            if (normalizedTime < TWO_THIRDS) {
                // The right edge stays at offsetX + (arrowSize - segmentLength) * 5/6, which is 50
                // px for size 90, and the left edge moves away from it. At t = 1/3 the left edge
                // is at (90 - 30 - 30) * 5/6 = 25, so the arm is 25 px long.
                canvas.drawRoundRect(
                        new RectF(offsetX + (arrowSize - segmentLength - arrowSize * normalizedTime) * 5.0f / 6.0f, offsetY + segmentLength - halfWidth,
                                offsetX + (arrowSize - segmentLength) * 5.0f / 6.0f,
                                offsetY + segmentLength + halfWidth),
                        cornerRadius, cornerRadius, paint);
            } else {
                // The short arm grows upward. At t = 1 its top is offsetY, which matches the fully
                // shown check.
                canvas.drawRoundRect(
                        new RectF(offsetX, offsetY + segmentLength - arrowSize * (normalizedTime - TWO_THIRDS),
                                offsetX + arrowWidth,
                                offsetY + segmentLength),
                        cornerRadius, cornerRadius, paint);
                // The long arm keeps its full length here, the same rectangle reached at the end
                // of the first phase. At t = 2/3 the short arm drawn above has zero height, with
                // its top at offsetY + segmentLength.
                canvas.drawRoundRect(
                        new RectF(offsetX, offsetY + segmentLength - halfWidth,
                                offsetX + (arrowSize - segmentLength) * 5.0f / 6.0f,
                                offsetY + segmentLength + halfWidth),
                        cornerRadius, cornerRadius, paint);
            }
        }

        // Undoes the rotation so the caller's canvas comes back unchanged. Every path must reach
        // this line.
        canvas.rotate(45f, pivot, pivot);
    }

    /**
     * Sets up the shape with an arrow width of 2/27 of the size and square corners.
     *
     * @param size
     * @param rounded
     * @param initialInvert
     */
    void initShape(float size, boolean rounded, boolean initialInvert) {
        // The stroke is 2/27 of the size, for example 2 px for size 27. The offset is 5/18 of the
        // size unless initialInvert is set.
        this.size = size;
        // An arm third, as in setArrowShape: 9 for size 27.
        segmentLength = this.size / 3;
        arrowWidth = this.size * 2.0f / 27.0f;
        halfWidth = arrowWidth / 2;
        cornerRadius = 0;
        // For size 27 the offset is 6.75 with initialInvert and 7.5 without.
        offsetX = initialInvert ? this.size / 4f : size * 5.0f / 18.0f;
        offsetY = initialInvert ? this.size / 4f : size * 5.0f / 18.0f;
        resize(size, size);
    }
}
