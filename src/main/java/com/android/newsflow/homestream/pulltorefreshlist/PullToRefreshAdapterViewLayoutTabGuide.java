/*
 * A pull-to-refresh list layout that places a horizontal tab strip and a guide bar inside its
 * header view, and collapses the guide as the user drags or scrolls. The guide bar animates
 * downward chevrons. TabViewBuilder builds these views, draws the chevrons into a bitmap and
 * drives the animation with delayed messages to its own Handler: arrow step, erase, smooth close
 * and hide. The outer layout passes each finger move to hiddenArrowsGuide(float) to shrink the
 * bar. On release it resizes the list and scrolls by the tab height. A scroll state change hides
 * the guide a second later, and closing by gesture reaches TabGuideListern.
 */
package com.android.newsflow.homestream.pulltorefreshlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.letv.shared.widget.LeHorizontalScrollStripTab;

import java.lang.ref.WeakReference;

public class PullToRefreshAdapterViewLayoutTabGuide extends com.letv.shared.widget.pulltorefresh.PullToRefreshAdapterViewLayout {
	private static final String TAG = PullToRefreshAdapterViewLayoutTabGuide.class.getSimpleName();

	/**
	 * Created in initView from both constructors, so it is non-null once construction ends; all
	 * touch and scroll handling dereferences it.
	 */
	private TabViewBuilder mTabViewBuilder;
	/**
	 * Optional; while it is null, hiddenArrows neither notifies anyone nor clears the pending
	 * animation messages.
	 */
	protected TabGuideListern mTabGuideListern;

	public PullToRefreshAdapterViewLayoutTabGuide(Context context) {
		super(context);
		initView(context, null);
	}

