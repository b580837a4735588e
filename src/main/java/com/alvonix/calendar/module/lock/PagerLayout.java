/*
 * Lets the user drag the whole page to the right and decides on release whether to finish the
 * slide. Touches go to the children until a horizontal move beyond the system touch slop makes
 * onInterceptTouchEvent claim the gesture. From then on onTouchEvent follows the finger, and on
 * release animates either off to the right or back to rest.
 */
package com.alvonix.calendar.module.lock;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The lock screen's page, slid sideways to unlock: past a third of its width it slides out and
 * tells its listener, otherwise it springs back.
 */
public class PagerLayout extends FrameLayout {
    private final int touchSlop;
    private float downX;
    private boolean dragging;
    private SlideListener slideListener;

    public PagerLayout(Context context) {
        this(context, null);
    }

    public PagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSlideListener(SlideListener slideListener) {
        this.slideListener = slideListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance counts, so a purely vertical move never makes this view
                // take over the gesture.
                if (Math.abs(ev.getRawX() - downX) > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates keep the view's own translation from shifting the
                // measured distance, and the max stops the page from moving left of its rest
                // position.
                setTranslationX(Math.max(0, event.getRawX() - downX));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Past a third of the width the slide completes: on a 900 px wide view a 301 px
                // drag slides out, while 300 px springs back.
                if (getTranslationX() > getWidth() / 3f) {
                    animate().translationX(getWidth()).setDuration(200).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The view's animator keeps its listener for later animations, so it
                            // is cleared first. The translation is reset so the page is back in
                            // place when shown again.
                            animate().setListener(null);
                            setTranslationX(0);
                            if (slideListener != null) {
                                slideListener.onSlideComplete();
                            }
                        }
                    }).start();
                } else {
                    animate().translationX(0).setDuration(200).setListener(null).start();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface SlideListener {
        void onSlideComplete();
    }
}
