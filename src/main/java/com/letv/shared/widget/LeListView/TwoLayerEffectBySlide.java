/*
 * Draws the background layers behind a swiped list row. While the row is dragged, it shows the
 * layer on the uncovered side and reveals it in proportion to the drag distance. On release, it
 * animates the row to rest or fully off screen and reports the outcome to the swipe helper. The
 * first time a layer is revealed, the drag methods replace its content with a ClipDrawable
 * snapshot; later drag calls and all animator listeners only change that drawable's level. So a
 * drag must come before the animations that read or cast those backgrounds. Positive translation
 * uses the first layer, negative the second, and in switch mode a rightward drag past
 * switchThreshold uses the third instead of the first.
 */
package com.letv.shared.widget.LeListView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.letv.shared.widget.LeListView.LeListView.BaseSwipeHelper;

public class TwoLayerEffectBySlide implements ITwoLayerEffect {

    /**
     * Ids looked up inside each row view; a lookup that finds nothing yields null, which showView,
     * hideView and revealView all tolerate.
     */
    private int firstViewId, secondViewId, thirdViewId;

    private long duration;

    private Context mContext;

    private BaseSwipeHelper swipeHelper;

    /**
     * Compared directly with translationX, so it is in the same pixel units; with a threshold of
     * 200, a rightward drag of 150 reveals the first layer and one of 250 the third.
     */
    private float switchThreshold;

    /**
     * The third layer's id comes before the second's in this parameter list, so arguments must
     * follow this order, not the field order.
     */
    public TwoLayerEffectBySlide(int firstViewId, int thirdViewId, int secondViewId, long duration, Context mContext, BaseSwipeHelper swipeHelper, float switchThreshold)
    {
        this.firstViewId = firstViewId;
        this.secondViewId = secondViewId;
        this.thirdViewId = thirdViewId;
        this.duration=duration;
        this.mContext = mContext;
        this.swipeHelper = swipeHelper;
        this.switchThreshold = switchThreshold;
    }

    @Override
    public void moveInTwoLayerActionReveal(View animView, float translationX, float dismissTranslationX, float renderTranslationX){
        View firstLayer = animView.findViewById(firstViewId), secondLayer = animView.findViewById(secondViewId);
        // A negative translation means the row moved left and uncovered its right side, where the
        // second layer sits; at exactly zero both layers are hidden and nothing is clipped.
        if(translationX < 0){
            hideView(firstLayer);
            showView(secondLayer);
            applyReveal(secondLayer, translationX);
        } else if(translationX > 0){
            hideView(secondLayer);
            showView(firstLayer);
            applyReveal(firstLayer, translationX);
        } else{
            hideView(firstLayer);
            hideView(secondLayer);
        }
    }

    @Override
    public void moveInTwoLayerActionSwitch(int position, View animView, float translationX, float dismissTranslationX) {
        View firstLayer = animView.findViewById(firstViewId), secondLayer = animView.findViewById(secondViewId), thirdLayer = animView.findViewById(thirdViewId);
        if(translationX >0){
            hideView(secondLayer);
            // A missing third layer falls back to the first, so switch mode still works for rows
            // that only define two layers.
            if(translationX > switchThreshold && thirdLayer != null){
                showView(thirdLayer);
                hideView(firstLayer);
                applyReveal(thirdLayer, translationX);
            } else{
                hideView(thirdLayer);
                showView(firstLayer);
                applyReveal(firstLayer, translationX);
            }
        } else if(translationX < 0){
            hideView(firstLayer);
            showView(secondLayer);
            applyReveal(secondLayer, translationX);
        } else{
            hideView(firstLayer);
            hideView(secondLayer);
        }
    }

    /**
     * A null view fails both instanceof checks and lands in revealView, which ignores it.
     */
    private void applyReveal(View view, float translationX){
        if (view instanceof ImageView) {
            revealImageView((ImageView) view, translationX);
        } else if (view instanceof TextView) {
            revealTextView((TextView) view, translationX);
        } else {
            revealView(view, translationX);
        }
    }

