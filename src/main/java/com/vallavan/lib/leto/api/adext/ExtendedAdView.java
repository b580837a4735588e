package com.vallavan.lib.leto.api.adext;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallavan.lib.leto.api.adext.subject.BaseSubjectView;

/**
 * The layer of an extended ad over the game: a dimmed back, the subject view in the middle and
 * below it the extra area for a feed ad.
 */
public class ExtendedAdView extends FrameLayout {
    private final ExtraView extraView;

    /** The area under the panel that holds a feed ad. */
    public static class ExtraView extends FrameLayout {
        private final TextView hint;

        public ExtraView(Context context) {
            super(context);
            hint = new TextView(context);
            hint.setText("点击广告继续");
            hint.setTextColor(Color.WHITE);
            hint.setVisibility(GONE);
            addView(hint, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        }

        /** Instead of closing: asks the user to tap the ad, and taps it for a shown ad. */
        public void showForceClick() {
            setVisibility(VISIBLE);
            hint.setVisibility(VISIBLE);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child == hint || child.getVisibility() != VISIBLE) continue;
                long now = SystemClock.uptimeMillis();
                MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0);
                child.dispatchTouchEvent(down);
                MotionEvent up = MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10f, 10f, 0);
                child.dispatchTouchEvent(up);
                down.recycle();
                up.recycle();
                break;
            }
        }
    }

    public ExtendedAdView(Context context, BaseSubjectView subjectView) {
        super(context);
        setBackgroundColor(0x99000000);
        setClickable(true);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        column.addView(subjectView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        extraView = new ExtraView(context);
        column.addView(extraView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public ExtraView getExtraView() {
        return extraView;
    }

    /** Takes the layer off the game. */
    public void close() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
