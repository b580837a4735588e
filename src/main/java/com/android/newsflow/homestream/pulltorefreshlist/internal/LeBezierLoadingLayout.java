/*
 * Draws a pull-to-refresh indicator frame by frame into one offscreen bitmap and shows it in
 * mHeaderImage. While the list is pulled, onPullImpl grows a Bezier teardrop from the bottom edge
 * (header) or top edge (footer) that turns into a ball at its resting height. Refresh runs a chain
 * of animators: a short lead-in moves a small ball to the left, a looping animator swings it along
 * an arc and joins it to the center ball with a metaball bridge, and when the loop is cancelled a
 * return animator and then a back animator collapse the shape and notify refreshCompletedListener.
 * All phases share the bitmap, canvas, paint, seven points, two circles and mInterpolatedTime, and
 * the flags isAnimStart and isRefreshing decide whether the chain continues.
 */
package com.android.newsflow.homestream.pulltorefreshlist.internal;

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

import com.letv.shared.widget.pulltorefresh.PullToRefreshBase;
import com.letv.shared.widget.pulltorefresh.internal.LoadingLayout;
import com.android.newsflowcore.R;

/**
 * 圆形的刷新控件
 */
public class LeBezierLoadingLayout extends LoadingLayout {

	/**
	 * Chooses whether computePoint grows the teardrop upward from the bitmap's bottom edge (true)
	 * or downward from its top edge (false).
	 */
	private boolean isHeader = true;
	private Path mPath;
	private Paint mPaint;

	/**
	 * Seven control points of the teardrop: A and G are the base corners, D is the tip, and B, C,
	 * E, F are the cubic handles joined in computePath; they are overwritten in place on every
	 * frame.
	 */
	private Point mPointA;
	private Point mPointB;
	private Point mPointC;
	private Point mPointD;
	private Point mPointE;
	private Point mPointF;
	private Point mPointG;

	/**
	 * circleCenter is set by the pull phase and reset when the refresh chain starts, and later
	 * phases read it; circleCycloid is the small ball that swings beside it.
	 */
	private Circle circleCenter;
	private Circle circleCycloid;
	private int mWidth;
	private int mHeight;
	/**
	 * Every frame is painted into this one bitmap and pushed to mHeaderImage; both stay null if
	 * the computed size is not positive.
	 */
	private Bitmap mBitmap = null;
	private Canvas mCanvas = null;
	/**
	 * Progress of whichever refresh animator is running, in 0..1; metaBall also reads it to shift
	 * the center ball.
	 */
	private float mInterpolatedTime;
	private ValueAnimator rotateAnimator;
    private ValueAnimator rotateAnimatorBefore;
	private ValueAnimator backAnimator;
	private float rotatePercentage = 0f;
	/**
	 * isAnimStart is true once the refresh chain has been started; it blocks a second start, and
	 * clearing it stops the chain before the back animator. isRefreshing is set true only by
	 * refreshingImpl and lets startBackAnimator run.
	 */
	private boolean isAnimStart = false;
    private boolean isRefreshing = false;

	/**
	 * These sizes are passed through getPx before use.
	 */
	private static final float RADIUS_CENTER = 21; //中心圆的半径
	private static final float RADIUS_CYCLOID = 14; //摆线小圆的半径	单位dp
	private static final float CYCLOID_DEPTH = RADIUS_CYCLOID; //摆线的深度	单位dp
	/**
	 * Half of the small ball's horizontal swing: progress 0 and 1 place it this far left and right
	 * of center.
	 */
	private static final float CYCLOID_WIDTH = 90; //摆线的宽度	单位dp
	private static final float SCALE_RATE = 0.3f;
	/**
	 * Width of the teardrop base between A and G when the pull distance is zero.
	 */
	private static final float TOP_DROP_WATER_MAX_WIDTH = 80; //水滴型的软做坐到中心点最大宽度 单位dp
	private static final float handle_len_rate = 2f;
	private static final int BITMAP_ERASE_COLOR = 0xFFFFFF;
	private static final int CANVAS_DRAW_COLOR = 0xFFFFFF;
	private static final int WIDTH = 360;
	/**
	 * Height of the drawn area before getPx, chosen in initVariable from mPtrCycleHasText.
	 */
	private float VIEW_HEIGHT;

