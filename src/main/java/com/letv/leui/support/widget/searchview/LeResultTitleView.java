/*
 * Draws a single-line, ellipsized section header that can show an icon at its right edge and
 * report taps on it. When an icon is set, getCompoundPaddingRight grows by the icon size plus a
 * gap so the text ends before it. onDraw places the icon at the bottom of the text area, and
 * onTouchEvent hit-tests the strip on the right. While the icon is pressed,
 * LeResultUtils.setPressState dims it, and a release inside the strip calls the IconClickListener.
 * Visibility is kept apart from the drawable: the icon is drawn and touchable only when VISIBLE,
 * while getCompoundPaddingRight checks only that an icon is set.
 */
package com.letv.leui.support.widget.searchview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class LeResultTitleView extends TextView {

    private Drawable iconRight = null;
    /**
     * Uses the View visibility constants, but applies only to the drawn icon, not to the view
     * itself.
     */
    private int iconRightVisibility = View.VISIBLE;
    /**
     * The icon is drawn as an 18dp square regardless of its intrinsic size.
     */
    private final int iconRightSize;
    /**
     * Gap between the text and the icon.
     */
    private final int horizontalPadding;
    private boolean iconPressed;
    private IconClickListener iconClickListener;

    public LeResultTitleView(Context context) {
        this(context, null);
    }

    public LeResultTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public LeResultTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LeResultTitleView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        // Padding is 16dp left and right, 16dp top and 8dp bottom; the icon sits just above the
        // 8dp bottom padding.
        super(context, attrs, defStyleAttr, defStyleRes);

        DisplayMetrics dm = getResources().getDisplayMetrics();

        final int lrPadding = LeResultUtils.dpToPx(dm, 16);
        final int verticalPadding = LeResultUtils.dpToPx(dm, 16);
        final int bottomPadding = LeResultUtils.dpToPx(dm, 8);
        iconRightSize = LeResultUtils.dpToPx(dm, 18);

        horizontalPadding = lrPadding;

        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        setPadding(lrPadding, verticalPadding, lrPadding, bottomPadding);
        setBackgroundColor(0xffeeeef0);
        setTextColor(0xff54555c);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }

    public void setIconRight(Drawable icon) {
        setIconRight(icon, null);
    }

    /**
     * The listener is replaced even when the icon is unchanged, so the one-argument overload
     * clears any listener.
     */
    public void setIconRight(Drawable icon, IconClickListener listener) {
        if (iconRight != icon) {
            iconRight = icon;
            if (iconRight != null) {
                iconRight.setBounds(0, 0, iconRightSize, iconRightSize);
            }
            // Setting or clearing the icon changes the right compound padding, so layout is needed
            // as well as a redraw.
            requestLayout();
            invalidate();
        }
        iconClickListener = listener;
    }

    public void setIconRightVisibility(int visibility) {
        if (iconRightVisibility != visibility) {
            int pre = iconRightVisibility;
            iconRightVisibility = visibility;
            // Layout and redraw are requested only when moving to or from GONE.
            if (visibility == View.GONE || pre == View.GONE) {
                requestLayout();
                invalidate();
            }
        }
    }

    public int getIconRightVisibility() {
        return iconRightVisibility;
    }

    @Override
    public int getCompoundPaddingRight() {
        int rightPadding = super.getCompoundPaddingRight();
        if (iconRight != null) {
            rightPadding += iconRightSize + horizontalPadding;
        }
        return rightPadding;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        final int mode = MeasureSpec.getMode(heightMeasureSpec);
        // Raises the height spec to at least the icon size while keeping its mode, e.g. EXACTLY
        // 10dp becomes EXACTLY 18dp.
        if (iconRight != null && heightSize < iconRightSize) {
            heightSize = iconRightSize;
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightSize, mode));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (iconRight != null && iconRightVisibility == View.VISIBLE) {
            final int bottomOfTextPaddingBottom = getCompoundPaddingBottom();
            getPaint();
            // Bottom-aligns the icon with the text area; e.g. height 48dp and bottom padding 8dp
            // give a top of 48 - 8 - 18 = 22dp.
            final int topOfTextPaddingBottom = getHeight() - bottomOfTextPaddingBottom - iconRightSize;
            // Skips the gap at the start of the right padding so the icon starts horizontalPadding
            // after the text area.
            final int startOfRightPadding = getWidth() - getCompoundPaddingRight() + horizontalPadding;
            canvas.save();
            canvas.translate(startOfRightPadding, topOfTextPaddingBottom);
            iconRight.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        if (iconRight != null && iconRightVisibility == View.VISIBLE) {
            final int rightEndX = getWidth();
            // The touch strip runs from the start of the right compound padding to the view's
            // edge, which is wider than the icon, and covers the icon's rows.
            final int rightStartX = getWidth() - getCompoundPaddingRight();
            final int bottomOfPaddingBottom = getHeight() - getCompoundPaddingBottom();
            final int topOfPaddingBottom = bottomOfPaddingBottom - iconRightSize;
            final float x = event.getX();
            final float y = event.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (x >= rightStartX && x <= rightEndX) {
                        if (y >= topOfPaddingBottom && y <= bottomOfPaddingBottom) {
                            // Returning true claims the gesture so the matching UP comes back to
                            // this view.
                            iconPressed = true;
                            LeResultUtils.setPressState(iconRight, true);
                            invalidate(rightStartX, topOfPaddingBottom, rightEndX, bottomOfPaddingBottom);
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (iconPressed) {
                        // The icon's alpha is set back whether or not the release lands on the
                        // icon.
                        LeResultUtils.setPressState(iconRight, false);
                        invalidate(rightStartX, topOfPaddingBottom, rightEndX, bottomOfPaddingBottom);
                        if (x >= rightStartX && x <= rightEndX) {
                            if (y >= topOfPaddingBottom && y <= bottomOfPaddingBottom) {
                                if (iconClickListener != null) {
                                    // The listener gets the icon drawable itself.
                                    iconClickListener.onClick(iconRight);
                                }
                                return true;
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    LeResultUtils.setPressState(iconRight, false);
                    invalidate(rightStartX, topOfPaddingBottom, rightEndX, bottomOfPaddingBottom);
                    break;
                default:
                    break;
            }
        }

        return super.onTouchEvent(event);
    }

    public interface IconClickListener {
        void onClick(Drawable iconRight);
    }

}
