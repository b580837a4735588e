/*
 * Draws an hourly temperature trend as a smooth cubic Bezier curve, with a second copy shifted
 * down as a shadow, and answers hit tests and icon placements against the same knots.
 * setTemperatures pads the series with one synthetic value at each end. rebuildCurves then runs,
 * either right away or on layout: it spreads x positions across the width, maps temperatures to y,
 * and turns the knots into paths using control points from a tridiagonal solve. onDraw chooses
 * what to paint from animationType: a left-to-right reveal driven by curveOffset from
 * showAnimator, a curve set by animateToTemperatures, or a blend from that curve back to the
 * setTemperatures curve driven by transitionAnimator. The shared xPositions list feeds every path,
 * findPointAt and getIconPositions; animateToTemperatures needs a laid-out view, and
 * startTransitionAnimation does nothing until animateToTemperatures has set resetKnots.
 */
package com.alvonix.calendar.module.calendar.weather.home;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.alvonix.calendar.R;

import java.util.ArrayList;
import java.util.List;

public class HourlyTrendView extends View {

    private static final String TAG = HourlyTrendView.class.getSimpleName();

    private static final long CURVE_ANIMATION_DURATION = 1500;

    /**
     * Duration of the reveal run by showAnimator, in milliseconds; the reveal goes linearly from 0
     * to 1 over 1500 ms.
     */
    private static final long CURVE_ANIMATION_DURATION_MS = CURVE_ANIMATION_DURATION;

    /**
     * Selects what onDraw paints when weather info is available: DRAW_NOTHING matches no branch
     * and paints nothing, NONE and RESET draw both paths whole, FADING_IN reveals both through
     * drawCurve, and TRANSITION draws only the main curve. When weather info is unavailable the
     * flat placeholder line is drawn whatever the state.
     */
    public enum HourlyTrendViewShowAnimationType{
        ANIMATION_DRAW_NOTHING,
        ANIMATION_NONE,
        ANIMATION_FADING_IN,
        ANIMATION_RESET,
        ANIMATION_TRANSITION
    }

    /**
     * Starts at DRAW_NOTHING, so a curve only appears after startShowAnimation,
     * animateToTemperatures or startTransitionAnimation changes the state.
     */
    private HourlyTrendViewShowAnimationType animationType = HourlyTrendViewShowAnimationType.ANIMATION_DRAW_NOTHING;

    /**
     * Both paths are filled in place by buildSmoothPath, which resets them first; setTransScale
     * replaces curvePath with a new object on each transition frame.
     */
    private Path curvePath;
    private Path shadowPath;
    /**
     * Dashes of 10 px drawn and 5 px skipped, starting 1 px into the pattern.
     */
    private PathEffect dashEffect;

    /**
     * When true, the animated draw in drawCurve only sets the colour on the span before the second
     * real point and leaves the paint's path effect as it was.
     */
    private boolean solidCurve = false;

    private boolean lastHourDim;

    /**
     * Multiplier for the paint alpha on the first span during the reveal, used only while
     * lastHourDim is true; zero turns the dimming off. With a colour alpha of 255 and 0.6 the span
     * is drawn at 153.
     */
    private float lastHourDimAlpha = 0.6f;

    private Paint curvePaint;
    private Paint mShadowPaint;

    /**
     * Padded series from padTemperatures: two entries longer than the list the caller passed, with
     * one synthetic value at each end.
     */
    private List<Integer> temperatures;
    /**
     * One x per padded temperature, rebuilt by layoutXPositions; index 0 is 0 and the last index
     * is the view width, so index 1 and the second-to-last index are the first and last real
     * points.
     */
    private List<Float> xPositions;

    /**
     * When false, onDraw draws a flat placeholder line instead of the curve and rebuildCurves
     * builds nothing.
     */
    private boolean weatherInfoAvailable = true;

    /**
     * Count of evenly spaced points in the placeholder line.
     */
    private int unavailableSize = 5;

    /**
     * Knots for the current temperatures, indexed like the padded list; findPointAt,
     * getIconPositions and the transition target all read these.
     */
    private HourlyTrendPoint[] curveKnots;
    private HourlyTrendPoint[] shadowKnots;

    /**
     * Knots for the target passed to animateToTemperatures; they are the starting shape of the
     * transition.
     */
    private HourlyTrendPoint[] resetKnots;
    private HourlyTrendPoint[] resetShadowKnots;

    /**
     * Blended knots from the latest transition frame.
     */
    private HourlyTrendPoint[] transitionKnots;


    private Context mContext;

    /**
     * Created once in the constructor; its update listener writes curveOffset.
     */
    private ObjectAnimator showAnimator;
    /**
     * Created on the first startTransitionAnimation call and reused after that.
     */
    private ObjectAnimator transitionAnimator;


    public HourlyTrendView(Context context) {
        this(context, null);
    }

