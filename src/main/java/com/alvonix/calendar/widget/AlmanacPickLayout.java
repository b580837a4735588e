/*
 * Lets the user drag the layout's content vertically between scroll 0 and maxScroll, and passes
 * taps and other gestures on to its children. Every real gesture is intercepted, and onTouchEvent
 * moves the content itself. When a drag pushes past a bound, or a touch ends as a tap, it builds a
 * synthetic ACTION_DOWN (plus an ACTION_UP for taps) and dispatches it again with interceptable
 * cleared, so that round reaches the children. A release that stops between the bounds animates
 * back to 0 through the Scroller and computeScroll.
 */
package com.alvonix.calendar.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.alvonix.calendar.R;

public class AlmanacPickLayout extends LinearLayout {

    float downY;
    float lastY;

    float downX;
    float lastDownX;

    private Scroller mScroller;

    /**
     * Furthest scroll offset in pixels, taken from a dimension resource.
     */
    private int maxScroll;
    private int fullHeight;

    public AlmanacPickLayout(Context context) {
        super(context);
    }

    public AlmanacPickLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AlmanacPickLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mScroller = new Scroller(getContext());
        maxScroll = getResources().getDimensionPixelOffset(R.dimen.size_dimen_52);
        fullHeight = getResources().getDimensionPixelOffset(R.dimen.size_dimen_10) + getResources().getDimensionPixelOffset(R.dimen.size_dimen_58) * 6;
    }

    /**
     * False only while a synthetic ACTION_DOWN is being dispatched. The next ACTION_DOWN in
     * onInterceptTouchEvent lets it through and sets the flag back to true.
     */
    private boolean interceptable = true;
    long downTime = System.currentTimeMillis();

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downY = ev.getY();
                lastY = downY;
                // A synthetic down passes to children once. Real downs are intercepted, so this
                // layout sees each gesture first.
                if (!interceptable) {
                    interceptable = true;
                } else {
                    intercepted = interceptable;
                }
                break;
            }

            default:
                // Later events of a gesture a child already owns go through the default check.
                intercepted = super.onInterceptTouchEvent(ev);
        }

        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float curY = event.getY();
        float curX = event.getX();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = curX;
                lastDownX = curX;

                downY = curY;
                lastY = downY;

                downTime = event.getDownTime();

                return true;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down. scrollBy receives its negative, so scroll
                // rises as the finger moves up.
                float moveTop = curY - lastY;
                lastY = curY;

                // Content follows the finger when it is at or above the top and the finger moves
                // up, or at or past maxScroll and the finger moves down.
                if (getScrollY() <= 0 && moveTop < 0) {
                    //向上滑正常逻辑
                    scrollBy(0, -(int) moveTop);
                } else if (getScrollY() >= maxScroll && moveTop > 0) {
                    //向下滑正常逻辑
                    scrollBy(0, -(int) moveTop);
                } else if (getScrollY() < maxScroll && getScrollY() > 0) {

                    // Clamped between the bounds. With maxScroll 100 and scroll 90, a move of -20
                    // would reach 110, so it scrolls by 10 and stops at 100.
                    if (getScrollY() - moveTop < 0) {
                        //当计划向上移动的高度加之后超过了0点，则直接设定滑动至0点位置
                        scrollBy(0, -getScrollY());
                    } else if (getScrollY() - moveTop > maxScroll) {
                        //当计划向下移动的高度加之后超过了maxScroll点，则直接设定滑动至maxScroll点位置
                        scrollBy(0, maxScroll - getScrollY());
                    } else {
                        scrollBy(0, -(int) moveTop);
                    }
                    return true;
                } else {
                    //突破临界点的分发事件
                    MotionEvent actionDown = MotionEvent.obtain(downTime, downTime + 10, MotionEvent.ACTION_DOWN, downX, downY, 0);
                    interceptable = false;
                    dispatchTouchEvent(actionDown);
                }

                break;
            case MotionEvent.ACTION_CANCEL: {
                if (getScrollY() < maxScroll && getScrollY() > 0) {
                    // Between the bounds the content animates back to 0; dy is minus the current
                    // scroll.
                    mScroller.startScroll(0, getScrollY(), 0, 0 - getScrollY());
                    invalidate();
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {

                if (getScrollY() < maxScroll && getScrollY() > 0) {
                    mScroller.startScroll(0, getScrollY(), 0, 0 - getScrollY());
                    invalidate();
                    return true;
                } else {
                    // Vertical travel under 10 px counts as a tap. A synthetic down at the start
                    // point and an up at the release point are dispatched so a child receives a
                    // complete click.
                    if (Math.abs(curY - downY) < 10) {
                        long currentTime = System.currentTimeMillis();
                        //判定为点击事件
                        MotionEvent actionDown = MotionEvent.obtain(downTime, downTime + 10, MotionEvent.ACTION_DOWN, downX, downY, 0);
                        interceptable = false;
                        dispatchTouchEvent(actionDown);
                        MotionEvent actionUp = MotionEvent.obtain(event.getDownTime(), event.getDownTime() + 10, MotionEvent.ACTION_UP, event.getX(), event.getY(), 0);
                        dispatchTouchEvent(actionUp);
                        return true;
                    }
                }
                break;
            }
            default:
                return super.onTouchEvent(event);
        }

        return super.onTouchEvent(event);
    }


    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each frame moves to the Scroller's current offset and asks for another frame until the
        // Scroller reports it is done.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        }
    }
}
