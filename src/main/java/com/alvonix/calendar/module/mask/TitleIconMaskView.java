/*
 * A guide overlay that dims the activity's container, clears a circle over the title icon at the
 * top left, and draws a guide picture under it and a banner near the bottom. The circle's place
 * comes from fixed dimensions and the activity's top inset, not from the target view, which showAt
 * only uses to start drawing and to record an exposure event. A tap removes the overlay, records a
 * click event and posts GuideMaskEvent(2) on the default EventBus.
 */
package com.alvonix.calendar.module.mask;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.alvonix.calendar.R;
import com.alvonix.calendar.event.GuideMaskEvent;
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.StatusBarUtils;
import com.alvonix.calendar.widget.InsettableLayout;

import org.greenrobot.eventbus.EventBus;

public class TitleIconMaskView extends RelativeLayout implements View.OnClickListener {
    private Paint mPaint;
    private View mTargetView;
    private int iconOffset;
    private int mHeight;
    private int mWidth;
    private int mTargetWidth;
    private int iconMargin;
    private int circleRadius;
    private int bottomOffset;
    private PorterDuffXfermode clearXfermode;

    private InsettableLayout container;
    private int statusBarHeight;
    private int insetTop;

    public TitleIconMaskView(Context context) {
        this(context, null, -1);
    }

    public TitleIconMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        container = (InsettableLayout) ((Activity) getContext()).findViewById(R.id.container);
        // Sizes are read once at construction and drive all drawing and bottomOffset; before the
        // container is laid out they are zero.
        mWidth = container.getWidth();
        mHeight = container.getHeight();

        InsettableLayout.LayoutParams layoutParams = new InsettableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                .MATCH_PARENT);
        layoutParams.keepTopMargin = true;
        setLayoutParams(layoutParams);
        container.addView(this);

        iconOffset = getResources().getDimensionPixelOffset(R.dimen.size_dimen_5);
        iconMargin = getResources().getDimensionPixelOffset(R.dimen.size_dimen_16);
        mTargetWidth = getResources().getDimensionPixelOffset(R.dimen.size_dimen_56);
        circleRadius = getResources().getDimensionPixelOffset(R.dimen.size_dimen_32);

        // Six percent of the container height with integer math, e.g. 1920 * 6 / 100 = 115.
        bottomOffset = mHeight * 6 / 100;

        statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
        // The context must be a MainActivity; its top inset shifts the circle and the guide down
        // below it.
        insetTop = ((MainActivity) context).getInsetTop();

        setOnClickListener(this);
    }

    public void showAt(final View view) {
        // Posting defers drawing and the exposure event until the target view's queue runs the
        // task.
        view.post(new Runnable() {
            @Override
            public void run() {
                mTargetView = view;
                invalidate();
                EventTracker.with("TopIconBootPageExp", TrackingConstants.EventTypeNames.EXPOSE).send();
            }
        });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Nothing, not even children, is drawn until showAt sets a target.
        if (mTargetView != null) {
            drawMask(canvas);
            super.dispatchDraw(canvas);
        }
    }

    private void drawMask(Canvas canvas) {
        // The offscreen layer confines the CLEAR circle to this overlay's dim fill.
        int layerId = canvas.saveLayer(0, 0, mWidth, mHeight, null, Canvas.ALL_SAVE_FLAG);
        mPaint.setColor(getResources().getColor(R.color.black_50));
        mPaint.setXfermode(null);
        canvas.drawRect(0, 0, 0 + mWidth, 0 + mHeight, mPaint);
        // Clear a circle around the title icon
        mPaint.setColor(Color.WHITE);
        mPaint.setXfermode(clearXfermode);
        // Center x is iconMargin plus half of mTargetWidth minus iconOffset, and y is one radius
        // below the inset; with px values 48, 168, 15 and 96 that is (117, 96 + insetTop).
        canvas.drawCircle(iconMargin + mTargetWidth / 2 - iconOffset, circleRadius + insetTop, circleRadius, mPaint);
        Drawable drawable = getResources().getDrawable(R.drawable.title_icon_guide);
        // Integer math before conversion: the picture spans the full width, starts just under the
        // circle and is mWidth * 598 / 1440 high, e.g. 448 at width 1080.
        float guideHeight = mWidth * 598 / 1440;
        int guideLeft = 0;
        int guideTop = circleRadius * 2 + insetTop;
        int guideRight = mWidth;
        int guideBottom = (int) (guideHeight + circleRadius * 2 + insetTop);
        drawable.setBounds(guideLeft, guideTop, guideRight, guideBottom);
        drawable.draw(canvas);

        Drawable knownGuide = getResources().getDrawable(R.drawable.title_icon_guide_know);
        float knowWidth = mWidth * 179 / 1440;
        // The banner is knowWidth high and ends bottomOffset plus the status bar height above the
        // bottom.
        knownGuide.setBounds(0, mHeight - bottomOffset - (int) knowWidth - statusBarHeight, mWidth, mHeight - bottomOffset - statusBarHeight);
        knownGuide.draw(canvas);
        canvas.restoreToCount(layerId);
    }

    @Override
    public void onClick(View view) {
        if (container == null) {
            container = (InsettableLayout) ((Activity) getContext()).findViewById(android.R.id.content);
        }
        container.removeView(this);
        EventTracker.with("TopIconBootPageClk", TrackingConstants.EventTypeNames.CLICK).send();
        EventBus.getDefault().post(new GuideMaskEvent(2));
    }
}
