/*
 * A full-screen overlay that adds itself to the activity's content frame as soon as it is built.
 * It dims the whole screen, cuts a clear circle over a target view and draws a guide image just
 * above that view. Call setTarget before the first draw; until then the target position and size
 * are zero. A tap on the overlay removes it from the content frame and stores a shown flag in
 * shared preferences.
 */
package com.alvonix.calendar.module.homepage.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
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

import com.alvonix.calendar.R;
import com.alvonix.calendar.util.SharedPrefs;

public class GuideMaskView extends RelativeLayout implements View.OnClickListener{

    private int mHeight;
    private int mWidth;
    private Paint mPaint;
    private PorterDuffXfermode clearXfermode;
    /**
     * Target position in window coordinates, written by setTarget and read on every draw; it stays
     * {0, 0} until setTarget runs.
     */
    private int[] targetLocation = new int[2];
    private int targetHeight;
    private int mTargetWidth;
    private int circleRadius;
    private int horizontalInset;
    private ViewGroup mParent;

    public GuideMaskView(Context context) {
        this(context, null, -1);
    }

    /**
     * The context must be an Activity, or the cast throws. The view is sized to the display
     * metrics and attached to android.R.id.content here, so creating one already puts it on
     * screen.
     */
    public GuideMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        mParent = (ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dm.widthPixels, dm.heightPixels);
        setLayoutParams(params);
        mParent.addView(this);

        circleRadius = getResources().getDimensionPixelOffset(R.dimen.size_dimen_27);
        horizontalInset = getResources().getDimensionPixelOffset(R.dimen.size_dimen_24);
        setOnClickListener(this);
    }


    /**
     * If the target has not been laid out yet, its width and height read 0. The values are only
     * used at the next draw.
     */
    public void setTarget(View target) {
        target.getLocationInWindow(targetLocation);
        mTargetWidth = target.getWidth();
        targetHeight = target.getHeight();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The mask is drawn before the children, so any child views appear on top of the dimmed
        // layer.
        drawMask(canvas);
        super.dispatchDraw(canvas);
    }

    private void drawMask(Canvas canvas) {
        // An offscreen layer is needed so the CLEAR mode erases only the mask pixels inside the
        // layer. The content underneath then shows through the hole instead of a black circle.
        int saveLayerCount = canvas.saveLayer(0, 0, mWidth, mHeight, null, Canvas.ALL_SAVE_FLAG);
        // 设置遮罩颜色
        mPaint.setColor(getResources().getColor(R.color.black_50));
        mPaint.setXfermode(null);
        canvas.drawRect(0, 0, mWidth, mHeight, mPaint);
        mPaint.setColor(Color.WHITE);
        mPaint.setXfermode(clearXfermode);

        // Cut a transparent circle out of the mask over the target
        canvas.drawCircle(horizontalInset + targetLocation[0] + circleRadius, targetLocation[1] + targetHeight / 2, circleRadius, mPaint);

    Drawable topDrawable = getResources().getDrawable(R.drawable.film_guide_top);

        int width = mWidth;
        int bottomHeight = targetLocation[1];
        // The height follows the width in a 651:1440 ratio. For width 1080 this is 651*1080/1440 =
        // 488. Multiplying before dividing keeps the integer result from truncating early.
        int drawHeight = (651 * width / 1440);
        // The bottom edge sits on the target's top, so the image rests directly above the target.
        topDrawable.setBounds(horizontalInset, bottomHeight - drawHeight, width, bottomHeight);
        topDrawable.draw(canvas);
        canvas.restoreToCount(saveLayerCount);
    }

    @Override
    public void onClick(View v) {
        // If the parent reference is missing, it is looked up again from the activity's content
        // view before the overlay is removed.
        if (mParent == null) {
            mParent = (ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content);
        }
        mParent.removeView(this);
        // The flag is written only after the overlay has been removed from the view tree.
        SharedPrefs.putBoolean("film_guide_shown", true);
    }
}
