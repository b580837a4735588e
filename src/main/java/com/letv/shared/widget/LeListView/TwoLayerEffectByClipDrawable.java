/*
 * Draws a two-layer swipe reveal on a list row. As the row slides, pairs of action views behind it
 * are shown and uncovered step by step through drawable levels from 0 to 10000, the range
 * ClipDrawable uses to decide how much of itself to draw. A positive offset reveals the first and
 * fourth views and hides the others. A negative offset reveals the second and third views, filling
 * one view before the next begins. The move methods set levels straight from a finger offset. The
 * two generate methods animate the row's translationX, update the same levels on each frame, and
 * then report the outcome to the shared BaseSwipeHelper.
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

public class TwoLayerEffectByClipDrawable implements ITwoLayerEffect
{

    /**
     * Layout ids looked up inside each row with findViewById. First and fourth sit on the side
     * revealed by a positive offset, and second and third on the side revealed by a negative one.
     */
    private int firstViewId = 0;
    private int secondViewId = 0;
    private int thirdViewId = 0;
    private int fourthViewId = 0;
    /**
     * Non-null from the start of a reveal animation until its end listener runs or
     * cancelRevealAnimate clears it. While it is set, generateRevealAnimateInTwoLayer ignores new
     * requests.
     */
    private ValueAnimator revealAnimator;
    /**
     * Used only by the switch animation; the reveal animation takes its duration as an argument.
     */
    private long animationDuration;
    private Context mContext;
    /**
     * Offset limit for a left reveal: once the absolute offset reaches swipeRange minus the
     * over-slide distance, both left-side views are drawn at full level.
     */
    private int swipeRange;
    private BaseSwipeHelper swipeHelper;

    /**
     * Arguments come in the order first, fourth, second, third, which differs from the field
     * order, so callers must pass the ids in that sequence.
     */
    public TwoLayerEffectByClipDrawable(int firstViewId, int fourthViewId, int secondViewId, int thirdViewId, long animationDuration,
            Context context, int swipeRange, BaseSwipeHelper helper)
    {
        this.firstViewId = firstViewId;
        this.fourthViewId = fourthViewId;
        this.secondViewId = secondViewId;
        this.thirdViewId = thirdViewId;
        this.animationDuration = animationDuration;
        this.mContext = context;
        this.swipeRange = swipeRange;
        this.swipeHelper = helper;
    }

    /**
     * Sets visibility and clip levels for a finger offset deltaX and leaves the row's translation
     * alone. The views are looked up on every call, and any id that matches no view gives null,
     * which each step skips.
     */
    @Override
    public void moveInTwoLayerActionReveal(View childView, float deltaX, float overSlideDstance, float fromX)
    {
        View first = childView.findViewById(this.firstViewId);
        View second = childView.findViewById(this.secondViewId);
        View third = childView.findViewById(this.thirdViewId);
        View fourth = childView.findViewById(this.fourthViewId);

        // Negative offset: second fills across its own width first, then third fills with the
        // remainder.
        if (deltaX < 0)
        {
            hide(first);
            hide(fourth);
            show(second);
            show(third);

            deltaX = Math.abs(deltaX);
            // Example: swipeRange 300 and overSlideDstance 40 give a limit of 260, so an offset of
            // 270 skips the gradual clip and forces both views to full level.
            if (deltaX < swipeRange - overSlideDstance)
            {
                if (second != null)
                {
                    // While the offset is still within second's span, third is reset to level 0 so
                    // it stays empty as second fills.
                    if (deltaX <= second.getWidth())
                    {
                        applyBackgroundClip(second, deltaX);
                        applyImageClip(second, deltaX);
                        if (third != null && third instanceof ImageView)
                        {
                            ((ImageView) third).getDrawable().setLevel(0);
                            ((ImageView) third).getBackground().getCurrent().setLevel(0);
                        }
                    }
                    else
                    {
                        if (second != null && second instanceof ImageView)
                        {
                            ((ImageView) second).getDrawable().setLevel(10000);
                            ((ImageView) second).getBackground().setLevel(10000);
                        }
                        if (third != null)
                        {
                            // Example: second width 120 and offset 150 give d = 30, so third's
                            // background level becomes 30 * 10000 / third's width.
                            int d = (int) (deltaX - second.getWidth());
                            applyBackgroundClip(third, d);
                            applyImageClip(third, d);
                        }
                    }
                }
            }
            else
            {
                if (third != null && third instanceof ImageView)
                {
                    ((ImageView) third).getDrawable().setLevel(10000);
                    ((ImageView) third).getBackground().getCurrent().setLevel(10000);
                }
                if (second != null && second instanceof ImageView)
                {
                    ((ImageView) second).getDrawable().setLevel(10000);
                    ((ImageView) second).getBackground().setLevel(10000);
                }
            }
        }
        else if (deltaX > 0)
        {
            // A positive offset has no swipeRange limit. First is clipped by the full offset and
            // fourth by the offset minus first's width, so fourth starts filling only after
            // first's span is passed.
            hide(second);
            hide(third);
            show(first);
            show(fourth);
            if(first != null){
                applyBackgroundClip(first, deltaX);
                applyImageClip(first, deltaX);
            }
            if(fourth != null){
                // When first is missing, its width counts as 0 and fourth is clipped by the whole
                // offset.
                int firstWidth = first != null ? first.getWidth() : 0;
                applyBackgroundClip(fourth, deltaX - firstWidth);
                applyImageClip(fourth, deltaX - firstWidth);
            }
        }else{
            // A zero offset makes every action view invisible.
            hide(first);
            hide(second);
            hide(third);
            hide(fourth);
        }
    }

    /**
     * Single-view variant: a positive offset reveals only first and a negative one only second,
     * each clipped up to full level. The distance argument caps only the positive side; on the
     * negative side, second's level follows the offset alone.
     */
    @Override
    public void moveInTwoLayerActionSwitch(int viewId, View childView, float deltaX, float distance)
    {

        View first = childView.findViewById(firstViewId);
        View second = childView.findViewById(secondViewId);

        if (deltaX > 0)
        {

            hide(second);
            show(first);
            if (first instanceof ImageView)
            {
                if (deltaX < distance)
                {
                    applyBackgroundClip((ImageView) first, deltaX);
                    applyImageClip((ImageView) first, deltaX);
                }
                else
                {
                    ((ImageView) first).getDrawable().setLevel(10000);
                    ((ImageView) first).getBackground().setLevel(10000);
                }

            }
            else if (first instanceof TextView)
            {
                TextView textView = (TextView) first;
                Drawable bg = textView.getBackground();
                ClipDrawable d = null;
                if (bg instanceof ClipDrawable)
                {
                    d = (ClipDrawable) bg;
                }
                else
                {
                    // The first time a TextView is revealed, its current look is copied into a
                    // bitmap and installed as a left-gravity horizontal ClipDrawable background.
                    // The text is then cleared so it is not drawn over the clipped copy, and later
                    // calls find the ClipDrawable and skip this step. The view must already have a
                    // size, since Bitmap.createBitmap rejects a zero width or height.
                    Bitmap bitmap = createViewBitmap(textView);
                    BitmapDrawable nd = new BitmapDrawable(mContext.getResources(), bitmap);
                    d = new ClipDrawable(nd, Gravity.LEFT, ClipDrawable.HORIZONTAL);
                    textView.setBackground(d);
                    textView.setText("");
                }
                if (deltaX < distance)
                {
                    applyBackgroundClip(textView, deltaX);
                }
                else
                {
                    // At or past the distance, the snapshot is shown whole, not scaled by the
                    // view's width.
                    d.setLevel(10000);
                }

            }
        }
        else if (deltaX < 0)
        {
            hide(first);
            show(second);
            if (second instanceof ImageView)
            {
                deltaX = Math.abs(deltaX);
                applyBackgroundClip((ImageView) second, deltaX);
                applyImageClip((ImageView) second, deltaX);
            }
        }
        else
        {
            hide(first);
            hide(second);
        }
    }

    /**
     * Returns an ARGB_8888 snapshot the size of the view. With no background, the bitmap is filled
     * white first so the snapshot is opaque.
     */
    private Bitmap createViewBitmap(View v)
    {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = v.getBackground();
        if (background != null)
        {
            background.draw(canvas);
        }
        else
        {
            canvas.drawColor(Color.WHITE);
        }
        v.draw(canvas);
        return bitmap;
    }

    /**
     * Clip drawable for image
     */
    private void applyImageClip(View view, float deltaX)
    {
        if (view == null || !(view instanceof ImageView))
        {
            return;
        }
        ImageView imgView = (ImageView) view;
        int imageWidth = imgView.getWidth();
        int drawableWidth = imgView.getDrawable().getIntrinsicWidth();
        int level = 0;
        // The formula treats the drawable as centered, so its left edge sits at (imageWidth -
        // drawableWidth) / 2. Before the offset reaches that edge the level is left unchanged, and
        // past the right edge it becomes 10000. Example: imageWidth 100 and drawableWidth 40 place
        // the drawable at 30..70; offset 50 gives 5000 - 12500 + 250 * 50 = 5000 (half drawn), and
        // offset 30 gives 0.
        if (deltaX > (imageWidth - drawableWidth) * 0.5)
        {
            if (deltaX < (imageWidth + drawableWidth) * 0.5)
            {
                level = (int) (5000 - imageWidth * 5000 / drawableWidth + 10000 / drawableWidth * deltaX);
                imgView.getDrawable().setLevel(level);
            }
            else
            {
                imgView.getDrawable().setLevel(10000);
            }
        }
    }

    /**
     * Clip the view's background
     */
    private void applyBackgroundClip(View view, float deltaX)
    {
        if (view == null)
            return;
        int viewWidth = view.getWidth();

        // A zero width, such as before layout, would divide by zero, so the level is left as it
        // is.
        if (viewWidth == 0)
            return;

        // The level is the offset as a fraction of the view's width, scaled to 10000: offset 50 on
        // a 200-pixel view gives 2500.
        int level = (int) (deltaX * 10000 / viewWidth);
        view.getBackground().setLevel(level);
    }

    private void show(View view)
    {
        // Visibility is changed only when it differs from the current value.
        if (view != null && !(view.getVisibility() == View.VISIBLE))
        {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void hide(View view)
    {
        // INVISIBLE rather than GONE keeps the view's layout space, so the widths read for the
        // clip math keep their values.
        if (view != null && !(view.getVisibility() == View.INVISIBLE))
        {
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void generateRevealAnimateInTwoLayer(long duration, final int translateTo, final View parentView, final View animateView, final boolean moveToLeft,
            final boolean isLeftEnable, final boolean isRightEnable)
    {
        if (parentView == null)
        {
            return;
        }
        // A reveal already in flight wins, and this request is dropped rather than queued.
        if (revealAnimator != null)
        {
            return;
        }
        final View second = parentView.findViewById(secondViewId);
        final View third = parentView.findViewById(thirdViewId);
        final View first = parentView.findViewById(firstViewId);
        final View fourth = parentView.findViewById(fourthViewId);
        // Animates from the row's current translationX to translateTo with the helper's shared
        // interpolator.
        revealAnimator = ValueAnimator.ofFloat(animateView.getTranslationX(), translateTo);
        revealAnimator.setInterpolator(BaseSwipeHelper.sInterpolator);
        revealAnimator.setDuration(duration);
        revealAnimator.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                super.onAnimationStart(animation);
                // Shows the pair on the side being revealed before the first frame; the other pair
                // is hidden only at the end.
                if (translateTo < 0)
                {
                    if (third != null && !(third.getVisibility() == View.VISIBLE))
                    {
                        third.setVisibility(View.VISIBLE);
                    }
                    if (second != null && !(second.getVisibility() == View.VISIBLE))
                    {
                        second.setVisibility(View.VISIBLE);
                    }
                }
                else if (translateTo > 0)
                {
                    show(first);
                    show(fourth);
                }

            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                // Clearing the field lets a new reveal start, and the final translation is set
                // exactly rather than left at the last frame's value.
                revealAnimator = null;
                animateView.setTranslationX(translateTo);
                // Leaves visible only the side that matches the resting position; a target of 0
                // hides all four views.
                if (translateTo == 0)
                {
                    hide(first);
                    hide(fourth);
                    hide(second);
                    hide(third);
                }
                if (translateTo > 0)
                {
                    hide(second);
                    hide(third);
                }
                if (translateTo < 0)
                {
                    hide(first);
                    hide(fourth);
                }

                // The helper hears about the reveal only after visibility has been settled.
                swipeHelper.onSwipeRevealed(moveToLeft, isLeftEnable);
                super.onAnimationEnd(animation);
            }
        });

        revealAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                Float targetTranslate = (Float) animation.getAnimatedValue();
                animateView.setTranslationX(targetTranslate);
                // Unlike applyImageClip, image and background share one level here, computed from
                // the current translation: second fills over its own width, then third over the
                // remainder.
                if (targetTranslate <= 0.0)
                {
                    float translate = Math.abs(targetTranslate);
                    if (second != null)
                    {
                        if (translate <= second.getWidth())
                        {
                            // Example: second width 120 and translation -60 give level 5000.
                            int level = (int) (translate * 10000 / second.getWidth());
                            if (second instanceof ImageView)
                            {
                                ((ImageView) second).getDrawable().setLevel(level);
                            }
                            second.getBackground().getCurrent().setLevel(level);
                            if (third != null)
                            {
                                third.getBackground().getCurrent().setLevel(0);
                                if (third instanceof ImageView)
                                {
                                    ((ImageView) third).getDrawable().setLevel(0);
                                }

                            }
                        }
                        else
                        {
                            if (second instanceof ImageView)
                            {
                                ((ImageView) second).getDrawable().setLevel(10000);
                            }
                            second.getBackground().getCurrent().setLevel(10000);
                            if (third != null)
                            {
                                // Example: translation -180 with second and third both 120 wide
                                // gives a third level of 60 * 10000 / 120 = 5000.
                                int level = (int) ((translate - second.getWidth()) * 10000 / third.getWidth());
                                third.getBackground().getCurrent().setLevel(level);
                                if (third instanceof ImageView)
                                {
                                    ((ImageView) third).getDrawable().setLevel(level);
                                }
                            }

                        }
                    }
                }
                else
                {
                    // Positive translation mirrors the left case, with first filling before
                    // fourth.
                    if (first != null)
                    {
                        if (targetTranslate <= first.getWidth())
                        {
                            int level = (int) (targetTranslate * 10000 / first.getWidth());
                            if (first instanceof ImageView)
                            {
                                ((ImageView) first).getDrawable().setLevel(level);
                            }
                            first.getBackground().getCurrent().setLevel(level);
                            if (fourth != null)
                            {
                                fourth.getBackground().getCurrent().setLevel(0);
                                if (fourth instanceof ImageView)
                                {
                                    ((ImageView) fourth).getDrawable().setLevel(0);
                                }

                            }
                        }
                        else
                        {
                            if (first instanceof ImageView)
                            {
                                ((ImageView) first).getDrawable().setLevel(10000);
                            }
                            first.getBackground().getCurrent().setLevel(10000);
                            if (fourth != null)
                            {
                                int level = (int) ((targetTranslate - first.getWidth()) * 10000 / fourth.getWidth());
                                fourth.getBackground().getCurrent().setLevel(level);
                                if (fourth instanceof ImageView)
                                {
                                    ((ImageView) fourth).getDrawable().setLevel(level);
                                }
                            }

                        }
                    }
                }
            }

        });

        revealAnimator.start();
    }

    @Override
    public void generateSwitchAnimateInTwoLayer(final View parentView, final View animateView, final boolean moveToLeft, boolean isLeftEnable,
            boolean isRightEnable, float translation)
    {
        // Start is the row's current offset, and the end position is chosen from it.
        final float start = animateView.getTranslationX();
        final float end;

        if (start < 0)
        {
            // Past half the parent's width with that side enabled, the row slides fully off to
            // minus the width; otherwise it returns to 0. Example: with a parent 600 wide, start
            // -350 gives -600 and start -200 gives 0.
            if (isLeftEnable && Math.abs(start) > parentView.getWidth() / 2)
            {
                end = -parentView.getWidth();
            }
            else
            {
                end = 0;
            }
        }
        else
        {
            // The same rule applies on the right: more than half the width with the right side
            // enabled slides to plus the width.
            if (isRightEnable && Math.abs(start) > parentView.getWidth() / 2)
            {
                end = parentView.getWidth();
            }
            else
            {
                end = 0;
            }
        }
        // animation with the configured duration and interpolator
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(animationDuration);
        animator.setInterpolator(BaseSwipeHelper.sInterpolator);

        // update listener that moves the view and updates the revealed view's clip
        ValueAnimator.AnimatorUpdateListener listener = null;
        View clipView = null;
        // Only the view on the side being uncovered gets a clipping listener. A start of exactly 0
        // takes the second view's branch.
        if (start > 0)
        {
            clipView = parentView.findViewById(firstViewId);
            if (clipView instanceof ImageView)
            {
                final ImageView imageView = (ImageView) clipView;
                // Both layers are cast to ClipDrawable without a check, so on this side they must
                // already be ClipDrawables.
                final ClipDrawable imageClip = (ClipDrawable) imageView.getDrawable();
                final ClipDrawable backgroundClip = (ClipDrawable) imageView.getBackground();
                listener = new ValueAnimator.AnimatorUpdateListener()
                {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation)
                    {
                        Float targetTranslate = (Float) animation.getAnimatedValue();
                        animateView.setTranslationX(targetTranslate);
                        // Levels update only while the offset is within the view's width; beyond
                        // it they keep their last value. Example: width 150 and offset 75 give
                        // 5000.
                        if(targetTranslate <= imageView.getWidth()){
                            int clipResult = (int) (targetTranslate * 10000 / imageView.getWidth());
                            imageClip.setLevel(clipResult);
                            backgroundClip.setLevel(clipResult);
                        }
                    }
                };
            }
            else if (clipView instanceof TextView)
            {
                final TextView textView = (TextView) clipView;
                final Drawable bg = textView.getBackground();
                listener = new ValueAnimator.AnimatorUpdateListener()
                {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation)
                    {
                        Float targetTranslate = (Float) animation.getAnimatedValue();
                        animateView.setTranslationX(targetTranslate);
                        // Clipping happens only if the background has already been swapped for a
                        // ClipDrawable, as moveInTwoLayerActionSwitch does; otherwise the row just
                        // moves.
                        if (bg instanceof ClipDrawable){
                            ClipDrawable d = (ClipDrawable) bg;
                            if(targetTranslate <= textView.getWidth()){
                                int clip = (int) (targetTranslate * 10000 / textView.getWidth());
                                d.setLevel(clip);
                            }
                        }

                    }
                };
            }

        }
        else
        {
            clipView = parentView.findViewById(secondViewId);
            if (clipView instanceof ImageView)
            {
                final ImageView imageView = (ImageView) clipView;
                // Both layers must already be ClipDrawables to be clipped. If they are not, the
                // row is only translated by this animator.
                if (imageView.getDrawable() instanceof ClipDrawable && imageView.getBackground() instanceof ClipDrawable)
                {
                    final ClipDrawable imageClip = (ClipDrawable) imageView.getDrawable();
                    final ClipDrawable backgroundClip = (ClipDrawable) imageView.getBackground();
                    listener = new ValueAnimator.AnimatorUpdateListener()
                    {

                        @Override
                        public void onAnimationUpdate(ValueAnimator animation)
                        {
                            Float targetTranslate = (Float) animation.getAnimatedValue();
                            animateView.setTranslationX(targetTranslate);
                            // The sign is dropped after the row moves, so the left side uses the
                            // same width ratio as the right.
                            targetTranslate = Math.abs(targetTranslate);
                            float level = 0.0f;
                            if(targetTranslate <= imageView.getWidth()){
                                level = targetTranslate * 10000 / imageView.getWidth();
                                imageClip.setLevel((int) level);
                                backgroundClip.setLevel((int) level);
                            }
                        }
                    };
                }
            }
        }
        if (listener == null)
        {
            // No clip to update, so the row is only translated.
            listener = new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    animateView.setTranslationX((Float) animation.getAnimatedValue());
                }
            };
        }
        animator.addUpdateListener(listener);

        final View clip = clipView;//for used in animation listener adapter.
        // when the animation ends, notify the swipe helper and hide the clip view
        animator.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                // The outcome is read from the chosen end. A full slide to either edge reports
                // that edge. Otherwise the row went back to 0, and the switch callback is told
                // through start > 0 which side had been open.
                if (end == -parentView.getWidth())
                {
                    swipeHelper.onSlideLeftOvered(moveToLeft);
                }
                else if (end == parentView.getWidth())
                {
                    swipeHelper.onSlideRightOvered(moveToLeft);
                }
                else
                {
                    if(start > 0){
                        swipeHelper.onSwipeSwitched(moveToLeft, true, false);
                    }else{
                        swipeHelper.onSwipeSwitched(moveToLeft, false, false);
                    }
                    
                }
                super.onAnimationEnd(animation);
                // The clip view is hidden after the callbacks; hide ignores a null view when no
                // view matched.
                hide(clip);
                
            }

        });

        // This animator is not kept in a field, so cancelRevealAnimate does not stop it.
        animator.start();

    }

    @Override
    public void cancelRevealAnimate()
    {
        // end() jumps to the final value and runs the end listener, so the row lands on
        // translateTo and the swipe helper is still notified.
        if (revealAnimator != null && revealAnimator.isStarted())
        {
            revealAnimator.end();
            revealAnimator = null;
        }
    }

}
