package com.letv.shared.widget;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * Two-axis scroller. Mode 0 moves both axes along one timed interpolation curve. Mode 1 steps each
 * axis through its own fling, over-scroll and spring-back states.
 */
public class LeOverScroller {
    /**
     * The mode is 0 while scrolling to a final position and 1 while flinging,
     * springing back or over scrolling. Default is 0.
     */
    private int mMode;

    private long lastUpdateTime = 0;
    private ScrollAxis horizontalAxis, verticalAxis;
    private final Interpolator mInterpolator;

    private static float viscousFactor = 8.0f;
    private static float viscousNormalizer = 1.0f;

    static {
        // The field initializers run before this block, so the normalizer is still 1 during this
        // call. viscousInterpolate(1) is about 0.99942, so the normalizer is about 1.00058 and a
        // full-time input maps to exactly 1.
        viscousNormalizer = 1.0f / viscousInterpolate(1.0f);
    }

    /**
     * Returns how the OverScroller under its current mode.
     *
     * @return 0 while scrolling, 1 while flinging, springing back or over scrolling
     */
    public int getMode() {
        return mMode;
    }

    public LeOverScroller(Context context) {
        this(context, null);
    }

    public LeOverScroller(Context context, Interpolator interpolator) {
        this(context, interpolator, 0.16f, 0.16f);
    }

    /**
     * Creates an OverScroller.
     *
     * @param context  The context of this application.
     * @param interpolator If non-null, this Interpolator will be used to interpolate between
     *                 two scroll positions started with startScroll. If null, the default
     *                 viscous interpolator is used which defines an ease-out interpolation
     *                 curve.
     * @param horizontalFriction Horizontal friction coefficient.
     * @param verticalFriction Vertical friction coefficient.
     */
    public LeOverScroller(Context context, Interpolator interpolator,
                          float horizontalFriction, float verticalFriction) {
        mInterpolator = interpolator;
        horizontalAxis = new ScrollAxis();
        verticalAxis = new ScrollAxis();
        // physicalCoeff is static, so every scroller shares the value from the context passed most
        // recently.
        ScrollAxis.initFromContext(context);

        horizontalAxis.setFriction(horizontalFriction);
        verticalAxis.setFriction(verticalFriction);
    }
    /**
     * Returns whether the scroller has finished scrolling.
     *
     * @return True if the scroller has finished scrolling, false otherwise.
     */
    public final boolean isFinished() {
        return horizontalAxis.finished && verticalAxis.finished;
    }

    /**
     * Force the finished field to a particular value.
     *
     * @param finished The new finished value.
     */
    public final void forceFinished(boolean finished) {
        verticalAxis.finished = horizontalAxis.finished = finished;
    }

    /**
     * Returns the current X offset in the scroll.
     *
     * @return The new X offset as an absolute distance from the origin.
     */
    public final int getCurrX() {
        return horizontalAxis.curr;
    }

    /**
     * Returns the current Y offset in the scroll.
     *
     * @return The new Y offset as an absolute distance from the origin.
     */
    public final int getCurrY() {
        return verticalAxis.curr;
    }

    /**
     * Returns the current velocity.
     *
     * @return The magnitude of the combined velocity of both axes.
     */
    public float getCurrVelocity() {
        float squaredSum = horizontalAxis.currVelocity * horizontalAxis.currVelocity +
                verticalAxis.currVelocity * verticalAxis.currVelocity;
        return (float) Math.sqrt(squaredSum);
    }

    /**
     * Returns the start X offset in the scroll.
     *
     * @return The start X offset as an absolute distance from the origin.
     */
    public final int getStartX() {
        return horizontalAxis.start;
    }

    /**
     * Returns the start Y offset in the scroll.
     *
     * @return The start Y offset as an absolute distance from the origin.
     */
    public final int getStartY() {
        return verticalAxis.start;
    }

