/*
 * A badge style that shows only the money value inside a content view that rocks back and forth.
 * Taps on the badge are forwarded to the content view, whose click listener opens the withdraw
 * flow. The shake animator is built once on first attach, restarted on later attaches and
 * cancelled on detach.
 */
package com.vallavan.lib.leto.api.mgc;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.vallavan.lib.leto.mgc.model.MGCSharedModel;
import com.vallavan.lib.leto.widget.ClickGuard;
import com.pelnefen.game.base.util.MResource;

public class WithdrawIconViewStyle2 extends BaseWithdrawIconView {

    private TextView moneyText;
    private View contentView;
    /**
     * Set by shakeView and kept so that attach and detach can start and cancel it.
     */
    private ObjectAnimator shakeAnim;

    public WithdrawIconViewStyle2(@NonNull Context context) {
        super(context);
    }

    public WithdrawIconViewStyle2(@NonNull Context context, @Nullable AttributeSet attr) {
        super(context, attr);
    }

    public WithdrawIconViewStyle2(@NonNull Context context, @Nullable AttributeSet attr, int style) {
        super(context, attr, style);
    }

    @Override
    protected void onFirstAttach() {
        Context context = getContext();
        // The layout must provide content and money views; both are used later without null
        // checks.
        contentView = findViewById(MResource.getIdByName(context, "R.id.content"));
        moneyText = findViewById(MResource.getIdByName(context,"R.id.money"));
        contentView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                openWithdraw();
                return true;
            }
        });
        // The shake starts on first attach and repeats while the view is attached.
        shakeView(contentView, 6,3000,true);
    }

    @Override
    protected void onTap() {
        contentView.performClick();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On the first attach, onFirstAttach runs inside super and already starts the animator, so
        // the started check prevents a second start; later attaches restart it after the detach
        // cancel.
        if (shakeAnim != null && !shakeAnim.isStarted()) {
            shakeAnim.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled before super so the infinite animator stops once the view leaves the window.
        if (shakeAnim != null) {
            shakeAnim.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public int getPixelHeight() {
        // A raw pixel value, not converted from dp.
        return 156;
    }

    @Override
    protected void onCoinUpdated() {
        // The same conversion as style 1: coins divided by coinRmbRatio, with two decimals.
        moneyText.setText(String.format("%.02f元", MGCSharedModel.myCoin / (float) MGCSharedModel.coinRmbRatio));
    }

    /**
     * Keyframe times are fractions of duration. With 3000 ms the view swings to -angle at about
     * 100 ms, +angle at 300 ms, -angle at about 500 ms and +angle at about 700 ms, is back at 0 by
     * about 800 ms, then rests until 3000 ms. A null v leaves shakeAnim unset.
     */
    private void shakeView(View v, float angle, long duration, boolean repeat) {
        if (v != null) {
            Keyframe kf0 = Keyframe.ofFloat(0f, 0f);
            Keyframe kf1 = Keyframe.ofFloat(0.033f, -angle);
            Keyframe kf2 = Keyframe.ofFloat(0.1f, angle);
            Keyframe kf3 = Keyframe.ofFloat(0.167f, -angle);
            Keyframe kf4 = Keyframe.ofFloat(0.233f, angle);
            Keyframe kf5 = Keyframe.ofFloat(0.267f, 0f);
            Keyframe kf6 = Keyframe.ofFloat(1, 0);
            PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofKeyframe(View.ROTATION, kf0, kf1, kf2, kf3, kf4, kf5, kf6);
            ObjectAnimator rotationAnim = ObjectAnimator.ofPropertyValuesHolder(v, pvhRotation);
            rotationAnim.setDuration(duration);
            if (repeat) {
                // With repeat on, the whole cycle restarts from frame 0 until it is cancelled.
                rotationAnim.setRepeatCount(ObjectAnimator.INFINITE);
                rotationAnim.setRepeatMode(ObjectAnimator.RESTART);
            }
            shakeAnim = rotationAnim;
            rotationAnim.start();
        }
    }
}