	public LeBezierLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs, boolean isHeader) {
		super(context, mode, scrollDirection, attrs);
		this.isHeader = isHeader;
		// initVariable has to run first because setImageViewLayoutParams reads VIEW_HEIGHT.
		initVariable();
        setImageViewLayoutParams();
	}

	private void initVariable() {
		// With text the height is 100 and the ball rests at 63; without text the height is 126 and
		// the ball rests at 69.3.
		if (mPtrCycleHasText) {
			VIEW_HEIGHT = 100;
			DOWN_CIRCLE_MARGIN_TOP = (float)(0.63 * VIEW_HEIGHT);
		} else {
			VIEW_HEIGHT = 126;
			DOWN_CIRCLE_MARGIN_TOP = (float)(0.55 * VIEW_HEIGHT);
		}
		mPaint = new Paint();
		mPaint.setColor(Color.parseColor("#D8D8D8"));
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaint.setAntiAlias(true);
		mWidth = (int) getPx(WIDTH);
		mHeight = (int) getPx(VIEW_HEIGHT);
		if (mBitmap == null && mWidth > 0 && mHeight > 0) {
			mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
			if (mCanvas == null) {
				mCanvas = new Canvas(mBitmap);
			}
		}
		initPoint();
	}

	private void initPoint() {
		mPath = new Path();
		mPointA = new Point();
		mPointB = new Point();
		mPointC = new Point();
		mPointD = new Point();
		mPointE = new Point();
		mPointF = new Point();
		mPointG = new Point();
		circleCenter = new Circle();
		circleCycloid = new Circle();
    }

	//设置控件的布局属性
    private void setImageViewLayoutParams() {
		// Gives the image view the same getPx dimensions as the bitmap.
		ViewGroup.LayoutParams layoutParams = mHeaderImage.getLayoutParams();
		layoutParams.width = (int) getPx(360);
		layoutParams.height = (int) getPx(VIEW_HEIGHT);
		mHeaderImage.setLayoutParams(layoutParams);
	}

	/**
	 * Maps the pull fraction to a distance y into the drawing. When a sub header and a custom view
	 * sit under the header, their heights plus 20 are subtracted, so nothing is drawn until they
	 * are uncovered. Example with mHeight 126 and 60 for the sub header: scale 0.2 gives
	 * 186*0.2-60 = -22.8, so nothing is drawn; scale 1 gives 126. While y is below mHeight any
	 * running refresh animation is reset.
	 */
	@Override
	protected void onPullImpl(float scaleOfLayout) {
		int subHeaderHeight = 0;
		if (mSubHeaderText != null && mSubHeaderText.getVisibility() != View.VISIBLE) {
			mSubHeaderText.setVisibility(View.VISIBLE);
		}
		if (mSubHeaderText != null && getCustomUnderLoadLayoutView() != null && isHeader) {
			subHeaderHeight = (int) getPx(20) + (mSubHeaderText.getHeight() + getCustomUnderLoadLayoutView().getHeight());
		}
		float y =  (mHeight + subHeaderHeight) * scaleOfLayout - subHeaderHeight;
		if (y >= 0) {
			executePeriodFir(y);
		}
		if (y < mHeight) {
			resetAnimator();
		}
	}

	/**
	 * Up to CYCLOID_WIDTH this draws the teardrop. Between that and mHeight it draws a ball whose
	 * radius is one fifth of the C-to-E width, centered at the tip D but no lower than the resting
	 * height. At mHeight or beyond it redraws the last ball unchanged. Example, header, width 360,
	 * height 126, no text, getPx returning dp: y = 100 gives a width of 53.3+40 = 93.3, a radius
	 * of 18.7, and D.y = 126-32 = 94, capped to 69.3.
	 */
	private void executePeriodFir(float interpolatedTime) {
		// Clears the previous frame; every drawing method starts with this pair.
		mBitmap.eraseColor(BITMAP_ERASE_COLOR);
		mCanvas.drawColor(CANVAS_DRAW_COLOR);
		if (interpolatedTime < mHeight) {
			computePoint(interpolatedTime);
			if (interpolatedTime <= getPx(CYCLOID_WIDTH)) {
				computePath();
				mCanvas.drawPath(mPath, mPaint);
			} else {
				float bigRadius = (mPointE.getX() - mPointC.getX()) / 5f;
				circleCenter.setR(bigRadius);
				circleCenter.setOx(mPointD.getX());
				float circleOy = mPointD.getY() > getPx(DOWN_CIRCLE_MARGIN_TOP) ? getPx(DOWN_CIRCLE_MARGIN_TOP) : mPointD.getY();
				circleCenter.setOy(circleOy);
				mCanvas.drawCircle(circleCenter.getOx(), circleCenter.getOy(), circleCenter.getR(), mPaint);
			}
		} else {
			mCanvas.drawCircle(circleCenter.getOx(), circleCenter.getOy(), circleCenter.getR(), mPaint);
		}
		mHeaderImage.setImageBitmap(mBitmap);
	}

	/**
	 * Each point is a linear function of the pull distance t. A and G start 40 to either side of
	 * center and slide inward 0.08t, D stays centered and rises 0.32t, and C and E spread outward
	 * 0.2t. Example, header, t = 50, width 360, height 126: A = (144, 76), G = (216, 76), D =
	 * (180, 110). The footer branch keeps the base on y = 0 and moves the tip down 0.49t.
	 */
	private void computePoint(float interpolatedTime) {
		if (isHeader) {
			mPointA.setX((float) ((mWidth) / 2 - getPx(TOP_DROP_WATER_MAX_WIDTH) / 2 + interpolatedTime * 0.08));
			mPointA.setY(mHeight - interpolatedTime);
			mPointG.setX((float) ((mWidth) / 2 + getPx(TOP_DROP_WATER_MAX_WIDTH) / 2 - interpolatedTime * 0.08));
			mPointG.setY(mPointA.getY());

			mPointD.setX(mWidth / 2);
			mPointD.setY((float) (mHeight - 0.32 * interpolatedTime));

			mPointC.setX((float) (mWidth / 2 - getPx(TOP_DROP_WATER_MAX_WIDTH) / 3 - interpolatedTime * 0.2));
			mPointC.setY((float) (mHeight - 0.4 * interpolatedTime));
			mPointE.setX((float) (mWidth / 2 + getPx(TOP_DROP_WATER_MAX_WIDTH) / 3 + interpolatedTime * 0.2));
			mPointE.setY(mPointC.getY());

			mPointB.setX((float) (mPointC.getX() + interpolatedTime * 0.85));
			mPointB.setY(mPointA.getY());

			mPointF.setX((float) (mPointE.getX() - interpolatedTime * 0.85));
			mPointF.setY(mPointG.getY());
		} else {
			mPointA.setX((float) ((mWidth) / 2 - getPx(TOP_DROP_WATER_MAX_WIDTH) / 2 + interpolatedTime * 0.08));
			mPointA.setY(0);
			mPointG.setX((float) ((mWidth) / 2 + getPx(TOP_DROP_WATER_MAX_WIDTH) / 2 - interpolatedTime * 0.08));
			mPointG.setY(mPointA.getY());

			mPointD.setX(mWidth / 2);
			mPointD.setY((float) (0.49 * interpolatedTime));

			mPointC.setX((float) (mWidth / 2 - getPx(TOP_DROP_WATER_MAX_WIDTH) / 3 - interpolatedTime * 0.2));
			mPointC.setY((float) (0.4 * interpolatedTime));
			mPointE.setX((float) (mWidth / 2 + getPx(TOP_DROP_WATER_MAX_WIDTH) / 3 + interpolatedTime * 0.2));
			mPointE.setY(mPointC.getY());

			mPointB.setX((float) (mPointC.getX() + interpolatedTime * 0.85));
			mPointB.setY(mPointA.getY());

			mPointF.setX((float) (mPointE.getX() - interpolatedTime * 0.85));
			mPointF.setY(mPointG.getY());
		}
	}

	/**
	 * Builds a closed teardrop: one cubic from A to the tip D with handles B and C, a second from
	 * D to G with handles E and F, then closed along the base.
	 */
	private void computePath() {
		mPath.reset();
		mPath.moveTo(mPointA.getX(), mPointA.getY());
		mPath.cubicTo(mPointB.getX(), mPointB.getY(), mPointC.getX(), mPointC.getY(), mPointD.getX(), mPointD.getY());
		mPath.cubicTo(mPointE.getX(), mPointE.getY(), mPointF.getX(), mPointF.getY(), mPointG.getX(), mPointG.getY());
		mPath.close();
	}

	@Override
	protected void pullToRefreshImpl() {
		resetAnimator();
	}

	/**
	 * Marks refreshing at once but starts the chain 20 ms later on the view's queue; if
	 * releaseToRefreshImpl already started it, isAnimStart skips the post.
	 */
	@Override
	protected void refreshingImpl() {
        isRefreshing = true;
		if (!isAnimStart) {
			postDelayed(new Runnable() {
				@Override
				public void run() {
					startBeforeCycloidAnimator();
					isAnimStart = true;
				}
			}, 20);
		}

	}

	@Override
	protected void releaseToRefreshImpl() {
		if (!isAnimStart) {
			startBeforeCycloidAnimator();
			isAnimStart = true;
		}
	}

	@Override
	protected void resetImpl() {
		resetAnimator();
	}

	@Override
	protected int getDefaultDrawableResId() {
		return R.drawable.le_ptr_rotate;
	}

	@Override
	protected void onLoadingDrawableSet(Drawable imageDrawable) {
		// NO-OP
	}

	/**
	 * Returns dp unchanged when the display is exactly 1080 pixels wide and multiplies it by
	 * 1.3333333333 otherwise; for example, 90 becomes 120 on any other width.
	 */
	private float getPx(float dp) {
		return  getResources().getDisplayMetrics().widthPixels != 1080 ? (float)(dp * 1.3333333333) : dp;
	}

	/**
	 * Mutable coordinate holder, so the points can be updated in place on every frame.
	 */
	static class Point {
		private float x;
		private float y;

		Point() {
		}

		Point(float x, float y) {
			this.x = x;
			this.y = y;
		}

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

	static class Circle {
		private float ox;
		private float oy;
		private float r;

		Circle() {
		}

		Circle(float ox, float oy, float r) {
			this.ox = ox;
			this.oy = oy;
			this.r = r;
		}

		float getOx() {
			return ox;
		}

		void setOx(float ox) {
			this.ox = ox;
		}

		float getOy() {
			return oy;
		}

		void setOy(float oy) {
			this.oy = oy;
		}

		public float getR() {
			return r;
		}

		public void setR(float r) {
			this.r = r;
		}
	}

	/**
	 * Notifies refreshCompletedListener, clears both flags and stops the three stored animators,
	 * nulling them so the next start builds new ones.
	 */
	@Override
	protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (refreshCompletedListener != null) {
            refreshCompletedListener.refreshHeaderCompleteInternal();
        }
        isAnimStart = false;
        isRefreshing = false;
        isAnimStart = false;
        if (rotateAnimator != null && rotateAnimator.isStarted()) {
            rotateAnimator.cancel();
            rotateAnimator.end();
            rotateAnimator = null;
        }
        if (backAnimator != null && backAnimator.isStarted()) {
            backAnimator.cancel();
            backAnimator.end();
            backAnimator = null;
        }
        if (rotateAnimatorBefore != null && rotateAnimatorBefore.isStarted()) {
            // The listeners are removed first, so cancel and end do not reach onAnimationEnd and
            // start the cycloid loop.
            rotateAnimatorBefore.removeAllListeners();
            rotateAnimatorBefore.cancel();
            rotateAnimatorBefore.end();
            rotateAnimatorBefore = null;
        }
    }

	/**
	 * Clears isAnimStart before cancelling. Cancelling rotateAnimator still runs its
	 * onAnimationEnd, which starts the return animation, but with the flag already false that
	 * animation's end does not start the back animator. The animators are kept for reuse.
	 */
	private void resetAnimator() {
		isAnimStart = false;
		if (rotateAnimator != null && rotateAnimator.isStarted()) {
			rotateAnimator.cancel();
		}
		if (backAnimator != null && backAnimator.isStarted()) {
			backAnimator.cancel();
		}
        if (rotateAnimatorBefore != null && rotateAnimatorBefore.isStarted()) {
            rotateAnimatorBefore.cancel();
        }
	}

    /**
     * First phase of the chain. On start it places the center ball, horizontally centered, at the
     * resting height with radius RADIUS_CENTER. It then sweeps progress from 0.5 to 0 in 100 ms,
     * moving the small ball from the middle to the left end, and its end starts the loop. It is
     * built once and restarted if not running.
     */
    private void startBeforeCycloidAnimator() {
        if (rotateAnimatorBefore == null) {
            rotateAnimatorBefore = ValueAnimator.ofFloat(0.5f, 0f);
            rotateAnimatorBefore.setDuration(100);
            rotateAnimatorBefore.setInterpolator(new DecelerateInterpolator());
            rotateAnimatorBefore.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mInterpolatedTime = (Float) animation.getAnimatedValue();
                    executePeriodSec();
                }
            });
            rotateAnimatorBefore.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    circleCenter.setR(getPx(RADIUS_CENTER));
                    circleCenter.setOx(mWidth / 2);
                    circleCenter.setOy(getPx(DOWN_CIRCLE_MARGIN_TOP));
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    startCycloidAnimator();
                }
            });
            rotateAnimatorBefore.start();
        } else {
            if (!rotateAnimatorBefore.isStarted()) {
                rotateAnimatorBefore.start();
            }
        }
    }

    //铺设线圈动画
	private void startCycloidAnimator() {
		// Swings progress from 0 to 1 and back every 500 ms with no repeat limit, so it ends only
		// when cancelled or ended elsewhere. On end it stores the last progress and starts the
		// return to the middle.
		if (rotateAnimator == null) {
			rotateAnimator = ValueAnimator.ofFloat(0f, 1f);
			rotateAnimator.setDuration(500);
			rotateAnimator.setInterpolator(new EaseCircularInOutInterpolator());
			rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
			rotateAnimator.setRepeatMode(ValueAnimator.REVERSE);
			rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
                    mInterpolatedTime = (Float) animation.getAnimatedValue();
					executePeriodSec();
				}
			});
			rotateAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					rotatePercentage = mInterpolatedTime;
					startAfterCycloidAnimator();
				}
			});
			rotateAnimator.start();
		} else {
			if (!rotateAnimator.isStarted()) {
				rotateAnimator.start();
			}
		}

	}

	/**
	 * Moves the small ball from where the loop stopped back to the middle at constant speed,
	 * taking time in proportion to the distance: 190 ms from 0 or 1, 0 ms from 0.5. A new animator
	 * is built each time because its start value changes.
	 */
	private void startAfterCycloidAnimator() {
		ValueAnimator rotateAnimatorAfter = ValueAnimator.ofFloat(rotatePercentage, 0.5f);
		rotateAnimatorAfter.setDuration((long) (Math.abs(rotatePercentage - 0.5) * 380));
		rotateAnimatorAfter.setInterpolator(new LinearInterpolator());
		rotateAnimatorAfter.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
                mInterpolatedTime = (Float) animation.getAnimatedValue();
				executePeriodSec();
			}
		});
		rotateAnimatorAfter.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				if (isAnimStart) {
					startBackAnimator();
				}
			}
		});
		rotateAnimatorAfter.start();
	}

	private void executePeriodSec() {
		mBitmap.eraseColor(BITMAP_ERASE_COLOR);
		mCanvas.drawColor(CANVAS_DRAW_COLOR);
		float cycloidProgress = mInterpolatedTime;
		// The offset runs from -CYCLOID_WIDTH at progress 0, through 0 at 0.5, to +CYCLOID_WIDTH
		// at 1, which is -90, 0 and +90 when getPx returns dp.
		float cycloidOxVariation = cycloidProgress * 2 * getPx(CYCLOID_WIDTH) - getPx(CYCLOID_WIDTH);
		circleCycloid.setOx(cycloidOxVariation + mWidth / 2);
        //	抛物线公式 y=ap²+bp+c 其中 a = -4*getPx(RADIUS_CYCLOID)    b= 0    c= circleCenter.getOy()
		float y = (float) (4 * (-getPx(RADIUS_CYCLOID)) * Math.pow(cycloidProgress - 0.5, 2) + circleCenter.getOy());
		// At progress 0.5 the small ball is level with the center ball; at 0 or 1 it sits one
		// RADIUS_CYCLOID (14) higher.
		circleCycloid.setOy(y);
		float bigRadius = getPx(RADIUS_CYCLOID);
		// The radius shrinks from 14 in the middle to 14 - 8*0.25 = 12 at either end.
		float rad = (float) (-8.0 * (cycloidProgress - 0.5) * (cycloidProgress - 0.5) + bigRadius);
		circleCycloid.setR(rad);
		mCanvas.drawCircle(circleCycloid.getOx(), circleCycloid.getOy(), circleCycloid.getR(), mPaint);
		// maxDistance is four center radii (84 when getPx returns dp).
		metaBall(mCanvas, 0.6f, 2.0f, getPx(RADIUS_CENTER) * 4);
		mHeaderImage.setImageBitmap(mBitmap);
	}

	/**
	 * Draws the center ball and, when the small ball is within maxDistance, a bridge made of two
	 * cubic curves. Angles on each circle give the bridge ends Q1..Q4, and sharedAmount, guRatio
	 * and the distance d size the curve handles. No bridge is drawn when a radius is zero, when d
	 * exceeds maxDistance, or when one circle lies inside the other.
	 */
	private void metaBall(Canvas canvas, float sharedAmount, float guRatio, float maxDistance) {
		RectF R1 = new RectF();
		R1.left = circleCycloid.getOx() - circleCycloid.getR();
		R1.top = circleCycloid.getOy() - circleCycloid.getR();
		R1.right = R1.left + circleCycloid.getR() * 2;
		R1.bottom = R1.top + circleCycloid.getR() * 2;

		RectF R2 = new RectF();
		R2.left = circleCenter.getOx() - circleCenter.getR();
		R2.top = circleCenter.getOy() - circleCenter.getR();
		R2.right = R2.left + circleCenter.getR() * 2;
		R2.bottom = R2.top + circleCenter.getR() * 2;

		float[] O1 = {R1.centerX(), R1.centerY()};
		float[] O2 = {R2.centerX(), R2.centerY()};

		float d = getDistance(O1, O2);

		float radius1 = R1.width() / 2;
		float radius2 = R2.width() / 2;

		if (d > maxDistance) {
			canvas.drawCircle(R2.centerX(), R2.centerY(), circleCenter.getR(), mPaint);
		} else {
			// Within range the center ball shifts 30*progress - 15 sideways (from -15 to +15) and
			// grows by up to 30 per cent as the balls approach; at d = maxDistance/2 the factor is
			// 1.15. Only the drawn radius changes; circleCenter keeps its stored radius.
			float bigCircleOxVariation = 30 * mInterpolatedTime - 30 / 2f;
			circleCenter.setOx(bigCircleOxVariation + mWidth / 2);
			radius2 = radius2 * (1 + SCALE_RATE * (1 - d / maxDistance));
			canvas.drawCircle(circleCenter.getOx(), R2.centerY(), radius2, mPaint);

		}

		if (radius1 == 0 || radius2 == 0) {
			return;
		}

		// Overlap angle measured at the center circle; used on both sides of the connecting path
		float a2;
		// Once past this check, d > |radius1 - radius2|, so the acos arguments below stay within
		// -1..1.
		if (d > maxDistance || d <= Math.abs(radius1 - radius2)) {
			return;
		} else if (d < radius1 + radius2) {
			a2 = (float) Math.acos((radius2 * radius2 + d * d - radius1 * radius1) / (2 * radius2 * d));
		} else {
			a2 = 0;
		}

		float[] u = {O2[0] - O1[0], O2[1] - O1[1]};
		float a = getAngle(u);
		// sharedAmount (0.6 here) blends each bridge end between the overlap angle and this angle,
		// which comes from the difference of the radii.
		float a3 = (float) Math.acos((radius1 - radius2) / d);
		float a4 = (float) Math.acos((radius1 - radius2) / d);

		float a1a3 = a + a2 + (a3 - a2) * sharedAmount;
		float a1_a3 = a - a2 - (a3 - a2) * sharedAmount;
		float a2_a4 = (float) (a + Math.PI - a2 - (Math.PI - a2 - a4) * sharedAmount);
		float a2a4 = (float) (a - Math.PI + a2 + (Math.PI - a2 - a4) * sharedAmount);

		// The P offsets plus the circle centers give the bridge ends: Q1 and Q2 on the small ball,
		// Q3 and Q4 on the center ball.
		float[] P1 = getVector(a1a3, radius1);
		float[] P2 = getVector(a1_a3, radius1);
		float[] P3 = getVector(a2_a4, radius2);
		float[] P4 = getVector(a2a4, radius2);

		float[] Q1 = {P1[0] + O1[0], P1[1] + O1[1]};
		float[] Q2 = {P2[0] + O1[0], P2[1] + O1[1]};
		float[] Q3 = {P3[0] + O2[0], P3[1] + O2[1]};
		float[] Q4 = {P4[0] + O2[0], P4[1] + O2[1]};

		float f2 = guRatio * sharedAmount;

		// The handle ratio is the smaller of guRatio*sharedAmount (1.2) and the Q1-to-Q3 gap
		// divided by the sum of the radii, and it is scaled down further when d is less than half
		// that sum.
		float ratio = Math.min(f2, getLength(new float[]{Q1[0] - Q3[0], Q1[1] - Q3[1]}) / (radius1 + radius2));

		float f1 = Math.min(1, d * 2 / (radius1 + radius2));
		ratio = f1 * ratio;

		float pRadius = radius1 * ratio;
		float cRadius = radius2 * ratio;

		// The bridge is drawn only while the center-side handle is shorter than RADIUS_CENTER;
		// each handle points at a right angle to its end's radius.
		if (cRadius < getPx(RADIUS_CENTER)) {
			float pa1a3 = a1a3 - (float) Math.PI / 2;
			float pa2_a4 = a2_a4 + (float) Math.PI / 2;
			float pa2a4 = a2a4 - (float) Math.PI / 2;
			float pa1_a3 = a1_a3 + (float) Math.PI / 2;

			float[] L1 = getVector(pa1a3, pRadius);
			float[] L2 = getVector(pa2_a4, cRadius);
			float[] L3 = getVector(pa2a4, cRadius);
			float[] L4 = getVector(pa1_a3, pRadius);

			Path path = new Path();
			path.moveTo(Q1[0], Q1[1]);
			path.cubicTo(Q1[0] + L1[0], Q1[1] + L1[1], Q3[0] + L2[0], Q3[1] + L2[1], Q3[0], Q3[1]);
			path.lineTo(Q4[0], Q4[1]);
			path.cubicTo(Q4[0] + L3[0], Q4[1] + L3[1], Q2[0] + L4[0], Q2[1] + L4[1], Q2[0], Q2[1]);
			path.lineTo(Q1[0], Q1[1]);
			path.close();
			canvas.drawPath(path, mPaint);
		}
	}

	private float getAngle(float[] vector) {
		return (float) Math.atan2(vector[1], vector[0]);
	}

	private float getLength(float[] vector) {
		return (float) Math.sqrt(vector[0] * vector[0] + vector[1] * vector[1]);
	}

	private float[] getVector(float angle, float length) {
		float x = (float) (Math.cos(angle) * length);
		float y = (float) (Math.sin(angle) * length);
		return new float[]{x, y};
	}

	private float getDistance(float[] pointA, float[] pointB) {
		float v0 = pointA[0] - pointB[0];
		float v1 = pointA[1] - pointB[1];
		return (float) Math.sqrt(v0 * v0 + v1 * v1);
	}

	/**
	 * Cancels the loop after 20 ms; its end listener then runs the return to the middle and, while
	 * the flags allow it, the back animator.
	 */
	@Override
	public void onRefreshComplete() {
		postDelayed(new Runnable() {
			@Override
			public void run() {
                if (rotateAnimator != null) {
                    rotateAnimator.cancel();
                }
			}
		}, 20);
	}

	/**
	 * Resting height of the center ball before getPx, set in initVariable.
	 */
	private float DOWN_CIRCLE_MARGIN_TOP;

	/**
	 * Runs only while isRefreshing is true. Animates from the center ball's height to 0 in 20 ms,
	 * drawing each step through executePeriodLast, then notifies refreshCompletedListener and
	 * clears both flags. It is built once, so its start height is the one read on first use.
	 */
	private void startBackAnimator() {
		if (isRefreshing) {
            if (backAnimator == null) {
                backAnimator = ValueAnimator.ofFloat(circleCenter.getOy(), 0);
                backAnimator.setInterpolator(new DecelerateInterpolator());
                backAnimator.setDuration(20);
                backAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float cf = (float) animation.getAnimatedValue();
                        executePeriodLast(cf);
                    }
                });
                backAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (refreshCompletedListener != null) {
                            refreshCompletedListener.refreshHeaderCompleteInternal();
                        }
                        isAnimStart = false;
                        isRefreshing = false;
                    }
                });
                backAnimator.start();
            } else {
                if (!backAnimator.isStarted()) {
                    backAnimator.start();
                }
            }
        }
	}

	/**
	 * Draws a teardrop hanging from the top edge while cf is at most CYCLOID_WIDTH, and otherwise
	 * a ball of the center radius at height cf.
	 */
	private void executePeriodLast(float cf) {
		mBitmap.eraseColor(BITMAP_ERASE_COLOR);
		mCanvas.drawColor(CANVAS_DRAW_COLOR);
		computeLastPoint(cf);
		computePath();
		if (cf <= getPx(CYCLOID_WIDTH)) {
			mCanvas.drawPath(mPath, mPaint);
			mHeaderImage.setImageBitmap(mBitmap);
		} else {
			mCanvas.drawCircle(circleCenter.getOx(), cf, circleCenter.getR(), mPaint);
			mHeaderImage.setImageBitmap(mBitmap);
		}
	}

	/**
	 * The tip D moves 0.6 of the distance and C and E move 0.5, while B and F stay on the top edge
	 * and move toward each other by 0.8 per unit.
	 */
	private void computeLastPoint(float interpolatedTime) {
		mPointA.setX((float) (mWidth / 2 - getPx(TOP_DROP_WATER_MAX_WIDTH) / 2 + interpolatedTime * 0.1));
		mPointA.setY(0);

		mPointG.setX((float) (mWidth / 2 + getPx(TOP_DROP_WATER_MAX_WIDTH) / 2 - interpolatedTime * 0.1));
		mPointG.setY(0);

		mPointD.setX(mWidth / 2);
		mPointD.setY((float) (interpolatedTime * 0.6));

		mPointC.setX((float) (mWidth / 2 - getPx(TOP_DROP_WATER_MAX_WIDTH) / 3 - interpolatedTime * 0.2));
		mPointC.setY((float) (interpolatedTime * 0.5));
		mPointE.setX((float) (mWidth / 2 + getPx(TOP_DROP_WATER_MAX_WIDTH) / 3 + interpolatedTime * 0.2));
		mPointE.setY(mPointC.getY());

		mPointB.setX((float) (mWidth / 2 - getPx(TOP_DROP_WATER_MAX_WIDTH) / 3 + interpolatedTime * 0.8));
		mPointB.setY(0);

		mPointF.setX((float) (mWidth / 2 + getPx(TOP_DROP_WATER_MAX_WIDTH) / 3 - interpolatedTime * 0.8));
		mPointF.setY(0);
	}
}