    private void revealTextView(TextView view, float translationX) {

        // Once the background is a ClipDrawable, only its level changes on each drag; the snapshot
        // is taken once, before the text and compound drawables are cleared, so the bitmap still
        // shows them while the live view draws nothing over the clipped copy.
        if (view.getBackground() instanceof ClipDrawable) {
            updateClipLevel(view, translationX);
        } else {
            Bitmap bitmap = captureBitmap(view);
            BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(), bitmap);
            ClipDrawable cd = null;
            // LEFT gravity for a rightward drag keeps the left part of the snapshot, which matches
            // the gap opening at the row's left edge; a leftward drag anchors the snapshot to the
            // right edge instead.
            if (translationX > 0) {
                cd = new ClipDrawable(drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
            } else {
                cd = new ClipDrawable(drawable, Gravity.RIGHT, ClipDrawable.HORIZONTAL);
            }
            // Only this path sets a level on the first frame; the image and plain-view paths keep
            // the drawable's initial level until the next drag update.
            cd.setLevel(computeClipLevel(view, translationX));
            view.setBackground(cd);
            // 把图片和文字从控件上清除
            view.setCompoundDrawables(null, null, null, null);
            view.setText("");
        }
    }

    private void revealImageView(ImageView view, float translationX) {

        if (view.getBackground() instanceof ClipDrawable) {
            updateClipLevel(view, translationX);
        } else {
            ClipDrawable cd = null;
            Bitmap bitmap = captureBitmap(view);
            BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(), bitmap);
            if (translationX > 0) {
                cd = new ClipDrawable(drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
            } else {
                cd = new ClipDrawable(drawable, Gravity.RIGHT, ClipDrawable.HORIZONTAL);
            }
            view.setBackground(cd);
            // 把图片和文字从控件上清除
            view.setImageDrawable(null);
        }
    }


    private void revealView(View view, float translationX) {

        if (view != null) {
            if (view.getBackground() instanceof ClipDrawable) {
                updateClipLevel(view, translationX);
            } else {
                ClipDrawable cd = null;
                Bitmap bitmap = captureBitmap(view);
                BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(), bitmap);
                if (translationX > 0) {
                    cd = new ClipDrawable(drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
                } else {
                    cd = new ClipDrawable(drawable, Gravity.RIGHT, ClipDrawable.HORIZONTAL);
                }
                view.setBackground(cd);
            }
        }
    }

    private Bitmap captureBitmap(View view){
        // The view must already be laid out, since Bitmap.createBitmap throws
        // IllegalArgumentException for a zero width or height; ARGB_8888 keeps transparent areas
        // of the layer transparent.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = view.getBackground();
        if (null != background) {
            background.draw(canvas);
        } else {
            canvas.drawColor(Color.TRANSPARENT);
        }
        // The view is drawn after its background, so its own content lands on top in the snapshot.
        view.draw(canvas);
        return bitmap;
    }

    private void updateClipLevel(View view, float translationX) {
        if (view != null && view.getWidth() != 0) {
            // ClipDrawable levels run from 0 to 10000 as the visible fraction; for a 400 px wide
            // layer and translation -100, the level is 100*10000/400 = 2500, a quarter shown. A
            // zero width skips the update, which avoids dividing by zero.
            int clipLevel = (int) (Math.abs(translationX) * 10000 / view
                    .getWidth());
            view.getBackground().setLevel(clipLevel);
        }
    }

    /**
     * Same formula as updateClipLevel, but it returns the level (0 when the view is null or has
     * zero width) for a drawable that is not yet attached.
     */
    private int computeClipLevel(View view, float translationX) {
        int clipLevel = 0;
        if (view != null && view.getWidth() != 0) {
            clipLevel = (int) (Math.abs(translationX) * 10000 / view
                    .getWidth());
        }
        return clipLevel;
    }

    private void showView(View layer){
        // Visibility is only set when it would actually change; hideView uses INVISIBLE, not GONE,
        // so hidden layers stay laid out and keep the width the clip math divides by.
        if(layer != null && layer.getVisibility() != View.VISIBLE){
            layer.setVisibility(View.VISIBLE);
        }
    }

