/*
 * Draws a looping loading animation with two fixed dots on a circle, red at 0° and green at 180°.
 * A blue dot travels the circle by increasing degrees and a yellow dot by decreasing degrees, and
 * whenever a moving dot is near another dot the two are joined by a gradient band or by shrinking
 * lobes built from quadratic curves. The whole scene is also rotated by a faster spin. appearAnim
 * starts a one-shot first lap, then endless laps, plus the spin; disappearAnim and stop fade the
 * alpha out, then end every animator, hide the view and run an optional callback. onSizeChanged
 * must run before drawing, since the drawing code reads fixed-dot indices 0 and 1; redraws are
 * requested from the blue dot's per-frame update through scaleRadiusByOffset.
 */
package com.letv.shared.widget.loadingview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

public class LeBezierLoadingView extends View {
    private final int largeSize = dpToPx(55);
    private final int smallSize = dpToPx(12);
    private final int halfTurn = 180;
    /**
     * Radius in raw pixels, set to 15 in init and not converted from dp. Every drawCircle call
     * uses it, and it is also the half-width of every band and lobe.
     */
    private float dotRadius;
    /**
     * Distance in pixels from the view centre to each dot centre; xForAngle and yForAngle scale
     * the unit circle by it.
     */
    private float orbitRadius;
    private int width;
    private int height;
    /**
     * Set in updateGeometry from integer halves of the size, so a width of 101 gives 50.0, not
     * 50.5.
     */
    private float centerX;
    private float centerY;
    private int redColor;
    private int greenColor;
    private int blueColor;
    private int yellowColor;

    /**
     * Holds the shrink and grow radius animators that createRadiusAnimators rebuilds on every
     * blue-dot frame; they are never started, only moved to a play time by applyProgress.
     */
    private List<ValueAnimator> animators;
    private Paint paint;
    /**
     * The two fixed dots, filled by createDots: index 0 is red at 0° and index 1 is green at 180°.
     * The trail methods read these indices directly.
     */
    private List<OrbitDot> dots;
    /**
     * Written by the grow animator's listener when applyProgress moves it; reset to the maximum in
     * updateGeometry.
     */
    private float growingRadius;
    private float shrinkingRadius;

    /**
     * Single Path shared by the trail methods. Each method resets it only once at its start, so
     * shapes from several matching ranges in one call pile up in it.
     */
    private Path path = new Path();
    private int trailOffset;
    /**
     * Blue dot position in whole degrees, truncated from rotateAnimator's float value.
     */
    int angle = 0;
    /**
     * Yellow dot position in whole degrees, derived from sweepFraction so that it falls as the
     * sweep animator runs.
     */
    private int secondAngle;

    /**
     * Degrees by which onDraw turns the whole canvas. spinAnimator writes it without asking for a
     * redraw, so the new value appears on the next redraw the rotate animator requests.
     */
    private int spinAngle;
    /**
     * Raw value of the current sweep animator, mapped into secondAngle by its update listener.
     */
    private float sweepFraction;
    private ValueAnimator rotateAnimator;
    private ValueAnimator sweepAnimator;
    private ValueAnimator spinAnimator;

    /**
     * True from appearAnim until a fade-out finishes or the view is detached; it blocks a second
     * start and gates stop.
     */
    private boolean running;
    /**
     * Set by disappearAnim and cleared by appearAnim; at the end of the first lap it makes the
     * rotate listener call stop.
     */
    private boolean hiding;
    /**
     * While true, the end of the first lap starts the endless laps. Teardown clears it before
     * forcing rotateAnimator to end, so that forced end starts nothing new.
     */
    private boolean looping;
    /**
     * Callback from disappearAnim, run once after a fade-out; it is cleared before running and
     * also on detach.
     */
    private Runnable pendingEnd;
    /**
     * Period used to turn the blue angle into a 0..1 progress for the radius scrub; for example,
     * angle 270 gives 90/180 = 0.5.
     */
    private int wrapDegrees = 180;
    /**
     * 1 until startFirstLoop sets it to 2. onDraw draws only in state 2, so nothing shows before
     * the first appearAnim, and nothing sets it back.
     */
    private int state = 1;

    public LeBezierLoadingView(Context context) {
        this(context, null);
    }

    public LeBezierLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeBezierLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * attrs is not read. The single paint is shared by every draw call, so each draw sets its own
     * colour or shader before use. Sizes and the four colours are fixed here.
     */
    private void init(AttributeSet attrs) {
        animators = new ArrayList<ValueAnimator>();
        dots = new ArrayList<OrbitDot>();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        dotRadius = (float) 15;
        orbitRadius = (float) 50;
        greenColor = Color.parseColor("#88d221");
        blueColor = Color.parseColor("#35adf2");
        redColor = Color.parseColor("#f0425a");
        yellowColor = Color.parseColor("#ffc321");
    }

    /**
     * This is the only place where the centre and the two fixed dots are built, so any size change
     * repositions them before the next frame.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        updateGeometry();
    }

    /**
     * Always makes the view visible. Only when not running does it restore full alpha (a finished
     * fade leaves it at 0), start the first lap and the spin, and set running. A call during a
     * fade-out is ignored, because running stays true until the fade ends and hides the view.
     */
    public void appearAnim() {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
        if (!running) {
            hiding = false;
            if(getAlpha() != 1){
                setAlpha(1);
            }
            startFirstLoop();
            startSpin();
            running = true;
        }
    }

    /**
     * Does nothing unless running; otherwise it starts the fade-out, and teardown happens only
     * when that fade ends.
     */
    void stop() {
        if (running) {
            startFadeOut();
        }
    }

