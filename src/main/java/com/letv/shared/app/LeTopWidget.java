/*
 * Builds a title bar entirely in code: a left group with a logo button and a title, a title
 * centred over the whole bar, and a right icon, sized from dp and sp values. The left and right
 * modes only switch child visibility, and the getters hand out the child views so callers can add
 * listeners or styling.
 */
package com.letv.shared.app;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A title bar: on the left a logo (by default a back arrow that closes the activity) and a title,
 * a title in the centre, and an icon on the right. The left mode tells what shows on the left
 * (0 nothing, 1 the logo, 2 the logo and the title); a right mode of 0 hides the right icon.
 */
public class LeTopWidget extends RelativeLayout {
    private final ImageView mLeftLogo;
    private final TextView mLeftTextView;
    private final TextView mCenterTextView;
    private final ImageView mRightView;
    /**
     * Starts at 2, so a new bar shows both the logo and the left title until setLeftMode is
     * called.
     */
    private int mLeftMode = 2;
    private int mRightMode;

    public LeTopWidget(Context context) {
        this(context, null);
    }

    public LeTopWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12dp converted to pixels, for example 24px at density 2, used as padding on all sides of
        // both icons so each clickable area extends beyond its image.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());

        LinearLayout left = new LinearLayout(context);
        left.setGravity(Gravity.CENTER_VERTICAL);
        mLeftLogo = new ImageView(context);
        mLeftLogo.setPadding(pad, pad, pad, pad);
        mLeftLogo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a context that is itself an Activity is closed; a view built with any other
                // context, such as a wrapper around an activity, does nothing on click.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
        mLeftTextView = new TextView(context);
        mLeftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mLeftTextView.setSingleLine(true);
        left.addView(mLeftLogo);
        left.addView(mLeftTextView);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_START);
        addView(left, leftParams);

        mCenterTextView = new TextView(context);
        mCenterTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mCenterTextView.setSingleLine(true);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred against the whole bar rather than the space between the side views, so a long
        // title can overlap them.
        centerParams.addRule(CENTER_IN_PARENT);
        addView(mCenterTextView, centerParams);

        mRightView = new ImageView(context);
        mRightView.setPadding(pad, pad, pad, pad);
        // Hidden from the start to match the right mode's initial value of 0.
        mRightView.setVisibility(GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_END);
        addView(mRightView, rightParams);

        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                context.getResources().getDisplayMetrics()));
        applyLeftMode();
    }

    public void setLeftMode(int mode) {
        mLeftMode = mode;
        applyLeftMode();
    }

    private void applyLeftMode() {
        // A mode above 2 acts as 2 and a negative mode acts as 0.
        mLeftLogo.setVisibility(mLeftMode >= 1 ? VISIBLE : GONE);
        mLeftTextView.setVisibility(mLeftMode >= 2 ? VISIBLE : GONE);
    }

    public void setRightMode(int mode) {
        mRightMode = mode;
        mRightView.setVisibility(mode != 0 ? VISIBLE : GONE);
    }

    public void setLeftLogo(int resId) {
        mLeftLogo.setImageResource(resId);
    }

    public void setRightLogo(int resId) {
        mRightView.setImageResource(resId);
    }

    public void setLeftTitle(CharSequence title) {
        mLeftTextView.setText(title);
    }

    public void setCenterTitle(CharSequence title) {
        mCenterTextView.setText(title);
    }

    /**
     * Setting a new click listener on the returned view replaces the back action.
     */
    public View getLeftLogo() {
        return mLeftLogo;
    }

    public View getLeftTextView() {
        return mLeftTextView;
    }

    public View getCenterTextView() {
        return mCenterTextView;
    }

    public View getRightView() {
        return mRightView;
    }
}