    private void hideView(View layer){
        if(layer != null && layer.getVisibility() != View.INVISIBLE){
            layer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void generateRevealAnimateInTwoLayer(final long duration, final int translationX, View animView_slide, final View animView, final boolean swipedLeft, final boolean swipedRight, boolean isLoadMoreFooterItem) {
        // Layers are found under animView_slide, but the update listener is given animView, so
        // animView is the view that gets translated. The duration parameter, not the field, sets
        // the length, and nothing runs when animView_slide is null.
        if(animView_slide != null){
            final View secondLayer = animView_slide.findViewById(secondViewId), firstLayer = animView_slide.findViewById(firstViewId);
            ValueAnimator anim = ValueAnimator.ofFloat(animView.getTranslationX(), translationX);
            anim.setInterpolator(BaseSwipeHelper.sInterpolator);
            anim.setDuration(duration);
            anim.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The target side's layer is shown at the start so its clipped background is
                    // visible while the row moves.
                    if (translationX < 0) {
                        showView(secondLayer);
                    } else if (translationX > 0) {
                        showView(firstLayer);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // At the end, only the layer on the target side stays visible, or neither when
                    // the row returns to zero; onSwipeRevealed runs after this hiding.
                    if(translationX == 0){
                        hideView(firstLayer);
                        hideView(secondLayer);
                    }
                    if(translationX > 0){
                        hideView(secondLayer);
                    }
                    if(translationX < 0){
                        hideView(firstLayer);
                    }
                    swipeHelper.onSwipeRevealed(swipedLeft, swipedRight);
                    super.onAnimationEnd(animation);
                }
            });

            anim.addUpdateListener(createRevealListenerByProperties(animView, firstLayer, secondLayer));
            anim.start();
        }
    }

