/*
 * Draws a loading indicator as a custom View whose phases are chained ValueAnimators, each one's
 * end listener starting the next. appearAnim grows two dots at the centre and splits them to the
 * ring's left and right ends. It then starts an endless loop in which a blue dot climbs the ring
 * one way while a yellow dot runs the other way, joined by quadratic-Bézier bridges and torn lobes
 * to two fixed red and green dots and to each other. stop or disappearAnim carries both moving
 * dots to fixed points, merges the pair back to the centre, shrinks it away, hides the view and
 * runs a callback. Animator callbacks write shared fields: state picks what onDraw paints,
 * animating blocks re-entry and exiting keeps a late split from restarting the loop.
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

/**
 * 双贝塞尔曲线loading动画
 */
public class LeBezierLoadingView2 extends View {

    /**
     * 控件宽度
     */
    private int width;
    /**
     * 控件高度
     */
    private int height;

    /**
     * 画笔
     */
    private Paint paint;

    /**
     * 半径
     */
    private float radius;

    /**
     * 圆点1
     */
    private Circle circleA;
    /**
     * 圆点2
     */
    private Circle circleB;
    /**
     * 轨迹
     */
    private float ringRadius;

    /**
     * 蓝色
     */
    private int colorBlue;
    /**
     * 红色
     */
    private int colorRed;
    /**
     * 绿色
     */
    private int colorGreen;
    /**
     * 黄色
     */
    private int colorYellow;
    /**
     * 大圆x
     */
    private float centerX;
    /**
     * 大圆Y
     */
    private float centerY;

    /**
     * 运动角度
     */
    private int movingAngle;

    /**
     * 小圆坐标列表(x,y,degree)
     */
    private List<Point2> points;

    /**
     * 默认尺寸
     */
    private final int defaultSize = dpToPx(55);
    /**
     * 默认边距
     */
    private final int defaultPadding = dpToPx(12);
    /**
     * 小圆点动画状态
     */
    private boolean animating;

    /**
     * 半圆
     */
    private final int halfCircle = 180;
    /**
     * 尾巴的偏移值
     */
    private int tailOffset;
    /**
     * 路径
     */
    private Path path = new Path();
    /**
     * 运动分数
     */
    private float moveFraction;
    /**
     * 旋转角度
     */
    int rotationAngle = 0;
    /**
     * 动画控制列表
     */
    private List<ValueAnimator> animators;
    /**
     * 小圆内部半径
     */
    private float shrinkingRadius;

    /**
     * 小圆外部半径
     */
    private float growingRadius;
    /**
     * 停止时的旋转角度
     */
    private int stoppedAngle;
    /**
     * 运动分数
     */
    private float stoppedFraction;
    /**
     * 旋转动画控制器
     */
    private ValueAnimator rotateAnimator;
    /**
     * 移动动画控制器
     */
    private ValueAnimator moveAnimator;
    /**
     * 周期长度
     */
    private int cycleLength = 180;
    /**
     * 动画结束回调
     */
    private Runnable endAction;
    /**
     * 容器状态
     */
    private int state = 1;

    /**
     * Spins the whole drawing: its update listener writes spinAngle, which onDraw applies as a
     * canvas rotation about the view centre in every state. It is created by startSpin on each
     * accepted appearAnim and cancelled at the end of the exit shrink or on detach.
     */
    private ValueAnimator spinAnimator;
    /**
     * 小圆旋转角度
     */
    private int spinAngle;
    /**
     * 是否已请求退场
     */
    private boolean exiting;

    /**
     * Code-only constructor; delegates with null attributes so all setup goes through the
     * three-argument constructor and init.
     */
    public LeBezierLoadingView2(Context context) {
        this(context, null);
    }

