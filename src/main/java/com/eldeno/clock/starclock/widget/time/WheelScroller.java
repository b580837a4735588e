/*
 * Turns touch events and programmatic requests into a stream of scroll distances for a
 * WheelScrollCallback. Drags are measured directly in onTouchEvent. Flings and scroll() calls
 * drive an Android Scroller that a Handler steps through, sending the change since the previous
 * step. A run driven by scrollMessage ends in justify, whose follow-up run under justifyMessage
 * ends in onFinished. isVertical chooses the tracked axis throughout.
 */
package com.eldeno.clock.starclock.widget.time;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class WheelScroller {
    private boolean isVertical = true;
    /**
     * Fling bounds are effectively unlimited; minY is -2147483647, the negation of
     * Integer.MAX_VALUE, which still fits in an int.
     */
    private int maxY = Integer.MAX_VALUE;
    private int minY = -maxY;
    private int maxX = maxY;
    private int minX = -maxX;
    private GestureDetector gestureDetector;
    private Scroller scroller;
    private int lastScrollY;// 上次Y轴滚动距离
    private int lastScrollX;// 上次x轴滚动距离
    private float lastTouchY;// 上次按下或移动的位置,纵坐标
    private float lastTouchX;// 上次按下或移动的位置,横坐标
    private Context context;// 上下文

    private com.eldeno.clock.starclock.widget.time.WheelScroller.WheelScrollCallback listener;
    private Handler handler;
    private boolean isStarted;//是否开始滚动



    /**
     * onScroll does nothing because drags are handled in onTouchEvent; the detector is kept for
     * fling detection and for its return value on ACTION_UP.
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            return true;
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // The fling starts at 0 with the velocity negated, and the handler reports lastScrollY
            // - currY, so the two sign flips cancel: a downward fling yields positive distances,
            // as a downward drag does.
            if (isVertical) {
                lastScrollY = 0;
                scroller.fling(0, lastScrollY, 0, (int) -velocityY, 0, 0, minY, maxY);
            } else {
                lastScrollX = 0;
                scroller.fling(lastScrollX, 0, (int) -velocityX, 0, minX, maxX, 0, 0);
            }
            postMessage(scrollMessage);
            return true;
        }
    };

    private final int scrollMessage = 0, justifyMessage = 1;

    public WheelScroller(Context context,
                         com.eldeno.clock.starclock.widget.time.WheelScroller.WheelScrollCallback listener, boolean isVertical) {
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);

        this.listener = listener;
        this.context = context;
        this.isVertical = isVertical;
    }

    public void setOrientation(boolean isVertical) {
        this.isVertical = isVertical;
    }

    public void setInterpolator(Interpolator interpolator) {
        scroller.forceFinished(true);
        scroller = new Scroller(context, interpolator);
    }

    /**
     * Moves by distance over time milliseconds, or 400 when time is 0; because each step reports
     * lastScrollY - currY, scroll(100, 0) hands the listener steps summing to -100.
     */
    public void scroll(int distance, int time) {
        scroller.forceFinished(true);
        if (isVertical) {
            lastScrollY = 0;

            scroller.startScroll(0, 0, 0, distance, time != 0 ? time : 400);
        } else {
            lastScrollX = 0;
            scroller.startScroll(0, 0, distance, 0, time != 0 ? time : 400);
        }
        postMessage(scrollMessage);
        notifyStarted();

    }

    public void stopScrolling() {
        scroller.forceFinished(true);
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isVertical) {
                    lastTouchY = event.getY();
                } else {
                    lastTouchX = event.getX();
                }
                // Stops any running fling or justify and drops its pending messages, so the finger
                // takes over at once.
                scroller.forceFinished(true);
                clearMessages();
                break;
            case MotionEvent.ACTION_MOVE:
                // notify
                if (isVertical) {
                    int distanceY = (int) (event.getY() - lastTouchY);
                    // The int cast drops fractions, and lastTouchY moves only once a whole pixel
                    // is reached, so small moves add up: offsets of 0.4 and 0.8 give 0, then 1.2
                    // gives 1.
                    if (distanceY != 0) {
                        notifyStarted();
                        listener.onScroll(distanceY);
                        lastTouchY = event.getY();
                    }
                } else {
                    int distanceX = (int) (event.getX() - lastTouchX);
                    if (distanceX != 0) {
                        notifyStarted();
                        listener.onScroll(distanceX);
                        lastTouchX = event.getX();
                    }
                }
                break;
            default:
                break;
        }
        // At ACTION_UP a detected fling makes the detector return true and leaves justifying to
        // the end of the fling; otherwise the wheel is justified at once.
        if (!gestureDetector.onTouchEvent(event)
                && event.getAction() == MotionEvent.ACTION_UP) {
            justify();
        }
        return true;
    }

    private void postMessage(int what) {
        clearMessages();
        handler.sendEmptyMessage(what);
    }

    private void clearMessages() {
        handler.removeMessages(scrollMessage);
        handler.removeMessages(justifyMessage);

    }

    /**
     * onJustify runs before the post. If it starts a new run through scroll(), this post removes
     * that run's scrollMessage and queues justifyMessage instead, so the run ends in
     * notifyFinished rather than another justify.
     */
    private void justify() {
        listener.onJustify();
        postMessage(justifyMessage);
    }

    /**
     * isStarted makes onStarted fire once per run, even though every move and scroll call reaches
     * here.
     */
    private void notifyStarted() {
        if (!isStarted) {
            isStarted = true;
            listener.onStarted();
        }
    }

    void notifyFinished() {
        if (isStarted) {
            listener.onFinished();
            isStarted = false;
        }
    }


    public interface WheelScrollCallback {


        /**
         * Scrolling is started
         */
        void onStarted();

        /**
         * Scrolling
         *
         * @param distance distance to be scrolled
         */
        void onScroll(int distance);

        /**
         * Scrolling is finished
         */
        void onFinished();

        /**
         * Justifying is started
         */
        void onJustify();
    }


    {
        // Assigned in an instance initializer, which runs before the constructor body. The
        // no-argument Handler binds to the constructing thread's Looper, so the scroller must be
        // built on a looper thread.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                // 计算滚动的位置
                scroller.computeScrollOffset();
                if (isVertical) {
                    // 记录滚动位置
                    int currY = scroller.getCurrY();
                    // 通过最后上次滚动距离计算本次实际滚动位置
                    int delta = lastScrollY - currY;
                    lastScrollY = currY;
                    if (delta != 0) {
                        listener.onScroll(delta);
                    }
                    // 滚动到最后位置
                    if (Math.abs(currY - scroller.getFinalY()) < 1) {
                        currY = scroller.getFinalY();
                        scroller.forceFinished(true);
                    }
                    // 没有滚动结束，继续滚动
                    if (!scroller.isFinished()) {
                        handler.sendEmptyMessage(msg.what);
                    } else if (msg.what == scrollMessage) {

                        justify();
                    } else {
                        notifyFinished();
                    }
                } else {
                    // 记录滚动位置
                    int currX = scroller.getCurrX();
                    // 通过最后上次滚动距离计算本次实际滚动位置
                    int delta = lastScrollX - currX;
                    lastScrollX = currX;
                    if (delta != 0) {
                        listener.onScroll(delta);
                    }
                    // 滚动到最后位置
                    if (Math.abs(currX - scroller.getFinalX()) < 1) {
                        currX = scroller.getFinalX();
                        scroller.forceFinished(true);
                    }
                    // 没有滚动结束，继续滚动
                    if (!scroller.isFinished()) {
                        handler.sendEmptyMessage(msg.what);
                    } else if (msg.what == scrollMessage) {

                        justify();
                    } else {
                        notifyFinished();
                    }
                }
            }
        };
    }


}
