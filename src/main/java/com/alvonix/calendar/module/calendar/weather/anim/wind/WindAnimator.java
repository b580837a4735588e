/*
 * Builds an AnimatorSet in which every non-null tree rocks around its bottom centre through 0, 6,
 * -3, 2 and 0 degrees over 2.4 s, with all sways played together. When a set ends on its own, its
 * listener calls start(false), so gusts repeat until stop. Each start reports to the listener
 * before the set begins. stop cancels the set and sets every tree upright.
 */
package com.alvonix.calendar.module.calendar.weather.anim.wind;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Sways three trees in the wind, one after the other, and starts a new gust when the last tree
 * is still, telling the listener each time.
 */
public class WindAnimator {

    public interface Listener {
        /**
         * A gust starts; isWindJustInit is true for the first.
         */
        void onCycle(boolean isWindJustInit);
    }

    private final View[] trees;
    private AnimatorSet animatorSet;
    private Listener listener;
    private boolean running;

    public WindAnimator(View tree1, View tree2, View tree3) {
        trees = new View[]{tree1, tree2, tree3};
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start(final boolean isWindJustInit) {
        // Cancels any running set first, so two gust chains never run at once.
        stop();
        running = true;
        animatorSet = new AnimatorSet();
        AnimatorSet.Builder builder = null;
        for (int i = 0; i < trees.length; i++) {
            View tree = trees[i];
            if (tree == null) {
                continue;
            }
            // Pivot is read at each start, so a tree laid out after an earlier gust gets its
            // bottom centre on the next one.
            tree.setPivotX(tree.getWidth() / 2f);
            tree.setPivotY(tree.getHeight());
            ObjectAnimator sway = ObjectAnimator.ofFloat(tree, View.ROTATION, 0f, 6f, -3f, 2f, 0f);
            sway.setDuration(2400);
            // Only the first gust staggers the trees, at 0, 300 and 600 ms, so the third tree ends
            // at 3000 ms. Later gusts move all trees at once.
            sway.setStartDelay(isWindJustInit ? i * 300L : 0L);
            sway.setInterpolator(new AccelerateDecelerateInterpolator());
            if (builder == null) {
                builder = animatorSet.play(sway);
            } else {
                builder.with(sway);
            }
        }
        animatorSet.addListener(new AnimatorListenerAdapter() {
            // AnimatorSet.cancel also reports an end; this flag keeps a cancelled set from
            // chaining the next gust.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (running && !cancelled) {
                    start(false);
                }
            }
        });
        // Called before the set starts, with false for every gust chained from onAnimationEnd.
        if (listener != null) {
            listener.onCycle(isWindJustInit);
        }
        animatorSet.start();
    }

    public void stop() {
        running = false;
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        for (View tree : trees) {
            if (tree != null) {
                tree.setRotation(0f);
            }
        }
    }
}
