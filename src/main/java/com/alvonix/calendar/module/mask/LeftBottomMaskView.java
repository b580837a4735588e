/*
 * A full-screen guide overlay that attaches itself to the activity's container when constructed
 * and, once setTargetView has supplied a target, dims the screen, erases a circle over that target
 * and draws two images. dispatchDraw paints the mask in an offscreen layer before the children, so
 * the CLEAR-mode circle makes only the dim layer transparent. The target's window position and
 * size are cached in setTargetView and reused on every draw. Any click on the overlay removes it
 * from the container, stores a preference flag and posts a GuideMaskEvent.
 */
package com.alvonix.calendar.module.mask;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.alvonix.calendar.R;
import com.alvonix.calendar.event.GuideMaskEvent;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.widget.InsettableLayout;

import org.greenrobot.eventbus.EventBus;

public class LeftBottomMaskView extends RelativeLayout implements View.OnClickListener {
    private int bottomMargin;
    private int rightMargin;


    public LeftBottomMaskView(Context context) {
        this(context, null, -1);
    }

    private View mTargetView;
    private Paint mPaint;
    private PorterDuffXfermode clearXfermode;
    private InsettableLayout container;

    private int mWidth;
    private int mHeight;
    private int[] targetLocation = new int[2];
    private float targetWidth;
    private int targetHeight;

    private int circleRadius;
    private int spacing48;
    private static boolean isShow;


    public LeftBottomMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        // The context must be an Activity whose layout holds an InsettableLayout with id
        // container, otherwise the cast fails here.
        container = (InsettableLayout) ((Activity) getContext()).findViewById(R.id.container);
        // The size is captured once and bounds every later drawing; it is not read again when the
        // layout changes.
        mWidth = container.getWidth();
        mHeight = container.getHeight();

        InsettableLayout.LayoutParams layoutParams = new InsettableLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        layoutParams.keepTopMargin = true;
        this.setLayoutParams(layoutParams);
        container.addView(this);

        circleRadius = CalendarUtil.dpToPx(getContext(), 24);

        spacing48 = CalendarUtil.dpToPx(context, 48);

        TextPaint paint = new TextPaint();
        paint.setTextSize(CalendarUtil.dpToPx(context, 18));

        // These margins place the second image away from the bottom right corner.
        bottomMargin = getResources().getDimensionPixelOffset(R.dimen.size_dimen_60);
        rightMargin = CalendarUtil.dpToPx(context, 56);

        setOnClickListener(this);
    }


    public void setTargetView(View targetView) {
        this.mTargetView = targetView;
        // 获得target相对父窗口的位置
        mTargetView.getLocationInWindow(targetLocation);
        targetWidth = mTargetView.getWidth();

        // A zero height keeps the earlier stored value, which starts at 0.
        if (mTargetView.getHeight() != 0) {
            targetHeight = mTargetView.getHeight();
        }

        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Without a target, neither the mask nor the child views are drawn.
        if (mTargetView == null) {
            return;
        }
        drawMask(canvas);
        super.dispatchDraw(canvas);
    }

    private void drawMask(Canvas canvas) {
        // Drawing into a layer confines the CLEAR circle below to this layer, so it exposes what
        // lies underneath instead of punching black.
        int saveCount = canvas.saveLayer(0, 0, mWidth, mHeight, null, Canvas.ALL_SAVE_FLAG);

        // 画遮盖层
        mPaint.setColor(getResources().getColor(R.color.black_60));
        mPaint.setXfermode(null);
        canvas.drawRect(0, 0, mWidth + 0f, mHeight + 0f, mPaint);

        // 画要高亮的View
        mPaint.setColor(0xFFFFFFFF);
        mPaint.setXfermode(clearXfermode);
        mPaint.setColor(0xffffffff);
        mPaint.setXfermode(clearXfermode);

        // The center uses integer division of the height: a target at (100, 1500), 90 wide and 91
        // tall, gives a center of (145, 1545).
        canvas.drawCircle((int) (targetLocation[0] + targetWidth / 2F), targetLocation[1] + targetHeight / 2,
                circleRadius, mPaint);

        // With mWidth 1000 the guide is 734 wide and about 491 tall. Its left edge sits at the
        // circle's center x and its bottom edge sits circleRadius above the center.
        float guideWidth = mWidth * 0.734F;
        Drawable guide = getResources().getDrawable(R.drawable.mode_guide_page);
        float guideHeight = guideWidth * 708.0F / 1057.0F;
        guide.setBounds(new Rect((int) (targetLocation[0] + targetWidth / 2F),
                (int) (targetLocation[1] + targetHeight / 2 - circleRadius - guideHeight),
                (int) (targetLocation[0] + targetWidth / 2F + guideWidth),
                targetLocation[1] + targetHeight / 2 - circleRadius));
        guide.draw(canvas);

        Drawable know = getResources().getDrawable(R.drawable.short_know);
        // With mWidth 1000 this image is 340 wide and about 123 tall. Its right edge is
        // rightMargin from the right, and its bottom is lifted by bottomMargin plus the
        // container's bottom inset.
        float knowWidth = mWidth * 0.34F;
        float knowHeight = 178.0F * knowWidth / 489.0F;
        know.setBounds((int) (mWidth - rightMargin - knowWidth),
                (int) (mHeight - bottomMargin - knowHeight - container.getInset().bottom),
                mWidth - rightMargin,
                mHeight - bottomMargin - container.getInset().bottom);
        know.draw(canvas);

        // Restoring composites the mask layer onto the canvas before the children are drawn.
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void onClick(View v) {
        // The container is looked up again if the field is null.
        if (container == null) {
            container = (InsettableLayout) ((Activity) getContext()).findViewById(R.id.container);
        }
        container.removeView(LeftBottomMaskView.this);
        // The preference is set to true before the event is posted.
        SharedPrefs.putBoolean("has_show_mode_guide", true);
        EventBus.getDefault().post(new GuideMaskEvent(4));
    }
}
