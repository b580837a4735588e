/*
 * Lets a list row be swiped left to reveal a menu, which is the row's second child view.
 * onInterceptTouchEvent records the touched row and the menu width on DOWN, and claims the gesture
 * on a mainly horizontal MOVE. onTouchEvent then scrolls that row's content and, on release,
 * starts a Scroller snap to fully open or fully closed. computeScroll advances that snap frame by
 * frame. These methods share slidingView, menuWidth, mPosition, sliding, lastX and the velocity
 * tracker. Position lookups cast the layout manager to LinearLayoutManager. Touching another row
 * snaps the previously open row shut.
 */
package com.alvonix.calendar.module.note.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants.EventTypeNames;

public class SlideRecyclerView extends RecyclerView {

    private VelocityTracker mVelocityTracker;
    private Scroller mScroller;
    /**
     * Adapter position of the row under the last DOWN, or -1 when no row was hit or after a slide
     * ends.
     */
    private int mPosition;
    private float downY;
    private float downX;
    private float lastX;
    private static final int INVALID_POSITION = -1;
    private static final int INVALID_ID = -1;

    private int mTouchSlop;
    private static final String TAG = "SlideRecyclerView";

    /**
     * 滑动判定临界值
     */
    private static final int MIN_FLING_VELOCITY = 600;

    /**
     * Width of the row's menu child. It is -1 when the row does not have exactly two children, and
     * onTouchEvent then skips scrolling.
     */
    private int menuWidth;
    private boolean sliding;
    private boolean slideEnabled = true;
    /**
     * Kept after the gesture ends, so computeScroll can finish the snap and closeOpenedItem can
     * find the open row.
     */
    private ViewGroup slidingView;

    private Rect hitRect;

