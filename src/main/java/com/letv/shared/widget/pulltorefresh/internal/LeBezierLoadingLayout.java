/*
 * Draws an animated pull-to-refresh header into an offscreen bitmap and pushes that bitmap into
 * mHeaderImage after every frame. While the user pulls, onPullImpl turns the pull scale into a
 * pixel distance, and drawPullFrame draws a cubic Bézier blob that becomes a circle near full
 * height. Once released or refreshing, a chain of ValueAnimators runs in order: pull (small circle
 * slides from centre to the left), an endlessly reversing loop, a settle back to centre, then a
 * completion that shrinks the shape toward y = 0. All stages share animatedFraction, bigCircle and
 * the point fields, and the isReleased flag decides whether each end listener starts the next
 * stage.
 */
package com.letv.shared.widget.pulltorefresh.internal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.le.eui.support.widget.R;
import com.letv.shared.widget.pulltorefresh.PullToRefreshBase;

/**
 * @hide
 */
public class LeBezierLoadingLayout extends LoadingLayout {

    /**
     * Offscreen target that every draw method clears and repaints; it is created only in
     * initDrawing and only when both header sizes are positive.
     */
    private Bitmap bitmap = null;
    private Canvas canvas = null;

    /**
     * Each animator field is non-null only while its stage exists; every end listener nulls its
     * own field so the next start builds a fresh animator with current values.
     */
    private ValueAnimator loopAnimator;
    private ValueAnimator pullAnimator;
    private ValueAnimator completeAnimator;
    private ValueAnimator settleAnimator;

    //beizer变量
    private Path bezierPath;//贝塞尔路径
    /**
     * Seven shared points of the blob: left and right are the base ends, center is the tip, and
     * the inner and outer points are the cubic control points on each side.
     */
    private Point2 pointLeft; // 左
    private Point2 pointLeftOuter;//左外
    private Point2 pointLeftInner;//左内
    private Point2 pointCenter;//中
    private Point2 pointRightInner;//右内
    private Point2 pointRightOuter;//右外
    private Point2 pointRight;//右

    //圆
    private Circle bigCircle;//大圆
    /**
     * Circle that swings left and right during the loop; bigCircle stays near the centre and
     * carries the position used by the completion animation.
     */
    private Circle smallCircle;//小圆

    /**
     * Pixel size of the bitmap, already passed through scaleToScreen.
     */
    private int headerHeight;//绘制区域的高
    private int headerWidth;//绘制区域的宽

    /**
     * Unscaled design height of the header; circleBaseY is the unscaled resting Y of the big
     * circle inside it.
     */
    private float baseSize;
    private float circleBaseY;
    /**
     * Shared animation position: 0 puts the small circle at the far left, 0.5 at the centre and 1
     * at the far right (see drawLoopFrame).
     */
    private float animatedFraction;
    /**
     * Fraction at which the loop stopped; the settle animation starts from it.
     */
    private float savedFraction = 0;

    private Paint paint;
    /**
     * Set once the pull animation has been triggered; every end listener checks it, so clearing it
     * stops the chain of stages.
     */
    private boolean isReleased;
    /**
     * Cleared by onRefreshComplete before it cancels the pull animation, so that animation's end
     * listener does not start the loop.
     */
    private boolean isShrinking;
    private boolean subHeaderEnabled = true;
    /**
     * Guards startCompleteAnimation, so the completion stage runs only after refreshingImpl and
     * before the completion ends.
     */
    private boolean isRefreshing = false;

    /**
     * Drawing state must be built before resizeHeaderImage, because that call reads baseSize,
     * which initDrawing sets.
     */
    public LeBezierLoadingLayout(Context context, PullToRefreshBase.Mode mode,
                                 PullToRefreshBase.Orientation scrollDirection, TypedArray attrs,
                                 boolean subHeaderEnabled) {
        super(context, mode, scrollDirection, attrs);
        this.subHeaderEnabled = subHeaderEnabled;
        initDrawing();
        resizeHeaderImage();
    }

    @Override
    protected int getDefaultDrawableResId() {
        return R.drawable.le_ptr_rotate;
    }

    /**
     * Picks the design size, then builds the paint, the bitmap with its canvas, and the geometry
     * holders. With the text flag set, baseSize is 100 and circleBaseY is 63; without it, they are
     * 126 and 69.3.
     */
    private void initDrawing() {
        if (mPtrCycleHasText) {
            baseSize = 100;
            circleBaseY = (float) (0.63 * baseSize);
        } else {
            baseSize = 126;
            circleBaseY = (float) (0.55 * baseSize);
        }

        paint = new Paint();
        // 填充色
        paint.setColor(Color.parseColor("#D8D8D8"));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);

