/*
 * A guide overlay that covers the activity's container with a dimmed layer, cuts a clear circle
 * over a target view, and draws a guide picture beside the circle and a banner near the bottom.
 * The constructor adds the overlay to the container at once, but nothing is drawn until showAt has
 * recorded the target's window position and size on the target's message queue. A tap anywhere
 * removes the overlay, stores that the guide was shown and posts GuideMaskEvent(4) on the default
 * EventBus.
 */
package com.alvonix.calendar.module.mask;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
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

public class NewShareMaskView extends RelativeLayout implements View.OnClickListener {
    private Paint mPaint;
    private View mTargetView;
    private int offset;
    private int bottomOffset;
    private int[] targetLocation = new int[2];
    private int mHeight;
    private int mWidth;
    private int targetHeight;
    private float targetWidth;
    private int circleRadius;
    private PorterDuffXfermode clearXfermode;
    private InsettableLayout container;
    private static boolean isShow;

    public NewShareMaskView(Context context) {
        this(context, null, -1);
    }

    public NewShareMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        // Width and height are read once here and used for all drawing, so the container should
        // already be laid out; before layout both are zero.
        container = (InsettableLayout) ((Activity) getContext()).findViewById(R.id.container);
        mWidth = container.getWidth();
        mHeight = container.getHeight();

        InsettableLayout.LayoutParams layoutParams = new InsettableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                .MATCH_PARENT);
        layoutParams.keepTopMargin = true;
        setLayoutParams(layoutParams);
        container.addView(this);
        // One dp in pixels, used as a small gap for the circle radius and the guide picture.
        offset = CalendarUtil.dpToPx(context, 1.0f);

        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(CalendarUtil.dpToPx(context, 18.0f));

        bottomOffset = getResources().getDimensionPixelOffset(R.dimen.size_dimen_48);

        setOnClickListener(this);
    }

    public void showAt(final View view) {
        // Posting defers the reading until the target view's queue runs the task, by which time it
        // has been laid out.
        view.post(new Runnable() {
            @Override
            public void run() {
                mTargetView = view;
                mTargetView.getLocationInWindow(targetLocation);
                targetWidth = mTargetView.getWidth();
                // A zero height keeps the previously recorded height, which starts at zero.
                if (mTargetView.getHeight() != 0) {
                    targetHeight = mTargetView.getHeight();
                }

                // The radius reaches from the target's center to 1 dp short of the right edge;
                // e.g. width 1080, target at x 960 and 120 wide, offset 3 gives 1080 - 960 - 60 -
                // 3 = 57.
                circleRadius = mWidth - targetLocation[0] - mTargetView.getWidth() / 2 - offset;
                invalidate();
            }
        });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are also skipped until a target exists, so the overlay stays blank before
        // showAt's task runs.
        if (mTargetView != null) {
            drawMask(canvas);
            super.dispatchDraw(canvas);
        }
    }

    private void drawMask(Canvas canvas) {
        // Drawing into an offscreen layer makes the CLEAR circle erase only this layer's dim fill,
        // not what lies under the overlay.
        int layerId = canvas.saveLayer(0, 0, mWidth, mHeight, null, Canvas.ALL_SAVE_FLAG);
        mPaint.setColor(getResources().getColor(R.color.black_60));
        mPaint.setXfermode(null);
        canvas.drawRect(0, 0, 0 + mWidth, 0 + mHeight, mPaint);
        // Clear a circle around the target view
        mPaint.setColor(Color.WHITE);
        mPaint.setXfermode(clearXfermode);
        canvas.drawCircle((int) (targetLocation[0] + targetWidth / 2), targetLocation[1] + targetHeight / 2, circleRadius, mPaint);
        Drawable drawable = getResources().getDrawable(R.drawable.order_guide);
        // The guide picture is 82.3% of the width, its right edge 1.3 radii plus offset in from
        // the edge, its top at the circle's bottom, and its height width * 477 / 1185 to keep its
        // aspect; at width 1080 it is about 889 by 358 px.
        float width = mWidth * 0.823f;
        int orderGuideLeft = (int) (mWidth - offset - width - circleRadius * 2 * 0.65f);
        int orderGuideTop = targetLocation[1] + targetHeight / 2 + circleRadius - offset;
        int orderGuideRight = (int) (mWidth - offset - circleRadius * 2 * 0.65f);
        int orderGuideBottom = (int) (targetLocation[1] + targetHeight / 2 + circleRadius - offset + 477 * width / 1185);
        drawable.setBounds(new Rect(orderGuideLeft, orderGuideTop, orderGuideRight, orderGuideBottom));
        drawable.draw(canvas);


        Drawable knownGuide = getResources().getDrawable(R.drawable.title_icon_guide_know);
        // Integer math before conversion, e.g. 1080 * 179 / 1440 = 134; this is the banner height,
        // placed above bottomOffset and the container's bottom inset.
        float knowWidth = mWidth * 179 / 1440;
        knownGuide.setBounds(0, (int) (mHeight - bottomOffset - knowWidth - container.getInset().bottom), mWidth, mHeight - bottomOffset - container.getInset().bottom);
        knownGuide.draw(canvas);
        canvas.restoreToCount(layerId);
    }

    @Override
    public void onClick(View view) {
        if (container == null) {
            container = (InsettableLayout) ((Activity) getContext()).findViewById(R.id.container);
        }
        container.removeView(this);
        // Marks the guide as shown before telling listeners through the event.
        SharedPrefs.putBoolean("has_show_mode_select_guide", true);
        EventBus.getDefault().post(new GuideMaskEvent(4));
    }

}
