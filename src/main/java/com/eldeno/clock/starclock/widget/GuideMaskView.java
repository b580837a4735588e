/*
 * Draws a three-step guide overlay: a translucent dark layer over the screen with a round hole
 * cleared at a highlighted spot, an instruction image, and a button image near the bottom.
 * Constructing it adds it to the activity's content view, so it appears right away.
 * setHighlightViews supplies the window positions and sizes that every step uses to place its hole
 * and image. Each tap anywhere on the mask advances currentStep and redraws. The third tap removes
 * the view and stores false under "first_start_app".
 */
package com.eldeno.clock.starclock.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.utils.DensityUtil2;
import com.eldeno.clock.starclock.utils.PrefUtils;

import java.lang.reflect.Field;

public class GuideMaskView extends RelativeLayout implements View.OnClickListener {
    /**
     * Window coordinates [x, y] of the target view's top-left corner, filled by setHighlightViews.
     */
    private int[] targetLocation = new int[2];
    private int[] tipLocation = new int[2];
    private int targetWidth;
    private int targetHeight;
    private int tipWidth;
    private int tipHeight;

    private int mWidth, mHeight;
    private Paint mPaint;
    private PorterDuffXfermode clearXfermode;

    private ViewGroup contentView;

    /**
     * Pixel values, not dp: the radius is max(100, 100) / 2 = 50 px.
     */
    private final int circleMinWidth = 100, circleMinHeight = 100;
    private final int arrowWidth = DensityUtil2.dpToPx(188.0F), arrowHeight = DensityUtil2.dpToPx(132.0F);
    private final int ringOffsetX = DensityUtil2.dpToPx(142.0F), ringOffsetY = DensityUtil2.dpToPx(102.0F);
    private final int blankOffsetX = DensityUtil2.dpToPx(232.0F), blankOffsetY = DensityUtil2.dpToPx(82.0F);
    private final int buttonWidth = DensityUtil2.dpToPx(140.0F), buttonHeight = DensityUtil2.dpToPx(52.0F);

    // 0: headset tip, 1: phone ring tip, 2: blank listen tip; the mask is removed at 3
    private int currentStep = 0;