    private ValueAnimator.AnimatorUpdateListener createRevealListenerByProperties(final View animView_slide, final View firstLayer, final View secondLayer){
        ValueAnimator.AnimatorUpdateListener listener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                animView_slide.setTranslationX(value);
                // A value of exactly 0 takes the second-layer branch. Each layer's background is
                // dereferenced here, so it must already exist, as the drag methods leave it; for a
                // 600 px layer and value 150, the level becomes 2500.
                if(value <= 0){
                    //REVEAL_LEFT
                    float clipLevel = Math.abs(value);
                    if(null!=secondLayer){
                        secondLayer.getBackground().getCurrent().setLevel((int)(clipLevel * 10000 / secondLayer.getWidth()));
                    }
                } else{
                    //REVEAL_RIGHT
                    if(null!=firstLayer){
                        firstLayer.getBackground().getCurrent().setLevel((int)(value * 10000 / firstLayer.getWidth()));
                    }
                }
            }
        };
        return listener;
    }

    @Override
    public void generateSwitchAnimateInTwoLayer(final View animView_slide, final View animView, final boolean slideOut, final boolean canSwipeLeft, final boolean canSwipeRight, float velocity) {
        final float translationX = animView.getTranslationX();
        float slideOutTranslation = 0;
        // The row slides fully off only if that direction is allowed and it is either dragged past
        // half the row width or flung faster than 2000 in the caller's velocity units. With a 720
        // px row, -400 slides out to -720, -200 at velocity 2500 also slides out, and -200 at
        // velocity 500 snaps back to 0. A translation of exactly 0 takes the rightward branch.
        if (translationX < 0) {
            if (canSwipeLeft && Math.abs(translationX) > animView_slide.getWidth() / 2
                    || canSwipeLeft && Math.abs(velocity) > 2000.0f) {
                slideOutTranslation = -animView_slide.getWidth();
            } else {
                slideOutTranslation = 0;
            }
        } else {
            if (canSwipeRight && Math.abs(translationX) > animView_slide.getWidth() / 2
                    || canSwipeRight && Math.abs(velocity) > 2000.0f) {
                slideOutTranslation = animView_slide.getWidth();
            } else {
                slideOutTranslation = 0;
            }
        }
        final float finalSlideOutTranslation = slideOutTranslation;
        ValueAnimator translationAnim = ValueAnimator.ofFloat(translationX,
                slideOutTranslation);
        // This uses the duration field from the constructor, unlike the reveal animation, which
        // takes its duration as a parameter.
        translationAnim.setDuration(duration);
        translationAnim.setInterpolator(BaseSwipeHelper.sInterpolator);
        final View hiddenView;
        ValueAnimator.AnimatorUpdateListener listener = null;
        if(translationX >0){ //switch to right
            if(translationX < switchThreshold){
                hiddenView = animView_slide.findViewById(firstViewId);
            } else{
                // Here a third layer counts as present when its id is nonzero, rather than when
                // the lookup finds a view.
                if (thirdViewId != 0) {
                    hiddenView = animView_slide.findViewById(thirdViewId);
                } else {
                    hiddenView = animView_slide.findViewById(firstViewId);
                }
            }
            // For an ImageView layer, createSlideListener casts the background to ClipDrawable at
            // once, so that layer must already have been converted by a drag.
            listener = createSlideListener(null, hiddenView, animView);
        } else{//switch to left
            hiddenView = animView_slide.findViewById(secondViewId);
            listener = createSlideListener(null, hiddenView, animView);
        }
        if (null != listener) {
            translationAnim.addUpdateListener(listener);
        }
        translationAnim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {

                // The target chosen above is compared, not the last animated value, so it matches
                // ±width exactly as long as the row width has not changed.
                if (finalSlideOutTranslation == -animView_slide.getWidth()) {
                    swipeHelper.onSlideLeftOvered(slideOut);
                } else if (finalSlideOutTranslation == animView_slide.getWidth()) {
                    swipeHelper.onSlideRightOvered(slideOut);
                } else {
                    // When the row snaps back, the second flag of onSwipeSwitched tells whether
                    // the drag was rightward, and the third whether a rightward drag stayed at or
                    // below switchThreshold.
                    if (translationX > 0) {
                        if (translationX > switchThreshold)
                            swipeHelper.onSwipeSwitched(slideOut, true, false);
                        else
                            swipeHelper.onSwipeSwitched(slideOut, true, true);
                    } else {
                        swipeHelper.onSwipeSwitched(slideOut, false, false);
                    }
                }
                super.onAnimationEnd(animation);
                // The revealed layer is hidden only after the helper has been notified.
                hideView(hiddenView);
            }
        });

        translationAnim.start();
    }

    @Override
    public void cancelRevealAnimate() {

    }

    /**
     * Each frame, the returned listener moves mAnimView to the animated value. For an ImageView or
     * TextView layer it also sets the layer's clip level to |value|*10000/width, using the width
     * read at that frame.
     */
    private ValueAnimator.AnimatorUpdateListener createSlideListener(ValueAnimator.AnimatorUpdateListener updateListener, View rightView, final View mAnimView) {
        ValueAnimator.AnimatorUpdateListener listener = null;
        if (rightView instanceof ImageView) {
            ImageView iv = (ImageView) rightView;
            // This cast throws ClassCastException if the background is not yet a ClipDrawable.
            final ClipDrawable cd = (ClipDrawable) iv.getBackground();
            final ImageView imageView = iv;
            listener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) animation.getAnimatedValue();
                    mAnimView.setTranslationX(value);
                    int clipLevel = (int) (Math.abs(value) * 10000 / imageView.getWidth());
                    cd.setLevel(clipLevel);
                }
            };
        } else if (rightView instanceof TextView) {
            TextView tv = (TextView) rightView;
            // The background is read once, when the listener is built; if it is not a
            // ClipDrawable, the frames only translate the row.
            final Drawable drawable = ((TextView) rightView).getBackground();
            final TextView txtView = tv;
            listener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) animation.getAnimatedValue();
                    mAnimView.setTranslationX(value);
                    if (drawable instanceof ClipDrawable) {
                        ((ClipDrawable) drawable).setLevel((int) (Math.abs(value)
                                * 10000 / txtView.getWidth()));
                    }
                }
            };
        } else {
            listener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) animation.getAnimatedValue();
                    mAnimView.setTranslationX(value);
                }
            };
        }
        return listener;
    }


}