    public HourlyTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // initPaints reads resources through mContext, so mContext has to be assigned first.
        initPaints();
        curvePath = new Path();
        shadowPath = new Path();
        dashEffect = new DashPathEffect(new float[]{10f,5f}, 1);
        initShowAnimator();
    }

    /**
     * Rebuilding on every layout keeps knot positions and y scaling in step with the current size;
     * rebuildCurves does nothing while weather info is unavailable or no series is set.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        rebuildCurves();
    }

    /**
     * Set only here; while true, onDraw clips out the start and end padding.
     */
    private boolean mClipToPadding = true;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn, not even the placeholder line, until setTemperatures has accepted a
        // series.
        if (temperatures != null && temperatures.size() != 0) {
            // rx is the save count before clipping, so restoreToCount below removes exactly this
            // clip.
            final int rx = (mClipToPadding) ? canvas.save() : 0;
            if (mClipToPadding) {
                canvas.clipRect(getPaddingStart(), 0, getWidth() - getPaddingEnd(), getHeight());
            }
            if (weatherInfoAvailable) {
                if(animationType == HourlyTrendViewShowAnimationType.ANIMATION_NONE) {
                    drawClippedPath(canvas, curvePaint, curvePath);
                    drawClippedPath(canvas, mShadowPaint, shadowPath);
                } else if(animationType == HourlyTrendViewShowAnimationType.ANIMATION_FADING_IN){
                    drawCurve(canvas, curvePaint, curvePath, getResources().getColor(R.color.trend_view_curve_color_normal), true);
                    drawCurve(canvas, mShadowPaint, shadowPath, getResources().getColor(R.color.hourly_trend_view_curve_color_shadow), true);
                } else if (animationType == HourlyTrendViewShowAnimationType.ANIMATION_RESET) {
                    drawClippedPath(canvas, curvePaint, curvePath);
                    drawClippedPath(canvas, mShadowPaint, shadowPath);
                } else if (animationType == HourlyTrendViewShowAnimationType.ANIMATION_TRANSITION) {
                    drawClippedPath(canvas, curvePaint, curvePath);
                }

            } else {
                drawUnavailableCurve(canvas);
            }
            if (mClipToPadding) {
                canvas.restoreToCount(rx);
            }
        }
    }

    /**
     * Draws a flat dashed line one fifth of the way down the view, with a shadow line below it. It
     * is revealed by the same curveOffset as the animated curve, so while curveOffset is still 0
     * nothing shows.
     */
    private void drawUnavailableCurve(Canvas canvas) {
        final float y = getHeight() / 5f;
        // Two extra slots, because layoutXPositions treats two entries as padding. The shared
        // xPositions, which the other drawing code and the hit tests use, are laid out again for
        // temperatures at the end.
        layoutXPositions(unavailableSize + 2);
        // With the default size of 5 this is 7 points: 0, five evenly spaced x values between the
        // padding edges, and the width.
        final int N = xPositions.size();
        Path path = new Path();
        Path shadowPath = new Path();
        for (int index = 0; index < N; index++) {
            if (index == 0) {
                path.moveTo(xPositions.get(index), y);
                shadowPath.moveTo(xPositions.get(index), y + ColorHelper.getDimension(R.dimen.weather_hourly_detail_shadow_margin_top));
                continue;
            }
            path.lineTo(xPositions.get(index), y);
            shadowPath.lineTo(xPositions.get(index), y + ColorHelper.getDimension(R.dimen.weather_hourly_detail_shadow_margin_top));
        }
        drawCurve(canvas, curvePaint, path, getResources().getColor(R.color.trend_view_curve_color_normal), false);
        drawCurve(canvas, mShadowPaint, shadowPath, getResources().getColor(R.color.hourly_trend_view_curve_color_shadow), false);
        // onDraw only gets here with temperatures set, so this restores the x positions for the
        // real series after each frame.
        layoutXPositions(temperatures.size());
    }

    /**
     * Draws the whole path as two pieces split at the first real point xPositions[1], leaving the
     * paint's colour, alpha and effect unchanged; paths drawn before any drawCurve call use the
     * colours from initPaints.
     */
    private void drawClippedPath(Canvas canvas, Paint paint, Path path) {
        canvas.save();
        canvas.clipRect(0f, 0f, xPositions.get(1) - 0f, getHeight());
        drawPathOn(canvas, paint, path);
        canvas.restore();
        canvas.save();
        canvas.clipRect(xPositions.get(1) + 0f, 0f, getWidth(), getHeight());
        drawPathOn(canvas, paint, path);
        canvas.restore();
    }

    /**
     * Reveals the path from the left edge up to offset, which grows with curveOffset. The span up
     * to xPositions[2] gets the dash unless the reveal runs with solidCurve set, and during the
     * reveal it is dimmed when lastHourDim is set; past that point the reveal draws solid, while
     * the static call keeps the dash. Example: width 1000, xPositions[2] 275 and curveOffset 0.5
     * give min(1275 * 0.5, 1000) = 637.5, so the first span covers 0 to 277 and the second 273 to
     * 637.5.
     */
    private void drawCurve(Canvas canvas, Paint paint, Path path, int color, boolean inAnimating) {
        if(solidCurve) {
        }
        float clipWidth = getWidth();
        // Scaling by xPositions[2] plus the width lets offset reach the full width before
        // curveOffset hits 1; offset is capped at the width.
        float offset = Math.min((xPositions.get(2) + clipWidth) * curveOffset, getWidth());
        canvas.save();
        // This clip and the second one overlap by 2 px on each side of xPositions[2], so the two
        // strokes meet without a gap.
        canvas.clipRect(0f, 0f, Math.min(offset, xPositions.get(2) - 0f + 2), getHeight());
        if(!inAnimating) {
            paint.setColor(color);
            paint.setPathEffect(dashEffect);
        } else {
            if (solidCurve) {
                paint.setColor(color);
            } else {
                paint.setColor(color);
                paint.setPathEffect(dashEffect);
            }
            if (lastHourDim && lastHourDimAlpha != 0) {
                paint.setAlpha((int) (paint.getAlpha() * lastHourDimAlpha));
            }
        }
        drawPathOn(canvas, paint, path);
        canvas.restore();

        // The second span is skipped until the reveal has passed xPositions[2].
        if (offset >= xPositions.get(2) + 0f) {
            canvas.save();
            canvas.clipRect(xPositions.get(2) + 0f - 2, 0f, offset, getHeight());
            // setColor also resets alpha from the colour, which undoes the dimming applied to the
            // first span.
            if (inAnimating) {
                paint.setColor(color);
                paint.setPathEffect(null);
            }
            drawPathOn(canvas, paint, path);
            canvas.restore();
        }
        canvas.save();
        canvas.clipRect(0, 0, offset, getHeight());
        canvas.restore();
    }

    /**
     * Pairs xs and ys into knots by index; throws on a null list or on different sizes, and two
     * empty lists give an empty array.
     */
    private HourlyTrendPoint[] toKnots(List<Float> xs, List<Float> ys) {
        if (xs == null || ys == null) {
            throw new IllegalArgumentException("Points x or y is empty");
        }
        if (xs.size() != ys.size()) {
            Log.e(TAG, "X: " + xs.toString() +" Y:" + ys.toString());
            throw new IllegalArgumentException("Count of data must be equal: count of x is " + xs.size()
                    + " and count of y is " + ys.size());
        }
        HourlyTrendPoint[] knots = new HourlyTrendPoint[xs.size()];
        for (int index = 0; index < xs.size(); ++index) {
            knots[index] = new HourlyTrendPoint(xs.get(index), ys.get(index));
        }
        return knots;
    }

    /**
     * Returns the same knots shifted down by the shadow margin, since screen y grows downward; xs
     * is checked for null inside toKnots.
     */
    private HourlyTrendPoint[] toShadowKnots(List<Float> xs, List<Float> ys) {
        if (ys == null) {
            throw new IllegalArgumentException("Points y is empty");
        }
        List<Float> shadowYs = new ArrayList<>();
        for (int i = 0; i < ys.size(); i++) {
            shadowYs.add(ys.get(i) + ColorHelper.getDimension(R.dimen.weather_hourly_detail_shadow_margin_top));
        }

        return toKnots(xs, shadowYs);
    }



    /**
     * Throws on null; a series of zero or one values is logged and ignored, leaving the previous
     * data in place. The list is padded, and padTemperatures may replace its first element. Before
     * the first layout the rebuild is left to onLayout, and no redraw is requested here.
     */
    public void setTemperatures(List<Integer> temperatures, boolean solidCurve) {
        if (temperatures == null) {
            throw new IllegalArgumentException("Invalid weather temp data.");
        }
        if (temperatures.size() <= 1) {
            Log.w(TAG, "At least two days' data are need for showing trend.");
            return;
        }
        this.solidCurve = solidCurve;
        this.temperatures = padTemperatures(temperatures);
        if (getHeight() > 0 && getWidth() > 0) {
            rebuildCurves();
        }
    }

    /**
     * Takes effect on the next draw; nothing is rebuilt or redrawn here.
     */
    public void setWeatherInfoAvailable(boolean available) {
        this.weatherInfoAvailable = available;
    }

    public void setUnavailableSize(int size) {
        this.unavailableSize = size;
    }

    public void setLastHourDim(boolean lastHourDim) {
        this.lastHourDim = lastHourDim;
    }

    public void setLastHourDimAlpha(float alpha) {
        this.lastHourDimAlpha = alpha;
    }

    /**
     * Running animators keep going, but their listeners only touch curveOffset and curvePath and
     * never change animationType, so the curve stays hidden. postInvalidate may be called off the
     * UI thread.
     */
    public void hideCurve() {
        animationType = HourlyTrendViewShowAnimationType.ANIMATION_DRAW_NOTHING;
        postInvalidate();
    }

    /**
     * Requires a series from setTemperatures. It builds the curves first if no x positions exist
     * yet, then runs curveOffset from 0 to 1 over 1500 ms so drawCurve reveals both paths from the
     * left.
     */
    public void startShowAnimation() {
        if(temperatures == null || temperatures.size() <= 0
                || showAnimator == null) {
            return;
        }
        if (xPositions == null || xPositions.size() <= 0) {
            rebuildCurves();
        }
        animationType = HourlyTrendViewShowAnimationType.ANIMATION_FADING_IN;
        showAnimator.start();
    }

    /**
     * Needs resetKnots from animateToTemperatures. Each frame rebuilds curvePath from knots
     * blended from resetKnots toward curveKnots, so the drawn curve moves from the
     * animateToTemperatures shape to the setTemperatures shape.
     */
    public void startTransitionAnimation() {
        if (resetKnots == null) {
            return;
        }
        if (transitionAnimator == null) {
            // Runs from 0 to 1 over 750 ms. The update listener passes each value to setTransScale.
            transitionAnimator = new ObjectAnimator();
            transitionAnimator.setFloatValues(0, 1.0f);
            // No interpolator is set, so ValueAnimator's default accelerate-decelerate timing
            // applies.
            transitionAnimator.setDuration(750);
            transitionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setTransScale((float) animation.getAnimatedValue());
                }
            });
        }
        animationType = HourlyTrendViewShowAnimationType.ANIMATION_TRANSITION;
        transitionAnimator.start();
    }

    /**
     * Cancelling leaves animationType and curveOffset where they stopped, so a cancelled reveal
     * stays partly drawn.
     */
    public void cancelAnimation() {
        if (transitionAnimator != null && transitionAnimator.isRunning()) {
            transitionAnimator.cancel();
        }
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
    }

    public boolean isAnimating() {
        boolean animating = false;
        if (transitionAnimator != null) {
            animating |= transitionAnimator.isRunning();
        }
        if(showAnimator != null) {
            animating |= showAnimator.isRunning();
        }
        return animating;
    }

    /**
     * Only running animators are paused, and resumeAnimation only resumes paused ones, so a resume
     * after a cancel does nothing.
     */
    public void pauseAnimation() {
        if (transitionAnimator != null && transitionAnimator.isRunning()) {
            transitionAnimator.pause();
        }
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.pause();
        }
    }

    public void resumeAnimation() {
        if (transitionAnimator != null && transitionAnimator.isPaused()) {
            transitionAnimator.resume();
        }
        if (showAnimator != null && showAnimator.isPaused()) {
            showAnimator.resume();
        }
    }

    /**
     * Throws before the view has a size, since y scaling reads getHeight; a series of fewer than
     * two values is ignored. The padded target is scaled by its own minimum and maximum and placed
     * at the current xPositions, so its padded length must match the current series or toKnots
     * throws. Both drawn paths are overwritten, while curveKnots keeps the setTemperatures shape
     * for hit tests and as the transition target.
     */
    public void animateToTemperatures (List<Integer> targetTemperatures) {
        if (getWidth() <= 0 || getHeight() <= 0) {
            throw new IllegalStateException("Trend view hasn't been initialized");
        }
        if (targetTemperatures == null || targetTemperatures.size() <= 1) {
            return;
        }
        animationType = HourlyTrendViewShowAnimationType.ANIMATION_RESET;
        targetTemperatures = padTemperatures(targetTemperatures);
        List<Float> ys = mapTemperaturesToY(minTemperature(targetTemperatures), maxTemperature(targetTemperatures), targetTemperatures);
        resetKnots = toKnots(xPositions, ys);
        resetShadowKnots = toShadowKnots(xPositions, ys);
        buildSmoothPath(resetKnots, curvePath);
        buildSmoothPath(resetShadowKnots, shadowPath);
        postInvalidate();
    }

    /**
     * Adds a synthetic value at each end that mirrors the neighbouring step, or repeats the end
     * value when that step is flat. Each synthetic value lies between the end value and its
     * neighbour, so the padded list keeps the input's minimum and maximum. Example: [20, 22, 21]
     * gives 21 at the front (22 > 20) and 22 at the back (22 > 21), so the result is [21, 20, 22,
     * 21, 22]. Callers pass at least two values, which the reads at index 1 and N-2 need.
     */
    private List<Integer> padTemperatures(List<Integer> temperatures) {
        if (temperatures == null || temperatures.size() == 0) {
            return null;
        }
        // A first value of Integer.MAX_VALUE or MIN_VALUE is replaced, in the caller's own list,
        // by the second value before copying.
        if (temperatures.get(0) == Integer.MAX_VALUE || temperatures.get(0) == Integer.MIN_VALUE) {
            temperatures.set(0, temperatures.get(1));
        }
        List<Integer> result = new ArrayList<>(temperatures);
        final int N = temperatures.size();
        result.add(0, temperatures.get(0).equals(temperatures.get(1))
                ? temperatures.get(0)
                : (temperatures.get(1) > temperatures.get(0)
                ? temperatures.get(0) + 1
                : temperatures.get(0) - 1));
        result.add(result.size(), temperatures.get(N-1).equals(temperatures.get(N-2))
                ? temperatures.get(N-1)
                : (temperatures.get(N-2) > temperatures.get(N-1)
                ? temperatures.get(N-1) + 1
                : temperatures.get(N-1) -1));
        return result;
    }

    /**
     * Reveal fraction from 0 to 1, written by showAnimator and setCurveOffset and read only by
     * drawCurve; it stays 0 until one of them runs.
     */
    private float curveOffset;

    /**
     * transitionAnimator reaches this through its update listener. It blends resetKnots
     * toward curveKnots, and both need the same length. Only the main path is rebuilt, matching
     * onDraw, which draws no shadow in the transition state. If either array is null, curvePath
     * becomes null.
     */
    private void setTransScale(float scale) {
        curvePath = buildInterpolatedPath(resetKnots, curveKnots, scale);
        transitionKnots = interpolateKnots(resetKnots, curveKnots, scale);
        postInvalidate();
    }

    /**
     * Keeps each source x and moves y linearly toward the destination; dest must be at least as
     * long as src. Example: y 100 toward 200 at scale 0.25 gives 125.
     */
    private HourlyTrendPoint[] interpolateKnots(HourlyTrendPoint[] src, HourlyTrendPoint[] dest, float scale) {
        HourlyTrendPoint[] knots = new HourlyTrendPoint[src.length];
        for (int index = 0; index < src.length; ++index) {
            float interpolatedY = src[index].y + (dest[index].y - src[index].y) * scale;
            knots[index] = new HourlyTrendPoint(src[index].x, interpolatedY);
        }
        return knots;
    }


    /**
     * Returns null when either knot array is null.
     */
    private Path buildInterpolatedPath(HourlyTrendPoint[] src, HourlyTrendPoint[] dest, float scale) {
        Path targetPath = null;
        if (src != null && dest != null) {
            targetPath = buildInterpolatedPath(interpolateKnots(src, dest, scale));
        }
        return targetPath;
    }

    /**
     * Builds into a new Path on every call.
     */
    private Path buildInterpolatedPath(HourlyTrendPoint[] knots) {
        Path path = new Path();
        buildSmoothPath(knots, path);
        return path;
    }

    /**
     * Scales y from the padded series' own minimum and maximum, so the hottest value sits at the
     * top of the drawing band and the coldest at the bottom. When weather info is unavailable or
     * no series is set, nothing changes.
     */
    private void rebuildCurves() {
        if (weatherInfoAvailable) {
            if (temperatures != null) {
                layoutXPositions(temperatures.size());
            } else {
                return;
            }
            List<Float> ys;
            final int minTemp = minTemperature(temperatures);
            final int maxTemp = maxTemperature(temperatures);
            ys = mapTemperaturesToY(minTemp, maxTemp, temperatures);

            curveKnots = toKnots(xPositions, ys);
            shadowKnots = toShadowKnots(xPositions, ys);

            buildSmoothPath(curveKnots, curvePath);
            buildSmoothPath(shadowKnots, shadowPath);
        }
    }

    /**
     * Returns a new array of len references from src, starting at start, or null when the range
     * does not fit; the point objects are shared with src.
     */
    private HourlyTrendPoint[] copyKnots(HourlyTrendPoint[] src, int start, int len) {
        HourlyTrendPoint[] knots = null;
        if (src != null && start >= 0 && start < src.length && len >= 0
                && len <= src.length - start) {
            knots = new HourlyTrendPoint[len];
            System.arraycopy(src, start, knots, 0, len);
        }
        return knots;
    }


    /**
     * Rebuilds path in place as one cubic segment per pair of neighbouring knots, with control
     * points chosen so slope and curvature stay continuous at each inner knot. Throws on a null
     * path or on fewer than two knots.
     */
    private void buildSmoothPath (HourlyTrendPoint[] points, Path path) {
        if (path == null) {
            throw new IllegalArgumentException("Path is null");
        }
        if (points == null || points.length < 2) {
            throw new IllegalArgumentException("At least two knot points required");
        }
        HourlyTrendPoint[] firstControls = new HourlyTrendPoint[points.length - 1];
        HourlyTrendPoint[] secondControls = new HourlyTrendPoint[points.length - 1];
        computeControlPoints(points, firstControls, secondControls);
        appendCubicSegments(path, points, firstControls, secondControls);
    }

    private void drawPathOn(Canvas canvas, Paint paint, Path path) {
        canvas.drawPath(path, paint);
    }

    /**
     * The animator has no target object, so only the update listener does anything: it copies each
     * value into curveOffset and redraws.
     */
    private void initShowAnimator() {
        if (showAnimator == null) {
            showAnimator = new ObjectAnimator();
            showAnimator.setFloatValues(0f, 1.0f);
            showAnimator.setDuration(CURVE_ANIMATION_DURATION_MS);
            showAnimator.setInterpolator(new LinearInterpolator());
            showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    curveOffset = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
    }

    /**
     * Sets the reveal fraction directly; 1 shows the whole curve without animating. It only
     * affects the fading-in state and the placeholder line, both of which are drawn through
     * drawCurve.
     */
    public void setCurveOffset(float curveOffset) {
        this.curveOffset = curveOffset;
        invalidate();
    }

    /**
     * Both paints start with the same stroke width; drawCurve sets their colours again on each
     * reveal frame.
     */
    private void initPaints() {
        curvePaint = new Paint();
        curvePaint.setAntiAlias(true);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(mContext.getResources().getDimension(R.dimen.weather_trend_curve_width));
        curvePaint.setColor(getResources().getColor(R.color.trend_view_curve_color_normal));

        mShadowPaint = new Paint();
        mShadowPaint.setAntiAlias(true);
        mShadowPaint.setStyle(Paint.Style.STROKE);
        mShadowPaint.setStrokeWidth(mContext.getResources().getDimension(R.dimen.weather_trend_curve_width));
        mShadowPaint.setColor(getResources().getColor(R.color.hourly_trend_view_curve_color_shadow));
    }

    /**
     * Clears path, moves to the first knot and appends one cubicTo per control pair, each ending
     * at the next knot; knots must hold one more entry than the control arrays.
     */
    private void appendCubicSegments(Path path, HourlyTrendPoint[] knots,
                                     HourlyTrendPoint[] firstCtrlPoints, HourlyTrendPoint[] secondCtrlPoints) {
        if (knots == null || firstCtrlPoints == null || secondCtrlPoints == null) {
            throw new IllegalArgumentException("Build path failed: Points are NULL");
        }
        if (firstCtrlPoints.length != secondCtrlPoints.length) {
            throw new IllegalArgumentException("Build path failed: Count of first-control point and second-control point must equal");
        }
        path = path == null ? new Path() : path;
        path.reset();
        path.moveTo(knots[0].x, knots[0].y);
        for (int i = 0; i < firstCtrlPoints.length; i++) {
            path.cubicTo(firstCtrlPoints[i].x, firstCtrlPoints[i].y, secondCtrlPoints[i].x, secondCtrlPoints[i].y,
                    knots[i + 1].x, knots[i + 1].y);
        }
    }

    /**
     * Solves for the control points of a smooth curve through the knots: segment i runs from knot
     * i to knot i+1 with controls firstPoints[i] and secondPoints[i]. Both output arrays must hold
     * one entry per segment, and x and y are solved separately with the same system.
     */
    private void computeControlPoints(HourlyTrendPoint[] points, HourlyTrendPoint[] firstPoints, HourlyTrendPoint[] secondPoints) {
        if (points == null) {
            throw new IllegalArgumentException("Knots are NULL");
        }

        int n = points.length - 1;
        int i;

        if (n < 1) {
            throw new IllegalArgumentException("At least two knot points required");
        }
        else if (n == 1) { // Special case: Bezier curve should be a straight line.
            // 3P1 = 2P0 + P3
            firstPoints[0] = new HourlyTrendPoint((2 * points[0].x + points[1].x) / 3,
                    (2 * points[0].y + points[1].y) / 3);

            // P2 = 2P1 – P0
            secondPoints[0] = new HourlyTrendPoint(2 * firstPoints[0].x - points[0].x,
                    2 * firstPoints[0].y - points[0].y);
            // Both controls now lie on the chord at one third and two thirds of its length, so the
            // segment is straight: knots (0, 0) and (30, 60) give (10, 20) and (20, 40).
            return;
        }
        else {

            // Calculate first Bezier control points
            // Right hand side vector
            float[] rhs = new float[n];

            // Set right hand side X values
            for (i = 1; i < n - 1; ++i) {
                // Inner rows come from matching first and second derivatives at each inner knot:
                // P1[i-1] + 4 P1[i] + P1[i+1] = 4 K[i] + 2 K[i+1].
                rhs[i] = 4 * points[i].x + 2 * points[i + 1].x;
            }
            // The first row comes from zero curvature at the start: 2 P1[0] + P1[1] = K[0] + 2
            // K[1].
            rhs[0] = points[0].x + 2 * points[1].x;
            // The last row comes from zero curvature at the end, halved to P1[n-2] + 3.5 P1[n-1] =
            // (8 K[n-1] + K[n]) / 2; the 3.5 on the last diagonal in solveSpline matches this.
            rhs[n - 1] = (8 * points[n - 1].x + points[n].x) / 2.0f;
            // Get first control points X-values
            float[] x = solveSpline(rhs);

            // Set right hand side Y values
            for (i = 1; i < n - 1; ++i) {
                rhs[i] = 4 * points[i].y + 2 * points[i + 1].y;
            }
            rhs[0] = points[0].y + 2 * points[1].y;
            rhs[n - 1] = (8 * points[n - 1].y + points[n].y) / 2.0f;
            // Get first control points Y-values
            float[] y = solveSpline(rhs);

            // Fill output arrays
            for (i = 0; i < n; ++i) {
                // First control points
                firstPoints[i] = new HourlyTrendPoint(x[i], y[i]);

                // Second control points
                if (i < n - 1) {
                    // The second control of segment i mirrors the next segment's first control
                    // through knot i+1, which keeps the slope continuous there.
                    secondPoints[i] = new HourlyTrendPoint(2 * points[i + 1].x - x[i + 1],
                            2 * points[i + 1].y - y[i + 1]);
                }
                else {
                    // The last second control lies halfway between the last knot and the last
                    // first control. Example: knots at x 0, 10 and 20 solve to first controls 3.33
                    // and 13.33 and second controls 6.67 and 16.67, the even thirds of a straight
                    // line.
                    secondPoints[i] = new HourlyTrendPoint((points[n].x + x[n - 1]) / 2,
                            (points[n].y + y[n - 1]) / 2);
                }
            }

        }
    }

    /**
     * Solves the tridiagonal system that has 1 on both off-diagonals and 2, then 4s, then 3.5 on
     * the diagonal, by forward elimination and back-substitution; rhs needs at least two entries.
     * Example: rhs [20, 50] gives x[0] = 10, then b = 3 and x[1] = 40 / 3 = 13.33, and
     * back-substitution makes x[0] = 10 - 0.5 * 13.33 = 3.33.
     */
    private float[] solveSpline(float[] rhs) {
        int n = rhs.length;
        int i;
        float[] x = new float[n];      // Solution vector.
        float[] tmp = new float[n];    // Temp workspace.
        float b;

        b = 2.0f;
        x[0] = rhs[0] / b;
        for (i = 1; i < n; i++) // Decomposition and forward substitution.
        {
            tmp[i] = 1 / b;
            // tmp[i] holds the elimination factor reused in back-substitution, and b becomes the
            // reduced diagonal for row i.
            b = (i < n - 1 ? 4.0f : 3.5f) - tmp[i];
            x[i] = (rhs[i] - x[i - 1]) / b;
        }
        for (i = 1; i < n; i++) {
            x[n - i - 1] -= tmp[n - i] * x[n - i]; // Backsubstitution.
        }
        return x;
    }

    /**
     * Font ascent is negative and descent positive, so the difference is the full line height.
     */
    private float getTextHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return fontMetrics.descent - fontMetrics.ascent;
    }

    /**
     * Maps each temperature to a y inside a band that starts below the top margin and dialog area
     * and leaves room for the bottom margin and shadow offset; the maximum lands at the top of the
     * band. The divisor is at least 1, so an all-equal series puts every point at the band top.
     * Example: height 400 with margins of 10, 40, 10, 20 and 20 leaves 300 px; for 20 to 30
     * degrees each degree is 30 px, and 25 degrees lands at 5 * 30 + 60 = 210.
     */
    private List<Float> mapTemperaturesToY(final int minTemperature, final int maxTemperature, List<Integer> temperatures) {
        List<Float> yPositions = new ArrayList<>();
        final float paddingTop = 0;
        final float paddingBottom = 0;
        final float dimension = getHeight();
        final float insets = dimension - paddingTop - paddingBottom;
        final float unitPixels = (insets - mContext.getResources().getDimension(R.dimen.hourly_weather_view_trend_margin_top)
            - mContext.getResources().getDimension(R.dimen.hourly_weather_dialog_height)
            - mContext.getResources().getDimension(R.dimen.hourly_weather_dialog_margin_bottom)
            - mContext.getResources().getDimension(R.dimen.hourly_weather_view_trend_margin_bottom)
            - mContext.getResources().getDimension(R.dimen.weather_hourly_detail_shadow_margin_top))
                / Math.max(maxTemperature - minTemperature, 1);
        for (int temperature : temperatures) {
            yPositions.add(
                    paddingTop + (maxTemperature - temperature) * unitPixels
                            + mContext.getResources().getDimension(R.dimen.hourly_weather_view_trend_margin_top)
                            + mContext.getResources().getDimension(R.dimen.hourly_weather_dialog_height)
                            + mContext.getResources().getDimension(R.dimen.hourly_weather_dialog_margin_bottom)
            );
        }
        return yPositions;
    }

    /**
     * For N of at least 4, fills the shared xPositions with N values: 0, then N-2 points evenly
     * spaced from the first padding to the width minus the last padding, then the width. Example:
     * width 1000, both paddings 50 and N 7 give 0, 50, 275, 500, 725, 950, 1000. An N of 1 or less
     * logs and leaves the list unchanged.
     */
    private void layoutXPositions(final int N) {
        if (N <= 1) {
            Log.w(TAG, "At least two days' data are need for showing trend.");
            return;
        }
        final int realN = N - 2;
        final float width = getWidth();
        final float firstPadding = mContext.getResources().getDimension(R.dimen.weather_trend_view_first_to_left);
        final float lastPadding = mContext.getResources().getDimension(R.dimen.weather_trend_view_last_to_right);
        // The list is cleared in place rather than replaced.
        if (xPositions == null) {
            xPositions = new ArrayList<>();
        } else {
            xPositions.clear();
        }
        final float unitS = (width - firstPadding - lastPadding - 0f - 0f) / (realN - 1);
        xPositions.add(0f);
        xPositions.add(0f + firstPadding);
        for (int index = 2; index < realN; ++index) {
            xPositions.add(xPositions.get(index - 1) + unitS);
        }
        xPositions.add(width - lastPadding - 0f);
        xPositions.add(width);
    }

    private float maxKnotY(HourlyTrendPoint[] knots) {
        if (knots == null || knots.length == 0) {
            throw new IllegalArgumentException("Point set is empty.");
        }
        float maxY = knots[0].y;
        for (int index = 1; index < knots.length; ++index) {
            if (knots[index].y > maxY) {
                maxY = knots[index].y;
            }
        }
        return maxY;
    }

    /**
     * Null or empty input gives Integer.MAX_VALUE; otherwise the result is the largest value.
     */
    private int maxTemperature(List<Integer> temperatures) {
        int max = Integer.MAX_VALUE;
        if (temperatures == null || temperatures.size() == 0) {
            return max;
        }
        max = temperatures.get(0);
        for (int temperature : temperatures) {
            max = temperature > max ? temperature : max;
        }
        return max;
    }

    /**
     * Null or empty input gives Integer.MIN_VALUE; otherwise the result is the smallest value.
     */
    private int minTemperature(List<Integer> temperatures) {
        int min = Integer.MIN_VALUE;
        if (temperatures == null || temperatures.size() == 0) {
            return min;
        }
        min = temperatures.get(0);
        for (int temperature : temperatures) {
            min = temperature < min ? temperature : min;
        }
        return min;

    }

    /**
     * Finds the curve height and temperature at screen x xAxis by walking curveKnots from left to
     * right. Between two knots, y comes from the straight chord rather than the Bezier, and the
     * temperature is interpolated linearly and rounded; the index is the unpadded index of the
     * nearer knot (the left synthetic point counts as -1), capped at the last real one. The value
     * falls back to 0 when temperatures does not cover the knot index, and with no knots the hit
     * is (xAxis, 0) with index 0 and value 0.
     */
    public HourlyTrendHit findPointAt(final float xAxis) {
        HourlyTrendPoint target = null;
        HourlyTrendPoint current = new HourlyTrendPoint(0, 0);
        int startIndex = 0;
        if (curveKnots != null && curveKnots.length != 0) {
            int index = 0;
            for (; index < curveKnots.length; ++index) {
                current = curveKnots[index];
                // startIndex is the index before the current knot, which is also the current
                // knot's unpadded index; it is capped at length-3, the last real knot.
                startIndex = index > 0 ? index - 1 : index;
                startIndex = startIndex >= curveKnots.length - 3 ? curveKnots.length - 3 : startIndex;
                // Within 1 px of a knot, that knot's own y and temperature are returned.
                if (Math.abs(current.x - xAxis) < 1) {
                    return temperatures != null && index < temperatures.size()
                            ? new HourlyTrendHit(new HourlyTrendPoint(xAxis, current.y), startIndex, temperatures.get(index))
                            : new HourlyTrendHit(new HourlyTrendPoint(xAxis, current.y), 0, 0);
                }
                if (current.x > xAxis) {
                    target = current;
                    break;
                }
            }
            // Reached only when the very first knot lies to the right of xAxis, which, with a
            // first x of 0, means a negative xAxis.
            if (index == 0) {
                return temperatures != null && index < temperatures.size()
                        ? new HourlyTrendHit(new HourlyTrendPoint(xAxis, current.y), 0, temperatures.get(0))
                        : new HourlyTrendHit(new HourlyTrendPoint(xAxis, current.y), 0, 0);
            }
            // Past the last knot: returns the knot at length-2, the last real point, with its
            // temperature.
            if (index == curveKnots.length || target == null) {
                int tmp_index = index - 1;
                return temperatures != null && tmp_index < temperatures.size() ?
                        new HourlyTrendHit(new HourlyTrendPoint(curveKnots[tmp_index-1].x, curveKnots[tmp_index-1].y),
                                startIndex - 1 , temperatures.get(--tmp_index)):
                        new HourlyTrendHit(new HourlyTrendPoint(curveKnots[tmp_index-1].x, curveKnots[--tmp_index].y),
                                --startIndex, 0);
            }
            HourlyTrendPoint startPoint = curveKnots[index - 1];
            // On a flat chord y is constant, so the target's y and temperature are returned.
            if (target.y == startPoint.y) {
                if (Math.abs(xAxis - startPoint.x) < Math.abs(xAxis - target.x)) {
                    startIndex = startIndex < curveKnots.length - 3 ? startIndex - 1
                            : startIndex;
                }
                return temperatures != null && index < temperatures.size()
                        ? new HourlyTrendHit(new HourlyTrendPoint(xAxis, target.y), startIndex, temperatures.get(index))
                        : new HourlyTrendHit(new HourlyTrendPoint(xAxis, target.y), startIndex, 0);
            }
            // k is the slope magnitude; the branches below apply its sign.
            float k = Math.abs(target.y - startPoint.y) / Math.abs(target.x - startPoint.x);
            float xOffset = xAxis - startPoint.x;
            float dy;
            if (Math.abs(xAxis - startPoint.x) < Math.abs(xAxis - target.x)) {
                startIndex = startIndex < curveKnots.length - 3 ? startIndex - 1
                        : startIndex;
            }
            // Here the start point is above the target on screen, so the temperature falls along
            // the chord; dy is the scaled step, negative here, and it is added to the start
            // temperature.
            if (startPoint.y < target.y) {
                if (temperatures != null && index < temperatures.size()) {
                    dy = ((float) (temperatures.get(index) - temperatures.get(index - 1))) * xOffset
                            / (target.x - startPoint.x);
                    return new HourlyTrendHit(new HourlyTrendPoint(xAxis, startPoint.y + k * xOffset),
                            startIndex, temperatures.get(--index) + Math.round(dy));
                } else {
                    return new HourlyTrendHit(new HourlyTrendPoint(xAxis, startPoint.y + k * xOffset),
                            startIndex, 0);
                }
            }
            // Here the start point is below the target, so y shrinks and the temperature rises.
            // Example: start at x 100, y 200 and 20 degrees, target at x 200, y 160 and 24
            // degrees, xAxis 125: k = 0.4, y = 200 - 0.4 * 25 = 190, dy = -4 * 25 / 100 = -1,
            // value 20 - (-1) = 21.
            if (temperatures != null && index < temperatures.size()) {
                dy = ((float) (temperatures.get(index - 1) - temperatures.get(index))) * xOffset
                        / (target.x - startPoint.x);
                return new HourlyTrendHit(new HourlyTrendPoint(xAxis, startPoint.y - k * xOffset),
                        startIndex, temperatures.get(--index) - Math.round(dy));
            } else {
                return new HourlyTrendHit(new HourlyTrendPoint(xAxis, startPoint.y - k * xOffset),
                        startIndex, 0);
            }
        }
        return temperatures != null && 0 < temperatures.size() ?
                new HourlyTrendHit(new HourlyTrendPoint(xAxis, current.y), 0, 0)
                :
                new HourlyTrendHit(new HourlyTrendPoint(xAxis, current.y), 0, 0);
    }

    /**
     * Mutable x and y pair in view pixels, used for knots, control points and icon positions.
     */
    public static class HourlyTrendPoint {
        public float x;
        public float y;

        public HourlyTrendPoint() {}

        public HourlyTrendPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public String toString() {
            return "[x:" + x +", y:" + y + "]";
        }
    }

    /**
     * Result of findPointAt: the point on the curve, the knot index and the temperature there.
     */
    public static class HourlyTrendHit {
        public HourlyTrendPoint point;
        public int index;
        public int value;

        public HourlyTrendHit(HourlyTrendPoint pt, int index, int value) {
            point = pt;
            this.index = index;
            this.value = value;
        }
    }

    /**
     * Places one icon per entry of marks, which are unpadded indices into the series (the +1 skips
     * the left synthetic knot); marks must be non-empty. Consecutive marks get an icon over the
     * mark's knot, and a gap gets one icon centred between the two knots. Icons sit above the
     * curve by the icon margin, and x moves left by half of drawSize using integer division, so a
     * size of 25 shifts by 12. Returns null before any curve is built.
     */
    public ArrayList<HourlyTrendPoint> getIconPositions(List<Integer> marks, int drawSize) {
        if(curveKnots == null || curveKnots.length == 0) {
            return null;
        }
        ArrayList<HourlyTrendPoint> result = new ArrayList<HourlyTrendPoint>();
        int i = 0;
        for (; i < marks.size() -1; i++) {
            int markIndex = marks.get(i);
            int markIndexTo = marks.get(i + 1);
            HourlyTrendPoint point = curveKnots[markIndex + 1];
            HourlyTrendPoint pointTo = curveKnots[markIndexTo + 1];

            int markNextIndex = (i + 2) < marks.size() ? marks.get(i + 2) : -1;
            // For three consecutive marks, icons go over the first two and i skips ahead, so the
            // third mark starts the next pair.
            if (markIndexTo - 1 == markIndex && markNextIndex != -1 && markNextIndex - 1 == markIndexTo) {
                float iconX = point.x - drawSize / 2;
                float iconY = point.y - ColorHelper.getDimension(R.dimen.weather_hourly_detail_change_icon_margin_bottom);
                result.add(new HourlyTrendPoint(iconX, iconY));

                iconX = pointTo.x - drawSize / 2;
                iconY = pointTo.y - ColorHelper.getDimension(R.dimen.weather_hourly_detail_change_icon_margin_bottom);
                result.add(new HourlyTrendPoint(iconX, iconY));
                //old index jump over the next next one;
                i++;
            } else if (markIndexTo - 1 == markIndex) {
                float iconX = point.x - drawSize / 2;
                float iconY = point.y - ColorHelper.getDimension(R.dimen.weather_hourly_detail_change_icon_margin_bottom);
                result.add(new HourlyTrendPoint(iconX, iconY));
            } else {
                // The curve height is sampled drawSize to the right of the midpoint between the
                // two knots.
                HourlyTrendHit trendHit = findPointAt((point.x + pointTo.x)/2 + drawSize);
                float iconX = (point.x + pointTo.x) / 2 - drawSize / 2;
                float iconY = trendHit.point.y - ColorHelper.getDimension(R.dimen.weather_hourly_detail_change_icon_margin_bottom);
                result.add(new HourlyTrendPoint(iconX, iconY));
            }
        }

        // The final mark is handled on its own after the loop; it is always read, which is why
        // marks cannot be empty.
        int markIndex = marks.get(i);
        HourlyTrendPoint point = curveKnots[markIndex + 1];

        // If the final mark is the last or second-to-last real point, its icon goes over its own
        // knot; otherwise the icon goes midway between it and the last real knot at length-2.
        if (markIndex == curveKnots.length - 3 || markIndex == curveKnots.length - 4) {
            float iconX = point.x - drawSize / 2;
            float iconY = point.y - ColorHelper.getDimension(R.dimen.weather_hourly_detail_change_icon_margin_bottom);
            result.add(new HourlyTrendPoint(iconX, iconY));
        } else {
            HourlyTrendPoint pointTo = curveKnots[curveKnots.length -3 + 1];
            HourlyTrendHit trendHit = findPointAt((point.x + pointTo.x)/2+ drawSize);
            float iconX = (point.x + pointTo.x) / 2 - drawSize / 2;
            float iconY = trendHit.point.y - ColorHelper.getDimension(R.dimen.weather_hourly_detail_change_icon_margin_bottom);
            result.add(new HourlyTrendPoint(iconX, iconY));
        }
        return result;
    }
}