    /**
     * The context must be an Activity, because it is cast to one to find the content view. Any
     * other context throws ClassCastException here.
     */
    public GuideMaskView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        mWidth = displayMetrics.widthPixels;
        mHeight = displayMetrics.heightPixels;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        contentView = (ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content);
        setLayoutParams(new FrameLayout.LayoutParams(displayMetrics.widthPixels, displayMetrics.heightPixels));
        contentView.addView(this);
        setOnClickListener(this);
    }

    public GuideMaskView(Context context) {
        this(context, null, -1);
    }

    public void setHighlightViews(View targetView, View tipView) {
        // getLocationInWindow and getWidth/getHeight report zeros before layout, so call this only
        // after both views have been laid out.
        targetView.getLocationInWindow(targetLocation);
        targetWidth = targetView.getWidth();
        targetHeight = targetView.getHeight();
        tipView.getLocationInWindow(tipLocation);
        tipWidth = tipView.getWidth();
        tipHeight = tipView.getHeight();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        drawMask(canvas);
        super.dispatchDraw(canvas);
    }

    private void drawMask(Canvas canvas) {
        // The offscreen layer confines the CLEAR paint to the dark fill drawn inside it, so holes
        // show the activity beneath instead of erasing it. restoreToCount below composites the
        // layer back.
        int sc = canvas.saveLayer(0, 0, mWidth, mHeight, null,
                Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                        | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                        | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                        | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        mPaint.setColor(getResources().getColor(R.color.black_50));
        mPaint.setXfermode(null);
        canvas.drawRect(0 + 0, 0 + 0, 0 + mWidth, 0 + mHeight, mPaint);
        mPaint.setColor(0xffffffff);
        // CLEAR erases the layer's pixels under each shape whatever the paint color is. Drawables
        // use their own paint, so the images below draw normally.
        mPaint.setXfermode(clearXfermode);
        if (currentStep == 0) {
            int radius = Math.max(circleMinWidth, circleMinHeight);
            int statusHeight = getStatusBarHeight();
            // The hole is centred on the target. For example, a target at (40, 200) sized 80x60
            // gives a centre of (80, 230) and a radius of 50.
            canvas.drawCircle(
                    targetLocation[0] + targetWidth / 2,
                    targetLocation[1] + targetHeight / 2,
                    radius / 2,
                    mPaint
            );
            Drawable drawable = getResources().getDrawable(R.drawable.tips_hearset_listen);
            // With the same target, the arrow image spans from x = 40 - 80 = -40 to -40 +
            // arrowWidth, and its top sits at the target's vertical centre, y = 230.
            drawable.setBounds(targetLocation[0] - targetWidth, targetLocation[1] + targetHeight / 2,
                    targetLocation[0] - targetWidth + arrowWidth, targetLocation[1] + targetHeight / 2 + arrowHeight);
            drawable.draw(canvas);
        } else if (currentStep == 1) {
            int radius = Math.max(circleMinWidth, circleMinHeight);
            // The hole's centre is half the tip's height above the tip's top edge, not inside the
            // tip.
            canvas.drawCircle(
                    tipLocation[0] + tipWidth / 2,
                    tipLocation[1] - tipHeight / 2,
                    radius / 2,
                    mPaint
            );

            Drawable drawable = getResources().getDrawable(R.drawable.tips_setting_phone_ring);
            drawable.setBounds(tipLocation[0] - ringOffsetX + 100, tipLocation[1] - ringOffsetY - 100,
                    tipLocation[0] + 100, tipLocation[1] - 100);
            drawable.draw(canvas);
        } else {
            int maxX = targetLocation[0];
            int minX = tipLocation[0];
            int minY = tipLocation[1];
            int[] centerXY = {0, 0};

            // Step 2 centres horizontally halfway between the target's and the tip's left edges,
            // at the tip's top edge. The 50 px hole is then shifted right 50 and up 50.
            centerXY[0] = (maxX + minX) / 2;
            centerXY[1] = minY;

            canvas.drawCircle(
                    centerXY[0] + 50,
                    centerXY[1] - 50,
                    50.0F,
                    mPaint
            );

            Drawable drawable = getResources().getDrawable(R.drawable.tips_blank_listen);
            drawable.setBounds(centerXY[0] - blankOffsetX + 100, centerXY[1] - blankOffsetY - 100,
                    centerXY[0] + 100, centerXY[1] - 100);
            drawable.draw(canvas);
        }

        // The button image is drawn in every step, centred horizontally with its top at three
        // quarters of the screen height.
        Drawable drawable = getResources().getDrawable(R.drawable.tips_i_know);
        drawable.setBounds(mWidth / 2 - buttonWidth / 2, 3 * mHeight / 4,
                mWidth / 2 + buttonWidth / 2, 3 * mHeight / 4 + buttonHeight);
        drawable.draw(canvas);
        canvas.restoreToCount(sc);
    }

    /**
     * Looks up the status bar dimension id by reflection on the internal R$dimen class, then
     * resolves it to pixels. Returns 0 if any step throws.
     */
    private int getStatusBarHeight() {
        int result = 0;
        try {
            Class c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            result = getContext().getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // Steps 0 and 1 have their own branches in drawMask, and step 2 falls into the else
        // branch. At 3 the mask is removed.
        currentStep++;
        invalidate();
        if(currentStep == 3){
            // Re-resolves the content view if the field was cleared, so removeView has a parent to
            // call on.
            if (contentView == null )
                contentView = (ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content);
            contentView.removeView(this);
            PrefUtils.putBoolean("first_start_app", false);
        }
    }
}