    /**
     * Fades alpha from 1 to 0 over 250 ms with an accelerating curve. When the fade ends it stops
     * all animators, clears state, hides the view with GONE and runs the pending callback.
     */
    private void startFadeOut() {
        ValueAnimator fadeAnimator = ValueAnimator.ofFloat(1, 0);
        fadeAnimator.setDuration(250);
        fadeAnimator.setInterpolator(new AccelerateInterpolator());
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                setAlpha(value);
            }
        });
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // looping is cleared first because end() synchronously fires the rotate end
                // listener, which would otherwise call stop again or start the endless laps.
                if (rotateAnimator != null && rotateAnimator.isStarted()) {
                    looping = false;
                    rotateAnimator.end();
                    rotateAnimator.cancel();
                    rotateAnimator = null;
                }
                if (sweepAnimator != null && sweepAnimator.isStarted()) {
                    sweepAnimator.end();
                    sweepAnimator.cancel();
                    sweepAnimator = null;
                }
                if (spinAnimator != null && spinAnimator.isStarted()) {
                    spinAnimator.cancel();
                    spinAnimator = null;
                }
                // Drops the radius animators; the next scaleRadiusByOffset call rebuilds them.
                if (animators != null) {
                    animators.clear();
                }
                running = false;
                // The callback is taken and pendingEnd cleared before it runs, so a callback that
                // calls disappearAnim again stores its new callback rather than having it wiped
                // afterwards. The view is already GONE when the callback runs.
                Runnable callback = pendingEnd;
                pendingEnd = null;
                if (getVisibility() != View.GONE) {
                    setVisibility(View.GONE);
                }
                if (callback != null) {
                    callback.run();
                }
            }
        });
        fadeAnimator.start();
    }

    /**
     * The canvas is rotated about the integer centre, then layers are painted in order: plain
     * circles, blue-to-fixed trails, yellow-to-fixed trails, then the blue-yellow bridge. Later
     * layers cover earlier ones where they overlap.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (state == 2) {
            canvas.rotate(spinAngle, width / 2, height / 2);
            drawCircles(canvas);
            drawAngleTrails(canvas);
            drawSecondTrails(canvas);
            drawBridgeTrails(canvas);
        }
    }

    /**
     * Base layer. The shader is cleared first because the trail methods leave a gradient on the
     * shared paint from the previous frame.
     */
    private void drawCircles(Canvas canvas) {
        //画回转的圆
        paint.setShader(null);
        float radius;
        // Yellow is drawn first, then the fixed dots, then blue last, so blue lies on top wherever
        // dots overlap.
        paint.setColor(yellowColor);
        canvas.drawCircle(xForAngle(secondAngle), yForAngle(secondAngle), dotRadius, paint);
        //画不回转的同步圆
        for (int i = 0; i < dots.size(); i++) {
            paint.setColor(dots.get(i).getColor());
            canvas.drawCircle(dots.get(i).getX(), dots.get(i).getY(), dotRadius, paint);
        }
        //画蓝色圆
        radius = shrinkingRadius > dotRadius ? shrinkingRadius :
                (growingRadius > dotRadius ? growingRadius : dotRadius);
        // Blue is always drawn at dotRadius, whatever value radius takes above.
        paint.setColor(blueColor);
        canvas.drawCircle(xForAngle(angle), yForAngle(angle), dotRadius, paint);
    }

    /**
     * Links the blue dot to a fixed dot. Within reach of red (≤50 or ≥310) and of green (130..240)
     * it draws a pinched band; in 50..80 and 240..280 it draws two lobes that retract as blue
     * moves away. At exactly 50 or 240 two branches run, and the second drawPath also repaints the
     * band, because the path is not reset between them.
     */
    private void drawAngleTrails(Canvas canvas) {
        path.reset();
        if (angle <= 50 || angle >= 310) {
            float x2 = xForAngle(angle);
            float y2 = yForAngle(angle);
            float x1 = dots.get(0).getX();
            float y1 = dots.get(0).getY();
            // (-sin, cos) is the unit normal of the centre line. For a horizontal line a = 0,
            // giving p1=(x1,y1+r), p2=(x2,y2+r), p3=(x2,y2-r), p4=(x1,y1-r): p1 and p2 lie on one
            // side of the band, p3 and p4 on the other.
            double a = angleBetween(new PointF(x1, y1), new PointF(x2, y2));
            float sin = (float) Math.sin(a);
            float cos = (float) Math.cos(a);
            PointF p1 = new PointF(x1 - dotRadius * sin, dotRadius * cos + y1);
            PointF p2 = new PointF(x2 - dotRadius * sin, dotRadius * cos + y2);
            PointF p3 = new PointF(x2 + dotRadius * sin, y2 - dotRadius * cos);
            PointF p4 = new PointF(x1 + dotRadius * sin, y1 - dotRadius * cos);
            // A control point at the midpoint of the centres bends both long edges in toward the
            // centre line, so the band narrows to a waist between the dots.
            PointF control = new PointF((x2 + x1) / 2, (y1 + y2) / 2);

            // The outline runs along one edge from p1 to p2, straight across the blue dot to p3,
            // back along the other edge to p4, and across the fixed dot to p1.
            path.moveTo(p1.x, p1.y);
            path.quadTo(control.x, control.y, p2.x, p2.y);
            path.lineTo(p3.x, p3.y);
            path.quadTo(control.x, control.y, p4.x, p4.y);
            path.lineTo(p1.x, p1.y);
            path.close();

            int[] linearColors = new int[]{
                    dots.get(0).getColor(), blueColor
            };
            // The gradient runs along the band edge, from the fixed dot's colour at its end to
            // blue at the blue end; CLAMP holds the end colours past p1 and p2.
            LinearGradient shader = new LinearGradient(p1.x, p1.y, p2.x, p2.y, linearColors, null,
                    Shader.TileMode.CLAMP);
            paint.setShader(shader);
            canvas.drawPath(path, paint);

            // Red's degree is 0, so this holds only for angle 0..19; at 350 the difference is 350.
            // In the else branch both circles are redrawn with the gradient still on the paint, so
            // they take the colour of their position along it.
            if (Math.abs(angle - dots.get(0).getDegree()) < 20) {
                paint.setShader(null);
                paint.setColor(blueColor);
                canvas.drawCircle(xForAngle(angle), yForAngle(angle), dotRadius, paint);
                canvas.drawCircle(dots.get(0).getX(), dots.get(0).getY(), dotRadius, paint);
            } else {
                canvas.drawCircle(xForAngle(angle), yForAngle(angle), dotRadius, paint);
                canvas.drawCircle(dots.get(0).getX(), dots.get(0).getY(), dotRadius, paint);
            }
        }
        // control1 = c1 + t(c2 - c1) and control2 = c2 + t(c1 - c2), with t = (angle - 50)/30,
        // since 1.6667 is 50/30. At 50 each lobe reaches the other dot's centre; at 65, t = 0.5
        // and both controls sit at the midpoint; at 80 each control lies at its own dot's centre,
        // so the lobe is hidden inside that dot.
        if (angle >= 50 && angle <= 80) {
            float x2 = xForAngle(angle);
            float y2 = yForAngle(angle);
            float x1 = dots.get(0).getX();
            float y1 = dots.get(0).getY();
            double a = angleBetween(new PointF(x1, y1), new PointF(x2, y2));
            float sin = (float) Math.sin(a);
            float cos = (float) Math.cos(a);
            PointF p1 = new PointF(x1 - dotRadius * sin, dotRadius * cos + y1);
            PointF p2 = new PointF(x2 - dotRadius * sin, dotRadius * cos + y2);
            PointF p3 = new PointF(x2 + dotRadius * sin, y2 - dotRadius * cos);
            PointF p4 = new PointF(x1 + dotRadius * sin, y1 - dotRadius * cos);
            PointF control1 = new PointF((float) (x1 - 1.6667 * (x2 - x1) + (x2 - x1) / 30.0f * angle), (float) (y1 - 1.6667 * (y2 - y1) + (y2 - y1) / 30.0f * angle));
            PointF control2 = new PointF((float) (x2 - 1.6667 * (x1 - x2) + (x1 - x2) / 30.0f * angle), (float) (y2 - 1.6667 * (y1 - y2) + (y1 - y2) / 30.0f * angle));

            // Two contours are built: p3 to p2 on the blue dot, bulging toward control1, and p4 to
            // p1 on the fixed dot, bulging toward control2. Each is closed by the straight line
            // back to its start; close() affects only the last contour.
            path.moveTo(p3.x, p3.y);
            path.quadTo(control1.x, control1.y, p2.x, p2.y);
            path.lineTo(p3.x, p3.y);
            path.moveTo(p4.x, p4.y);
            path.quadTo(control2.x, control2.y, p1.x, p1.y);
            path.lineTo(p4.x, p4.y);
            path.close();

            int[] linearColors = new int[]{
                    dots.get(0).getColor(), blueColor
            };
            LinearGradient shader = new LinearGradient(p1.x, p1.y, p2.x, p2.y, linearColors, null,
                    Shader.TileMode.CLAMP);
            paint.setShader(shader);
            canvas.drawPath(path, paint);
        }
        // Same band as near red, but against green; solid blue is redrawn only for angle 161..199,
        // where |angle - 180| < 20.
        if (angle >= 130 && angle <= 240) {
            float x2 = xForAngle(angle);
            float y2 = yForAngle(angle);
            float x1 = dots.get(1).getX();
            float y1 = dots.get(1).getY();
            double a = angleBetween(new PointF(x1, y1), new PointF(x2, y2));
            float sin = (float) Math.sin(a);
            float cos = (float) Math.cos(a);
            PointF p1 = new PointF(x1 - dotRadius * sin, dotRadius * cos + y1);
            PointF p2 = new PointF(x2 - dotRadius * sin, dotRadius * cos + y2);
            PointF p3 = new PointF(x2 + dotRadius * sin, y2 - dotRadius * cos);
            PointF p4 = new PointF(x1 + dotRadius * sin, y1 - dotRadius * cos);
            PointF control = new PointF((x2 + x1) / 2, (y1 + y2) / 2);

            path.moveTo(p1.x, p1.y);
            path.quadTo(control.x, control.y, p2.x, p2.y);
            path.lineTo(p3.x, p3.y);
            path.quadTo(control.x, control.y, p4.x, p4.y);
            path.lineTo(p1.x, p1.y);
            path.close();

            int[] linearColors = new int[]{
                    dots.get(1).getColor(), blueColor
            };
            LinearGradient shader = new LinearGradient(p1.x, p1.y, p2.x, p2.y, linearColors, null,
                    Shader.TileMode.CLAMP);
            paint.setShader(shader);
            canvas.drawPath(path, paint);

            if (Math.abs(angle - dots.get(1).getDegree()) < 20) {
                paint.setShader(null);
                paint.setColor(blueColor);
                canvas.drawCircle(xForAngle(angle), yForAngle(angle), dotRadius, paint);
                canvas.drawCircle(dots.get(1).getX(), dots.get(1).getY(), dotRadius, paint);
            } else {
                canvas.drawCircle(xForAngle(angle), yForAngle(angle), dotRadius, paint);
                canvas.drawCircle(dots.get(1).getX(), dots.get(1).getY(), dotRadius, paint);
            }
        }
        // Here t = (angle - 240)/40, since 6 is 240/40, so the lobes run from full length at 240
        // to hidden at 280; at 260, t = 0.5.
        if (angle >= 240 && angle <= 280) {
            float x2 = xForAngle(angle);
            float y2 = yForAngle(angle);
            float x1 = dots.get(1).getX();
            float y1 = dots.get(1).getY();
            double a = angleBetween(new PointF(x1, y1), new PointF(x2, y2));
            float sin = (float) Math.sin(a);
            float cos = (float) Math.cos(a);
            PointF p1 = new PointF(x1 - dotRadius * sin, dotRadius * cos + y1);
            PointF p2 = new PointF(x2 - dotRadius * sin, dotRadius * cos + y2);
            PointF p3 = new PointF(x2 + dotRadius * sin, y2 - dotRadius * cos);
            PointF p4 = new PointF(x1 + dotRadius * sin, y1 - dotRadius * cos);
            PointF control1 = new PointF(x1 - 6 * (x2 - x1) + (x2 - x1) / 40.0f * angle, y1 - 6 * (y2 - y1) + (y2 - y1) / 40.0f * angle);
            PointF control2 = new PointF(x2 - 6 * (x1 - x2) + (x1 - x2) / 40.0f * angle, y2 - 6 * (y1 - y2) + (y1 - y2) / 40.0f * angle);

            path.moveTo(p3.x, p3.y);
            path.quadTo(control1.x, control1.y, p2.x, p2.y);
            path.lineTo(p3.x, p3.y);
            path.moveTo(p4.x, p4.y);
            path.quadTo(control2.x, control2.y, p1.x, p1.y);
            path.lineTo(p4.x, p4.y);
            path.close();

            int[] linearColors = new int[]{
                    dots.get(1).getColor(), blueColor
            };
            LinearGradient shader = new LinearGradient(p1.x, p1.y, p2.x, p2.y, linearColors, null,
                    Shader.TileMode.CLAMP);
            paint.setShader(shader);
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Links blue to yellow. The difference is taken without wrapping, so 355 and 5 count as 350
     * apart and get no band. Lobes are drawn only when the difference exceeds 50 and blue is in
     * 130..160 or 310..340.
     */
    private void drawBridgeTrails(Canvas canvas) {
        path.reset();
        if (Math.abs(angle - secondAngle) <= 50) {
            float x2 = xForAngle(angle);
            float y2 = yForAngle(angle);
            float x1 = xForAngle(secondAngle);
            float y1 = yForAngle(secondAngle);
            double a = angleBetween(new PointF(x1, y1), new PointF(x2, y2));
            float sin = (float) Math.sin(a);
            float cos = (float) Math.cos(a);
            PointF p1 = new PointF(x1 - dotRadius * sin, dotRadius * cos + y1);
            PointF p2 = new PointF(x2 - dotRadius * sin, dotRadius * cos + y2);
            PointF p3 = new PointF(x2 + dotRadius * sin, y2 - dotRadius * cos);
            PointF p4 = new PointF(x1 + dotRadius * sin, y1 - dotRadius * cos);
            PointF control = new PointF((x2 + x1) / 2, (y1 + y2) / 2);

            path.moveTo(p1.x, p1.y);
            path.quadTo(control.x, control.y, p2.x, p2.y);
            path.lineTo(p3.x, p3.y);
            path.quadTo(control.x, control.y, p4.x, p4.y);
            path.lineTo(p1.x, p1.y);
            path.close();

            int[] linearColors = new int[]{
                    yellowColor, blueColor
            };
            LinearGradient shader = new LinearGradient(p1.x, p1.y, p2.x, p2.y, linearColors, null,
                    Shader.TileMode.CLAMP);
            paint.setShader(shader);
            canvas.drawPath(path, paint);

            // Within 20°, both dots are redrawn solid blue, so yellow takes blue's colour as they
            // merge.
            if (Math.abs(angle - secondAngle) <= 20) {
                paint.setShader(null);
                paint.setColor(blueColor);
                canvas.drawCircle(xForAngle(secondAngle), yForAngle(secondAngle), dotRadius, paint);
                canvas.drawCircle(xForAngle(angle), yForAngle(angle), dotRadius, paint);
            } else {
                canvas.drawCircle(xForAngle(secondAngle), yForAngle(secondAngle), dotRadius, paint);
                canvas.drawCircle(xForAngle(angle), yForAngle(angle), dotRadius, paint);
            }
        } else {
            // t = (angle - 130)/30, since 4.3333 is about 130/30: the lobes reach the other centre
            // at 130 and shrink into their own dots by 160.
            if (angle >= 130 && angle <= 160) {
                float x2 = xForAngle(angle);
                float y2 = yForAngle(angle);
                float x1 = xForAngle(secondAngle);
                float y1 = yForAngle(secondAngle);
                //sin,cos代表两点中心连线旋转a角度后映射到坐标轴x,y轴上的投影长度
                double a = angleBetween(new PointF(x1, y1), new PointF(x2, y2));
                float sin = (float) Math.sin(a);
                float cos = (float) Math.cos(a);
                PointF p1 = new PointF(x1 - dotRadius * sin, dotRadius * cos + y1);
                PointF p2 = new PointF(x2 - dotRadius * sin, dotRadius * cos + y2);
                PointF p3 = new PointF(x2 + dotRadius * sin, y2 - dotRadius * cos);
                PointF p4 = new PointF(x1 + dotRadius * sin, y1 - dotRadius * cos);
                PointF control1 = new PointF((float) (x1 - 4.3333 * (x2 - x1) + (x2 - x1) / 30.0f * angle), (float) (y1 - 4.3333 * (y2 - y1) + (y2 - y1) / 30.0f * angle));
                PointF control2 = new PointF((float) (x2 - 4.33333 * (x1 - x2) + (x1 - x2) / 30.0f * angle), (float) (y2 - 4.3333 * (y1 - y2) + (y1 - y2) / 30.0f * angle));

                path.moveTo(p3.x, p3.y);
                path.quadTo(control1.x, control1.y, p2.x, p2.y);
                path.lineTo(p3.x, p3.y);
                path.moveTo(p4.x, p4.y);
                path.quadTo(control2.x, control2.y, p1.x, p1.y);
                path.lineTo(p4.x, p4.y);
                path.close();

                int[] linearColors = new int[]{
                        yellowColor, blueColor
                };
                LinearGradient shader = new LinearGradient(p1.x, p1.y, p2.x, p2.y, linearColors, null,
                        Shader.TileMode.CLAMP);
                paint.setShader(shader);
                canvas.drawPath(path, paint);
            }
            // t = (angle - 310)/30, since 10.3333 is about 310/30, so the lobes go from full reach
            // at 310 to hidden at 340.
            if (angle >= 310 && angle <= 340) {
                float x2 = xForAngle(angle);
                float y2 = yForAngle(angle);
                float x1 = xForAngle(secondAngle);
                float y1 = yForAngle(secondAngle);
                //sin,cos代表两点中心连线旋转a角度后映射到坐标轴x,y轴上的投影长度
                double a = angleBetween(new PointF(x1, y1), new PointF(x2, y2));
                float sin = (float) Math.sin(a);
                float cos = (float) Math.cos(a);
                PointF p1 = new PointF(x1 - dotRadius * sin, dotRadius * cos + y1);
                PointF p2 = new PointF(x2 - dotRadius * sin, dotRadius * cos + y2);
                PointF p3 = new PointF(x2 + dotRadius * sin, y2 - dotRadius * cos);
                PointF p4 = new PointF(x1 + dotRadius * sin, y1 - dotRadius * cos);
                PointF control1 = new PointF((float) (x1 - 10.3333 * (x2 - x1) + (x2 - x1) / 30.0f * angle), (float) (y1 - 10.3333 * (y2 - y1) + (y2 - y1) / 30.0f * angle));
                PointF control2 = new PointF((float) (x2 - 10.33333 * (x1 - x2) + (x1 - x2) / 30.0f * angle), (float) (y2 - 10.3333 * (y1 - y2) + (y1 - y2) / 30.0f * angle));

                path.moveTo(p3.x, p3.y);
                path.quadTo(control1.x, control1.y, p2.x, p2.y);
                path.lineTo(p3.x, p3.y);
                path.moveTo(p4.x, p4.y);
                path.quadTo(control2.x, control2.y, p1.x, p1.y);
                path.lineTo(p4.x, p4.y);
                path.close();

                int[] linearColors = new int[]{
                        yellowColor, blueColor
                };
                LinearGradient shader = new LinearGradient(p1.x, p1.y, p2.x, p2.y, linearColors, null,
                        Shader.TileMode.CLAMP);
                paint.setShader(shader);
                canvas.drawPath(path, paint);
            }
        }
    }

    /**
     * Links yellow to a fixed dot with a fixed-colour-to-yellow gradient. Yellow moves by falling
     * degrees, so its bands cover 50 down through 0 to 310 and 230 down to 130, and its retracting
     * lobes lie past them, in 310..290 and 130..100.
     */
    private void drawSecondTrails(Canvas canvas) {
        path.reset();
        if (secondAngle <= 50 || secondAngle >= 310) {
            float x2 = xForAngle(secondAngle);
            float y2 = yForAngle(secondAngle);
            float x1 = dots.get(0).getX();
            float y1 = dots.get(0).getY();
            double a = angleBetween(new PointF(x1, y1), new PointF(x2, y2));
            float sin = (float) Math.sin(a);
            float cos = (float) Math.cos(a);
            PointF p1 = new PointF(x1 - dotRadius * sin, dotRadius * cos + y1);
            PointF p2 = new PointF(x2 - dotRadius * sin, dotRadius * cos + y2);
            PointF p3 = new PointF(x2 + dotRadius * sin, y2 - dotRadius * cos);
            PointF p4 = new PointF(x1 + dotRadius * sin, y1 - dotRadius * cos);
            PointF control = new PointF((x2 + x1) / 2, (y1 + y2) / 2);

            path.moveTo(p1.x, p1.y);
            path.quadTo(control.x, control.y, p2.x, p2.y);
            path.lineTo(p3.x, p3.y);
            path.quadTo(control.x, control.y, p4.x, p4.y);
            path.lineTo(p1.x, p1.y);
            path.close();

            int[] linearColors = new int[]{
                    dots.get(0).getColor(), yellowColor
            };
            LinearGradient shader = new LinearGradient(p1.x, p1.y, p2.x, p2.y, linearColors, null,
                    Shader.TileMode.CLAMP);
            paint.setShader(shader);
            canvas.drawPath(path, paint);
            // The circles are redrawn with the gradient for 20..50 and 310..340, and in solid red
            // for 0..19 and 341..360.
            if (secondAngle >= 20 && secondAngle <= 340) {
                canvas.drawCircle(xForAngle(secondAngle), yForAngle(secondAngle), dotRadius, paint);
                canvas.drawCircle(dots.get(0).getX(), dots.get(0).getY(), dotRadius, paint);
            } else {
                paint.setShader(null);
                paint.setColor(redColor);
                canvas.drawCircle(xForAngle(secondAngle), yForAngle(secondAngle), dotRadius, paint);
                canvas.drawCircle(dots.get(0).getX(), dots.get(0).getY(), dotRadius, paint);
            }
        }
        // With c1 = red and c2 = yellow, control1 = c1 + s(c1 - c2), where s = (secondAngle -
        // 310)/30. s runs from 0 at 310 to -2/3 at 290, so control1 moves from red's centre two
        // thirds of the way toward yellow; at 300, s = -1/3, one third of the way. control2
        // mirrors it from yellow's centre.
        if (secondAngle <= 310 && secondAngle >= 290) {
            float x2 = xForAngle(secondAngle);
            float y2 = yForAngle(secondAngle);
            float x1 = dots.get(0).getX();
            float y1 = dots.get(0).getY();
            double a = angleBetween(new PointF(x1, y1), new PointF(x2, y2));
            float sin = (float) Math.sin(a);
            float cos = (float) Math.cos(a);
            PointF p1 = new PointF(x1 - dotRadius * sin, dotRadius * cos + y1);
            PointF p2 = new PointF(x2 - dotRadius * sin, dotRadius * cos + y2);
            PointF p3 = new PointF(x2 + dotRadius * sin, y2 - dotRadius * cos);
            PointF p4 = new PointF(x1 + dotRadius * sin, y1 - dotRadius * cos);
            PointF control1 = new PointF((float) (x1 - 10.3333 * (x1 - x2) + (x1 - x2) / 30.0f * secondAngle), (float) (y1 - 10.3333 * (y1 - y2) + (y1 - y2) / 30.0f * secondAngle));
            PointF control2 = new PointF((float) (x2 - 10.3333 * (x2 - x1) + (x2 - x1) / 30.0f * secondAngle), (float) (y2 - 10.3333 * (y2 - y1) + (y2 - y1) / 30.0f * secondAngle));

            path.moveTo(p3.x, p3.y);
            path.quadTo(control1.x, control1.y, p2.x, p2.y);
            path.lineTo(p3.x, p3.y);
            path.moveTo(p4.x, p4.y);
            path.quadTo(control2.x, control2.y, p1.x, p1.y);
            path.lineTo(p4.x, p4.y);

            path.close();

            int[] linearColors = new int[]{
                    dots.get(0).getColor(), yellowColor
            };
            LinearGradient shader = new LinearGradient(p1.x, p1.y, p2.x, p2.y, linearColors, null,
                    Shader.TileMode.CLAMP);
            paint.setShader(shader);
            canvas.drawPath(path, paint);
        }
        if (secondAngle >= 130 && secondAngle <= 230) {
            float x2 = xForAngle(secondAngle);
            float y2 = yForAngle(secondAngle);
            float x1 = dots.get(1).getX();
            float y1 = dots.get(1).getY();
            double a = angleBetween(new PointF(x1, y1), new PointF(x2, y2));
            float sin = (float) Math.sin(a);
            float cos = (float) Math.cos(a);
            //sin,cos代表两点中心连线旋转a角度后映射到坐标轴x,y轴上的投影长度
            PointF p1 = new PointF(x1 - dotRadius * sin, dotRadius * cos + y1);
            PointF p2 = new PointF(x2 - dotRadius * sin, dotRadius * cos + y2);
            PointF p3 = new PointF(x2 + dotRadius * sin, y2 - dotRadius * cos);
            PointF p4 = new PointF(x1 + dotRadius * sin, y1 - dotRadius * cos);
            PointF control = new PointF((x2 + x1) / 2, (y1 + y2) / 2);

            path.moveTo(p1.x, p1.y);
            path.quadTo(control.x, control.y, p2.x, p2.y);
            path.lineTo(p3.x, p3.y);
            path.quadTo(control.x, control.y, p4.x, p4.y);
            path.lineTo(p1.x, p1.y);
            path.close();

            int[] linearColors = new int[]{
                    dots.get(1).getColor(), yellowColor
            };
            LinearGradient shader = new LinearGradient(p1.x, p1.y, p2.x, p2.y, linearColors, null,
                    Shader.TileMode.CLAMP);
            paint.setShader(shader);
            canvas.drawPath(path, paint);

            // Solid green only for secondAngle 161..199, where |secondAngle - 180| < 20.
            if (Math.abs(secondAngle - dots.get(1).getDegree()) < 20) {
                paint.setShader(null);
                paint.setColor(greenColor);
                canvas.drawCircle(xForAngle(secondAngle), yForAngle(secondAngle), dotRadius, paint);
                canvas.drawCircle(dots.get(1).getX(), dots.get(1).getY(), dotRadius, paint);
            } else {
                canvas.drawCircle(xForAngle(secondAngle), yForAngle(secondAngle), dotRadius, paint);
                canvas.drawCircle(dots.get(1).getX(), dots.get(1).getY(), dotRadius, paint);
            }
        }
        // Here s = (secondAngle - 130)/30 runs from 0 at 130 to -1 at 100, so control1 slides from
        // green's centre all the way to yellow's centre and control2 from yellow's to green's.
        if (secondAngle <= 130 && secondAngle >= 100) {
            float x2 = xForAngle(secondAngle);
            float y2 = yForAngle(secondAngle);
            float x1 = dots.get(1).getX();
            float y1 = dots.get(1).getY();
            double a = angleBetween(new PointF(x1, y1), new PointF(x2, y2));
            float sin = (float) Math.sin(a);
            float cos = (float) Math.cos(a);
            //sin,cos代表两点中心连线旋转a角度后映射到坐标轴x,y轴上的投影长度
            PointF p1 = new PointF(x1 - dotRadius * sin, dotRadius * cos + y1);
            PointF p2 = new PointF(x2 - dotRadius * sin, dotRadius * cos + y2);
            PointF p3 = new PointF(x2 + dotRadius * sin, y2 - dotRadius * cos);
            PointF p4 = new PointF(x1 + dotRadius * sin, y1 - dotRadius * cos);
            PointF control1 = new PointF((float) (x1 - 4.3333 * (x1 - x2) + (x1 - x2) / 30.0f * secondAngle), (float) (y1 - 4.3333 * (y1 - y2) + (y1 - y2) / 30.0f * secondAngle));
            PointF control2 = new PointF((float) (x2 - 4.3333 * (x2 - x1) + (x2 - x1) / 30.0f * secondAngle), (float) (y2 - 4.3333 * (y2 - y1) + (y2 - y1) / 30.0f * secondAngle));

            path.moveTo(p3.x, p3.y);
            path.quadTo(control1.x, control1.y, p2.x, p2.y);
            path.lineTo(p3.x, p3.y);
            path.moveTo(p4.x, p4.y);
            path.quadTo(control2.x, control2.y, p1.x, p1.y);
            path.lineTo(p4.x, p4.y);
            path.close();

            int[] linearColors = new int[]{
                    dots.get(1).getColor(), yellowColor
            };
            LinearGradient shader = new LinearGradient(p1.x, p1.y, p2.x, p2.y, linearColors, null,
                    Shader.TileMode.CLAMP);
            paint.setShader(shader);
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Skipped until createDots has run. Builds a 2700 ms shrink from max to min and a grow from
     * min to max, for example 21 to 1.5 with dotRadius 15. They keep ValueAnimator's default
     * ease-in-out interpolator, so the values are not linear in progress.
     */
    private void createRadiusAnimators() {
        if (dots.isEmpty() || animators == null) {
            return;
        }
        animators.clear();
        ValueAnimator shrinkAnimator = ValueAnimator.ofFloat(getMaxInternalRadius(),
                getMinInternalRadius());
        shrinkAnimator.setDuration(2700);
        shrinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shrinkingRadius = (float) animation.getAnimatedValue();
            }
        });
        animators.add(shrinkAnimator);

        ValueAnimator growAnimator = ValueAnimator.ofFloat(getMinInternalRadius(),
                getMaxInternalRadius());
        growAnimator.setDuration(2700);
        growAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                growingRadius = (float) animation.getAnimatedValue();
            }
        });
        animators.add(growAnimator);
    }

    /**
     * Apply scale radius effect
     *
     * @param progress progress value
     */
    private void applyProgress(float progress) {
        // setCurrentPlayTime on these unstarted animators pushes the value at that time through
        // their update listeners at once; progress 0.25 gives 675 ms of 2700.
        for (ValueAnimator animator : animators) {
            animator.setCurrentPlayTime((long) (2700 * progress));
        }
    }

    /**
     * Called on every blue-dot frame. The postInvalidate here is what schedules each redraw of the
     * animation, including the spin and yellow updates.
     */
    public void scaleRadiusByOffset(float offset) {
        createRadiusAnimators();
        applyProgress(offset);
        postInvalidate();
    }

    /**
     * The centre is set before createDots because xForAngle and yForAngle read it; the radii start
     * at max grow and min shrink.
     */
    private void updateGeometry() {
        centerX = width / 2;
        centerY = height / 2;
        createDots();
        if (dots.isEmpty()) {
            return;
        }
        growingRadius = getMaxInternalRadius();
        shrinkingRadius = getMinInternalRadius();
        postInvalidate();
    }

    /**
     * Insertion order fixes the indices the drawing code relies on: 0 is red at 0°, 1 is green at
     * 180°.
     */
    private void createDots() {
        dots.clear();
        OrbitDot dot = new OrbitDot(xForAngle(0), yForAngle(0), 0, redColor);
        dots.add(dot);
        dot = new OrbitDot(xForAngle(180), yForAngle(180), 180, greenColor);
        dots.add(dot);
    }

    /**
     * Same teardown as the end of a fade, but immediate and with no alpha change. pendingEnd is
     * cleared first, so a disappearAnim callback never runs for a detached view; looping is
     * cleared before end() so the rotate listener starts nothing.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pendingEnd = null;
        if (rotateAnimator != null && rotateAnimator.isStarted()) {
            looping = false;
            rotateAnimator.end();
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        if (sweepAnimator != null && sweepAnimator.isStarted()) {
            sweepAnimator.end();
            sweepAnimator.cancel();
            sweepAnimator = null;
        }
        if (spinAnimator != null && spinAnimator.isStarted()) {
            spinAnimator.cancel();
            spinAnimator = null;
        }
        if (animators != null) {
            animators.clear();
        }
        running = false;
        if (getVisibility() != View.GONE) {
            setVisibility(View.GONE);
        }
    }

    // calculate the y coordinate of point on circle by its degree
    private float yForAngle(int angle) {
        // Converts degrees with 3.14/180. Because screen y grows downward, rising degrees move
        // clockwise; for example, with orbitRadius 50, angle 90 gives about centerY + 50, below
        // the centre.
        return centerY + orbitRadius * (float) Math.sin(angle * 3.14 / 180);
    }

    // calculate the x coordinate of point on circle by its degree
    private float xForAngle(int angle) {
        // For example, angle 180 gives cos(3.14), about -1, so x is about centerX - 50 with
        // orbitRadius 50.
        return centerX + orbitRadius * (float) Math.cos(angle * 3.14 / 180);
    }

    private double angleBetween(PointF pointF, PointF pointF1) {
        // Returns the atan of the slope, in -π/2..π/2, so the two opposite directions of a line
        // give the same value; the band is symmetric about the line, so only which side gets p1
        // changes. A vertical line gives a float division by zero, so atan yields ±π/2.
        return Math.atan((pointF1.y - pointF.y) / (pointF1.x - pointF.x));
    }

    /**
     * Maximum inner dot radius
     *
     * @return maximum radius
     */
    private float getMaxInternalRadius() {
        // With dotRadius 15 this is 1.5 × 14 = 21.
        return dotRadius / 10f * 14;
    }

    /**
     * Minimum inner dot radius
     *
     * @return minimum radius
     */
    private float getMinInternalRadius() {
        // With dotRadius 15 this is 1.5.
        return dotRadius / 10f;
    }

    /**
     * px size convert
     *
     * @param dp size in dp
     * @return size in px
     */
    private int dpToPx(float dp) {
        // Rounds to the nearest pixel; for example, density 1.5 and 55 dp give 82.5 + 0.5,
        // truncated to 83.
        return (int) ((getContext().getResources().getDisplayMetrics().density * dp) + 0.5f);
    }

    /**
     * Blue goes from 90 to 360 in 2025 ms, 7.5 ms per degree, the same speed as the later 360° in
     * 2700 ms. Yellow's sweep from 0.75 to 0 moves it from 90 through 0 and 270 to 180. Both end
     * where the endless laps begin: blue at 360, the same point as 0, and yellow at 180.
     */
    private void startFirstLoop() {
        state = 2;
        looping = true;
        rotateAnimator = ValueAnimator.ofFloat(90, 360);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setDuration(2025);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float maxDegree = (float) animation.getAnimatedValue();
                angle = (int) maxDegree;
                scaleRadiusByOffset((angle % wrapDegrees) / (float) wrapDegrees);
            }
        });
        rotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // If disappearAnim came during the first lap, the fade starts here; looping is
                // still true, so the endless laps also start, and the dots keep moving during the
                // 250 ms fade.
                if (hiding && looping) {
                    stop();
                }
                if (looping) {
                    startRepeatingLoop();
                }
            }
        });
        rotateAnimator.start();

        sweepAnimator = ValueAnimator.ofFloat(0.75f, 0);
        sweepAnimator.setInterpolator(new AccelerateInterpolator());
        sweepAnimator.setDuration(2025);
        sweepAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweepFraction = (float) animation.getAnimatedValue();
                // Below 0.5 the value maps to sweepFraction × 360 + 180, otherwise to
                // sweepFraction × 360 − 180, keeping secondAngle in 0..360: 0.6 gives 36 and 0.4
                // gives 324, so yellow wraps from 0 to 360 as the value crosses 0.5.
                if (sweepFraction < 0.5) {
                    secondAngle = (int) ((sweepFraction) * 360 + 180);
                } else {
                    secondAngle = (int) ((sweepFraction) * 360 - 180);
                }
            }
        });
        sweepAnimator.start();
    }

    /**
     * Endless 2700 ms laps: blue runs linearly from 0 to 360, while the accelerating sweep from 1
     * to 0 takes yellow from 180 through 0 back to 180, slowly at first and faster toward the end
     * of each lap.
     */
    private void startRepeatingLoop() {
        rotateAnimator = ValueAnimator.ofFloat(0, 360);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setDuration(2700);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float maxDegree = (float) animation.getAnimatedValue();
                angle = (int) maxDegree;
                scaleRadiusByOffset((angle % wrapDegrees) / (float) wrapDegrees);
            }
        });
        rotateAnimator.start();

        sweepAnimator = ValueAnimator.ofFloat(1, 0);
        sweepAnimator.setInterpolator(new AccelerateInterpolator());
        sweepAnimator.setDuration(2700);
        sweepAnimator.setRepeatCount(ValueAnimator.INFINITE);
        sweepAnimator.setRepeatMode(ValueAnimator.RESTART);
        sweepAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweepFraction = (float) animation.getAnimatedValue();
                if (sweepFraction < 0.5) {
                    secondAngle = (int) ((sweepFraction) * 360 + 180);
                    if (sweepFraction <= 0.25)
                        trailOffset = (int) (dotRadius * -1.6 * sweepFraction + 1.4 * dotRadius);
                    else
                        trailOffset = (int) (dotRadius * 1.6 * sweepFraction + 0.6 * dotRadius);
                } else {
                    secondAngle = (int) ((sweepFraction) * 360 - 180);
                    if (sweepFraction <= 0.75)
                        trailOffset = (int) (dotRadius * -1.6 * sweepFraction + 2.2 * dotRadius);
                    else
                        trailOffset = (int) (dotRadius * 1.6 * sweepFraction - 0.2 * dotRadius);
                }
            }
        });
        sweepAnimator.start();
    }

    /**
     * Turns the whole scene once per 900 ms in whole degrees, independently of both laps; its
     * listener only stores the angle.
     */
    private void startSpin() {
        spinAnimator = ValueAnimator.ofFloat(0, 360);
        spinAnimator.setInterpolator(new LinearInterpolator());
        spinAnimator.setDuration(900);
        spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        spinAnimator.setRepeatMode(ValueAnimator.RESTART);
        spinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float spinFraction = (float) animation.getAnimatedValue();
                spinAngle = (int) spinFraction;
            }
        });
        spinAnimator.start();
    }

    /**
     * Marks hiding and stores the callback before calling stop. If the view is not running,
     * nothing starts now and the callback waits in pendingEnd until a later fade-out finishes;
     * appearAnim clears hiding but not pendingEnd.
     */
    public void disappearAnim(Runnable onHideComplete) {
        hiding = true;
        pendingEnd = onHideComplete;
        stop();
    }

    /**
     * Fixed snapshot of one dot's centre, its orbit degree and its colour, computed once in
     * createDots and replaced whenever the size changes.
     */
    class OrbitDot {
        private float x;
        private float y;
        private int degree;
        private int color;

        public OrbitDot(float x, float y, int degree, int color) {
            this.x = x;
            this.y = y;
            this.degree = degree;
            this.color = color;
        }

        public int getColor() {
            return color;
        }

        public float getY() {
            return y;
        }

        public float getX() {
            return x;
        }

        public int getDegree() {
            return degree;
        }

        /**
         * The text lists position and degree but not colour.
         */
        @Override
        public String toString() {
            return "Point{" +
                    "x=" + x +
                    ", y=" + y +
                    ", degree=" + degree +
                    '}';
        }
    }
}