    /**
     * Returns where the scroll will end.
     *
     * @return The final X offset as an absolute distance from the origin.
     */
    public final int getFinalX() {
        return horizontalAxis.finalPos;
    }

    /**
     * Returns where the scroll will end.
     *
     * @return The final Y offset as an absolute distance from the origin.
     */
    public final int getFinalY() {
        return verticalAxis.finalPos;
    }

    /**
     * Returns how long the scroll event will take, in milliseconds.
     *
     * @return The longer duration of both axes in milliseconds.
     */
    public final int getDuration() {
        return Math.max(horizontalAxis.duration, verticalAxis.duration);
    }

    /**
     * Extend the scroll animation. This allows a running animation to scroll
     * further and longer, when used with {@link #setFinalX(int)} or {@link #setFinalY(int)}.
     *
     * @param extend Additional time to scroll in milliseconds.
     * @see #setFinalX(int)
     * @see #setFinalY(int)
     */
    public void extendDuration(int extend) {
        horizontalAxis.extendDuration(extend);
        verticalAxis.extendDuration(extend);
    }

    /**
     * Sets the final position (X) for this scroller.
     *
     * @param newX The new X offset as an absolute distance from the origin.
     * @see #extendDuration(int)
     * @see #setFinalY(int)
     */
    public void setFinalX(int newX) {
        horizontalAxis.setFinalPosition(newX);
    }

    /**
     * Sets the final position (Y) for this scroller.
     *
     * @param newY The new Y offset as an absolute distance from the origin.
     * @see #extendDuration(int)
     * @see #setFinalX(int)
     */
    public void setFinalY(int newY) {
        verticalAxis.setFinalPosition(newY);
    }

    /**
     * Call this when you want to know the new location.  If it returns true,
     * the animation is not yet finished.
     */
    public boolean computeScrollOffset() {
        // The call that finishes the motion still returns true, with positions snapped to their
        // finals. Only the next call returns false.
        if (isFinished()) {
            return false;
        }

        switch (mMode) {
            case 0:
                long systemClock = AnimationUtils.currentAnimationTimeMillis();
                // Only the horizontal axis's timing is read, because startScroll gives both axes
                // the same duration. For example, 125 of 250 ms gives sc 0.5, which the viscous
                // curve maps to about 0.969 of the distance.
                long timePassed = systemClock - horizontalAxis.startTime;
                int duration = horizontalAxis.duration;

                if (timePassed < duration) {
                    float sc = (float) timePassed / duration;

                    if (mInterpolator == null){
                        sc = viscousInterpolate(sc);
                    } else {
                        sc = mInterpolator.getInterpolation(sc);
                    }

                    horizontalAxis.interpolatePosition(sc);
                    verticalAxis.interpolatePosition(sc);
                } else {
                    abortAnimation();
                }
                break;

            case 1:
                // When an axis stops moving, advanceState may hand it on to a spring back. If no
                // state follows, the axis is snapped to its final position.
                if (!horizontalAxis.finished && !horizontalAxis.updatePosition()) {
                    if (!horizontalAxis.advanceState()) {
                        horizontalAxis.finish();
                    }
                }

                if (!verticalAxis.finished) {
                    if (!verticalAxis.updatePosition()) {
                        if (!verticalAxis.advanceState()) {
                            verticalAxis.finish();
                        }
                    }
                    lastUpdateTime = AnimationUtils.currentAnimationTimeMillis();
                }
                break;
        }
        return true;
    }