    /**
     * Inflation constructor; passes a default style attribute of 0 down the chain.
     */
    public LeBezierLoadingView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeBezierLoadingView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs after the field initialisers, so defaultSize and defaultPadding have already been
        // converted through dpToPx, which needs the Context set by super.
        init(attrs);
    }

    /**
     * 初始化画笔和颜色
     */
    private void init(AttributeSet attrs) {
        // Both lists must exist before the first onSizeChanged, because initPoints clears and
        // refills points and createRadiusAnimators refills animators from layout and frame
        // callbacks.
        animators = new ArrayList<ValueAnimator>();
        points = new ArrayList<Point2>();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Dot radius and ring radius are plain pixel values, not scaled by display density, so the
        // dots are 15 px and the ring is 50 px from centre to dot centre on every screen; the tail
        // widths and the inner-radius range are derived from radius.
        radius = 15;
        ringRadius = 50;
        // The fixed dots take red (angle 0) and green (angle 180) in initPoints; yellow and blue
        // mark the two moving dots.
        colorGreen = Color.parseColor("#88d221");
        colorBlue = Color.parseColor("#35adf2");
        colorRed = Color.parseColor("#f0425a");
        colorYellow = Color.parseColor("#ffc321");
    }

    /**
     * 容器大小改变的时候回调此方法
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Stores the new size, then recomputes the centre and the fixed dots; the Circle pair is
        // not touched here and is repositioned on its next animation update.
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        updateLayout();
    }


    /**
     * 小圆圈进场动画
     */
    public void appearAnim() {
        // Forces the view visible first, because the exit sequence leaves it GONE.
        if (this.getVisibility() != VISIBLE) {
            this.setVisibility(VISIBLE);
        }
        // animating stays true from here until the exit shrink finishes, so calls during the loop
        // or during an exit are ignored; exiting is cleared so the split that ends this entrance
        // will start the rotation loop.
        if (!animating) {
            exiting = false;
            startAppearAnim(true);
            // The spin starts together with the entrance, so the pair already turns while it grows
            // and splits.
            startSpin();//小圆自转.
            animating = true;
        }
    }

    /**
     * 放大或缩小的动画
     */
    private void startAppearAnim(final boolean appear) {
        // One 50 ms step that grows (appear) or shrinks (exit) both pair dots between 0 and 1.4 ×
        // radius at the view centre; at radius 15 that is 0 to 21 px. Its end listener chains to
        // the next phase, so nothing else has to sequence the entrance or the exit.
        ValueAnimator valueAnimator;
        if (appear) {
            valueAnimator = ValueAnimator.ofFloat(0, radius * 1.4f);
        } else {
            valueAnimator = ValueAnimator.ofFloat(radius * 1.4f, 0);
        }
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.setDuration(50);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // State 1 makes onDraw paint the two-dot pair; on exit this replaces the 3 set
                // just before this animator starts, and both values are drawn the same way.
                state = 1;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (appear) {
                    // Entrance continues: the pair splits sideways toward the ring's left and
                    // right ends.
                    startRingScale(true);
                } else {
                    // Exit finished: stop the spin and clear animating so appearAnim is accepted
                    // again. Then hide, and run endAction once, dropped before it runs.
                    if (spinAnimator != null && spinAnimator.isStarted()) {
                        spinAnimator.cancel();
                        spinAnimator = null;
                    }
                    animating = false;
                    Runnable action = endAction;
                    endAction = null;
                    if (getVisibility() != GONE) {
                        setVisibility(GONE);
                    }
                    if (action != null) {
                        action.run();
                    }
                }
            }
        });
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The pair is created lazily on the first update, yellow as circleA and blue as
                // circleB, at the current centre; later updates only move and resize them.
                if (circleA == null) {
                    circleA = new Circle(radius, width / 2, height / 2, colorYellow);
                }
                if (circleB == null) {
                    circleB = new Circle(radius, width / 2, height / 2, colorBlue);
                }
                float value = (float) animation.getAnimatedValue();
                // Both dots sit on the same centre and overlap, so the pair reads as one dot
                // growing or shrinking.
                circleA.setCenterX(width / 2);
                circleA.setCenterY(height / 2);
                circleA.setRadius(value);
                circleB.setCenterX(width / 2);
                circleB.setCenterY(height / 2);
                circleB.setRadius(value);

                postInvalidate();
            }
        });
        valueAnimator.start();
    }

    /**
     * 停止旋转
     */
    void stop() {
        // Acts only while animating is true, which holds from an accepted appearAnim until the
        // exit shrink ends.
        if (animating) {
            exiting = true;
            // The snapshot is taken before the loop animators are ended: end() drives each to its
            // final value through its update listener, which would overwrite rotationAngle and
            // moveFraction.
            stoppedAngle = rotationAngle;
            stoppedFraction = moveFraction;
            // Nulling both fields lets onDetachedFromWindow and a later stop skip them.
            if (rotateAnimator != null && rotateAnimator.isStarted()) {
                rotateAnimator.end();
                rotateAnimator.cancel();
                rotateAnimator = null;
            }
            if (moveAnimator != null && moveAnimator.isStarted()) {
                moveAnimator.end();
                moveAnimator.cancel();
                moveAnimator = null;
            }

            long returnTime;
            // Picks the next fixed point ahead of the blue dot, 360 above 180 and 180 otherwise,
            // at 5 ms per degree. Example: stopped at 200 gives (360 − 200) × 5 = 800 ms, stopped
            // at 90 gives 450 ms, and exactly 180 gives 0 ms.
            if (stoppedAngle > halfCircle) {
                returnTime = (long) ((360 - stoppedAngle) * 5f);
                // Colours for the later pair phase, where circleA sits at the ring's left (angle
                // 180 side) and circleB at its right: blue goes on the side where the blue dot's
                // return ends, 360 being the right and 180 the left, and yellow takes the other
                // dot.
                circleA.setColor(colorYellow);
                circleB.setColor(colorBlue);
            } else {
                returnTime = (long) ((180 - stoppedAngle) * 5f);
                circleA.setColor(colorBlue);
                circleB.setColor(colorYellow);
            }

            // Both returns share one duration so the two moving dots come to rest together; only
            // the return animator chains onward, into the ring shrink.
            startReturnAnim(returnTime);
            startTailAnim(returnTime);
        }
    }

    /**
     * 复写此方法完成在控件上的绘制工作
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // State 2 is set only after the split finishes, so the ring and its tails are drawn during
        // the loop and during the return that follows stop, until the ring shrink sets state 1.
        super.onDraw(canvas);

        // 进场或退场动画
        if (state == 1 || state == 3) {
            // Rotating the canvas about the view centre turns everything drawn after it by
            // spinAngle, so the whole figure spins on top of its own motion.
            canvas.rotate(spinAngle, width / 2, height / 2);//小圆自转
            drawCirclePair(canvas);
        } else if (state == 2) {
            canvas.rotate(spinAngle, width / 2, height / 2);//小圆自转
            // Painter's order: the plain dots go first so every tail and every repainted merged
            // dot covers them; tails from yellow to the fixed dots are drawn before those from
            // yellow to blue.
            drawStaticCircles(canvas);
            drawPrimaryTails(canvas);
            drawTertiaryTails(canvas);
            drawSecondaryTails(canvas);
        }
    }

    /**
     * 绘制两个小圆
     *
     * @param canvas
     */
    private void drawCirclePair(Canvas canvas) {
        // Paints the entrance and exit pair with one horizontal gradient from circleA's colour at
        // ringRadius/2 left of centre to circleB's at ringRadius/2 right, clamped beyond, so a dot
        // far to the side shows its own colour solidly while the bridge between them blends.
        if (circleA == null || circleB == null) {
            return;
        }
        int color1 = circleA.getColor2();
        int color2 = circleB.getColor2();
        int[] colors = new int[] {color1, color2};
        LinearGradient shader = new LinearGradient(width / 2 - ringRadius / 2, height / 2, width / 2 + ringRadius / 2, height / 2, colors, null, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        canvas.drawCircle(circleA.getCenterX(), circleA.getCenterY(), circleA.getRadius(), paint);
        canvas.drawCircle(circleB.getCenterX(), circleB.getCenterY(), circleB.getRadius(), paint);
        // The bridge is drawn only while the dots are close, with circleA's x greater than centre
        // − 0.7 × ringRadius. With ringRadius 50, a split of 30 px puts circleA at centre − 30,
        // above the centre − 35 limit, so the connector is drawn; at a split of 40 px it is not.
        if (circleA.getCenterX() > width / 2 - 0.7 * ringRadius) {
            drawConnector(canvas);
        }
    }

    /**
     * 连接两个小圆的路径
     */
    private Path mPath = new Path();

    /**
     * Builds a neck between the pair: from circleA's lower edge a quadratic curve runs through the
     * midpoint of the centres to circleB's lower edge, a line runs up circleB's vertical diameter,
     * a second curve returns through the same midpoint to circleA's upper edge, and a line closes
     * down circleA's diameter. With equal radii r the curves' middles lie r/2 from the centre
     * line, so at radius 15 the waist is 15 px tall against 30 px at the dots.
     */
    private void drawConnector(Canvas canvas) {
        if (circleA == null || circleB == null) {
            return;
        }
        PointF control1 = new PointF((circleA.getCenterX() + circleB.getCenterX()) / 2, (circleA.getCenterY() + circleB.getCenterY()) / 2);
        PointF point1 = new PointF(circleB.getCenterX(), circleB.getCenterY() + circleB.getRadius());
        PointF point2 = new PointF(circleB.getCenterX(), circleB.getCenterY() - circleB.getRadius());
        PointF point3 = new PointF(circleA.getCenterX(), circleA.getCenterY() + circleA.getRadius());
        PointF point4 = new PointF(circleA.getCenterX(), circleA.getCenterY() - circleA.getRadius());

        // mPath is a reused field, so it is reset before each rebuild and no Path is allocated per
        // frame.
        mPath.reset();
        mPath.moveTo(point3.x, point3.y);
        mPath.quadTo(control1.x, control1.y, point1.x, point1.y);
        mPath.lineTo(point2.x, point2.y);
        mPath.quadTo(control1.x, control1.y, point4.x, point4.y);
        mPath.lineTo(point3.x, point3.y);
        mPath.close();
        canvas.drawPath(mPath, paint);
    }

    /**
     * 绘制小圆
     *
     * @param canvas
     */
    private void drawStaticCircles(Canvas canvas) {
        // Clears any gradient left by earlier drawing, then paints the yellow moving dot, both
        // fixed dots in their own colours and the blue dot, all at the base radius; the tail
        // passes that follow paint over these where they apply.
        paint.setShader(null);
        paint.setColor(colorYellow);
        canvas.drawCircle(getPointX(movingAngle), getPointY(movingAngle), radius, paint);
        for (int i = 0; i < points.size(); i++) {
            paint.setColor(points.get(i).getColor());
            canvas.drawCircle(points.get(i).getX(), points.get(i).getY(), radius, paint);
        }
        float drawRadius;
        if (shrinkingRadius > radius) {
            drawRadius = shrinkingRadius;
        } else if (growingRadius > radius) {
            drawRadius = growingRadius;
        } else {
            drawRadius = radius;
        }
        paint.setColor(colorBlue);
        canvas.drawCircle(getPointX(rotationAngle), getPointY(rotationAngle), radius, paint);
    }

    /**
     * 绘制主要尾巴
     *
     * @param canvas
     */
    private void drawPrimaryTails(Canvas canvas) {
        // Tails between the blue dot (rotationAngle) and the fixed dots, chosen by angle windows:
        // a bridge to the red dot within 50° of 0, torn lobes from 50 to 80, a bridge to the green
        // dot from 130 to 240 and torn lobes from 240 to 280. Outside these windows this pass adds
        // nothing.
        path.reset();
        // Bridge window around the red dot at angle 0; the range wraps, so both 310 to 359 and 0
        // to 50 qualify.
        if (rotationAngle <= 50 || rotationAngle >= 310) {
            float bigX = getPointX(rotationAngle);
            float bigY = getPointY(rotationAngle);
            float smallX = points.get(0).getX();
            float smallY = points.get(0).getY();
            // With ang the slope angle, (−sin, cos) is a unit normal to the line between the dots.
            // point1–point4 are each dot's edges ±radius across that line. atan loses the
            // direction, but the offsets are symmetric, so only the labelling of the edges flips.
            double ang = getAngle(new PointF(smallX, smallY), new PointF(bigX, bigY));
            // Example: a horizontal line has ang 0, so sin is 0 and cos is 1, and the four corners
            // sit straight above and below each dot centre at distance radius.
            float sin = (float) Math.sin(ang);
            float cos = (float) Math.cos(ang);
            PointF point1 = new PointF(smallX - radius * (sin), smallY + radius * (cos));
            PointF point2 = new PointF(bigX - radius * (sin), bigY + radius * (cos));
            PointF point3 = new PointF(bigX + radius * (sin), bigY - radius * (cos));
            PointF point4 = new PointF(smallX + (sin) * radius, smallY - (cos) * radius);
            // Both curves bend through the midpoint of the two centres; with the corners radius
            // away from the centre line, each edge's middle lies halfway in, so the bridge is half
            // as thick at its middle as at its ends.
            PointF control1 = new PointF((bigX + smallX) / 2, (smallY + bigY) / 2);
            path.moveTo(point1.x, point1.y);
            path.quadTo(control1.x, control1.y, point2.x, point2.y);
            path.lineTo(point3.x, point3.y);
            path.quadTo(control1.x, control1.y, point4.x, point4.y);
            path.lineTo(point1.x, point1.y);
            path.close();

            // The gradient runs along one edge from the fixed dot's colour to blue and is clamped
            // beyond both ends, so the bridge shades from one dot into the other.
            int[] colors = new int[] {points.get(0).getColor(), colorBlue};
            LinearGradient shader = new LinearGradient(point1.x, point1.y, point2.x, point2.y, colors, null, Shader
                    .TileMode.CLAMP);
            paint.setShader(shader);
            canvas.drawPath(path, paint);

            // When the blue dot is within 20° of the fixed dot's recorded degree, both are
            // repainted solid blue over the bridge so the pair reads as one merged blue shape.
            // Example: rotationAngle 10 against degree 0 gives a difference of 10, under 20.
            if (Math.abs(rotationAngle - points.get(0).getDegree()) < 20) {
                paint.setShader(null);
                paint.setColor(colorBlue);
                canvas.drawCircle(getPointX(rotationAngle), getPointY(rotationAngle), radius, paint);
                canvas.drawCircle(points.get(0).getX(), points.get(0).getY(), radius, paint);
            } else {
                canvas.drawCircle(getPointX(rotationAngle), getPointY(rotationAngle), radius, paint);
                canvas.drawCircle(points.get(0).getX(), points.get(0).getY(), radius, paint);
            }
        }

        // Torn window just past the red dot: instead of one bridge, two separate lobes are drawn,
        // each starting and ending on the edge of one dot and bulging toward a control point, so
        // the link looks pulled in two.
        if (rotationAngle >= 50 && rotationAngle <= 80) {
            float bigX = getPointX(rotationAngle);
            float bigY = getPointY(rotationAngle);
            float smallX = points.get(0).getX();
            float smallY = points.get(0).getY();
            double ang = getAngle(new PointF(smallX, smallY), new PointF(bigX, bigY));
            float sin = (float) Math.sin(ang);
            float cos = (float) Math.cos(ang);
            PointF point1 = new PointF(smallX - radius * (sin), smallY + radius * (cos));
            PointF point2 = new PointF(bigX - radius * (sin), bigY + radius * (cos));
            PointF point3 = new PointF(bigX + radius * (sin), bigY - radius * (cos));
            PointF point4 = new PointF(smallX + (sin) * radius, smallY - (cos) * radius);
            // control1 shapes the lobe on the blue dot: small + (big − small) × (rotationAngle /
            // 30 − 1.6667). At 50 the factor is 0 and control1 sits on the red dot's centre; at 80
            // it is 1 and control1 sits on the blue dot's own centre. A quadratic reaches halfway
            // to its control point, so the lobe shrinks back into the blue dot over these 30°;
            // control2 runs the other way for the lobe on the red dot.
            PointF control1 = new PointF((float) (smallX - 1.6667 * (bigX - smallX) + (bigX - smallX) / 30f * rotationAngle),
                    (float) (smallY - 1.6667 * (bigY - smallY) + (bigY - smallY) / 30f * rotationAngle));
            PointF control2 = new PointF((float) (bigX - 1.6667 * (smallX - bigX) + (smallX - bigX) / 30f * rotationAngle),
                    (float) (bigY - 1.6667 * (smallY - bigY) + (smallY - bigY) / 30f * rotationAngle));
            path.moveTo(point3.x, point3.y);
            path.quadTo(control1.x, control1.y, point2.x, point2.y);
            path.lineTo(point3.x, point3.y);

            path.moveTo(point4.x, point4.y);
            path.quadTo(control2.x, control2.y, point1.x, point1.y);
            path.lineTo(point4.x, point4.y);

            path.close();

            int[] colors = new int[] {points.get(0).getColor(), colorBlue};
            LinearGradient shader = new LinearGradient(point1.x, point1.y, point2.x, point2.y, colors, null, Shader
                    .TileMode.CLAMP);
            paint.setShader(shader);

            canvas.drawPath(path, paint);
        }

        // Bridge window around the green dot at 180, starting 50° before it and lasting until 60°
        // after it.
        if (rotationAngle >= halfCircle - 50 && rotationAngle <= halfCircle + 60) {
            float bigX = getPointX(rotationAngle);
            float bigY = getPointY(rotationAngle);
            float smallX = points.get(1).getX();
            float smallY = points.get(1).getY();
            double ang = getAngle(new PointF(smallX, smallY), new PointF(bigX, bigY));
            float sin = (float) Math.sin(ang);
            float cos = (float) Math.cos(ang);
            PointF point1 = new PointF(smallX - radius * (sin), smallY + radius * (cos));
            PointF point2 = new PointF(bigX - radius * (sin), bigY + radius * (cos));
            PointF point3 = new PointF(bigX + radius * (sin), bigY - radius * (cos));
            PointF point4 = new PointF(smallX + (sin) * radius, smallY - (cos) * radius);
            PointF control1 = new PointF((bigX + smallX) / 2, (smallY + bigY) / 2);
            path.moveTo(point1.x, point1.y);
            path.quadTo(control1.x, control1.y, point2.x, point2.y);
            path.lineTo(point3.x, point3.y);
            path.quadTo(control1.x, control1.y, point4.x, point4.y);
            path.lineTo(point1.x, point1.y);
            path.close();

            int[] colors = new int[] {points.get(1).getColor(), colorBlue};
            LinearGradient shader = new LinearGradient(point1.x, point1.y, point2.x, point2.y, colors, null, Shader
                    .TileMode.CLAMP);
            paint.setShader(shader);
            canvas.drawPath(path, paint);

            // Merged look again: for 161 to 199, within 20° of 180, both dots are repainted solid
            // blue.
            if (Math.abs(rotationAngle - points.get(1).getDegree()) < 20) {
                paint.setShader(null);
                paint.setColor(colorBlue);
                canvas.drawCircle(getPointX(rotationAngle), getPointY(rotationAngle), radius, paint);
                canvas.drawCircle(points.get(1).getX(), points.get(1).getY(), radius, paint);
            } else {
                canvas.drawCircle(getPointX(rotationAngle), getPointY(rotationAngle), radius, paint);
                canvas.drawCircle(points.get(1).getX(), points.get(1).getY(), radius, paint);

            }
        }

        // Torn window after the green dot, 240 to 280, with the same two-lobe shape as the 50 to
        // 80 window.
        if (rotationAngle >= halfCircle + 60 && rotationAngle <= halfCircle + 100) {
            float bigX = getPointX(rotationAngle);
            float bigY = getPointY(rotationAngle);
            float smallX = points.get(1).getX();
            float smallY = points.get(1).getY();
            double ang = getAngle(new PointF(smallX, smallY), new PointF(bigX, bigY));
            float sin = (float) Math.sin(ang);
            float cos = (float) Math.cos(ang);
            PointF point1 = new PointF(smallX - radius * (sin), smallY + radius * (cos));
            PointF point2 = new PointF(bigX - radius * (sin), bigY + radius * (cos));
            PointF point3 = new PointF(bigX + radius * (sin), bigY - radius * (cos));
            PointF point4 = new PointF(smallX + (sin) * radius, smallY - (cos) * radius);
            // Here the factor is rotationAngle / 40 − 6: 0 at 240 puts control1 on the green dot's
            // centre and 1 at 280 puts it on the blue dot's, so the 40° window maps onto the same
            // 0-to-1 retraction as the 30° one; control2 mirrors it.
            PointF control1 = new PointF(smallX - 6f * (bigX - smallX) + (bigX - smallX) / 40f * rotationAngle,
                    smallY - 6f * (bigY - smallY) + (bigY - smallY) / 40f * rotationAngle);
            PointF control2 = new PointF(bigX - 6f * (smallX - bigX) + (smallX - bigX) / 40f * rotationAngle,
                    bigY - 6f * (smallY - bigY) + (smallY - bigY) / 40f * rotationAngle);
            path.moveTo(point3.x, point3.y);
            path.quadTo(control1.x, control1.y, point2.x, point2.y);
            path.lineTo(point3.x, point3.y);
            path.moveTo(point4.x, point4.y);
            path.quadTo(control2.x, control2.y, point1.x, point1.y);
            path.lineTo(point4.x, point4.y);
            path.close();

            int[] colors = new int[] {points.get(1).getColor(), colorBlue};
            LinearGradient shader = new LinearGradient(point1.x, point1.y, point2.x, point2.y, colors, null, Shader
                    .TileMode.CLAMP);
            paint.setShader(shader);
            canvas.drawPath(path, paint);
        }
    }

    /**
     * 绘制次要尾巴
     *
     * @param canvas
     */
    private void drawSecondaryTails(Canvas canvas) {
        // Tails between the yellow dot (movingAngle) and the blue dot (rotationAngle); the shared
        // path is reset first, so none of the earlier passes' shapes are redrawn here.
        path.reset();
        // A plain difference of the two angles, with no wrapping at 360. Example: 100 and 140 give
        // 40, inside the 50° bridge window.
        float rangeAng = Math.abs(rotationAngle - movingAngle);
        if (rangeAng <= 50) {
            float bigX = getPointX(rotationAngle);
            float bigY = getPointY(rotationAngle);
            float smallX = getPointX(movingAngle);
            float smallY = getPointY(movingAngle);
            double ang = getAngle(new PointF(smallX, smallY), new PointF(bigX, bigY));
            float sin = (float) Math.sin(ang);
            float cos = (float) Math.cos(ang);
            PointF point1 = new PointF(smallX - radius * (sin), smallY + radius * (cos));
            PointF point2 = new PointF(bigX - radius * (sin), bigY + radius * (cos));
            PointF point3 = new PointF(bigX + radius * (sin), bigY - radius * (cos));
            PointF point4 = new PointF(smallX + (sin) * radius, smallY - (cos) * radius);
            PointF control1 = new PointF((bigX + smallX) / 2, (smallY + bigY) / 2);
            path.moveTo(point1.x, point1.y);
            path.quadTo(control1.x, control1.y, point2.x, point2.y);
            path.lineTo(point3.x, point3.y);
            path.quadTo(control1.x, control1.y, point4.x, point4.y);
            path.lineTo(point1.x, point1.y);
            path.close();

            int[] colors = new int[] {colorYellow, colorBlue};
            LinearGradient shader = new LinearGradient(point1.x, point1.y, point2.x, point2.y, colors, null, Shader
                    .TileMode.CLAMP);
            paint.setShader(shader);

            canvas.drawPath(path, paint);

            // Within 20° both dots are repainted solid blue, so the yellow dot looks absorbed into
            // the blue one.
            if (Math.abs(rotationAngle - movingAngle) <= 20) {
                paint.setShader(null);
                paint.setColor(colorBlue);
                canvas.drawCircle(getPointX(movingAngle), getPointY(movingAngle), radius, paint);
                canvas.drawCircle(getPointX(rotationAngle), getPointY(rotationAngle), radius, paint);
            } else {
                canvas.drawCircle(getPointX(movingAngle), getPointY(movingAngle), radius, paint);
                canvas.drawCircle(getPointX(rotationAngle), getPointY(rotationAngle), radius, paint);
            }
        } else {
            // When the two are not bridged, torn lobes are drawn only for blue angles 130 to 160
            // and 310 to 340, keyed on rotationAngle alone and shaped like the primary torn
            // windows.
            if (rotationAngle >= 130 && rotationAngle <= 160) {
                float bigX = getPointX(rotationAngle);
                float bigY = getPointY(rotationAngle);
                float smallX = getPointX(movingAngle);
                float smallY = getPointY(movingAngle);
                double ang = getAngle(new PointF(smallX, smallY), new PointF(bigX, bigY));
                float sin = (float) Math.sin(ang);
                float cos = (float) Math.cos(ang);
                PointF point1 = new PointF(smallX - radius * (sin), smallY + radius * (cos));
                PointF point2 = new PointF(bigX - radius * (sin), bigY + radius * (cos));
                PointF point3 = new PointF(bigX + radius * (sin), bigY - radius * (cos));
                PointF point4 = new PointF(smallX + (sin) * radius, smallY - (cos) * radius);
                // Factor rotationAngle / 30 − 4.3333: 0 at 130 puts control1 on the yellow dot's
                // centre and 1 at 160 puts it on the blue dot's, so the blue dot's lobe shrinks
                // back over those 30°; control2 mirrors it for the yellow dot.
                PointF control1 = new PointF((float) (smallX - 4.3333 * (bigX - smallX) + (bigX - smallX) / 30f * rotationAngle),
                        (float) (smallY - 4.3333 * (bigY - smallY) + (bigY - smallY) / 30f * rotationAngle));
                PointF control2 = new PointF((float) (bigX - 4.33333 * (smallX - bigX) + (smallX - bigX) / 30f * rotationAngle),
                        (float) (bigY - 4.3333 * (smallY - bigY) + (smallY - bigY) / 30f * rotationAngle));
                path.moveTo(point3.x, point3.y);
                path.quadTo(control1.x, control1.y, point2.x, point2.y);
                path.lineTo(point3.x, point3.y);
                path.moveTo(point4.x, point4.y);
                path.quadTo(control2.x, control2.y, point1.x, point1.y);
                path.lineTo(point4.x, point4.y);
                path.close();

                int[] colors = new int[] {colorYellow, colorBlue};
                LinearGradient shader = new LinearGradient(point1.x, point1.y, point2.x, point2.y, colors, null, Shader
                        .TileMode.CLAMP);
                paint.setShader(shader);

                canvas.drawPath(path, paint);
            }

            if (rotationAngle >= 310 && rotationAngle <= 340) {
                float bigX = getPointX(rotationAngle);
                float bigY = getPointY(rotationAngle);
                float smallX = getPointX(movingAngle);
                float smallY = getPointY(movingAngle);
                double ang = getAngle(new PointF(smallX, smallY), new PointF(bigX, bigY));
                float sin = (float) Math.sin(ang);
                float cos = (float) Math.cos(ang);
                PointF point1 = new PointF(smallX - radius * (sin), smallY + radius * (cos));
                PointF point2 = new PointF(bigX - radius * (sin), bigY + radius * (cos));
                PointF point3 = new PointF(bigX + radius * (sin), bigY - radius * (cos));
                PointF point4 = new PointF(smallX + (sin) * radius, smallY - (cos) * radius);
                // Same scheme with offset 10.3333: the factor is 0 at 310 and 1 at 340.
                PointF control1 = new PointF((float) (smallX - 10.3333 * (bigX - smallX) + (bigX - smallX) / 30f * rotationAngle),
                        (float) (smallY - 10.3333 * (bigY - smallY) + (bigY - smallY) / 30f * rotationAngle));
                PointF control2 = new PointF((float) (bigX - 10.33333 * (smallX - bigX) + (smallX - bigX) / 30f * rotationAngle),
                        (float) (bigY - 10.3333 * (smallY - bigY) + (smallY - bigY) / 30f * rotationAngle));
                path.moveTo(point3.x, point3.y);
                path.quadTo(control1.x, control1.y, point2.x, point2.y);
                path.lineTo(point3.x, point3.y);

                path.moveTo(point4.x, point4.y);
                path.quadTo(control2.x, control2.y, point1.x, point1.y);
                path.lineTo(point4.x, point4.y);
                path.close();

                int[] colors = new int[] {colorYellow, colorBlue};
                LinearGradient shader = new LinearGradient(point1.x, point1.y, point2.x, point2.y, colors, null, Shader
                        .TileMode.CLAMP);
                paint.setShader(shader);


                canvas.drawPath(path, paint);
            }
        }
    }

    /**
     * 绘制第三道尾巴
     *
     * @param canvas
     */
    private void drawTertiaryTails(Canvas canvas) {
        // Tails between the yellow dot and the fixed dots. movingAngle falls through each loop,
        // 180 to 0 and then 359 back to 180, so each fixed dot is first bridged and then torn away
        // as the yellow dot leaves it.
        path.reset();
        // Red bridge window, wrapping through 0 like the blue one.
        if (movingAngle <= 50 || movingAngle >= 310) {
            float bigX = getPointX(movingAngle);
            float bigY = getPointY(movingAngle);
            float smallX = points.get(0).getX();
            float smallY = points.get(0).getY();
            double ang = getAngle(new PointF(smallX, smallY), new PointF(bigX, bigY));
            float sin = (float) Math.sin(ang);
            float cos = (float) Math.cos(ang);
            PointF point1 = new PointF(smallX - radius * (sin), smallY + radius * (cos));
            PointF point2 = new PointF(bigX - radius * (sin), bigY + radius * (cos));
            PointF point3 = new PointF(bigX + radius * (sin), bigY - radius * (cos));
            PointF point4 = new PointF(smallX + (sin) * radius, smallY - (cos) * radius);
            PointF control1 = new PointF((bigX + smallX) / 2, (smallY + bigY) / 2);
            path.moveTo(point1.x, point1.y);
            path.quadTo(control1.x, control1.y, point2.x, point2.y);
            path.lineTo(point3.x, point3.y);
            path.quadTo(control1.x, control1.y, point4.x, point4.y);
            path.lineTo(point1.x, point1.y);
            path.close();

            int[] colors = new int[] {points.get(0).getColor(), colorYellow};
            LinearGradient shader = new LinearGradient(point1.x, point1.y, point2.x, point2.y, colors, null, Shader
                    .TileMode.CLAMP);
            paint.setShader(shader);

            canvas.drawPath(path, paint);

            // Between 20° and 50° away from the red dot on either side the dots keep the gradient;
            // at 0 to 19 or 341 to 359 both are repainted solid red, so the yellow dot looks
            // absorbed into the fixed one.
            if (movingAngle >= 20 && movingAngle <= 340) {
                canvas.drawCircle(getPointX(movingAngle), getPointY(movingAngle), radius, paint);
                canvas.drawCircle(points.get(0).getX(), points.get(0).getY(), radius, paint);
            } else {
                paint.setShader(null);
                paint.setColor(colorRed);
                canvas.drawCircle(getPointX(movingAngle), getPointY(movingAngle), radius, paint);
                canvas.drawCircle(points.get(0).getX(), points.get(0).getY(), radius, paint);
            }
        }

        // Torn lobes as the yellow dot leaves the red dot, falling from 310 to 290.
        if (movingAngle <= 310 && movingAngle >= 290) { //红色
            float bigX = getPointX(movingAngle);
            float bigY = getPointY(movingAngle);
            float smallX = points.get(0).getX();
            float smallY = points.get(0).getY();
            double ang = getAngle(new PointF(smallX, smallY), new PointF(bigX, bigY));
            float sin = (float) Math.sin(ang);
            float cos = (float) Math.cos(ang);
            PointF point1 = new PointF(smallX - radius * (sin), smallY + radius * (cos));
            PointF point2 = new PointF(bigX - radius * (sin), bigY + radius * (cos));
            PointF point3 = new PointF(bigX + radius * (sin), bigY - radius * (cos));
            PointF point4 = new PointF(smallX + (sin) * radius, smallY - (cos) * radius);
            // The difference is taken the other way round than in the blue windows, since
            // movingAngle falls: control1 = small + (small − big) × (movingAngle / 30 − 10.3333).
            // The factor is 0 at 310, putting control1 on the red dot's centre, and −0.6667 at
            // 290, two thirds of the way toward the yellow dot; control2 moves from the yellow
            // dot's centre two thirds of the way toward the red dot.
            PointF control1 = new PointF((float) (smallX - 10.3333 * (smallX - bigX) + (smallX - bigX) / 30f * movingAngle),
                    (float) (smallY - 10.3333 * (smallY - bigY) + (smallY - bigY) / 30f * movingAngle));
            PointF control2 = new PointF((float) (bigX - 10.3333 * (bigX - smallX) + (bigX - smallX) / 30f * movingAngle),
                    (float) (bigY - 10.3333 * (bigY - smallY) + (bigY - smallY) / 30f * movingAngle));

            path.moveTo(point3.x, point3.y);
            path.quadTo(control1.x, control1.y, point2.x, point2.y);
            path.lineTo(point3.x, point3.y);
            path.moveTo(point4.x, point4.y);
            path.quadTo(control2.x, control2.y, point1.x, point1.y);
            path.lineTo(point4.x, point4.y);
            path.close();

            int[] colors = new int[] {points.get(0).getColor(), colorYellow};
            LinearGradient shader = new LinearGradient(point1.x, point1.y, point2.x, point2.y, colors, null, Shader
                    .TileMode.CLAMP);
            paint.setShader(shader);
            canvas.drawPath(path, paint);
        }

        // Green bridge window, 130 to 230, symmetric around 180.
        if (movingAngle >= halfCircle - 50 && movingAngle <= halfCircle + 50) { //绿色
            float bigX = getPointX(movingAngle);
            float bigY = getPointY(movingAngle);
            float smallX = points.get(1).getX();
            float smallY = points.get(1).getY();
            double ang = getAngle(new PointF(smallX, smallY), new PointF(bigX, bigY));
            float sin = (float) Math.sin(ang);
            float cos = (float) Math.cos(ang);
            PointF point1 = new PointF(smallX - radius * (sin), smallY + radius * (cos));
            PointF point2 = new PointF(bigX - radius * (sin), bigY + radius * (cos));
            PointF point3 = new PointF(bigX + radius * (sin), bigY - radius * (cos));
            PointF point4 = new PointF(smallX + (sin) * radius, smallY - (cos) * radius);
            PointF control1 = new PointF((bigX + smallX) / 2, (smallY + bigY) / 2);
            path.moveTo(point1.x, point1.y);
            path.quadTo(control1.x, control1.y, point2.x, point2.y);
            path.lineTo(point3.x, point3.y);
            path.quadTo(control1.x, control1.y, point4.x, point4.y);
            path.lineTo(point1.x, point1.y);
            path.close();

            int[] colors = new int[] {points.get(1).getColor(), colorYellow};
            LinearGradient shader = new LinearGradient(point1.x, point1.y, point2.x, point2.y, colors, null, Shader
                    .TileMode.CLAMP);
            paint.setShader(shader);

            canvas.drawPath(path, paint);

            // Within 20° of 180 both dots are repainted solid green.
            if (Math.abs(movingAngle - points.get(1).getDegree()) < 20) {
                paint.setShader(null);
                paint.setColor(colorGreen);
                canvas.drawCircle(getPointX(movingAngle), getPointY(movingAngle), radius, paint);
                canvas.drawCircle(points.get(1).getX(), points.get(1).getY(), radius, paint);
            } else {
                canvas.drawCircle(getPointX(movingAngle), getPointY(movingAngle), radius, paint);
                canvas.drawCircle(points.get(1).getX(), points.get(1).getY(), radius, paint);
            }
        }

        // Torn lobes as the yellow dot leaves the green dot, falling from 130 to 100.
        if (movingAngle <= halfCircle - 50 && movingAngle >= halfCircle - 80) {
            float bigX = getPointX(movingAngle);
            float bigY = getPointY(movingAngle);
            float smallX = points.get(1).getX();
            float smallY = points.get(1).getY();
            double ang = getAngle(new PointF(smallX, smallY), new PointF(bigX, bigY));
            float sin = (float) Math.sin(ang);
            float cos = (float) Math.cos(ang);
            PointF point1 = new PointF(smallX - radius * (sin), smallY + radius * (cos));
            PointF point2 = new PointF(bigX - radius * (sin), bigY + radius * (cos));
            PointF point3 = new PointF(bigX + radius * (sin), bigY - radius * (cos));
            PointF point4 = new PointF(smallX + (sin) * radius, smallY - (cos) * radius);

            // Factor movingAngle / 30 − 4.3333 is 0 at 130 and −1 at 100, so control1 slides from
            // the green dot's centre all the way to the yellow dot's, and control2 from the yellow
            // dot's to the green dot's.
            PointF control1 = new PointF((float) (smallX - 4.3333 * (smallX - bigX) + (smallX - bigX) / 30f * movingAngle),
                    (float) (smallY - 4.3333 * (smallY - bigY) + (smallY - bigY) / 30f * movingAngle));

            PointF control2 = new PointF((float) (bigX - 4.3333 * (bigX - smallX) + (bigX - smallX) / 30f * movingAngle),
                    (float) (bigY - 4.3333 * (bigY - smallY) + (bigY - smallY) / 30f * movingAngle));

            path.moveTo(point3.x, point3.y);
            path.quadTo(control1.x, control1.y, point2.x, point2.y);
            path.lineTo(point3.x, point3.y);
            path.moveTo(point4.x, point4.y);
            path.quadTo(control2.x, control2.y, point1.x, point1.y);
            path.lineTo(point4.x, point4.y);
            path.close();

            int[] colors = new int[] {points.get(1).getColor(), colorYellow};
            LinearGradient shader = new LinearGradient(point1.x, point1.y, point2.x, point2.y, colors, null, Shader
                    .TileMode.CLAMP);
            paint.setShader(shader);

            canvas.drawPath(path, paint);
        }
    }

    /**
     * 创建半径动画
     */
    private void createRadiusAnimators() {
        // Rebuilt on every call, and only after the first layout has filled points. It creates two
        // animators over the same 2700 ms span (cycleLength × 15): one from the maximum inner
        // radius down to the minimum and one back up, 21 and 1.5 at radius 15. The shown code
        // never starts them; setAnimationProgress only seeks them.
        if (points.isEmpty() || animators == null) {
            return;
        }
        animators.clear();
        ValueAnimator shrinkAnim = ValueAnimator.ofFloat(getMaxInternalRadius(), getMinInternalRadius());
        shrinkAnim.setDuration(cycleLength * 15);
        shrinkAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                shrinkingRadius = (float) animation.getAnimatedValue();
            }
        });
        animators.add(shrinkAnim);

        ValueAnimator growAnim = ValueAnimator.ofFloat(getMinInternalRadius(), getMaxInternalRadius());
        growAnim.setDuration(cycleLength * 15);
        growAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                growingRadius = (float) animation.getAnimatedValue();
            }
        });
        animators.add(growAnim);
    }

    /**
     * 设置动画处理
     *
     * @param fraction
     */
    private void setAnimationProgress(float fraction) {
        // Seeks each radius animator to 2700 × fraction ms; seeking evaluates the animator at that
        // time and calls its update listener, which stores shrinkingRadius or growingRadius.
        for (ValueAnimator animator : animators) {
            animator.setCurrentPlayTime((long) (15 * cycleLength * fraction));
        }
    }

    /***
     * 旋转的时候改变半径
     * @param fraction
     */
    public void scaleRadiusByOffset(float fraction) {
        // Called on every rotation and return frame with (rotationAngle % 180) / 180, so the
        // radius cycle repeats twice per lap. Example: rotationAngle 90 gives 0.5 and seeks both
        // animators to 1350 ms; 180 wraps back to 0.
        createRadiusAnimators();
        setAnimationProgress(fraction);
        postInvalidate();
    }

    private void updateLayout() {
        // Integer halves of the size stored as floats; the Circle pair code uses the same integer
        // width / 2 and height / 2, so both agree on the centre.
        centerX = width / 2;
        centerY = height / 2;
        initPoints();
        if (!points.isEmpty()) {
            // Seeds the inner radii at their extremes so they hold values before the loop first
            // seeks them.
            growingRadius = getMaxInternalRadius();
            shrinkingRadius = getMinInternalRadius();
            postInvalidate();
        }
    }

    /**
     * 初始化圆
     */
    private void initPoints() {

        // Rebuilt on each layout so the fixed dots follow the current centre; index 0 is the red
        // dot at angle 0 (right of centre) and index 1 the green dot at 180 (left), and the tail
        // code reads them by these indices.
        points.clear();
        Point2 point1 = new Point2(getPointX(0), getPointY(0), 0, colorRed);
        points.add(point1);
        Point2 point2 = new Point2(getPointX(180), getPointY(180), 180, colorGreen);
        points.add(point2);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the looping animators so they stop calling back into the detached view; the
        // one-shot entrance, exit and return animators are not held in fields and are not
        // cancelled here.
        super.onDetachedFromWindow();
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        if (moveAnimator != null) {
            moveAnimator.cancel();
        }
        if (spinAnimator != null) {
            spinAnimator.cancel();
        }
        if (animators != null) {
            animators.clear();
        }
    }

    /**
     * 获取坐标点Y，angle为自己定义的角度
     *
     * @return y坐标
     */
    private float getPointY(int angle) {
        // The angle is in degrees with 0 to the right of centre; since screen y grows downward, 90
        // lies below the centre and increasing angles go clockwise on screen. Radians are computed
        // as angle × 3.14 / 180.
        return centerY + ringRadius * (float) Math.sin(angle * 3.14 / 180.0);
    }

    /**
     * 获取坐标点X，angle为自己定义的角度
     *
     * @return x坐标
     */
    private float getPointX(int angle) {
        // Same convention as getPointY: angle 0 gives centerX + ringRadius, the right end of the
        // ring, and 180 gives the left end.
        return centerX + ringRadius * (float) Math.cos(angle * 3.14 / 180.0);
    }

    /**
     * 获取两点之间的角度
     */
    private double getAngle(PointF p1, PointF p2) {
        // Slope angle of the line from p1 to p2, from atan of dy / dx, between −π/2 and π/2.
        // Example: p1 (0, 0) and p2 (10, 10) give π/4.
        return Math.atan((p2.y - p1.y) / (p2.x - p1.x));
    }

    /**
     * 内部圆的最大半径
     */
    private float getMaxInternalRadius() {
        // Fourteen tenths of the dot radius: 21 px at radius 15.
        return 14 * (radius / 10f);
    }

    /**
     * 内部圆的最小半径
     */
    private float getMinInternalRadius() {
        // One tenth of the dot radius: 1.5 px at radius 15.
        return radius / 10f;
    }

    /**
     * dp 转 px
     */
    private int dpToPx(float dp) {
        // Rounds to the nearest pixel by adding 0.5 before truncating: 55 dp at density 3 gives
        // 165.5, so 165 px.
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * 开始旋转
     */
    private void startRotation() {
        // Starts the endless loop as two independent animators of equal length, 2700 ms each.
        // rotationAngle climbs linearly from 0 to 360, while moveAnimator drives the yellow dot
        // through the fraction 1 down to 0 with acceleration, so the yellow dot starts each lap
        // slowly and speeds up.
        rotateAnimator = ValueAnimator.ofFloat(0, 360);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setDuration(15 * cycleLength);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                float rotation = (float) animation.getAnimatedValue();
                rotationAngle = (int) rotation;
                // Each frame also re-seeks the inner-radius animators through scaleRadiusByOffset.
                scaleRadiusByOffset((rotationAngle % cycleLength) / (float) cycleLength);
            }
        });
        rotateAnimator.start();

        moveAnimator = ValueAnimator.ofFloat(1f, 0);
        moveAnimator.setInterpolator(new AccelerateInterpolator());
        moveAnimator.setDuration(15 * cycleLength);
        moveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        moveAnimator.setRepeatMode(ValueAnimator.RESTART);
        moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                moveFraction = fraction;
                // Maps the fraction to an angle so that one run covers a full lap that starts and
                // ends at 180: 1.0 gives 180, 0.75 gives 90, 0.5 gives 0, just below 0.5 gives
                // 359, 0.25 gives 270 and 0 gives 180.
                if (fraction < 0.5) {
                    movingAngle = (int) (360 * fraction + 180);
                    if (fraction <= 0.25) {
                        // tailOffset is piecewise linear in the fraction and the pieces meet at
                        // their edges: 0 gives 1.4 × radius, 0.25 gives 1.0 ×, 0.5 gives 1.4 ×
                        // from both sides, 0.75 gives 1.0 × and 1 gives 1.4 ×. At radius 15 that
                        // is 21 down to 15 and back, cast to int.
                        tailOffset = (int) ((-1.6 * radius * fraction) + (1.4 * radius));
                    } else {
                        tailOffset = (int) ((1.6 * radius * fraction) + (0.6 * radius));
                    }

                } else {
                    movingAngle = (int) (360 * fraction - 180);
                    if (fraction <= 0.75) {
                        tailOffset = (int) ((-1.6 * radius * fraction) + (2.2 * radius));
                    } else {
                        tailOffset = (int) ((1.6 * radius * fraction) - (0.2 * radius));
                    }

                }
            }
        });
        moveAnimator.start();
    }

    /**
     * 复位旋转至180度或360度
     *
     * @param duration
     */
    private void startReturnAnim(final long duration) {
        // Carries the blue dot from stoppedAngle on to 180 or 360 at the same 5 ms per degree used
        // for returnTime, re-seeking the inner radii as the loop does; getPointX and getPointY
        // place 360 at the same spot as 0.
        ValueAnimator returnAnim;
        if (stoppedAngle > halfCircle) {
            returnAnim = ValueAnimator.ofFloat(stoppedAngle, 360);
        } else {
            returnAnim = ValueAnimator.ofFloat(stoppedAngle, 180);
        }
        returnAnim.setInterpolator(new LinearInterpolator());
        returnAnim.setDuration(duration);
        returnAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                float rotation = (float) animation.getAnimatedValue();
                rotationAngle = (int) rotation;
                scaleRadiusByOffset((rotationAngle % cycleLength) / (float) cycleLength);
            }
        });
        returnAnim.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Starts the merge, which switches drawing back to the pair and pulls it toward
                // the centre.
                startRingScale(false);
            }
        });
        returnAnim.start();

    }

    /**
     * 复位尾巴动画
     *
     * @param duration
     */
    private void startTailAnim(long duration) {
        ValueAnimator tailAnim;
        // Brings the yellow dot to a fixed point by moving its fraction down: from 0.5 or above it
        // stops at 0.5, which maps to angle 0 (the red dot); below 0.5 it runs to 0, which maps to
        // 180 (the green dot). Example: stopped at 0.8 (angle 108) it falls through 90 and stops
        // at 0.
        if (stoppedFraction >= 0.5) {
            tailAnim = ValueAnimator.ofFloat(stoppedFraction, 0.5f); //red.
        } else {
            tailAnim = ValueAnimator.ofFloat(stoppedFraction, 0);
        }
        tailAnim.setInterpolator(new LinearInterpolator());
        tailAnim.setDuration(duration);
        tailAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Same fraction-to-angle and tailOffset mapping as the loop's moveAnimator, so the
            // yellow dot resumes from the angle it had when stopped.
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                moveFraction = fraction;
                if (fraction < 0.5) {
                    movingAngle = (int) (360 * fraction + 180);
                    if (fraction <= 0.25) {
                        tailOffset = (int) ((-1.6 * radius * fraction) + (1.4 * radius));
                    } else {
                        tailOffset = (int) ((1.6 * radius * fraction) + (0.6 * radius));
                    }
                } else {
                    movingAngle = (int) (360 * fraction - 180);
                    if (fraction <= 0.75) {
                        tailOffset = (int) ((-1.6 * radius * fraction) + (2.2 * radius));
                    } else {
                        tailOffset = (int) ((1.6 * radius * fraction) - (0.2 * radius));
                    }
                }
            }
        });
        tailAnim.start();
    }


    /**
     * 半径扩大或者缩小
     */
    private void startRingScale(final boolean enlarge) {
        // Over 300 ms, splits the pair outward to the ring's two ends (enlarge) or merges it back
        // to the centre; circleA moves left of centre and circleB right by the animated distance.
        ValueAnimator ringScale;
        if (enlarge) {
            ringScale = ValueAnimator.ofFloat(0f, ringRadius);
        } else {
            ringScale = ValueAnimator.ofFloat(ringRadius, 0f);
        }
        ringScale.setInterpolator(new AccelerateInterpolator());
        ringScale.setDuration(300);
        ringScale.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Drawing switches to the pair for the whole scale, which on exit replaces the
                // ring and its tails.
                state = 1;
            }

            @Override public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (enlarge) {
                    // An exit requested during the entrance sets exiting, so the loop is not
                    // started after the split; the return and merge started by stop take over from
                    // here.
                    if (!exiting) {
                        startRotation();
                        state = 2;
                    }
                } else {
                    // State 3 is drawn like state 1, and the final shrink sets 1 again when it
                    // starts.
                    state = 3;
                    startAppearAnim(false);
                }
            }
        });
        ringScale.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                if (circleA == null || circleB == null) {
                    return;
                }
                float value = (float) animation.getAnimatedValue();
                circleA.setCenterX(width / 2 - value);
                circleA.setCenterY(height / 2);
                // The dot radius shrinks linearly as the dots part: radius × (1.4 − 0.4 × value /
                // ringRadius). At radius 15 and ringRadius 50, value 0 gives 21, 25 gives 18 and
                // 50 gives 15, the loop's dot size; on merge the same formula grows them back to
                // 21.
                float radius1 = (float) (-0.4 * radius / ringRadius * value + 1.4 * radius);
                circleA.setRadius(radius1);

                circleB.setCenterX(value + width / 2);
                circleB.setCenterY(height / 2);
                circleB.setRadius(radius1);
                postInvalidate();
            }
        });
        ringScale.start();
    }

    /**
     * 小圆圈自转动画
     */
    private void startSpin() {
        // One full turn every 900 ms, linear and endless, on its own timing independent of the
        // loop.
        spinAnimator = ValueAnimator.ofFloat(0, 360);
        spinAnimator.setInterpolator(new LinearInterpolator());
        spinAnimator.setDuration(900);
        spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        spinAnimator.setRepeatMode(ValueAnimator.RESTART);
        spinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                float rotation = (float) animation.getAnimatedValue();
                spinAngle = (int) rotation;
            }
        });
        spinAnimator.start();
    }

    /**
     * 动画结束
     *
     * @param endAction
     */
    public void disappearAnim(final Runnable endAction) {
        // Stores the callback, then starts the exit through stop; the callback runs after the view
        // has been set GONE. If no entrance is active, stop does nothing and the callback stays
        // stored until a later exit ends or another call replaces it.
        this.endAction = endAction;
        stop();
    }

    /**
     * Mutable state of one pair dot: centre, radius and colour, rewritten by the entrance,
     * ring-scale and exit animators and read by drawCirclePair and drawConnector.
     */
    class Circle {
        private float centerX;
        private float centerY;
        private float radius;
        private int color;

        //构造函数
        Circle(float radius, float centerX, float centerY, int color) {
            this.radius = radius;
            this.centerX = centerX;
            this.centerY = centerY;
            this.color = color;
        }

        public float getCenterY() {
            return centerY;
        }

        public void setCenterY(float centerY) {
            this.centerY = centerY;
        }

        public float getRadius() {
            return radius;
        }

        public void setRadius(float r) {
            this.radius = r;
        }

        public float getCenterX() {
            return centerX;
        }

        public void setCenterX(float centerX) {
            this.centerX = centerX;
        }

        public int getColor2() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        @Override public String toString() {
            return "Circle{" + "centerX=" + centerX + ", centerY=" + centerY + ", r=" + radius + '}';
        }
    }

    /**
     * 圆上的固定点
     */
    class Point2 {

        private float x;
        private float y;
        private int degree;
        private int color;

        /**
         * Fixed snapshot of one fixed dot's position, computed on each layout, with the angle it
         * was placed at; the tail code compares that degree with the moving angles to decide when
         * to paint a merged dot.
         */
        public Point2(float x, float y, int degree, int color) {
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

        @Override
        public String toString() {
            return "Point{" + "x=" + x + ", y=" + y + ", degree=" + degree + '}';
        }
    }


}