        // On a 1080-pixel-wide screen this gives a 360 x 100 (or 360 x 126) bitmap; on any other
        // width both sizes are multiplied by 4/3.
        headerWidth = (int) scaleToScreen(360);
        headerHeight = (int) scaleToScreen(baseSize);
        //实例一个bitmap
        if (bitmap == null && headerWidth > 0 && headerHeight > 0) {
            bitmap = Bitmap.createBitmap(headerWidth, headerHeight,
                    Bitmap.Config.ARGB_8888);
            if (canvas == null) {
                // 实例一个canvas，用来绘制bitmap的内容
                canvas = new Canvas(bitmap);
            }
        }
        initPoints();
    }

    /**
     * Allocates the path, points and circles once; the animation code only mutates them and never
     * reallocates them.
     */
    private void initPoints() {
        // 贝塞尔路径
        bezierPath = new Path();
        pointLeft = new Point2();
        pointLeftOuter = new Point2();
        pointLeftInner = new Point2();
        pointCenter = new Point2();
        pointRightInner = new Point2();
        pointRightOuter = new Point2();
        pointRight = new Point2();
        // 圆
        bigCircle = new Circle();
        smallCircle = new Circle();
    }

    /**
     * Sizes the image view to the bitmap's exact pixel size, so frames are shown without scaling.
     */
    private void resizeHeaderImage() {
        ViewGroup.LayoutParams params = mHeaderImage.getLayoutParams();
        params.width = (int) scaleToScreen(360);
        params.height = (int) scaleToScreen(baseSize);
        mHeaderImage.setLayoutParams(params);
    }

    @Override
    protected void onLoadingDrawableSet(Drawable imageDrawable) {

    }

    /**
     * Converts the layout scale into a distance measured from the top of the drawing area.
     * Example: headerHeight 100, sub-header block 60, scale 0.5 gives 160 * 0.5 - 60 = 20. A
     * negative distance means only the sub-header is visible, so nothing is drawn.
     */
    @Override
    protected void onPullImpl(float scaleOfLayout) {
        int subHeaderHeight = 0;
        if (mSubHeaderText != null && mSubHeaderText.getVisibility() != View.VISIBLE) {
            mSubHeaderText.setVisibility(View.VISIBLE);
        }
        // The sub-header block is the gap of 20 scaled units plus the heights of the text and the
        // custom view under it.
        if (mSubHeaderText != null && getCustomUnderLoadLayoutView() != null && subHeaderEnabled) {
            subHeaderHeight = (int) scaleToScreen(20) + mSubHeaderText.getHeight()
                    + getCustomUnderLoadLayoutView().getHeight();
        }
        float pullDistance = (headerHeight + subHeaderHeight) * scaleOfLayout - subHeaderHeight;
        if (pullDistance >= 0) {
            drawPullFrame(pullDistance);
        }
        // Pulling back below full height stops any running stage and clears isReleased, so a later
        // release can start the pull animation again.
        if (pullDistance < headerHeight) {
            cancelAnimations();
        }
    }

    /**
     * Below headerHeight the shape follows the finger; at or beyond it, the last big circle is
     * redrawn unchanged. Up to 90 scaled units the Bézier blob is drawn; between 90 and
     * headerHeight a circle is drawn instead.
     */
    private void drawPullFrame(float pullLength) {
        // 清除画布
        bitmap.eraseColor(0x00FFFFFF);
        // The canvas is cleared twice, first through the bitmap and then through the canvas, so no
        // part of the previous frame is left.
        canvas.drawColor(0x00FFFFFF);
        // 距离小于绘制区域高度时，根据拉动距离更新形状
        if (pullLength < headerHeight) {
            // 根据拉动的高度，更新贝塞尔的点
            updatePullPoints(pullLength);
            // 拉动距离不超过90时绘制贝塞尔路径，否则绘制圆
            if (pullLength <= scaleToScreen(90)) {
                buildBezierPath();
                canvas.drawPath(bezierPath, paint);
            } else {
                // 大圆的半径根据左右内侧点的间距计算
                float radius = (pointRightInner.getX() - pointLeftInner.getX()) / 5;
                // At 1080 width with a pull of 95, the inner points are 2 * (26.67 + 19) = 91.3
                // apart, giving a radius of about 18.3.
                bigCircle.setRadius(radius);
                bigCircle.setCenterX(pointCenter.getX());
                // The centre Y is capped at the resting height so the circle lines up with where
                // the pull animation later places it; for example, 100 - 0.32 * 95 = 69.6 is
                // capped to 63.
                float centerY = pointCenter.getY() > scaleToScreen(circleBaseY) ? scaleToScreen(circleBaseY)
                        : pointCenter.getY();
                bigCircle.setCenterY(centerY);
                canvas.drawCircle(bigCircle.getCenterX(), bigCircle.getCenterY(), bigCircle.getRadius(), paint);
            }
        } else {
            canvas.drawCircle(bigCircle.getCenterX(), bigCircle.getCenterY(), bigCircle.getRadius(), paint);
        }
        mHeaderImage.setImageBitmap(bitmap);
    }

    /**
     * With the sub-header the blob is anchored at the bottom (base Y = headerHeight - pull) and
     * rises; without it, the base stays at Y = 0 and the tip grows downward. The base ends start
     * 80 scaled units apart and each moves 0.08 * pull inward, while the inner controls move 0.2 *
     * pull outward.
     */
    private void updatePullPoints(float pullLength) {
        if (subHeaderEnabled) {
            pointLeft.setX((float) (headerWidth / 2 - scaleToScreen(80) / 2 + pullLength * 0.08));
            pointLeft.setY(headerHeight - pullLength);
            pointRight.setX((float) (headerWidth / 2 + scaleToScreen(80) / 2 - pullLength * 0.08));
            pointRight.setY(pointLeft.getY());
            pointCenter.setX(headerWidth / 2);
            pointCenter.setY((float) (headerHeight - pullLength * 0.32));
            pointLeftInner.setX((float) (headerWidth / 2 - scaleToScreen(80) / 3 - pullLength * 0.2));
            pointLeftInner.setY((float) (headerHeight - pullLength * 0.4));
            pointRightInner.setX((float) (headerWidth / 2 + scaleToScreen(80) / 3 + pullLength * 0.2));
            pointRightInner.setY(pointLeftInner.getY());
            // Each outer control point starts at its inner point and moves 0.85 * pull toward the
            // opposite side, which pinches the blob's neck as the pull grows.
            pointLeftOuter.setX((float) (pointLeftInner.getX() + pullLength * 0.85));
            pointLeftOuter.setY(pointLeft.getY());
            pointRightOuter.setX((float) (pointRightInner.getX() - pullLength * 0.85));
            pointRightOuter.setY(pointRight.getY());
        } else {
            // At a pull of 0 every point has Y = 0, so the path is flat and nothing visible is
            // drawn.
            pointLeft.setX((float) (headerWidth / 2 - scaleToScreen(80) / 2 + pullLength * 0.08));
            pointLeft.setY( 0);
            pointRight.setX((float) (headerWidth / 2 + scaleToScreen(80) / 2 - pullLength * 0.08));
            pointRight.setY(pointLeft.getY());
            pointCenter.setX(headerWidth / 2);
            pointCenter.setY((float) (pullLength * 0.49));
            pointLeftInner.setX((float) (headerWidth / 2 - scaleToScreen(80) / 3 - pullLength * 0.2));
            pointLeftInner.setY((float) (pullLength * 0.4));
            pointRightInner.setX((float) (headerWidth / 2 + scaleToScreen(80) / 3 + pullLength * 0.2));
            pointRightInner.setY(pointLeftInner.getY());
            pointLeftOuter.setX((float) (pointLeftInner.getX() + pullLength * 0.85));
            pointLeftOuter.setY(pointLeft.getY());
            pointRightOuter.setX((float) (pointRightInner.getX() - pullLength * 0.85));
            pointRightOuter.setY(pointRight.getY());
        }
    }

    /**
     * Builds one closed outline: a cubic from the left base to the tip, a second cubic from the
     * tip to the right base, and then close() draws the straight base line.
     */
    private void buildBezierPath() {
        bezierPath.reset();
        bezierPath.moveTo(pointLeft.getX(), pointLeft.getY());
        bezierPath.cubicTo(pointLeftOuter.getX(), pointLeftOuter.getY(), pointLeftInner.getX(), pointLeftInner.getY(),
                pointCenter.getX(), pointCenter.getY());
        bezierPath.cubicTo(pointRightInner.getX(), pointRightInner.getY(), pointRightOuter.getX(), pointRightOuter.getY(),
                pointRight.getX(), pointRight.getY());
        bezierPath.close();
    }

    /**
     * Going back to the pull-to-refresh state stops all stages.
     */
    @Override
    protected void pullToRefreshImpl() {
        cancelAnimations();
    }

    /**
     * The 20 ms post lets the current frame finish before the pull animation starts; isReleased is
     * set only when the runnable runs, so releaseToRefreshImpl can still start the animation
     * first.
     */
    @Override
    protected void refreshingImpl() {
        isRefreshing = true;
        if (!isReleased) {
            //相当于做了一个短暂的延迟效果
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    startPullAnimation();
                    isReleased = true;
                }
            }, 20);
        }
    }

    /**
     * Starts the pull animation only once per release; isReleased blocks repeats until
     * cancelAnimations or the completion clears it.
     */
    @Override
    protected void releaseToRefreshImpl() {
        if (!isReleased) {
            startPullAnimation();
            isReleased = true;
        }
    }

    /**
     * Reset stops all stages the same way a pull-back does.
     */
    @Override
    protected void resetImpl() {
        cancelAnimations();
    }

    /**
     * 起始动画：大圆固定在中心，小圆从中心移动到左侧，结束后进入循环动画
     */
    private void startPullAnimation() {
        // Animates the fraction from 0.5 to 0 over 300 ms, moving the small circle from the centre
        // to the far left. If this animator already exists and has started, the call does nothing.
        if (pullAnimator == null) {
            pullAnimator = ValueAnimator.ofFloat(0.5f, 0f);
            pullAnimator.setDuration(300);
            pullAnimator.setInterpolator(new DecelerateInterpolator());
            pullAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    animatedFraction = (float) animation.getAnimatedValue();
                    drawLoopFrame();
                }
            });
            pullAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    isShrinking = true;
                    // Fixes the big circle at radius 21 (scaled) in the horizontal centre at the
                    // resting Y before the first loop frame reads it.
                    bigCircle.setRadius(scaleToScreen(21));
                    bigCircle.setCenterX(headerWidth / 2);
                    bigCircle.setCenterY(scaleToScreen(circleBaseY));
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    pullAnimator = null;
                    // The loop starts only when the pull ran to the end while still released; a
                    // cancel from cancelAnimations or onRefreshComplete clears one of the two
                    // flags first.
                    if (isShrinking && isReleased) {
                        startLoopAnimation();
                    }
                }
            });
            pullAnimator.start();
        } else if (!pullAnimator.isStarted()) {
            pullAnimator.start();
        }
    }

    /**
     * 循环动画
     */
    private void startLoopAnimation() {
        // Swings the fraction 0 to 1 and back, 500 ms each way with an ease-in-out curve, with no
        // end of its own; it stops only through cancel() or end().
        if (loopAnimator == null) {
            loopAnimator = ValueAnimator.ofFloat(0f, 1f);
            loopAnimator.setDuration(500);
            loopAnimator.setInterpolator(new EaseCircularInOutInterpolator());
            loopAnimator.setRepeatCount(ValueAnimator.INFINITE);
            loopAnimator.setRepeatMode(ValueAnimator.REVERSE);
            loopAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    animatedFraction = (float) animator.getAnimatedValue();
                    drawLoopFrame();
                }
            });
            loopAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    loopAnimator = null;
                    // Android calls onAnimationEnd on cancel as well, so a cancel from
                    // onRefreshComplete lands here, saves the current position and hands over to
                    // the settle stage.
                    savedFraction = animatedFraction;
                    if (isReleased) {
                        startSettleAnimation();
                    }
                }
            });
            loopAnimator.start();
        } else if (!loopAnimator.isStarted()) {
            loopAnimator.start();
        }
    }

    /**
     * 收尾动画：从循环动画停止的位置线性回到0.5（中心位置），结束后播放完成动画
     */
    private void startSettleAnimation() {
        // Moves linearly from the saved fraction back to 0.5, with a duration scaled by distance:
        // a saved value of 0.1 gives 580 * 0.4 = 232 ms, and a saved value of 0.5 gives 0 ms.
        if (settleAnimator == null) {
            settleAnimator = ValueAnimator.ofFloat(savedFraction, 0.5f);
            settleAnimator.setDuration((long) (580 * Math.abs(savedFraction - 0.5)));
            settleAnimator.setInterpolator(new LinearInterpolator());
            settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    animatedFraction = (float) animation.getAnimatedValue();
                    drawLoopFrame();
                }
            });
            settleAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    settleAnimator = null;
                    if(isReleased){
                        startCompleteAnimation();
                    }
                }
            });
            settleAnimator.start();
        } else if (!settleAnimator.isStarted()) {
            settleAnimator.start();
        }
    }

    /**
     * 起始、循环以及收尾动画的绘制：
     * 小圆左右来回移动，并与大圆之间绘制粘连的桥梁
     */
    private void drawLoopFrame() {
        // Places the small circle from the fraction, then lets drawBridge draw the big circle and
        // the neck between them. At 1080 width, f = 0 gives an X offset of -90, a lift of 14 * 4 *
        // 0.25 = 14 above the big circle's Y, and a radius of 14 - 8 * 0.25 = 12; f = 0.5 gives
        // offset 0, no lift and radius 14.
        bitmap.eraseColor(0x00FFFFFF);
        canvas.drawColor(0x00FFFFFF);
        // 绘制小圆
        float sc1Cx = scaleToScreen(90) * 2 * (animatedFraction) - scaleToScreen(90);
        // 更新x坐标
        smallCircle.setCenterX(sc1Cx + headerWidth / 2);
        // 计算y坐标
        float sc1Cy = (float) (bigCircle.getCenterY() - scaleToScreen(14) * 4 * Math.pow((animatedFraction - 0.5), 2));
        // 更新y坐标
        smallCircle.setCenterY(sc1Cy);
        // 更新半径
        float small_radius = (float) (scaleToScreen(14) - 8 * (animatedFraction - 0.5) * (animatedFraction - 0.5));
        smallCircle.setRadius(small_radius);
        // 画小圆
        canvas.drawCircle(smallCircle.getCenterX(), smallCircle.getCenterY(), smallCircle.getRadius(), paint);
        // 绘制大圆和桥梁
        drawBridge(canvas, 0.6f, 2f, scaleToScreen(21) * 4);
        mHeaderImage.setImageBitmap(bitmap);
    }

    /**
     * Draws a metaball-style bridge: it finds two points on each circle between the intersection
     * angle and the outer tangent angle, and joins them with two cubic curves. density picks how
     * far between those two angles the points sit (0.6 here), extraCircleSize caps the
     * control-handle length, and beyond separationDistance only the big circle is drawn.
     */
    private void drawBridge(Canvas canvas, float density, float extraCircleSize, float separationDistance) {
        // 第一步，绘制大圆
        // 第二步，绘制两个圆之间的桥梁

        //获取大圆和小圆的边框矩形，用于计算下面几个圆的位置
        RectF smallRect = new RectF();
        // Bounding boxes are built from the stored circles; their centres and half widths give
        // back the centres and radii used below.
        smallRect.left = smallCircle.getCenterX() - smallCircle.getRadius();
        smallRect.top = smallCircle.getCenterY() - smallCircle.getRadius();
        smallRect.right = smallRect.left + smallCircle.getRadius() * 2;
        smallRect.bottom = smallRect.top + smallCircle.getRadius() * 2;
        RectF bigRect = new RectF();
        bigRect.left = bigCircle.getCenterX() - bigCircle.getRadius();
        bigRect.top = bigCircle.getCenterY() - bigCircle.getRadius();
        bigRect.right = bigRect.left + bigCircle.getRadius() * 2;
        bigRect.bottom = bigRect.top + bigCircle.getRadius() * 2;
        //保存矩形的中点坐标，后面的逻辑会用到
        float[] smallPoint = new float[]{smallRect.centerX(), smallRect.centerY()};
        float[] bigPoint = new float[]{bigRect.centerX(), bigRect.centerY()};
        //获取两个圆的半径
        float smallRadius = smallRect.width() / 2;
        float bigRadius = bigRect.width() / 2;
        //计算两个圆的中点距离
        float d = distance(smallPoint, bigPoint);
        // 如果d大于分离距离，说明两个圆已经分离，只绘制大圆
        if (d > separationDistance) {
            // Separated circles are drawn as they are; the stored big-circle X is not moved in
            // this case.
            canvas.drawCircle(bigRect.centerX(), bigRect.centerY(), bigCircle.getRadius(), paint);
        } else {
            // 移动大圆x坐标
            float bc2CxAcc = 30 * animatedFraction - 15;
            // Moves the big circle up to 15 raw pixels toward the small one (f = 0 gives -15, f =
            // 1 gives +15); the new X is used on this frame's draw and by the next frame's
            // distance.
            bigCircle.setCenterX(bc2CxAcc + headerWidth / 2);
            // 更新大圆半径(当距离越短半径越大，用于模仿张力)
            bigRadius = bigRadius * (1 + 0.3f * (1 - d / separationDistance));
            // 画大圆
            canvas.drawCircle(bigCircle.getCenterX(), bigRect.centerY(), bigRadius, paint);
        }
        // 如果某个圆的半径为0，不绘制
        // 如果两个圆之间的距离大于分离距离则不绘制
        // 如果一个圆在另一个圆内部则不绘制
        if (smallRadius == 0 || bigRadius == 0 || d > separationDistance || d <= Math.abs(smallRadius - bigRadius)) {
            // The return also guarantees that d exceeds |smallRadius - bigRadius|, which keeps the
            // argument of acos for rad3 below 1 in size. Example: at f = 0.5 both centres
            // coincide, d = 0, and no bridge is drawn.
            return;
        }

        //两个圆相交时计算交点处的夹角，否则为0
        float crossAngle;
        // The law of cosines gives the angle at the big centre between the line of centres and an
        // intersection point; it applies only when the circles overlap, and is 0 when they are
        // apart.
        if (d < (smallRadius + bigRadius)) {
            float smallAngle = (float) Math.acos((smallRadius * smallRadius + d * d - bigRadius * bigRadius)
                    / (2 * smallRadius * d));
            crossAngle = (float) Math.acos((bigRadius * bigRadius + d * d - smallRadius * smallRadius)
                    / (2 * bigRadius * d));
        } else {
            crossAngle = 0;
        }
        //小圆圆心指向大圆圆心的向量
        float[] point = new float[]{bigPoint[0] - smallPoint[0], bigPoint[1] - smallPoint[1]};
        //两个圆心连线与x轴的夹角
        float rad = (float) Math.atan2(point[1], point[0]);
        //两个圆外公切线的切点角度
        float rad3 = (float) Math.acos((smallRadius - bigRadius) / d);
        //桥梁在两个圆上的四个端点的角度
        float rad1 = rad + crossAngle + (rad3 - crossAngle) * density;
        // Both small-circle end points are measured from the direction toward the big centre and
        // lie symmetrically above and below that line.
        float rad2 = rad - crossAngle - (rad3 - crossAngle) * density;
        // The big circle's end points are measured from the opposite direction (rad + PI), so they
        // face back toward the small circle.
        float rad4 = (float) (rad + Math.PI - crossAngle - (Math.PI - crossAngle - rad3) * density);
        float rad5 = (float) (rad - Math.PI + crossAngle + (Math.PI - crossAngle - rad3) * density);
        //端点相对各自圆心的偏移
        float[] p10 = polarPoint(rad1, smallRadius);
        float[] p11 = polarPoint(rad2, smallRadius);
        float[] p12 = polarPoint(rad4, bigRadius);
        float[] p13 = polarPoint(rad5, bigRadius);
        //小圆上的两个端点
        float[] p1 = new float[]{p10[0] + smallPoint[0], p10[1] + smallPoint[1]};
        float[] p2 = new float[]{p11[0] + smallPoint[0], p11[1] + smallPoint[1]};
        //大圆上的两个端点
        float[] p3 = new float[]{p12[0] + bigPoint[0], p12[1] + bigPoint[1]};
        float[] p4 = new float[]{p13[0] + bigPoint[0], p13[1] + bigPoint[1]};

        // The handle ratio is the smaller of density * extraCircleSize (1.2) and the gap from p1
        // to p3 divided by the sum of radii, further scaled by d * 2 / sum when the centres are
        // close.
        float totalRadius = smallRadius + bigRadius;
        //控制点距离的比例
        float d2 = Math.min(density * extraCircleSize, (vectorLength(new float[]{p1[0] - p3[0], p1[1] - p3[1]})) / totalRadius);
        d2 *= Math.min(1, (d * 2) / (smallRadius + bigRadius));
        // 圆角大小
        float smallCornerRadius = d2 * smallRadius;
        float bigCornerRadius = d2 * bigRadius;

        // Once the big circle's handle reaches 21 scaled units the bridge is not drawn; only the
        // circles stay on the canvas.
        if (bigCornerRadius >= scaleToScreen(21)) return;
        // Handles run at right angles to the radius at each end point, turned toward the neck, so
        // each curve leaves its circle along the circle's tangent.
        float[] C1 = polarPoint(rad1 - (float) Math.PI / 2, smallCornerRadius);
        float[] C2 = polarPoint(rad4 + (float) Math.PI / 2, bigCornerRadius);
        float[] C3 = polarPoint(rad5 - (float) Math.PI / 2, bigCornerRadius);
        float[] C4 = polarPoint(rad2 + (float) Math.PI / 2, smallCornerRadius);

        // 绘制两个圆之间的桥梁
        Path bridgePath = new Path();
        // Outline: p1 on the small circle curves to p3 on the big one, a straight edge inside the
        // big circle goes to p4, a curve goes back to p2, and a straight edge returns to p1.
        bridgePath.moveTo(p1[0], p1[1]);
        bridgePath.cubicTo(p1[0] + C1[0], p1[1] + C1[1], p3[0] + C2[0], p3[1] + C2[1], p3[0], p3[1]);
        bridgePath.lineTo(p4[0], p4[1]);
        bridgePath.cubicTo(p4[0] + C3[0], p4[1] + C3[1], p2[0] + C4[0], p2[1] + C4[1], p2[0], p2[1]);
        bridgePath.lineTo(p1[0], p1[1]);
        bridgePath.close();
        canvas.drawPath(bridgePath, paint);
    }

    private float vectorLength(float[] v) {
        return (float) Math.sqrt(v[0] * v[0] + v[1] * v[1]);
    }

    /**
     * Returns the offset (r cos a, r sin a); callers add a centre to it to get a point on a
     * circle.
     */
    private float[] polarPoint(float rad, float r) {
        return new float[]{(float) (Math.cos(rad) * r), (float) (Math.sin(rad) * r)};
    }

    private float distance(float[] p1, float[] p2) {
        final float dx = p1[0] - p2[0];
        final float dy = p1[1] - p2[1];
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * After 20 ms, one of three paths leads to the completion animation: a running loop is
     * cancelled and its end listener settles; a started pull is cancelled and settling starts from
     * 0; with no stage alive, completion starts at once.
     */
    @Override
    public void onRefreshComplete() {
        //延迟处理刷新完成
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loopAnimator != null) {
                    // 循环动画进行中，取消循环动画，在循环动画结束的监听中回到中心位置，再播放完成动画
                    loopAnimator.cancel();
                } else if (pullAnimator != null) {
                    //起始动画进行中，取消起始动画，从0回到中心位置后播放完成动画
                    if (pullAnimator.isStarted()) {
                        // Cleared before cancel() so the pull animation's end listener, which
                        // Android runs on cancel, does not start the loop.
                        isShrinking = false;
                        pullAnimator.cancel();
                        savedFraction = 0;
                        startSettleAnimation();
                    }
                } else {
                    // 没有进行中的动画，直接播放完成动画
                    startCompleteAnimation();
                }
            }
        },20);
    }

    /**
     * 完成动画
     */
    private void startCompleteAnimation() {
        // Moves the big circle's Y from its current value to 0 over 600 ms. The end listener tells
        // the inherited refreshCompletedListener and clears both flags, so the next pull and
        // refresh cycle can start again.
        if (isRefreshing) {
            if (completeAnimator == null) {
                completeAnimator = ValueAnimator.ofFloat(bigCircle.getCenterY(), 0);
                completeAnimator.setInterpolator(new DecelerateInterpolator());
                completeAnimator.setDuration(600);
                completeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float y = (float) animation.getAnimatedValue();
                        drawCompleteFrame(y);
                    }
                });
                completeAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        completeAnimator = null;
                        if (refreshCompletedListener != null) {
                            refreshCompletedListener.refreshHeaderCompleteInternal();
                        }
                        isReleased = false;
                        isRefreshing = false;
                    }
                });
                completeAnimator.start();
            } else if (!completeAnimator.isStarted()) {
                completeAnimator.start();
            }
        }
    }

    /**
     * At or below 90 scaled units the blob is drawn anchored to the top edge; above that, a plain
     * circle is drawn at the animated Y. The path is built in both cases.
     */
    private void drawCompleteFrame(float y) {
        // 清除画布
        bitmap.eraseColor(0x00FFFFFF);
        canvas.drawColor(0x00FFFFFF);

        // 根据y，更新贝塞尔的几个点
        updateCompletePoints(y);

        // y不超过90时绘制贝塞尔路径，否则绘制圆
        buildBezierPath();
        // Example at 1080 width: starting from the resting Y of 63, 63 <= 90, so the blob is drawn
        // from the first frame.
        if (y <= scaleToScreen(90)) {
            canvas.drawPath(bezierPath, paint);
            mHeaderImage.setImageBitmap(bitmap);
        } else {
            canvas.drawCircle(bigCircle.getCenterX(), y, bigCircle.getRadius(), paint);
            mHeaderImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Every base and outer point stays at Y = 0 while the tip sits at 0.6 * y and the inner
     * controls at 0.5 * y; for y = 63 that is 37.8 and 31.5, and at y = 0 the shape is flat and
     * disappears.
     */
    private void updateCompletePoints(float y) {
        pointLeft.setX((float) (headerWidth / 2 - scaleToScreen(80) / 2 + y * 0.1));
        pointLeft.setY(0);
        pointRight.setX((float) (headerWidth / 2 + scaleToScreen(80) / 2 - y * 0.1));
        pointRight.setY(0);

        pointCenter.setX(headerWidth / 2);
        pointCenter.setY((float) (y * 0.6));

        pointLeftInner.setX((float) (headerWidth / 2 - scaleToScreen(80) / 3 - y * 0.2));
        pointLeftInner.setY((float) (y * 0.5));
        pointRightInner.setX((float) (headerWidth / 2 + scaleToScreen(80) / 3 + y * 0.2));
        pointRightInner.setY(pointLeftInner.getY());

        // Here the outer controls are measured from the centre rather than from the inner points;
        // each moves 0.8 * y toward the opposite side.
        pointLeftOuter.setX((float) (headerWidth / 2 - scaleToScreen(80) / 3 + y * 0.8));
        pointLeftOuter.setY(0);
        pointRightOuter.setX((float) (headerWidth / 2 + scaleToScreen(80) / 3 - y * 0.8));
        pointRightOuter.setY(0);
    }

    /**
     * Design units are used as pixels on a screen exactly 1080 pixels wide; on any other width
     * they are multiplied by 4/3, so 90 becomes 120.
     */
    private float scaleToScreen(float sketch) {
        if (getResources().getDisplayMetrics().widthPixels != 1080) {
            return (float) (sketch * 1.3333333333 );
        }
        return sketch;
    }

    /**
     * Tells the listener the header is done, then ends each started animator. The flags are
     * cleared first, so end listeners triggered by end() find isReleased and isRefreshing false
     * and do not start another stage.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (refreshCompletedListener != null) {
            refreshCompletedListener.refreshHeaderCompleteInternal();
        }
        isReleased = false;
        isRefreshing = false;

        if (loopAnimator != null) {
            if (loopAnimator.isStarted()) {
                loopAnimator.end();
            }
            loopAnimator = null;
        }

        if (completeAnimator != null) {
            if (completeAnimator.isStarted()) {
                completeAnimator.end();
            }
            completeAnimator = null;
        }

        if (pullAnimator != null) {
            if (pullAnimator.isStarted()) {
                pullAnimator.end();
            }
            loopAnimator = null;
        }

        if (settleAnimator != null) {
            if (settleAnimator.isStarted()) {
                settleAnimator.end();
            }
            settleAnimator = null;
        }
    }

    /**
     * isReleased is cleared before the cancels because Android runs onAnimationEnd on cancel; with
     * the flag false, no end listener starts a later stage.
     */
    private void cancelAnimations() {
        isReleased = false;
        if (loopAnimator != null && loopAnimator.isStarted()) {
            loopAnimator.cancel();
        }
        if (completeAnimator != null && completeAnimator.isStarted()) {
            completeAnimator.cancel();
        }
        if (pullAnimator != null && pullAnimator.isStarted()) {
            pullAnimator.cancel();
        }
        if (settleAnimator != null && settleAnimator.isStarted()) {
            settleAnimator.cancel();
        }
    }

    /**
     * Mutable point that the update methods rewrite in place on every frame.
     */
    class Point2 {
        private float x;
        private float y;

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }
    }

    /**
     * Mutable circle shared across the stages: the pull frame and the pull animation's start set
     * bigCircle, drawBridge moves its X, and the completion stage reads its Y.
     */
    class Circle {
        private float centerX;
        private float centerY;
        private float radius;

        float getCenterX() {
            return centerX;
        }

        void setCenterX(float centerX) {
            this.centerX = centerX;
        }

        float getCenterY() {
            return centerY;
        }

        void setCenterY(float centerY) {
            this.centerY = centerY;
        }

        public float getRadius() {
            return radius;
        }

        public void setRadius(float radius) {
            this.radius = radius;
        }
    }
}
