/*
 * Draws two smooth temperature trend curves, one for daily highs and one for daily lows, with a
 * dot and a degree label at each visible day. Each list is padded with one extra value at each end
 * so the curves run out to both view edges. setTemperatures stores the padded lists; once the view
 * has a size, updateCurves places the node x positions, maps temperatures to y, and builds cubic
 * Bezier paths whose control points come from a tridiagonal solve. onDraw chooses a point set from
 * animationType: the base points, a left-to-right reveal driven by curveProgress, the reset points
 * from animateToTemperatures, or points interpolated by transitionAnimator. When weather info is
 * marked unavailable it draws dashed straight guide lines instead.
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
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.alvonix.calendar.R;

import java.util.ArrayList;
import java.util.List;

public class TrendView extends View {

    private static final String TAG = TrendView.class.getSimpleName();

    /**
     * Selects what onDraw renders when weather info is available: DRAW_NOTHING matches no branch,
     * so no curve is drawn; NONE draws the base curves in full; FADING_IN reveals them with
     * curveProgress; RESET draws the points from animateToTemperatures; TRANSITION draws the
     * interpolated points.
     */
    public enum TrendViewShowAnimationType {
        ANIMATION_DRAW_NOTHING,
        ANIMATION_NONE,
        ANIMATION_FADING_IN,
        ANIMATION_RESET,
        ANIMATION_TRANSITION
    }

    private static final long transitionDuration = 750 * 2;
    /**
     * Length in milliseconds of the reveal run by showAnimator.
     */
    private static final long showDuration = 750 * 2;
    private static final float fullAlpha = 1f;
    /**
     * Shared by base and reset curves because buildBezierPath resets and refills them;
     * setTransScale replaces them with new Path objects on every transition frame.
     */
    private Path highPath;
    private Path lowPath;
    /**
     * Dash pattern of 10 px drawn and 5 px gap, with phase 1; used for the first segment when
     * there is no first-day data, and for the guide lines.
     */
    private PathEffect dashEffect;

    // animation state
    private KnotPoint[] baseHighPoints;
    /**
     * Filled by updateCurves from highTemps and lowTemps; this is the target of the transition.
     */
    private KnotPoint[] baseLowPoints;
    /**
     * Rebuilt on every transition frame by setTransScale, with y interpolated between the reset
     * and base points.
     */
    private KnotPoint[] transitionHighPoints;
    private KnotPoint[] transitionLowPoints;
    /**
     * Filled by animateToTemperatures; this is the start of the transition.
     */
    private KnotPoint[] resetHighPoints;
    private KnotPoint[] resetLowPoints;
    private TrendViewShowAnimationType animationType = TrendViewShowAnimationType.ANIMATION_DRAW_NOTHING;

    // animation for show
    private float curveProgress;
    /**
     * Drives curveProgress from 0 to 1; created once in the constructor.
     */
    private ObjectAnimator showAnimator;
    private ObjectAnimator transitionAnimator;
    /**
     * When false, the first visible day shows "--" and its part of the curve is dashed during the
     * reveal.
     */
    private boolean hasFirstDay = false;
    /**
     * Applied only when dimYesterday is set and the value is non-zero; a value of 0 means no
     * dimming.
     */
    private float yesterdayAlpha = 0.6f; // alpha used when yesterday is dimmed
    private boolean dimYesterday;

    private Paint curvePaint;
    private Paint textPaint;
    private Paint pointPaint;
    private List<Integer> highTemps;
    private List<Integer> lowTemps;
    private List<Float> nodeXs;

    private Context mContext;

    // 天气信息不可用
    private boolean weatherInfoAvailable = true;
    private int unavailableSize = 5; // 天气信息不可用时，用默认值填充，
    // 这个参数指定需要填充多少天的默认值。这个值为（日期数量 - 2）。
    // （由于两侧的点，是以屏幕边界为延伸边界，因此这里需要使用日期数量-2）

    private boolean mClipToPadding = true;

    /**
     * Mutable point in view pixel coordinates, used as a curve knot, a Bezier control point or a
     * node position.
     */
    class KnotPoint {
        public float x;
        public float y;

        public KnotPoint() {
        }

        public KnotPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public String toString() {
            return "[x:" + x + ", y:" + y + "]";
        }
    }

    public TrendView(Context context) {
        this(context, null);
    }

    public TrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initPaints();
        highPath = new Path();
        lowPath = new Path();
        dashEffect = new DashPathEffect(new float[]{10, 5}, 1);
        // Paths and paints must exist before the animator can trigger a draw.
        initShowAnimator();
    }

    /**
     * Node x and y positions depend on the width and height, so the curves are rebuilt on every
     * layout. updateCurves returns early when no data has been set.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateCurves();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Returns before canvas.save, so no restore is needed on this path.
        if (highTemps == null || highTemps.size() == 0
                || lowTemps == null || lowTemps.size() == 0) {
            return;
        }
        int restoreCount = 0;
        // Clips horizontally to the padding only; the full height stays drawable so labels above
        // and below the nodes are kept.
        if (mClipToPadding) {
            restoreCount = canvas.save();
            canvas.clipRect(getPaddingStart(), 0, getWidth() - getPaddingEnd(), getHeight());
        }

        if (weatherInfoAvailable) {
            if (animationType == TrendViewShowAnimationType.ANIMATION_NONE) {
                drawCurveWithNodes(canvas, highPath, baseHighPoints, true);
                drawCurveWithNodes(canvas, lowPath, baseLowPoints, false);
            } else if (animationType == TrendViewShowAnimationType.ANIMATION_FADING_IN) {
                drawAnimatedCurve(canvas, highPath, baseHighPoints, true, true);
                drawAnimatedCurve(canvas, lowPath, baseLowPoints, false, true);
            } else if (animationType == TrendViewShowAnimationType.ANIMATION_RESET) {
                drawCurveWithNodes(canvas, highPath, resetHighPoints, true);
                drawCurveWithNodes(canvas, lowPath, resetLowPoints, false);
            } else if (animationType == TrendViewShowAnimationType.ANIMATION_TRANSITION) {
                drawCurveWithNodes(canvas, highPath, transitionHighPoints, true);
                drawCurveWithNodes(canvas, lowPath, transitionLowPoints, false);
            }
        } else {
            drawGuideLines(canvas);
        }
        if (mClipToPadding) {
            canvas.restoreToCount(restoreCount);
        }
    }

    /**
     * Lays out unavailableSize + 2 nodes, which is seven with the default, and draws two straight
     * lines at one fifth and four fifths of the height (for example y 40 and 160 for a height of
     * 200). drawAnimatedCurve is called with drawTemp false, so every segment keeps the dashed
     * paint, dots are drawn, no labels are drawn, and the lines still follow curveProgress. This
     * replaces the shared nodeXs list.
     */
    private void drawGuideLines(Canvas canvas) {
        float height = getHeight();
        float highLineY = height / 5;
        float lowLineY = height * 4 / 5;
        computeNodeXs(unavailableSize + 2);
        int size = nodeXs.size();
        KnotPoint[] highPoints = new KnotPoint[size];
        KnotPoint[] lowPoints = new KnotPoint[size];
        // Local paths hide the fields, so the Bezier paths are not touched here.
        Path highPath = new Path();
        Path lowPath = new Path();
        for (int i = 0; i < size; i++) {
            highPoints[i] = (new KnotPoint(nodeXs.get(i), highLineY));
            lowPoints[i] = (new KnotPoint(nodeXs.get(i), lowLineY));
            if (i == 0) {
                highPath.moveTo(nodeXs.get(i), highLineY);
                lowPath.moveTo(nodeXs.get(i), lowLineY);
            } else {
                highPath.lineTo(nodeXs.get(i), highLineY);
                lowPath.lineTo(nodeXs.get(i), lowLineY);
            }
        }

        drawAnimatedCurve(canvas, highPath, highPoints, true, false);
        drawAnimatedCurve(canvas, lowPath, lowPoints, false, false);
    }

    /**
     * 绘制曲线、节点和气温
     *
     * @param canvas 画布
     * @param path   曲线路径
     * @param points 曲线路径的点位置信息
     * @param isHigh {@code true} 为高温数据
     */
    private void drawCurveWithNodes(Canvas canvas, Path path, KnotPoint[] points, boolean isHigh) {

        // Splits the curve at node 1, the first visible day, leaving a gap of one node radius on
        // each side so the line does not run through the dot. The left part uses the shadow color
        // and the right part the normal color. Dots and labels are drawn without the clip.
        float radius = getResources().getDimension(R.dimen.weather_trend_outer_node_radius);
        canvas.save();
        canvas.clipRect(0, 0, nodeXs.get(1) - radius, getHeight());
        setBezierCurvePaint(getResources().getColor(R.color.trend_view_curve_color_shadow));
        drawPath(canvas, path);
        canvas.restore();
        canvas.save();
        canvas.clipRect(nodeXs.get(1) + radius, 0, getWidth(), getHeight());
        setBezierCurvePaint(getResources().getColor(R.color.trend_view_curve_color_normal));
        drawPath(canvas, path);
        canvas.restore();
        drawNodes(canvas, points);
        drawTemperatureLabels(canvas, points, isHigh);
    }

    /**
     * Reveals the curve up to the x position pos. The high curve moves at (nodeXs[2] + width) per
     * unit of progress and reaches the right edge early. For example, with width 1000, nodeXs[2]
     * 300 and progress 0.5, pos is 650. The low curve waits until progress * width reaches
     * nodeXs[2], then spreads the remaining progress over the full width. With the same numbers
     * (percent 0.3, progress 0.65), pos is 1000 * 0.35 / 0.7 = 500.
     */
    private void drawAnimatedCurve(Canvas canvas, Path path, KnotPoint[] points, boolean isHigh, boolean drawTemp) {
        float radius = getResources().getDimension(R.dimen.weather_trend_outer_node_radius);
        float pos;
        if (isHigh) {
            pos = Math.min((nodeXs.get(2) + getWidth()) * curveProgress, getWidth());
        } else {
            if (curveProgress * getWidth() < nodeXs.get(2)) {
                pos = 0;
            } else {
                float percent = nodeXs.get(2) / (float) getWidth();
                float dis = (getWidth() * (curveProgress - percent) / (1f - percent));
                pos = dis;
            }
        }
        canvas.save();
        // The first segment ends 2 px past the left edge of node 2's dot, and the second starts 2
        // px before its right edge, so the gap around that dot is 2 * radius - 4 wide.
        canvas.clipRect(0, 0, Math.min(pos, nodeXs.get(2) - radius + 2), getHeight());
        float alpha = (dimYesterday && yesterdayAlpha != 0) ? yesterdayAlpha : 1f;
        // The first segment is dashed for guide lines or when there is no first-day data;
        // otherwise it is solid. In both cases the yesterday alpha is applied.
        if (!drawTemp) {
            setCurvePaint(getResources().getColor(R.color.trend_view_curve_color_normal), dashEffect, alpha);
        } else {
            if (hasFirstDay) {
                setCurvePaintAlpha(getResources().getColor(R.color.trend_view_curve_color_normal), alpha);
            } else {
                setCurvePaint(getResources().getColor(R.color.trend_view_curve_color_normal), dashEffect, alpha);
            }
        }
        drawPath(canvas, path);
        canvas.restore();

        // The second segment appears only after the reveal has passed the right edge of node 2's
        // dot. Without drawTemp it keeps the dashed paint set above.
        if (pos >= nodeXs.get(2) + radius) {
            canvas.save();
            canvas.clipRect(nodeXs.get(2) + radius - 2, 0, pos, getHeight());
            if (drawTemp) {
                setBezierCurvePaint(getResources().getColor(R.color.trend_view_curve_color_normal));
            }
            drawPath(canvas, path);
            canvas.restore();
        }
        canvas.save();
        // Dots and labels are clipped to pos as well, so they appear as the reveal passes them.
        canvas.clipRect(0, 0, pos, getHeight());
        drawNodes(canvas, points);
        if (drawTemp) {
            drawTemperatureLabels(canvas, points, isHigh);
        }
        canvas.restore();
    }

    /**
     * Pairs the xs and ys one to one. It throws on a null list or a length mismatch, and logs both
     * lists first so the mismatch can be seen.
     */
    private KnotPoint[] buildKnots(List<Float> nodeXs, List<Float> nodeYs) {
        if (nodeXs == null || nodeYs == null) {
            throw new IllegalArgumentException("Points x or y is empty");
        }
        if (nodeXs.size() != nodeYs.size()) {
            Log.e(TAG, "X: " + nodeXs.toString() + " Y:" + nodeYs.toString());
            throw new IllegalArgumentException("Count of data must be equal: count of x is " + nodeXs.size()
                    + " and count of y is " + nodeYs.size());
        }

        KnotPoint[] knots = new KnotPoint[nodeXs.size()];
        for (int i = 0; i < nodeXs.size(); i++) {
            knots[i] = new KnotPoint(nodeXs.get(i), nodeYs.get(i));
        }
        return knots;
    }

    /**
     * Both lists must be non-null and the same length, or an exception is thrown. With fewer than
     * two days it only logs, and the previously set data stays. Otherwise each list is padded to n
     * + 2 entries. The curves are built at once only if the view already has a size; otherwise
     * onLayout builds them.
     */
    public void setTemperatures(List<Integer> highTemps, List<Integer> lowTemps, boolean hasFirstDay) {
        if (highTemps == null || lowTemps == null || highTemps.size() != lowTemps.size()) {
            throw new IllegalArgumentException("Invalid weather temp data.");
        }
        int mDaysCount = highTemps.size();
        if (mDaysCount <= 1) {
            Log.w(TAG, "At least two days' data are need for showing trend.");
        } else {
            this.hasFirstDay = hasFirstDay;
            this.highTemps = padEnds(highTemps);
            this.lowTemps = padEnds(lowTemps);

            if (getHeight() > 0 && getWidth() > 0) {
                updateCurves();
            }
        }
    }

    /**
     * Only stores the flag; it takes effect at the next draw and the next updateCurves.
     */
    public void setWeatherInfoAvailable(boolean available) {
        weatherInfoAvailable = available;
    }

    public void setUnavailableSize(int size) {
        unavailableSize = size;
    }

    public void setYesterdayDim(boolean dimYesterday) {
        this.dimYesterday = dimYesterday;
    }

    public void setYesterdayDimAlpha(float alpha) {
        yesterdayAlpha = alpha;
    }

    /**
     * Makes onDraw skip the curves; postInvalidate allows the call from any thread.
     */
    public void clearAnimationState() {
        this.animationType = TrendViewShowAnimationType.ANIMATION_DRAW_NOTHING;
        postInvalidate();
    }

    /**
     * Does nothing until temperatures exist. Builds node positions if layout has not happened yet,
     * then restarts the reveal from progress 0.
     */
    public void startShowAnimation() {
        if (highTemps == null || highTemps.size() <= 0 ||
                lowTemps == null || lowTemps.size() <= 0 || showAnimator == null) {
            return;
        }
        if (nodeXs == null || nodeXs.size() <= 0) {
            updateCurves();
        }
        this.animationType = TrendViewShowAnimationType.ANIMATION_FADING_IN;
        showAnimator.start();
    }

    /**
     * Needs reset points from animateToTemperatures. The animator is created on first use with a
     * 750 ms duration and the default interpolator; each frame feeds the animated value to
     * setTransScale.
     */
    public void startTransitionAnimation() {
        if (resetHighPoints == null || resetLowPoints == null) {
            return;
        }
        if (transitionAnimator == null) {
            transitionAnimator = new ObjectAnimator();
            transitionAnimator.setFloatValues(0, 1);
            transitionAnimator.setDuration(750);
            transitionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setTransScale((float) animation.getAnimatedValue());
                }
            });
        }
        this.animationType = TrendViewShowAnimationType.ANIMATION_TRANSITION;
        transitionAnimator.start();
    }

    /**
     * Cancelling leaves animationType and curveProgress as they are, so the last frame stays
     * drawn.
     */
    public void cancelAnimation() {
        if (transitionAnimator != null && transitionAnimator.isRunning()) {
            transitionAnimator.cancel();
        }
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
    }

    /**
     * True if either animator is running.
     */
    public boolean isAnimating() {
        boolean res = false;
        if (transitionAnimator != null) {
            res = transitionAnimator.isRunning();
        }
        if (showAnimator != null) {
            res |= showAnimator.isRunning();
        }
        return res;
    }

    /**
     * Uses the Animator pause API; resumeAnimation continues only animators that are paused.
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
     * Needs a laid-out view. The padded lists must match the count of the current nodeXs, or
     * buildKnots throws. It draws the new data at once in RESET mode, without animation; a later
     * startTransitionAnimation moves from these points back to the base points. Labels still read
     * highTemps and lowTemps from setTemperatures.
     */
    public void animateToTemperatures(List<Integer> highTemps, List<Integer> lowTemps) {
        if (getHeight() <= 0 || getWidth() <= 0) {
            throw new IllegalStateException("Trend view hasn't been initialized");
        }

        if (highTemps == null || highTemps.size() <= 0 || lowTemps == null || lowTemps.size() <= 0) {
            return;
        }

        animationType = TrendViewShowAnimationType.ANIMATION_RESET;
        List<Integer> highs = padEnds(highTemps);
        List<Integer> lows = padEnds(lowTemps);
        // The minimum comes from the lows and the maximum from the highs, so both curves share one
        // vertical scale.
        int min = minValue(lows);
        int max = maxValue(highs);
        List<Float> highYs = scaleToY(min, max, highs);
        List<Float> lowYs = scaleToY(min, max, lows);

        resetHighPoints = buildKnots(nodeXs, highYs);
        resetLowPoints = buildKnots(nodeXs, lowYs);
        // Overwrites the shared paths; the base paths come back only when updateCurves runs again.
        buildBezierPath(resetHighPoints, highPath);
        buildBezierPath(resetLowPoints, lowPath);
        postInvalidate();
    }

    /**
     * 在两端各补一个点，使曲线延伸到两侧边界
     */
    private List<Integer> padEnds(List<Integer> temps) {
        // An empty or null list gives null. Otherwise at least two entries are needed, because the
        // second value is read.
        if (temps == null || temps.size() == 0) {
            return null;
        }
        // A first value equal to Integer.MAX_VALUE or Integer.MIN_VALUE is replaced with the
        // second value, and this writes into the caller's list.
        if (temps.get(0) == Integer.MAX_VALUE || temps.get(0) == Integer.MIN_VALUE) {
            temps.set(0, temps.get(1));
        }
        List<Integer> newTemps = new ArrayList<>();
        newTemps.addAll(temps);
        int length = temps.size();
        // Each padding value sits one degree from its end value, toward that end's neighbour. For
        // example, a list starting 20, 23 is prepended with 21, one starting 20, 18 gets 19, and
        // one ending 25, 22 gets 23 appended. Equal neighbours repeat the end value.
        newTemps.add(0, temps.get(0).equals(temps.get(1)) ? temps.get(0) :
                temps.get(1) > temps.get(0) ? temps.get(0) + 1 : temps.get(0) - 1);
        newTemps.add(newTemps.size(), temps.get(length - 1).equals(temps.get(length - 2)) ?
                temps.get(length - 1) : temps.get(length - 2) > temps.get(length - 1) ? temps.get(length - 1) + 1
                : temps.get(length - 1) - 1);
        return newTemps;
    }

    /**
     * Called by the update listener of transitionAnimator with the animated value. Only y is
     * interpolated; x comes from the reset points, and both
     * arrays must have the same length.
     */
    private void setTransScale(float scale) {
        highPath = interpolatePath(resetHighPoints, baseHighPoints, scale);
        lowPath = interpolatePath(resetLowPoints, baseLowPoints, scale);
        // The dots and labels use these points; the paths above were built from separately
        // interpolated copies.
        transitionHighPoints = interpolatePoints(resetHighPoints, baseHighPoints, scale);
        transitionLowPoints = interpolatePoints(resetLowPoints, baseLowPoints, scale);
        postInvalidate();
    }

    /**
     * Linear interpolation of y only, for example from 100 to 60 at scale 0.25 gives 90. The
     * result length follows from, so to must be at least as long.
     */
    private KnotPoint[] interpolatePoints(KnotPoint[] from, KnotPoint[] to, float scale) {
        KnotPoint[] result = new KnotPoint[from.length];
        for (int i = 0; i < from.length; i++) {
            result[i] = new KnotPoint(from[i].x, from[i].y + (to[i].y - from[i].y) * scale);
        }
        return result;
    }

    /**
     * Returns null if either end is missing; otherwise it builds a fresh Bezier path through the
     * interpolated knots.
     */
    private Path interpolatePath(KnotPoint[] from, KnotPoint[] to, float scale) {
        if (from == null || to == null) {
            return null;
        }

        KnotPoint[] nodes = interpolatePoints(from, to, scale);
        Path result = new Path();
        buildBezierPath(nodes, result);
        return result;
    }

    /**
     * Rebuilds the base points and paths from the stored padded lists: node x positions first,
     * then y on a scale shared by highs and lows.
     */
    private void updateCurves() {
        if (!weatherInfoAvailable) return;
        if (highTemps == null || lowTemps == null) return;
        computeNodeXs(highTemps.size());
        int min = minValue(lowTemps);
        int max = maxValue(highTemps);
        List<Float> highYs = scaleToY(min, max, highTemps);
        List<Float> lowYs = scaleToY(min, max, lowTemps);

        baseHighPoints = buildKnots(nodeXs, highYs);
        baseLowPoints = buildKnots(nodeXs, lowYs);
        buildBezierPath(baseHighPoints, highPath);
        buildBezierPath(baseLowPoints, lowPath);
    }

    /**
     * Copies length points starting at from, or returns null for a null array or an out-of-range
     * window. For example, from 1 with length 5 on seven points gives indices 1 to 5.
     */
    private KnotPoint[] subPoints(KnotPoint[] points, int from, int length) {
        if (points == null || from < 0 || from >= points.length
                || length < 0 || length > points.length - from) {
            return null;
        }
        KnotPoint[] result = new KnotPoint[length];
        System.arraycopy(points, from, result, 0, length);
        return result;
    }

    /**
     * Builds a open-ended, cubic Bezier spline, and put results to the given path
     *
     * @param knots 曲线上的点（xi, yi)
     * @param path  曲线路径
     */
    private void buildBezierPath(KnotPoint[] knots, Path path) {
        if (path == null) {
            throw new IllegalArgumentException("Path is null");
        }
        if (knots == null || knots.length < 2) {
            throw new IllegalArgumentException("At least two knot points required");
        }
        // n knots give n - 1 cubic segments, and each segment needs two control points.
        int count = knots.length - 1;
        KnotPoint[] controlPoints1 = new KnotPoint[count];
        KnotPoint[] controlPoints2 = new KnotPoint[count];
        computeControlPoints(knots, controlPoints1, controlPoints2);
        buildCubicPath(path, knots, controlPoints1, controlPoints2);
    }

    /**
     * Draws with whatever settings the last setCurvePaint call left on curvePaint.
     */
    private void drawPath(Canvas canvas, Path path) {
        canvas.drawPath(path, curvePaint);
    }

    private void initShowAnimator() {
        if (showAnimator == null) {
            showAnimator = new ObjectAnimator();
            showAnimator.setFloatValues(0, 1);
            showAnimator.setDuration(showDuration);
            // A linear interpolator keeps the reveal moving at a constant speed across the width.
            showAnimator.setInterpolator(new LinearInterpolator());
            showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    curveProgress = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
    }

    /**
     * Sets the reveal progress directly, without clamping; values above 1 still reveal the whole
     * width because the clip stays inside the view.
     */
    public void setCurveOffset(float offset) {
        this.curveProgress = offset;
        invalidate();
    }

    /**
     * Skips the two padding points at each end, so label index i lines up with the padded
     * temperature lists. Text is centered on the node x. High labels sit gap above the dot; low
     * labels sit gap plus one text height below it, because drawText places the baseline.
     */
    private void drawTemperatureLabels(Canvas canvas, KnotPoint[] points, boolean isHigh) {
        if (points == null) {
            Log.w(TAG, "No temp dot to draw.");
            return;
        }

        float gap = getResources().getDimension(R.dimen.weather_trend_temp_margin);

        for (int i = 1; i < points.length - 1; i++) {
            float x = points[i].x;
            float y = isHigh ? points[i].y - gap : points[i].y + gap + getTextHeight(textPaint);
            String text = "" + (isHigh ? highTemps.get(i) : lowTemps.get(i)) + "\u02da";
            if (i == 1 && !hasFirstDay)
                text = "--";
            if (i == 1) {
                // setColor also resets the alpha, so the dimming applied to the first visible day
                // does not carry over to later labels.
                textPaint.setColor(getResources().getColor(R.color.trend_view_temp_text_color_normal));
                if (dimYesterday && yesterdayAlpha != 0) {
                    // Multiplies the color's alpha, for example 255 * 0.6 gives 153.
                    textPaint.setAlpha((int) (textPaint.getAlpha() * yesterdayAlpha));
                }
            } else {
                textPaint.setColor(getResources().getColor(R.color.trend_view_temp_text_color_normal));
            }
            canvas.drawText(text, x, y, textPaint);
        }
    }

    /**
     * Draws filled dots only at the visible nodes, leaving out both padding points.
     */
    private void drawNodes(Canvas canvas, KnotPoint[] nodes) {
        if (nodes == null) {
            Log.w(TAG, "No temp dot to draw.");
            return;
        }
        float nodeRadius = mContext.getResources().getDimension(R.dimen.weather_trend_outer_node_radius);
        pointPaint.setStyle(Paint.Style.FILL);
        for (int i = 1; i < nodes.length - 1; i++) {
            canvas.drawCircle(nodes[i].x, nodes[i].y, nodeRadius, pointPaint);
        }
    }

    /**
     * Sets up the three paints: the curve paint through resetCurvePaint, a centered anti-aliased
     * text paint, and a dot paint with the point color.
     */
    private void initPaints() {
        Typeface typeface = Typeface.create("helve-neue-regular", Typeface.NORMAL);

        curvePaint = new Paint();
        resetCurvePaint();

        textPaint = new Paint();
        textPaint.setTypeface(typeface);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(mContext.getResources().getDimension(R.dimen.weather_trend_text_size));

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(mContext.getResources().getColor(R.color.trend_view_point_color));
    }

    /**
     * Clears the path, starts at the first knot, and adds one cubic segment per control pair,
     * ending at the next knot. knots needs control1.length + 1 entries.
     */
    private void buildCubicPath(Path path, KnotPoint[] knots, KnotPoint[] control1, KnotPoint[] control2) {
        if (knots == null || control1 == null || control2 == null) {
            throw new IllegalArgumentException("Build path failed: Points are NULL");
        }
        if (control1.length != control2.length) {
            throw new IllegalArgumentException("Build path failed: Count of first-control point " +
                    "and second-control point must equal");
        }
        Path result = path == null ? new Path() : path;
        result.reset();
        result.moveTo(knots[0].x, knots[0].y);
        for (int i = 0; i < control1.length; i++) {
            result.cubicTo(control1[i].x, control1[i].y, control2[i].x, control2[i].y, knots[i + 1].x, knots[i + 1].y);
        }
    }

    /**
     * Computes control points that keep the first and second derivatives continuous at interior
     * knots. The first control points are solved from a tridiagonal system, separately for x and
     * for y. Each second control point is the first control point of the next segment reflected
     * through the shared knot. The last one lies halfway between the final knot and the last first
     * control point.
     */
    private void computeControlPoints(KnotPoint[] knots, KnotPoint[] control1, KnotPoint[] control2) {
        if (knots == null) {
            throw new IllegalArgumentException("Knots are NULL");
        }
        int len = knots.length - 1;
        if (len < 1) {
            throw new IllegalArgumentException("At least two knot points required");
        }
        // With two knots the result is a straight segment with control points at one third and two
        // thirds of the way, for example (0,0) to (30,60) gives (10,20) and (20,40).
        if (len == 1) { // Special scenario: 2 knots only
            control1[0] = new KnotPoint((2 * knots[0].x + knots[1].x) / 3,
                    (2 * knots[0].y + knots[1].y) / 3);
            control2[0] = new KnotPoint(2 * control1[0].x - knots[0].x,
                    2 * control1[0].y - knots[0].y);
            return;
        }

        // Calculate first Bezier control points
        // Right hand side values
        float[] rhs = new float[len];

        // Set right hand side X values
        for (int i = 1; i < len - 1; ++i)
            rhs[i] = 4 * knots[i].x + 2 * knots[i + 1].x;
        // Boundary rows: the first row has diagonal 2 with right side k0 + 2*k1, and the last row
        // has diagonal 3.5 with right side (8*k[n-1] + k[n]) / 2, which gives zero curvature at
        // both ends. These are set after the loop and cover indices 0 and len - 1.
        rhs[0] = knots[0].x + 2 * knots[1].x;
        rhs[len - 1] = (8 * knots[len - 1].x + knots[len].x) / 2.0f;
        // Get first control points X-values
        float[] x = solveTridiagonal(rhs);

        // Set right hand side Y values
        for (int i = 1; i < len - 1; ++i)
            rhs[i] = 4 * knots[i].y + 2 * knots[i + 1].y;
        rhs[0] = knots[0].y + 2 * knots[1].y;
        rhs[len - 1] = (8 * knots[len - 1].y + knots[len].y) / 2.0f;
        // Get first control points Y-values
        float[] y = solveTridiagonal(rhs);

        // Fill output arrays.
        for (int i = 0; i < len; ++i) {
            control1[i] = new KnotPoint(x[i], y[i]);
            if (i < len - 1)
                control2[i] = new KnotPoint(2 * knots[i + 1].x - x[i + 1],
                        2 * knots[i + 1].y - y[i + 1]);
            else
                control2[i] = new KnotPoint((knots[len].x + x[len - 1]) / 2,
                        (knots[len]. y + y[len - 1]) / 2);

        }
    }

    /**
     * Solves a tridiagonal system for one of coordinates (x or y) of first Bezier control points.
     *
     * @param rhs Right hand side vector.
     * @return Solution vector.
     */
    private float[] solveTridiagonal(float[] rhs) {
        // Thomas elimination specialised for this matrix: off-diagonals are 1, and the diagonal is
        // 2 in the first row, 4 in interior rows and 3.5 in the last row. tmp keeps each
        // elimination ratio for the back pass. For example, rhs [6, 9] gives x0 = 3, tmp 0.5,
        // pivot 3, x1 = 2, then x0 = 2, and 2*2 + 2 = 6 and 2 + 3.5*2 = 9. Needs at least two
        // entries to use the 3.5 row.
        int len = rhs.length;
        float[] x = new float[len]; // Solution vector.
        float[] tmp = new float[len]; // Temp workspace.

        float b = 2.0f;
        x[0] = rhs[0] / b;
        for (int i = 1; i < len; i++) { // Decomposition and forward substitution.
            tmp[i] = 1 / b;
            b = (i < len - 1 ? 4.0f : 3.5f) - tmp[i];
            x[i] = (rhs[i] - x[i - 1]) / b;
        }
        for (int i = 1; i < len; i++)
            x[len - i - 1] -= tmp[len - i] * x[len - i]; // Backsubstitution.

        return x;
    }

    /**
     * Ascent is negative, so descent - ascent is the full line height.
     */
    private float getTextHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return (metrics.descent - metrics.ascent);
    }

    /**
     * 将气温信息转换为 y 坐标
     *
     * @param min   最低气温
     * @param max   最高气温
     * @param datas 气温数据
     */
    private List<Float> scaleToY(int min, int max, List<Integer> datas) {
        // Maps the maximum to the top and the minimum to the bottom, leaving one text height plus
        // the label margin free above and below. For example, with height 300, text height 30 and
        // margin 10 the usable span is 220; with min 10 and max 20 the scale is 22, so 15 maps to
        // 5*22 + 40 = 150. Math.max avoids dividing by zero when all values are equal, which puts
        // every point at the top.
        List<Float> scaledData = new ArrayList<>();

        int height = getHeight();
        float textHeight = getTextHeight(textPaint);
        float labelMargin = mContext.getResources().getDimension(R.dimen.weather_trend_temp_margin);
        float scale = (height - 2 * textHeight - 2 * labelMargin) / Math.max(max - min, 1);
        for (Integer data : datas) {
            scaledData.add((max - data) * scale + textHeight + labelMargin);
        }
        return scaledData;
    }

    /**
     * nodeCount includes the two padding points. Index 0 is at x 0 and the last index is at the
     * width; the visible nodes are spread evenly between the left inset plus the radius and the
     * width minus the right inset and the radius. For example, width 1000, insets 40, radius 10
     * and nodeCount 7 give 0, 50, 275, 500, 725, 950, 1000. From four nodes up the list holds
     * nodeCount entries; a count of one or less leaves it unchanged.
     */
    private void computeNodeXs(int nodeCount) {
        if (nodeCount <= 1) {
            Log.w(TAG, "At least two days' data are need for showing trend.");
        } else {
            int count = nodeCount - 2; // ignore nodes which aren't visible 忽略不可见的两个点
            float width = getWidth();
            float firstDayToLeft = mContext.getResources().getDimension(R.dimen.weather_trend_view_first_to_left);
            float lastDayToRight = mContext.getResources().getDimension(R.dimen.weather_trend_view_last_to_right);
            float outerNodeRadius = mContext.getResources().getDimension(R.dimen.weather_trend_outer_node_radius);

            if (nodeXs == null) {
                nodeXs = new ArrayList<>();
            } else {
                // The list is shared with the drawing code, so it is refilled in place.
                nodeXs.clear();
            }
            float distance = (width - firstDayToLeft - lastDayToRight - outerNodeRadius * 2)
                    / (count - 1);
            nodeXs.add(0f); // 左侧屏幕外的点
            nodeXs.add(firstDayToLeft + outerNodeRadius); // 第一个点
            for (int i = 2; i < count; i++) {
                nodeXs.add(nodeXs.get(i - 1) + distance);
            }
            nodeXs.add(width - lastDayToRight - outerNodeRadius); // 最后一个点
            nodeXs.add(width); // 右侧屏幕外的点
        }
    }

    /**
     * Largest y, which is the point lowest on screen; throws on an empty array.
     */
    private float maxY(KnotPoint[] points) {
        if (points == null || points.length == 0) {
            throw new IllegalArgumentException("Point set is empty.");
        }

        float max = points[0].y;
        for (int i = 1; i < points.length; i++) {
            max = points[i].y > max ? points[i].y : max;
        }

        return max;
    }

    /**
     * 最高气温
     */
    private int maxValue(List<Integer> data) {
        if (data == null || data.size() == 0) {
            return Integer.MAX_VALUE;
        }
        int max = data.get(0);
        for (Integer temp : data) {
            max = temp > max ? temp : max;
        }

        return max;
    }

    private int minValue(List<Integer> data) {
        if (data == null || data.size() == 0) {
            return Integer.MIN_VALUE;
        }
        int min = data.get(0);
        for (Integer temp : data) {
            min = temp < min ? temp : min;
        }

        return min;
    }

    private void setBezierCurvePaint(@ColorInt int color) {
        setCurvePaint(color, null, 1);
    }

    private void setCurvePaint(@ColorInt int color, PathEffect effect) {
        setCurvePaint(color, effect, 1);
    }

    private void setCurvePaintAlpha(@ColorInt int color, @FloatRange(from = 0, to = 1) float alpha) {
        setCurvePaint(color, null, alpha);
    }

    /**
     * Starts from a reset paint, so no dash or alpha from an earlier call remains. The alpha
     * scales the color's own alpha after setColor, and a value of 1 leaves it untouched.
     */
    private void setCurvePaint(@ColorInt int color, PathEffect effect, @FloatRange(from = 0, to = 1) float alpha) {
        resetCurvePaint();
        curvePaint.setColor(color);
        curvePaint.setPathEffect(effect);
        if (alpha != 1) {
            curvePaint.setAlpha((int) (curvePaint.getAlpha() * alpha));
        }
    }

    private void resetCurvePaint() {
        // Paint.reset clears every setting, so anti-aliasing, stroke style and stroke width are
        // set again here.
        curvePaint.reset();
        curvePaint.setAntiAlias(true);
        curvePaint.setStyle(Paint.Style.STROKE);
        float width = mContext.getResources().getDimension(R.dimen.weather_trend_curve_width);
        curvePaint.setStrokeWidth(width);

    }
}
