/*
 * Creates and starts view animations: a half-turn arrow rotation, height changes driven by
 * ValueAnimator updates to LayoutParams, slide-and-fade sets, an alpha fade and an animated
 * ProgressBar fill. The Animation factories return objects that the caller must start. The
 * Animator methods start at once and report to the given listener. The height animators call
 * requestLayout on every frame so that each new height takes effect.
 */
package com.alvonix.calendar.util;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ProgressBar;

public class ViewAnimations {

  public static Animation createArrowRotation(final boolean reverse) {
    RotateAnimation arrowAnimation;
    // With reverse set, the arrow turns from 180 back to 0 degrees; otherwise it turns from 0 to
    // 180, in both cases around the view's center, so two calls with opposite flags flip an arrow
    // and restore it.
    if (reverse) {
      arrowAnimation = new RotateAnimation(180f, 0f,
          Animation.RELATIVE_TO_SELF, 0.5f,
          Animation.RELATIVE_TO_SELF, 0.5f);
    } else {
      arrowAnimation = new RotateAnimation(0f, 180f,
          Animation.RELATIVE_TO_SELF, 0.5f,
          Animation.RELATIVE_TO_SELF, 0.5f);
    }
    arrowAnimation.setDuration(200);
    // Keeps the final angle after the 200 ms run; without it, the arrow would snap back to its
    // start.
    arrowAnimation.setFillAfter(true);
    arrowAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {

      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
    return arrowAnimation;
  }

  public static void expandView(final View valueView, Animator.AnimatorListener listener,
      long duration) {
    // Animates the height downward from the last measured height to 1 pixel. The view must already
    // have been measured, or the start value is 0.
    ValueAnimator animator = ValueAnimator.ofInt(valueView.getMeasuredHeight(), 1);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      int count = 0;

      @Override
      public void onAnimationUpdate(ValueAnimator va) {
        int value = (int) va.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = valueView.getLayoutParams();
        // A view without LayoutParams is left untouched, while the animator still runs and
        // notifies the listener.
        if (layoutParams != null) {
          layoutParams.height = value;
          valueView.requestLayout();
        }
      }
    });
    animator.addListener(listener);
    animator.setDuration(duration);
    animator.start();
  }

  public static void collapseView(final View valueView, Animator.AnimatorListener listener,
      long duration) {
    // The width is measured exactly against the parent's width and the height is left unconstrained.
    valueView.measure(
        View.MeasureSpec.makeMeasureSpec(((View) valueView.getParent()).getWidth(),
            View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    // The natural height at the parent's width becomes the target, so the parent must be a View
    // that has already been laid out.
    final int targetHeight = valueView.getMeasuredHeight();
    // Set before starting so that the view begins at 1 pixel rather than its old height; the
    // view's LayoutParams must not be null.
    valueView.getLayoutParams().height = 1;

    // Grows from 1 to targetHeight over the given duration, for example from 1 to 240 pixels when
    // the content measures 240.
    ValueAnimator animator = ValueAnimator.ofInt(1, targetHeight);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      int count = 0;
      @Override public void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        valueView.getLayoutParams().height = value;
        valueView.requestLayout();
      }
    });
    animator.addListener(listener);
    animator.setDuration(duration);
    animator.start();
  }

  public static Animation createSlideInAnimation(Context context, int height) {
    AnimationSet animationSet = new AnimationSet(context, null);
    animationSet.setFillAfter(true);
    // Moves from height pixels below the resting place up to it while alpha rises from 0 to 1.
    // Both parts run for 200 ms, and fillAfter keeps the end state.
    TranslateAnimation translate = new TranslateAnimation(0, 0, height, 0);
    translate.setDuration(200);
    animationSet.addAnimation(translate);
    AlphaAnimation alpha = new AlphaAnimation(0, 1);
    alpha.setDuration(200);
    animationSet.addAnimation(alpha);
    return animationSet;
  }

  public static Animation createSlideOutAnimation(Context context, int height) {
    AnimationSet animationSet = new AnimationSet(context, null);
    animationSet.setFillAfter(true);
    // Mirrors the slide-in: the view ends height pixels lower and fully transparent, and fillAfter
    // holds it there while it still occupies its layout space.
    TranslateAnimation translate = new TranslateAnimation(0, 0, 0, height);
    translate.setDuration(200);
    animationSet.addAnimation(translate);
    AlphaAnimation alpha = new AlphaAnimation(1, 0);
    alpha.setDuration(200);
    animationSet.addAnimation(alpha);
    return animationSet;
  }

  public static void fadeOutView(final View view, Animator.AnimatorListener listener, long duration) {
    // Cancels any running view Animation and forces full opacity and visibility, so the fade
    // always starts from a fully shown view.
    view.clearAnimation();
    view.setAlpha(1);
    view.setVisibility(View.VISIBLE);
    ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();

        view.setAlpha(value);
      }
    });
    // The listener is optional here. Visibility is not changed at the end, so hiding the view is
    // left to the listener or the caller.
    if (listener != null) {
      animator.addListener(listener);
    }
    animator.setDuration(duration);
    animator.start();
  }

  public static void animateProgress(final ProgressBar progressBar, int start, int end, long duration) {
    progressBar.clearAnimation();
    progressBar.setProgress(start);
    // Gaps under 10, including any end below start, jump straight to end: 20 to 25 is set at once,
    // while 20 to 80 animates.
    if (end - start < 10) {
      progressBar.setProgress(end);
      return;
    }
    ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();

        progressBar.setProgress(value);
      }
    });
    valueAnimator.setDuration(duration);
    valueAnimator.start();
  }
}