	public PullToRefreshAdapterViewLayoutTabGuide(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		mTabViewBuilder = new TabViewBuilder(context, getHeaderLayout().getCustomUnderLoadLayoutView(), this);
		// The initial sticker height is the guide bar height in pixels, for example 64 at density
		// 2; the first finger release switches it to the tab height.
		getHeaderLayout().setStickerHeight((int) mTabViewBuilder.getArrowGuideHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// A new listener is installed on every layout pass, replacing whatever scroll listener the
		// list held before.
		getRefreshableAbsListView().setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				// Any scroll state change while the guide shows scrolls the host to 0 and hides
				// the guide one second later, without the user callback.
				if (mTabViewBuilder.isShowArrows()) {
					smoothScrollToLonger(0);
					postDelayed(new Runnable() {
						@Override
						public void run() {
							mTabViewBuilder.hiddenArrowsGuide(false);
						}
					}, 1000);
				}
			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
			}
		});
	}

	private VelocityTracker mVelocityTracker;
	private float mLastMotionEventY;
	private int mPointerId;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Every event, DOWN included, is added before the switch, so the tracker is non-null when
		// MOVE reads it.
		acquireVelocityTracker(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// Only the first pointer is tracked; MOVE reads the velocity for this id.
			mPointerId = ev.getPointerId(0);

		}
			break;
		case MotionEvent.ACTION_UP: {
			adjustListView();
			getHeaderLayout().setStickerHeight(mTabViewBuilder.getTabHeight());

			// Passing the full bar height drives the bar to height 0, so a still-showing guide is
			// removed and counted as closed by the user.
			mTabViewBuilder.hiddenArrowsGuide(mTabViewBuilder.getArrowGuideHeight());
			smoothScrollToLonger(-mTabViewBuilder.getTabHeight());
			releaseVelocityTracker();
			mLastMotionEventY = 0;
		}
			break;
		case MotionEvent.ACTION_CANCEL: {
			releaseVelocityTracker();
			mLastMotionEventY = 0;
		}
			break;
		case MotionEvent.ACTION_MOVE: {
			// A zero value means no MOVE has been seen yet in this gesture; UP and CANCEL reset it.
			if (mLastMotionEventY == 0) {
				mLastMotionEventY = ev.getY();
			}

			// Units of 10 give pixels per 10 ms; a finger moving down at 3000 px/s yields 30.
			mVelocityTracker.computeCurrentVelocity(10);
			velocityY = mVelocityTracker.getYVelocity(mPointerId);
			// Distance is measured from the first MOVE, not from DOWN; a flick whose per-10 ms
			// velocity exceeds the tab height replaces it, e.g. tab 120 px and velocity 150
			// collapse the bar by 150.
			mTouchMoveY = ev.getY() - mLastMotionEventY;
			if (velocityY > mTabViewBuilder.getTabHeight()) {
				mTouchMoveY = velocityY;
			}
			// Every MOVE also sets isShowTab inside hiddenArrowsGuide.
			mTabViewBuilder.hiddenArrowsGuide(mTouchMoveY);
		}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Shrinks the list view by the tab height.
	 */
	private void adjustListView() {
		ViewGroup.LayoutParams params = getAbsListView().getLayoutParams();
		// Resizes only when neither flag is set or the height is still MATCH_PARENT (-1) or
		// WRAP_CONTENT (-2); e.g. measured 1000 and tab 120 give 880 px, a fixed height later
		// releases keep unless both flags are false.
		if (params != null && (!mTabViewBuilder.isShowTab() && !mTabViewBuilder.isShowArrows()
				|| params.height == -1 || params.height == -2)) {
			params.height = getAbsListView().getMeasuredHeight() - mTabViewBuilder.getTabHeight();
			getAbsListView().setLayoutParams(params);
		}
	}

	/**
	 * The pooled tracker is obtained lazily and kept for the whole gesture.
	 */
	private void acquireVelocityTracker(MotionEvent event) {
		if (null == mVelocityTracker) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}

	private void releaseVelocityTracker() {
		// After UP or CANCEL the tracker goes back to the pool; the next event obtains a fresh
		// one.
		if (null != mVelocityTracker) {
			mVelocityTracker.clear();
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	/**
	 * Last per-10 ms vertical velocity of the tracked pointer, written on each MOVE.
	 */
	float velocityY;

	/**
	 * Sets the layout height at once with no interpolation; does nothing when the view has no
	 * layout params.
	 */
	public static class ViewAnimator {
		private float height;
		private View view;

		public ViewAnimator(View view) {
			this.view = view;
		}

		public void setHeight(float height) {
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			if (layoutParams != null) {
				layoutParams.height = (int) height;
				view.setLayoutParams(layoutParams);
			}
		}
	}

	public TabViewBuilder getTabViewBulider() {
		return mTabViewBuilder;
	}

	public void setTabGuideListern(TabGuideListern listern) {
		mTabGuideListern = listern;
	}

	public TabGuideListern getmTabGuideListern() {
		return mTabGuideListern;
	}

	/**
	 * Acts as the callback of its own Handler, so every animation step runs as a message; the host
	 * is held weakly.
	 */
	public static class TabViewBuilder implements Handler.Callback {
		private volatile boolean isShowTab = false;
		private volatile boolean isShowArrows;
		private LeHorizontalScrollStripTab mTabView;

		private ViewGroup mParentView;
		private ImageView mArrowsGuide;
		private LinearLayout mArrowParent;

		/**
		 * Sizes are in dp; width and height are converted to pixels in place when the views are
		 * added, while the bar height stays in dp and is converted at each use.
		 */
		private int mArrowWidth = 16;
		private int mArrowHeigth = 20;
		private int mArrowParentHeigth = 32;
		private final float scale;

		private Bitmap mBitmap = null;
		private Canvas mCanvas = null;

		/**
		 * Chevron endpoints in dp: left stroke (0,0) to (8,7), right stroke (8,7) to (16,0), a V
		 * 16 dp wide and 7 dp tall.
		 */
		float mStaryX1;
		float mStartY1 = 0;
		float mStopX1 = 8, mStopY1 = 7;
		float mStaryX2 = 8, mStartY2 = 7;
		float mStopX2 = 16, mStopY2 = 0;

		private volatile int mArrowsAlpha = 0x78;
		/**
		 * Each arrow of a sweep is drawn 6 dp below the previous one.
		 */
		private static final float mBDistanceH = 6;
		private static final int ARROW_LOOP_TIMES = 3;
		private static final int ARROW_NUMS = 3;

		private static final int SHOW_ARROWS = 1;
		private static final int HIDDEN_GUIDE = 2;
		private static final int ERASE_ARROWS = 3;
		private static final int SMOOTH_CLOSE_GUIDE = 4;

		private Paint mPaint;
		private WeakReference<Handler> mHandler;
		private WeakReference<PullToRefreshAdapterViewLayoutTabGuide> tabGuide;

		public TabViewBuilder(Context context, ViewGroup parentView, PullToRefreshAdapterViewLayoutTabGuide tabGuide) {
			this.mParentView = parentView;
			scale = context.getResources().getDisplayMetrics().density;
			// Handler(this) binds to the looper of the constructing thread; the handler is held
			// only weakly, and showArrowsGuide makes a new one if it was cleared.
			mHandler = new WeakReference<Handler>(new Handler(this));
			this.tabGuide = new WeakReference<PullToRefreshAdapterViewLayoutTabGuide>(tabGuide);
			addTabView(context);
			// initArrowsGuide must follow addArrowsGuideView, since the bitmap size uses the pixel
			// width and height set there.
			addArrowsGuideView(context);
			initArrowsGuide();
		}

		// 添加tabView
		private void addTabView(Context context) {
			mTabView = new LeHorizontalScrollStripTab(context);
			mParentView.addView(mTabView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		// 添加引导View
		private void addArrowsGuideView(Context context) {
			// The conversion is in place, so this must run only once; at density 2 the image is 32
			// by 40 px.
			mArrowWidth = dip2p(mArrowWidth);
			mArrowHeigth = dip2p(mArrowHeigth);
			mArrowParent = new LinearLayout(context);
			mArrowParent.setBackgroundColor(Color.parseColor("#F6F6F7"));

			mArrowsGuide = new ImageView(context);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mArrowWidth, mArrowHeigth);
			params.gravity = Gravity.CENTER;
			mArrowParent.setGravity(Gravity.CENTER);
			mArrowParent.addView(mArrowsGuide, params);
			mArrowParent.setVisibility(View.GONE);
			// The bar is added after the tab strip, so it follows the strip in the parent's child
			// order.
			mParentView.addView(mArrowParent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2p(mArrowParentHeigth)));
		}

		private void initArrowsGuide() {
			mPaint = new Paint();
			mPaint.setColor(Color.parseColor("#3E3F44"));
			mPaint.setAntiAlias(true);
			mPaint.setStrokeWidth(dip2p(1));
			mBitmap = Bitmap.createBitmap(mArrowWidth, mArrowHeigth, Bitmap.Config.ARGB_8888);
			mCanvas = new Canvas(mBitmap);
		}

		private void drawArrowsLine() {
			// Lines accumulate on the bitmap across steps; only initArrowParams clears it.
			mCanvas.save();
			mCanvas.drawLine(dip2p(mStaryX1), dip2p(mStartY1), dip2p(mStopX1), dip2p(mStopY1), mPaint);
			mCanvas.drawLine(dip2p(mStaryX2), dip2p(mStartY2), dip2p(mStopX2), dip2p(mStopY2), mPaint);
			mArrowsGuide.setImageBitmap(mBitmap);
			mCanvas.restore();
		}

		public int getTabHeight() {
			// Measured height, so it is 0 until the tab strip has been measured.
			return mTabView.getMeasuredHeight();
		}

		/**
		 * 获取TabView
		 */
		public LeHorizontalScrollStripTab getTabView() {
			return mTabView;
		}

		public View getArrowsGuideParentView() {
			return mArrowParent;
		}

		public ImageView getArrowsGuideView() {
			return mArrowsGuide;
		}

		/**
		 * 设置画笔
		 */
		public TabViewBuilder setArrowPaint(Paint paint) {
			// A replaced paint is used for the next arrow drawn; the colour, antialias and stroke
			// set in initArrowsGuide are not reapplied.
			this.mPaint = paint;
			return this;
		}

		/**
		 * 获取背景高度
		 */
		public float getArrowGuideHeight() {
			// Recomputed from the dp constant on every call; density 1.5 gives 48 px.
			return dip2p(mArrowParentHeigth);
		}

		/**
		 * 设置背景颜色
		 */
		public TabViewBuilder setArrowParentBackgroundColor(int color) {
			mArrowParent.setBackgroundColor(color);
			return this;
		}

		/**
		 * 设置背景图片背景颜色
		 */
		public TabViewBuilder setArrowBackgroundColor(int color) {
			mArrowsGuide.setBackgroundColor(color);
			return this;
		}

		public boolean isShowArrows() {
			return isShowArrows;
		}

		/**
		 * is show TabView
		 */
		public boolean isShowTab() {
			return isShowTab;
		}

		/**
		 * show ArrowsGuide
		 */
		public void showArrowsGuide() {
			// Repeat calls while the guide shows are ignored.
			if (!isShowArrows) {
				isShowArrows = true;
				isShowTab = false;
				mArrowParent.setVisibility(View.VISIBLE);
				new ViewAnimator(mArrowParent).setHeight(getArrowGuideHeight());
				if (tabGuide != null) {
					PullToRefreshAdapterViewLayoutTabGuide pullToRefreshAdapterViewLayoutTabGuide = tabGuide.get();
					if (pullToRefreshAdapterViewLayoutTabGuide != null) {
						pullToRefreshAdapterViewLayoutTabGuide.smoothScrollToLonger(-dip2p(mArrowParentHeigth));
					}
				}
				if (mHandler != null) {
					Handler handler = mHandler.get();
					if (handler == null) {
						// A new handler starts from reset arrow parameters.
						handler = new Handler(this);
						initArrowParams();
						mHandler = new WeakReference<Handler>(handler);
					}
					// The first arrow appears 700 ms later; showArrows chains the rest.
					handler.sendEmptyMessageDelayed(SHOW_ARROWS, 700);
				}

			}

		}

		/**
		 * 滑动过程中隐藏view
		 */
		public void hiddenArrowsGuide(float distanceY) {
			// 在未显示引导的前台下直接显示Tab View
			isShowTab = true;
			if (isShowArrows) {
				ViewGroup.LayoutParams params = mArrowParent.getLayoutParams();
				if (params != null) {
					// Example: bar 64 px and distance 20 give 44 px; distance 80 gives -16,
					// clamped to 0.
					int h = (int) (getArrowGuideHeight() - distanceY);
					params.height = h <= 0 ? 0 : h;
					// With host and listener present this clears pending animation messages, so
					// dragging stops the chevron sequence.
					hiddenArrows(false);

					if (params.height == 0) {
						mArrowParent.setVisibility(View.GONE);
						hiddenArrows(true);
					}

					mArrowParent.setLayoutParams(params);

				}
			}
		}

		/**
		 * cancel ArrowsGuide
		 */
		public void hiddenArrowsGuide(boolean isByUser) {
			// A no-op when the guide is not showing, so the delayed hide from the scroll listener
			// and the handler can repeat harmlessly.
			if (isShowArrows) {
				initArrowParams();
				mArrowParent.setVisibility(View.GONE);
				hiddenArrows(isByUser);
				isShowArrows = false;
			}
		}

		/**
		 * The listener callback happens only when the host is alive and has a listener; the flags
		 * are reset whenever isByUser is set; the handler queue is cleared whenever the host and
		 * listener exist, whatever isByUser is.
		 */
		private void hiddenArrows(boolean isByUser) {
			if (tabGuide != null) {
				PullToRefreshAdapterViewLayoutTabGuide pullToRefreshAdapterViewLayoutTabGuide = tabGuide.get();
				if (pullToRefreshAdapterViewLayoutTabGuide != null && pullToRefreshAdapterViewLayoutTabGuide.getmTabGuideListern() != null) {
					if (isByUser) {
						pullToRefreshAdapterViewLayoutTabGuide.getmTabGuideListern().onCloseGuideByUser();
					}
					if (mHandler != null) {
						Handler handler = mHandler.get();
						if (handler != null) {
							handler.removeCallbacksAndMessages(null);
						}
					}
				}
			}
			if (isByUser) {
				isShowArrows = false;
				isShowTab = true;
			}
			if (mBitmap != null) {
				if (mBitmap.isRecycled()) {
					mBitmap.recycle();
				}
			}
		}

		@Override
		public boolean handleMessage(Message msg) {
			// Returning false lets the Handler's own handleMessage run as well.
			switch (msg.what) {
			case SHOW_ARROWS: {
				showArrows();
			}
				break;
			case ERASE_ARROWS: {
				initArrowParams();
			}
				break;
			case HIDDEN_GUIDE: {
				hiddenArrowsGuide(false);
			}
				break;
			// Sent by the last sweep: the scroll back to 0 comes at 200 ms, before the hide at 800
			// ms and the erase at 1000 ms.
			case SMOOTH_CLOSE_GUIDE: {
				if (tabGuide != null) {
					PullToRefreshAdapterViewLayoutTabGuide pullToRefreshAdapterViewLayoutTabGuide = tabGuide.get();
					if (pullToRefreshAdapterViewLayoutTabGuide != null) {
						pullToRefreshAdapterViewLayoutTabGuide.smoothScrollToLonger(0);
					}
				}
			}

			}
			return false;
		}

		/**
		 * mArrowNum counts arrows drawn in the current sweep and is reset by initArrowParams;
		 * mArrowLoopNum counts completed sweeps.
		 */
		int mArrowNum = 0;
		int mArrowLoopNum = 0;

		private void showArrows() {
			// Drawing happens only while the guide shows, but the offsets still advance.
			if (isShowArrows) {
				mPaint.setAlpha(mArrowsAlpha);
				// Alpha runs 120, 160, 200 for the three arrows of a sweep.
				mArrowsAlpha += 40;
				drawArrowsLine();
			}

			// Offsets 0, 6 and 12 dp place the lowest chevron from 12 to 19 dp, inside the 20 dp
			// bitmap.
			mStartY1 += mBDistanceH;
			mStartY2 += mBDistanceH;
			mStopY1 += mBDistanceH;
			mStopY2 += mBDistanceH;

			mArrowNum++;

			Handler handler = mHandler.get();
			if (handler != null) {
				// Arrows follow 250 ms apart; after the third, sweeps one and two erase at 300 ms
				// and restart at 800 ms, and the third sweep closes the guide.
				if (mArrowNum < ARROW_NUMS) {
					// 显示引导线
					handler.sendEmptyMessageDelayed(SHOW_ARROWS, 250);
				} else {// 引导线走完一遍
					mArrowLoopNum++;
					if (mArrowLoopNum < ARROW_LOOP_TIMES) {// 消除引导线
						handler.sendEmptyMessageDelayed(ERASE_ARROWS, 300);
						handler.sendEmptyMessageDelayed(SHOW_ARROWS, 800);
					} else {
						// 关闭
						handler.sendEmptyMessageDelayed(SMOOTH_CLOSE_GUIDE, 200);
						handler.sendEmptyMessageDelayed(HIDDEN_GUIDE, 800);
						handler.sendEmptyMessageDelayed(ERASE_ARROWS, 1000);
					}
				}
			}
		}

		private void initArrowParams() {
			mArrowsAlpha = 0x78;
			mArrowNum = 0;
			mStaryX1 = 0;
			mStartY1 = 0;
			mStopX1 = 8;
			mStopY1 = 7;

			mStaryX2 = 8;
			mStartY2 = 7;
			mStopX2 = 16;
			mStopY2 = 0;
			// Clears the bitmap to transparent after the coordinates return to the first chevron.
			mBitmap.eraseColor(0x00ffffff);
			mCanvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
			mArrowsGuide.setImageBitmap(mBitmap);
		}

		/**
		 * 转换dip值
		 */
		public int dip2p(float dip) {
			// Rounds half up for non-negative input: density 1.5 and 7 dp give 11 px.
			return (int) (scale * dip + 0.5f);
		}
	}

	float mTouchMoveY = 0f;

	/**
	 * Called only when isByUser is true, as when a drag collapses the bar to zero.
	 */
	public interface TabGuideListern {
		public void onCloseGuideByUser();
	}
}