    /**
     * Start scrolling by providing a starting point and the distance to travel.
     * Call {@link #computeScrollOffset()} to compute the current offset.
     *
     * @param startX   the starting x position of the scroll range
     * @param startY   the starting y position of the scroll range
     * @param dx       distance to travel along the X axis
     * @param dy       distance to travel along the Y axis
     */
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Default duration is 250 ms.
        startScroll(startX, startY, dx, dy, 250);
    }

    /**
     * Start scrolling by providing a starting point and the distance to travel.
     * Call {@link #computeScrollOffset()} to compute the current offset.
     *
     * @param startX   the starting x position of the scroll range
     * @param startY   the starting y position of the scroll range
     * @param dx       distance to travel along the X axis
     * @param dy       distance to travel along the Y axis
     * @param duration the duration of the scroll animation in milliseconds
     */
    public void startScroll(int startX, int startY, int dx, int dy, int duration){
        mMode = 0;
        horizontalAxis.startScroll2(startX, dx, duration);
        verticalAxis.startScroll2(startY, dy, duration);
    }

    /**
     * Begin scrolling the view towards the appropriate edge where over scroll occurs.
     *
     * @param startX           The starting x position
     * @param startY           The starting y position
     * @param minX             The minimum possible x position for valid scrolling
     * @param minY             The minimum possible y position for valid scrolling
     * @param maxX             The maximum possible x position for valid scrolling
     * @param maxY             The maximum possible y position for valid scrolling
     */
    public boolean springBack(int startX, int startY, int minX, int maxX, int minY, int maxY) {
        mMode = 1;

        boolean spingbackX = horizontalAxis.springBack2(startX, minX, maxX);
        boolean spingbackY = verticalAxis.springBack2(startY, minY, maxY);
        // True if either axis starts outside its range and so begins springing back.
        return spingbackX || spingbackY;
    }

    /**
     * Start scrolling based on a fling gesture. The distance travelled will
     * depend on the initial velocity of the fling.
     *
     * @param startX Starting point of the scroll (X)
     * @param startY Starting point of the scroll (Y)
     * @param velocityX Initial velocity of the fling (X) measured in pixels per
     *            second.
     * @param velocityY Initial velocity of the fling (Y) measured in pixels per
     *            second
     * @param minX Minimum X value. The scroller will not scroll past this
     *            point.
     * @param maxX Maximum X value. The scroller will not scroll past this
     *            point.
     * @param minY Minimum Y value. The scroller will not scroll past this
     *            point.
     * @param maxY Maximum Y value. The scroller will not scroll past this
     *            point.
     * @param overX Overfling range. If > 0, horizontal overfling in either
     *            direction will be possible.
     * @param overY Overfling range. If > 0, vertical overfling in either
     *            direction will be possible.
     */
    public void fling(int startX, int startY, int velocityX, int velocityY,
                      int minX, int maxX, int minY, int maxY, int overX, int overY) {
        mMode = 1;

        horizontalAxis.fling2(startX, velocityX, minX, maxX, overX);
        verticalAxis.fling2(startY, velocityY, minY, maxY, overY);
    }

    /**
     * Start scrolling based on a fling gesture. The distance travelled will
     * depend on the initial velocity of the fling.
     *
     * @param startX Starting point of the scroll (X)
     * @param startY Starting point of the scroll (Y)
     * @param velocityX Initial velocity of the fling (X) measured in pixels per
     *            second.
     * @param velocityY Initial velocity of the fling (Y) measured in pixels per
     *            second
     * @param minX Minimum X value. The scroller will not scroll past this
     *            point.
     * @param maxX Maximum X value. The scroller will not scroll past this
     *            point.
     * @param minY Minimum Y value. The scroller will not scroll past this
     *            point.
     * @param maxY Maximum Y value. The scroller will not scroll past this
     *            point.
     */
    public void fling(int startX, int startY, int velocityX, int velocityY,
                      int minX, int maxX, int minY, int maxY) {
        fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
    }

    /** Notify the OverScroller try to generate over scroll. */
    public void notifyHorizontalEdgeReached(int startX, int finalX, int overX) {
        mMode = 1;
        horizontalAxis.notifyEdgeReached(startX, finalX, overX);
    }

    /** Notify the OverScroller try to generate over scroll. */
    public void notifyVerticalEdgeReached(int startY, int finalY, int overY) {
        mMode = 1;
        verticalAxis.notifyEdgeReached(startY, finalY, overY);
    }

    /**
     * Check if the scroller is scrolling or over scrolled on either axis.
     *
     * @return true if currently over scrolled on either axis, false otherwise.
     */
    public boolean isOverScrolled() {
        // Any state other than FLING (0) counts as over-scrolled while the axis is running.
        return ((!horizontalAxis.finished && horizontalAxis.state != 0) ||
                (!verticalAxis.finished && verticalAxis.state != 0));
    }

    /**
     * Viscous ease-out curve. Below 1, x - 1 + e^-x rises from 0 and reaches 1/e at x = 1. Above
     * 1, the second branch starts at that same 1/e, so the curve is continuous.
     */
    static float viscousInterpolate(float input){
        float result;
        float inputParam = viscousFactor * input;

        if (inputParam < 1.0f){
            result = inputParam - (1.0f - (float) Math.exp(-inputParam));
        } else {
            float start = 0.36787944117144232159552377016146f; // 1/e ==  start
            result = (1.0f - (float) Math.exp(1.0f - inputParam));
            result = start + result * (1.0f - start);
        }
        result *= viscousNormalizer;
        return result;
    }

    static class ScrollAxis{
        static float physicalCoeff;
        // how many steps for fling
        private int steps = 0;
        private int distance;
        private int overDistance;
        // number of fling calls
        private int flingCount = 1;

        private int frameCount = 0;
        /* velocity threshold to slow down.*/
        private int velocityScale = 50;
        // evaluate average time of per frame.
        private long averageFrameTime = 0;

        int start, finalPos, curr;
        int duration;
        long startTime;
        int velocity;
        float currVelocity;
        private float offsetAccum = 0.0f;
        private float amplitude = 0.0f;
        private float decayRate = 0.0f;

        float gravity;
        private boolean gravityEnabled = false;

        // FLING, DECELERATED or BALLISTIC
        private int state = 0;
        private int overscrollEdge = 0;
        private float friction = 0.16f;
        boolean finished = true;

        static void initFromContext(Context context) {
            float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
            // The coefficient scales with screen density and the system scroll friction. For
            // example, density 2.0 gives 320 ppi.
            physicalCoeff = ppi * 386.0878f * ViewConfiguration.getScrollFriction();
        }

        void interpolatePosition(float progress) {
            // For example, start 100, final 300 and progress 0.5 give 200.
            curr = start + Math.round(progress * (finalPos - start));
        }

        static float signedGravity(int velocity) {
            // Gravity always opposes velocity. A velocity of zero gets positive gravity.
            return velocity > 0 ? -physicalCoeff : physicalCoeff;
        }

        void startScroll2(int startPos, int dv, int durationV) {
            finished = false;
            start = startPos;
            finalPos = startPos + dv;
            startTime = AnimationUtils.currentAnimationTimeMillis();
            duration = durationV;
            gravity = 0.0f;
            velocity = 0;
        }

        void finish() {
            curr = finalPos;
            finished = true;
        }

        void setFinalPosition(int pos) {
            finalPos = pos;
            finished = false;
        }

        void extendDuration(int extendDuration) {
            int passedTime = (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);
            duration = passedTime + extendDuration;
            finished = false;
        }

        void setFriction(float friction) {
            this.friction = friction;
        }

        boolean springBack2(int startPos, int minPos, int maxPos) {
            // The finished flag is set first, so a start inside [minPos, maxPos] returns false
            // with zero duration. Only startSpringBack clears the flag.
            finished = true;
            start = startPos;
            startTime = AnimationUtils.currentAnimationTimeMillis();
            duration = 0;
            if (startPos < minPos) {
                startSpringBack(startPos, minPos, false);
            } else if (startPos > maxPos) {
                startSpringBack(startPos, maxPos, true);
            }
            return !finished;
        }

        private void startSpringBack(int startPos, int endPos, boolean reverse) {
            finished = false;
            state = BALLISTIC;
            decayRate = 0.7f;
            finalPos = endPos;
            int delta = endPos - startPos;
            // The amplitude is chosen so that 50 steps decaying by 0.95 sum to delta, since
            // 0.95^50 is about 0.077. For delta 100 the amplitude is about 5.42 and the velocity
            // at scale 50 is 270.
            amplitude = (float) (delta * 0.050000012f / (1 - Math.pow(0.95, 50)));

            velocity = (int) (amplitude * velocityScale);
            currVelocity = velocity;
            offsetAccum = 0f;

            distance = delta;
            if (distance == 0) {
                duration = 0;
            } else{
                // Spring back follows the quintic ease-out over 618 ms. A zero distance needs no
                // animation.
                duration = 618;
            }
            startTime = AnimationUtils.currentAnimationTimeMillis();
        }

        void fling2(int startPos, int velocity, int minPos, int maxPos, int overPos) {
            state = FLING;
            overDistance = overPos;
            finished = false;
            start = startPos;
            curr = startPos;

            startTime = AnimationUtils.currentAnimationTimeMillis();
            this.velocity = velocity;
            currVelocity = velocity;
            int absVelocity = Math.abs(velocity);
            // The axis counts fling calls, starting from 1. The frame-time check only switches to
            // gravity once this count reaches 4.
            flingCount++;
            frameCount = 0;

            if (!gravityEnabled) {
                steps = 0;
                offsetAccum = 0;
                decayRate = 0.97f;
                amplitude = 1.0f * velocity / velocityScale;
                // Counts the steps until the per-step offset truncates to 0. For velocity 1000:
                // amplitude 20, steps 99, and expectDistance 633, the geometric sum of those
                // steps.
                while ((int)(amplitude * Math.pow(decayRate, steps)) != 0) {
                    steps++;
                }

                int expectDistance = (int) (amplitude * (1 - Math.pow(decayRate, steps)) / (1 - decayRate));

                // Above 2000 px/s the fling gets 5 s, and from 200 up to 2000 it gets 3 s. Below
                // 200 it has no animation and jumps straight to the end.
                if (absVelocity > 2000) {
                    duration = 5 * 1000;
                } else if(absVelocity < 200){
                    duration = 0;
                    curr = start + expectDistance;
                } else {
                    duration = 3 * 1000;
                }
                finalPos = start + expectDistance;
            } else {
                gravity = signedGravity(velocity);// gravity is direct to reverse speed.
                // Constant deceleration: the time to stop is -v/g seconds, converted to ms, and
                // the travel is v²/(2g) back along gravity's sign.
                duration = (int) (-1000.0f * velocity / gravity);
                finalPos = startPos - Math.round((velocity * velocity) / (2 * gravity));
            }

            // Min is applied before max, so max wins if min > max.
            if (finalPos < minPos) {
                finalPos = minPos;
            }

            if (finalPos > maxPos) {
                finalPos = maxPos;
            }

            // Start lies past max. From beyond max + over, the axis springs back from max + over,
            // or from where it is when over is zero.
            // When not moving outward, it springs back from where it is. When still moving
            // outward, it continues the over-scroll.
            if (startPos > maxPos) {
                if (startPos >= maxPos + overPos) {
                    springBack2(overPos > 0 ? maxPos + overPos : startPos, minPos, maxPos);
                } else if (velocity <= 0) {
                    springBack2(startPos, minPos, maxPos);
                } else {
                    // still moving outward: continue along the over-scroll curve from the edge
                    long now = AnimationUtils.currentAnimationTimeMillis();
                    // startTime is moved back by the time the curve would already have spent
                    // beyond the edge. The velocity is rescaled by 1/cos to match, so the motion
                    // resumes partway along the curve.
                    double overTime = Math.atan((startPos - maxPos) * 5.083483f / velocity) / 5.0834832191467285;
                    startTime = (int) (now - 1000.0 * overTime);
                    start = maxPos;
                    this.velocity = (int) (velocity / Math.cos(overTime * 5.0834832191467285));
                    adjustFinalForOverScroll();
                }
            } else if (startPos < minPos) {
                if (startPos <= minPos - overPos) {
                    springBack2(overPos > 0 ? minPos - overPos : startPos, minPos, maxPos);
                } else if (velocity >= 0) {
                    springBack2(startPos, minPos, maxPos);
                } else {
                    // still moving outward: continue along the over-scroll curve from the edge
                    long now = AnimationUtils.currentAnimationTimeMillis();
                    double overTime = Math.atan((startPos - minPos) * 5.083483f / velocity) / 5.0834832191467285;
                    startTime = (int) (now - 1000.0 * overTime);
                    start = minPos;
                    this.velocity = (int) (velocity / Math.cos(overTime * 5.0834832191467285));
                    adjustFinalForOverScroll();
                }
            }
        }

        /** Notify the OverScroller try to generate over scroll. */
        void notifyEdgeReached(int starting, int finalP, int over) {
            // Over-scroll only starts when the start lies within over of zero and differs from
            // finalP. Otherwise the axis springs back into [0, finalP].
            if (Math.abs(starting) < over && starting != finalP) {

                state = DECELERATED;
                decayRate = 0.5f;
                offsetAccum = 0;
                start = starting;
                overscrollEdge = finalP;
                finished = false;
                // The duration never ends this state. It ends when curr reaches finalPos and
                // advanceState turns it into a spring back toward overscrollEdge.
                duration = Integer.MAX_VALUE; // not stop
                // With decay 0.5 the travel is about twice the amplitude. For example,
                // currVelocity 1500 gives amplitude 10, 4 steps and a travel of 18.
                amplitude = currVelocity / 150.0f;
                steps = 0;
                while ((int) (amplitude * Math.pow(decayRate, steps)) != 0) {
                    steps++;
                }
                int expectDistance = (int) (amplitude * (1 - Math.pow(decayRate, steps)) / (1 - decayRate));
                finalPos = start + expectDistance;
            } else {
                springBack2(starting, 0, finalP); // spring back
            }
        }

        private void adjustFinalForOverScroll() {
            // A fling too slow to carry overDistance stops at the edge. A faster one ends
            // overDistance past the edge, on the side of its velocity. Both run 618 ms.
            if (Math.abs(velocity / 5.083483f) < overDistance) {
                state = FLING;
                finalPos = start;
                duration = 618;
            } else {
                state = FLING;
                int overPos = velocity > 0 ? overDistance : -overDistance;
                finalPos = start + overPos;
                duration = 618;
            }
        }

        private static final int FLING = 0;
        private static final int DECELERATED = 1;
        private static final int BALLISTIC = 2;

        // Moves a decelerating over scroll into the spring back; returns whether the state advanced.
        boolean advanceState(){
            // The local flag reports whether the state advanced. FLING and BALLISTIC return false,
            // so the caller finishes the axis.
            boolean finished = false;
            switch (state) {
                case FLING:
                case BALLISTIC:
                    break;

                case DECELERATED:
                    // DECELERATED intentionally falls through to default. It starts a BALLISTIC
                    // spring back from where the over-scroll stopped, takes one step and returns
                    // true.
                    state = BALLISTIC;
                    start = finalPos;
                    int delta = overscrollEdge - finalPos;

                    finalPos = overscrollEdge;
                    decayRate = 0.95f;
                    amplitude = (float) (delta * 0.050000012f / (1 - Math.pow(0.95, 50)));
                    // Uses a fixed 50 rather than velocityScale, unlike startSpringBack.
                    velocity = (int) (amplitude * 50.0f);
                    currVelocity = velocity;
                    offsetAccum = 0;
                    duration = 618;
                    distance = delta;
                    startTime = AnimationUtils.currentAnimationTimeMillis();

                default:
                    updatePosition();
                    finished = true;
                    break;
            }
            return finished;
        }

        private boolean updatePosition() {
            boolean updated = false;
            long delta = AnimationUtils.currentAnimationTimeMillis() - startTime;

            float t = (float) delta / 1000.0f;
            // After the duration, a decay-step motion keeps its current position as final, so a
            // later finish() does not jump.
            if (delta > duration) {
                if(steps != 0){
                    finalPos = curr;
                }
                finished = true;
            } else {
                float interpolationValue;
                if (state == FLING) {
                    if (gravityEnabled) {
                        currVelocity = velocity + gravity * t;
                        interpolationValue = (velocity * t) + ((gravity * t * t) / 2.0f);
                    } else {
                        frameCount ++;
                        // On the fifth frame the average frame time is estimated from elapsed time
                        // / 5. For example, 80 ms gives 16, which blends with the old average to 8
                        // and keeps scale 50. A scale of 25 doubles the next fling's amplitude per
                        // step. An average of exactly 40 ms changes nothing.
                        if (frameCount == 5) {
                            averageFrameTime = (averageFrameTime + delta / frameCount) / 2;
                            if (averageFrameTime < 20) {
                                velocityScale = 50;
                            } else if (averageFrameTime <  40) {
                                velocityScale = 25;
                            } else if (averageFrameTime >  40 && flingCount >=  4) {
                                gravityEnabled = true;
                            }
                        }

                        // The motion advances one decay step per call, not per unit of time, so
                        // distance depends on how many frames run.
                        currVelocity *= decayRate;
                        interpolationValue = offsetAccum + amplitude;
                        amplitude *= decayRate;
                        offsetAccum = interpolationValue;
                    }
                    curr = (int) interpolationValue + start;
                } else if (state == DECELERATED) {
                    currVelocity *= decayRate;

                    interpolationValue = offsetAccum + amplitude;
                    amplitude *= decayRate;
                    offsetAccum = interpolationValue;
                    curr = (int) interpolationValue + start;
                } else {
                    curr = easeOutPosition(delta, start, distance, duration);
                }
                // False once curr reaches finalPos, which tells the caller to advance the state or
                // finish the axis.
                updated = curr != finalPos;
            }
            return updated;
        }

        // quintic ease out
        private int easeOutPosition(long time, int startV, int dist, long durationV) {
            // Quintic ease-out: ((t/d - 1)^5 + 1) * dist + start. For example, t = 309 of d = 618
            // gives 0.969 of dist.
            return (int) ((Math.pow(time * 1.0f / durationV - 1.0f, 5.0) + 1.0) * dist + startV);
        }

        public void setEnabledGravityDeceleration(boolean enabled) {
            gravityEnabled = enabled;
        }

    }

    /**
     * Snaps both axes to their final positions and marks them finished.
     */
    public void abortAnimation() {
        horizontalAxis.finish();
        verticalAxis.finish();
    }

    /**
     * Returns the time elapsed since the earlier start of both axes.
     *
     * @return The elapsed time in milliseconds.
     */
    public int timePassed() {
        long time = AnimationUtils.currentAnimationTimeMillis();
        // Measured from whichever axis started earlier.
        long timePassed = time - Math.min(horizontalAxis.startTime, verticalAxis.startTime);
        return (int) timePassed;
    }

    /**
     * Adjusts the parameters used to determine the fling duration.
     * One user of the LeOverScroller can be enabled this strategy to control the time
     * of the deceleration motion. Give this strategy, the LeOverScroller use the gesture
     * velocity to calculate the duration.
     *
     * @param enabled Whether to enable the gravity deceleration.
     */
    public void setEnabledGravityDeceleration(boolean enabled) {
        // Chooses the gravity path for the next fling on both axes and for the per-frame FLING
        // update.
        horizontalAxis.setEnabledGravityDeceleration(enabled);
        verticalAxis.setEnabledGravityDeceleration(enabled);
    }
}