    public SlideRecyclerView(Context context) {
        this(context, null);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // With sliding disabled, touches get plain RecyclerView handling and no state here is
        // updated.
        if (!slideEnabled) {
            return super.onInterceptTouchEvent(e);
        }

        int x = (int) e.getX();
        int y = (int) e.getY();

        // 初始化滑动手势监听
        trackVelocity(e);

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops an unfinished snap so the new gesture starts from where the row currently
                // is.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                downX = lastX = x;
                downY = y;
                mPosition = pointToPosition(x, y);
                if (mPosition != INVALID_POSITION) {
                    View preView = slidingView;
                    // The child index is the adapter position minus the first visible position.
                    // For example, first visible 5 and touched position 7 give child 2.
                    slidingView = (ViewGroup) getChildAt(mPosition - ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition());
                    // A DOWN on a different row closes the previous row at once, without
                    // animation.
                    if (preView != null && slidingView != preView) {
                        if (preView.getScrollX() != 0) {
                            preView.scrollTo(0, 0);
                        }
                    }
                    if (slidingView.getChildCount() == 2) {
                        menuWidth = slidingView.getChildAt(1).getWidth();
                    } else {
                        menuWidth = -1;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Velocity is computed over all movements added since the tracker was obtained.
                mVelocityTracker.computeCurrentVelocity(1000);
                float yV = mVelocityTracker.getYVelocity();
                float xV = mVelocityTracker.getXVelocity();
                // The gesture is claimed when x velocity exceeds 600 px/s and beats y velocity, or
                // when horizontal travel reaches the touch slop and beats vertical travel. With a
                // slop of 16, a move of 20 px across and 5 px down qualifies. Returning true
                // routes later events to onTouchEvent.
                if ((Math.abs(xV) > MIN_FLING_VELOCITY && Math.abs(xV) > Math.abs(yV))
                        || ((Math.abs(x - downX) >= mTouchSlop) && (Math.abs(x - downX) > Math.abs(y - downY)))) {
                    sliding = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                recycleVelocityTracker();
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!slideEnabled) {
            return super.onTouchEvent(e);
        }
        if (sliding && mPosition != INVALID_POSITION) {
            float x = e.getX();

            // 记录手势数据
            trackVelocity(e);

            switch (e.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (menuWidth != -1) {
                        // dX is positive when the finger moves left. A step is applied only if the
                        // new scrollX lands in (0, menuWidth]. With scrollX 50, menuWidth 120 and
                        // dX 80, the step is dropped. lastX still advances, so that distance is
                        // not applied later.
                        float dX = lastX - x;
                        if (slidingView.getScrollX() + dX <= menuWidth
                                && slidingView.getScrollX() + dX > 0) {
                            slidingView.scrollBy((int) dX, 0);
                        }
                        lastX = x;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (menuWidth != -1) {
                        int scrollX = slidingView.getScrollX();
                        mVelocityTracker.computeCurrentVelocity(1000);
                        // A negative x velocity is a leftward fling, which opens the menu fully.
                        // The snap lasts as many milliseconds as it has pixels to travel.
                        if (mVelocityTracker.getXVelocity() < -MIN_FLING_VELOCITY) {
                            mScroller.startScroll(scrollX, 0, menuWidth - scrollX, 0, Math.abs(menuWidth - scrollX));
                            // 上报：记录曝光
                            EventTracker.with("HomeNpLsDeleteExp", EventTypeNames.EXPOSE).send();
                        } else if (mVelocityTracker.getXVelocity() >= MIN_FLING_VELOCITY) {
                            mScroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(scrollX));
                        } else {
                            // Without a fast fling, the menu opens only past half its width. With
                            // menuWidth 120, scrollX 60 opens and 59 closes.
                            if (scrollX >= menuWidth / 2) {
                                mScroller.startScroll(scrollX, 0, menuWidth - scrollX, 0, Math.abs(menuWidth - scrollX));
                                // 上报：记录曝光
                                EventTracker.with("HomeNpLsDeleteExp", EventTypeNames.EXPOSE).send();
                            } else {
                                mScroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(scrollX));
                            }
                        }
                        // Triggers computeScroll, which drives the snap.
                        invalidate();
                    }

                    // Resets the gesture state so the next DOWN starts fresh. slidingView is kept
                    // so the snap can finish.
                    menuWidth = -1;
                    sliding = false;
                    mPosition = INVALID_POSITION;
                    // 回收 VelocityTracker
                    recycleVelocityTracker();
                    break;
            }
            // While sliding, every event is consumed and the list itself does not scroll.
            return true;
        }

        // Any touch event handled outside a slide snaps the open row shut immediately.
        closeOpenedItem();
        recycleVelocityTracker();

        return super.onTouchEvent(e);
    }

    /**
     * clear() comes before recycle(), and the field is nulled so trackVelocity obtains a fresh
     * tracker next time.
     */
    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.clear();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void trackVelocity(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    /**
     * Walks the children from last to first and returns the first visible position plus the index
     * of the visible child whose hit rect holds the point. If no child matches it returns -1. The
     * hit Rect is reused across calls.
     */
    public int pointToPosition(int x, int y) {
        int firstVisiblePosition = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        if (hitRect == null) {
            hitRect = new Rect();
        }
        for (int i = getChildCount() - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                child.getHitRect(hitRect);
                if (hitRect.contains(x, y)) {
                    return firstVisiblePosition + i;
                }
            }
        }
        return INVALID_POSITION;
    }

    public void closeOpenedItem() {
        if (slidingView != null) {
            if (slidingView.getScrollX() != 0) {
                slidingView.scrollTo(0, 0);
            }
        }
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset is true while the snap is running. Each frame moves the sliding row
        // and requests another frame until the snap ends.
        if (mScroller.computeScrollOffset()) {
            slidingView.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        }
    }

    /**
     * Turning sliding off does not close a row that is already open.
     */
    public void setEnableSlide(boolean enableSlide) {
        this.slideEnabled = enableSlide;
    }
}
