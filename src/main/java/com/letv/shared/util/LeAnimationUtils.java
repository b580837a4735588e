/*
 * Plays a frame animation in an ImageView and calls back once its frames should have finished.
 * play loads the drawable, sums the frame durations, starts the animation and posts the callback
 * on a shared Handler after that total delay. The callback is therefore timed, not tied to the
 * animation's actual end.
 */
package com.letv.shared.util;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import java.security.InvalidParameterException;

/**
 * 动画的工具类
 * 
 */
public class LeAnimationUtils {
    /**
     * Created when the class is loaded, so it binds to that thread's looper; the first use must
     * happen on a thread that has one.
     */
    private static Handler handler = new Handler();

    /**
     * 开始播放一个逐帧动画
     * 
     * @param imageView
     *            ImageView
     * @param animationDrawableResId
     *            帧动画资源 id
     * @param listener
     *            播放结束的回调,可以为null
     */
    public static void play(ImageView imageView, int animationDrawableResId,
            final AnimationListener listener) {
        // A null view does nothing, and the listener is never called.
        if (imageView != null) {
            Drawable drawable = imageView.getResources().getDrawable(animationDrawableResId);

            if (!(drawable instanceof AnimationDrawable)) {
                throw new InvalidParameterException(
                        "You should pass a AnimationDrawable Resource Id to paramater animationDrawableResId.");
            }

            AnimationDrawable animation = (AnimationDrawable) drawable;

            int finishTime = 0;

            // For example, three frames of 100 ms give 300 ms. A looping animation keeps playing,
            // but the callback still fires only once, after one pass.
            for (int i = 0; i < animation.getNumberOfFrames(); i++) {
                finishTime += animation.getDuration(i);
            }

            imageView.setImageDrawable(animation);

            animation.start();

            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (listener != null) {
                        listener.onFinish();
                    }

                }
            }, finishTime);
        }
    }

    public interface AnimationListener {
        void onFinish();
    }

}
