/*
 * Makes Element objects that each drive one view through a single run and then call their
 * ElementListener once. With a frame array and an ImageView, the frames become a one-shot
 * AnimationDrawable, and the finish call is posted for when they have all shown. Otherwise the
 * view rotates once around its bottom centre and finishes when that animator ends. start always
 * stops the previous run first. stop drops both the pending finish and the sway without calling
 * the listener.
 */
package com.alvonix.calendar.module.calendar.weather.anim.wind;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

/**
 * Builds one run of a wind element: a tree swaying once, or, when made with a frame array, an
 * ImageView playing the frames once (e.g. a gust line).
 */
public class WindElementAnimator {

    public interface ElementListener {
        void onFinished();
    }

    /** 0 for a sway. */
    private final int framesRes;
    private final int frameDuration;

    public WindElementAnimator() {
        // Elements from this animator always sway, whatever view they get.
        this(0, 0);
    }

    /**
     * @param framesRes     an array of drawables, played in order
     * @param frameDuration milliseconds a frame shows
     */
    public WindElementAnimator(int framesRes, int frameDuration) {
        this.framesRes = framesRes;
        this.frameDuration = frameDuration;
    }

    /**
     * A sway of the view; strong sways lean further.
     */
    public Element createElement(View view, boolean strong) {
        return new Element(view, strong);
    }

    /**
     * Same as createElement(view, false).
     */
    public Element createDefaultElement(View view) {
        return new Element(view, false);
    }

    /**
     * An inner class, not static, so it reads framesRes and frameDuration from the animator that
     * made it.
     */
    public class Element {
        private final View view;
        private final boolean strong;
        private ElementListener listener;
        private ObjectAnimator sway;
        /**
         * Bound to the main looper, so finish, and with it the listener, runs on the main thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable finish = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFinished();
                }
            }
        };

        Element(View view, boolean strong) {
            this.view = view;
            this.strong = strong;
        }

        public void setListener(ElementListener listener) {
            this.listener = listener;
        }

        public void start() {
            stop();
            // A frame array paired with a view that is not an ImageView falls through to a sway.
            if (framesRes != 0 && view instanceof ImageView) {
                playFrames((ImageView) view);
                return;
            }
            view.setPivotX(view.getWidth() / 2f);
            view.setPivotY(view.getHeight());
            float angle = strong ? 8f : 4f;
            // Strong gives 0, 8, -4, 2 and 0 degrees; otherwise 0, 4, -2, 1 and 0.
            sway = ObjectAnimator.ofFloat(view, View.ROTATION, 0f, angle, -angle / 2, angle / 4, 0f);
            sway.setDuration(2400);
            sway.setInterpolator(new AccelerateDecelerateInterpolator());
            sway.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    finish.run();
                }
            });
            sway.start();
        }

        private void playFrames(ImageView image) {
            TypedArray frames = image.getResources().obtainTypedArray(framesRes);
            AnimationDrawable animation = new AnimationDrawable();
            animation.setOneShot(true);
            for (int i = 0; i < frames.length(); i++) {
                animation.addFrame(frames.getDrawable(i), frameDuration);
            }
            // Count read before recycle, since the TypedArray must not be used after it.
            int count = frames.length();
            frames.recycle();
            image.setImageDrawable(animation);
            animation.start();
            // Finish comes after all frames: 12 frames at 80 ms post it 960 ms later.
            handler.postDelayed(finish, (long) count * frameDuration);
        }

        public void stop() {
            // Drops a finish still waiting from a frame run.
            handler.removeCallbacks(finish);
            if (sway != null) {
                // Listeners removed before cancel, because cancel also reports an end, which would
                // otherwise run finish.
                sway.removeAllListeners();
                sway.cancel();
                sway = null;
            }
            view.setRotation(0f);
        }
    }
}
