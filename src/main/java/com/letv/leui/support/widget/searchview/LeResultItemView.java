/*
 * Renders one search-result row as a single-line, end-ellipsized TextView with an optional icon on
 * each side and an optional grey second line of text. The icons are not compound drawables:
 * getCompoundPaddingLeft/Right widen the text insets by iconSize + iconPadding, and onDraw paints
 * each icon into that reserved strip. The second line is a separate TextView that is never added
 * to a parent. setSubText creates it, onMeasure sizes the row around both lines and lays it out by
 * hand, and onDraw draws it under the main text. onTouchEvent intercepts touches on the right icon
 * and reports taps to an IconClickListener.
 */
package com.letv.leui.support.widget.searchview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

public class LeResultItemView extends TextView {

    private CharSequence mSubText;
    private TextView subTextView;
    /**
     * Default ARGB colour of the second line; it is copied into subTextView when that view is
     * created and on each setSubTextColor call.
     */
    private int subTextColor = 0xFF898B94;

    // 左侧图标
    private Drawable leftIcon = null;

    // 右侧图标
    private Drawable rightIcon = null;

    // 右侧图标点击事件
    private IconClickListener rightIconClickListener;

    // 右侧图标Visibility
    private int iconRightVisibility = VISIBLE;

    /**
     * The padding and size fields below are pixel values converted once in the constructor, from
     * dp (sp for subTextSize), at the screen density of that moment.
     */
    private final int paddingLeft;
    private final int paddingTop;
    private final int paddingBottom;
    private final int paddingRight;
    /**
     * While a second line is shown, this replaces paddingTop and paddingBottom, and it also serves
     * as the top and bottom margin in the two-line height formula.
     */
    private final int subTextTopPadding;
    private final int subTextSpacing;
    /**
     * Held in pixels; setSubTextSize also takes pixels, because it applies the value with
     * COMPLEX_UNIT_PX.
     */
    private float subTextSize;
    private final int iconSize;
    private final int iconPadding;

    public LeResultItemView(Context context) {
        this(context, null);
    }

    public LeResultItemView(Context context, AttributeSet attrs) {
        // Falls back to the platform text view style, so default TextView attributes still apply
        // when no style is given.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public LeResultItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LeResultItemView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);

        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        paddingLeft = LeResultUtils.dpToPx(displayMetrics, 16);
        paddingTop = LeResultUtils.dpToPx(displayMetrics, 20);
        paddingBottom = LeResultUtils.dpToPx(displayMetrics, 20);
        iconPadding = LeResultUtils.dpToPx(displayMetrics, 12);
        paddingRight = paddingLeft;
        subTextTopPadding = LeResultUtils.dpToPx(displayMetrics, 12);
        subTextSpacing = LeResultUtils.dpToPx(displayMetrics, 6);
        subTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, displayMetrics);
        iconSize = LeResultUtils.dpToPx(displayMetrics, 18);

        // The main line is single-line and ellipsized, and so is the second line, so each line's
        // height comes from font metrics alone, as onMeasure assumes.
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        setTextColor(0xFF000000);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    }

    /**
     * 设置二级文字
     *
     * @param subText subText
     */
    public void setSubText(CharSequence subText) {
        // This compares references, not text, so an equal but distinct CharSequence still sets the
        // text and padding again.
        if (mSubText != subText) {
            mSubText = subText;

            if (mSubText != null) {
                if (subTextView == null) {
                    // Created on the first non-null subtext and kept afterwards; with no parent,
                    // it is only measured, laid out and drawn by this view.
                    subTextView = new TextView(getContext());
                    subTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTextSize);
                    subTextView.setTextColor(subTextColor);
                    subTextView.setSingleLine();
                    subTextView.setEllipsize(TextUtils.TruncateAt.END);
                    subTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }

                subTextView.setText(mSubText);
                // A two-line row swaps the 20dp top and bottom padding for the tighter
                // subTextTopPadding; clearing the subtext restores it.
                setPadding(paddingLeft, subTextTopPadding, paddingRight, subTextTopPadding);
            } else {
                setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
        }

        mSubText = subText;
    }

    public void setSubTextSize(float size) {
        subTextSize = size;
        if (subTextView != null) {
            subTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTextSize);
        }
    }

    public void setSubTextColor(int color) {
        subTextColor = color;
        if (subTextView != null) {
            subTextView.setTextColor(subTextColor);
        }
    }

    public float getSubTextSize() {
        return subTextSize;
    }

    public int getSubTextColor() {
        return subTextColor;
    }

    /**
     * 设置左侧图标
     *
     * @param left leftIcon
     */
    public void setIconLeft(Drawable left) {
        if (leftIcon != left) {
            leftIcon = left;

            if (leftIcon != null) {
                // Bounds sit at the origin because onDraw translates the canvas to the icon
                // position before drawing.
                leftIcon.setBounds(0, 0, iconSize, iconSize);
            }

            // A layout pass is needed because getCompoundPaddingLeft depends on whether leftIcon
            // is null.
            requestLayout();
            invalidate();
        }
    }

    /**
     * 设置右侧图标
     *
     * @param right rightIcon
     */
    public void setIconRight(Drawable right) {
        setIconRight(right, null);
    }

    /**
     * 设置右侧图标
     *
     * @param right               rightIcon
     * @param rightClickListener  右侧图标点击事件
     */
    public void setIconRight(Drawable right, IconClickListener rightClickListener) {
        // The listener is replaced even when the drawable is unchanged, so the one-argument
        // overload always clears any earlier listener.
        if (rightIcon != right) {
            rightIcon = right;

            if (rightIcon != null) {
                rightIcon.setBounds(0, 0, iconSize, iconSize);
            }

            requestLayout();
            invalidate();
        }

        rightIconClickListener = rightClickListener;
    }

    /**
     * 设置右侧图标Visibility
     *
     * @param visibility iconRightVisibility
     */
    public void setIconRightVisibility(int visibility) {
        if (iconRightVisibility != visibility) {
            final int oldVisibility = iconRightVisibility;
            iconRightVisibility = visibility;

            // Every change redraws; only a change into or out of GONE also requests layout.
            if (visibility == GONE || oldVisibility == GONE) {
                requestLayout();
            }
            invalidate();
        }
    }

    public int getIconRightVisibility() {
        return iconRightVisibility;
    }

    @Override
    public int getCompoundPaddingLeft() {
        // TextView places its text inside this inset, which grows by iconSize + iconPadding only
        // while a left icon is set.
        int padding = super.getCompoundPaddingLeft();

        if (leftIcon != null) {
            padding += (iconSize + iconPadding);
        }

        return padding;
    }

    @Override
    public int getCompoundPaddingRight() {
        int padding = super.getCompoundPaddingRight();

        // Width is reserved whenever rightIcon is non-null, whatever iconRightVisibility is, so an
        // INVISIBLE or GONE right icon leaves its strip empty.
        if (rightIcon != null) {
            padding += (iconSize + iconPadding);
        }

        return padding;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The original mode is passed on, so the raised size affects AT_MOST and EXACTLY specs but
        // not UNSPECIFIED.
        if (leftIcon != null && heightSize < iconSize) {
            heightSize = iconSize;
        }

        if (rightIcon != null && heightSize < iconSize) {
            heightSize = iconSize;
        }

        if (mSubText != null && subTextView != null) {
            TextPaint textPaint = getPaint();
            float fontHeight = textPaint.descent() - textPaint.ascent();

            TextPaint textPaint2 = subTextView.getPaint();
            float fontHeight2 = textPaint2.descent() - textPaint2.ascent();

            // Main font height plus top and bottom subTextTopPadding plus the second font height
            // plus subTextSpacing, rounded. For example, at density 3 with font heights of 21.1
            // and 16.0 px: 21.1 + 72 + 16.0 + 18 + 0.5 = 127.6, truncated to 127.
            heightSize = (int) (fontHeight + subTextTopPadding * 2 + fontHeight2 + subTextSpacing + 0.5);

            // The unparented subTextView gets its size here, as wide as the text area between the
            // compound insets, so onDraw can draw it directly.
            subTextView.layout(0, 0, widthSize - getCompoundPaddingLeft() - getCompoundPaddingRight(),
                    (int) fontHeight2);
            // EXACTLY makes the row take the computed height whatever the parent asked for.
            heightMode = MeasureSpec.EXACTLY;
        }

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightSize, heightMode));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (leftIcon != null) {
            // Adding the scroll offsets keeps the icon fixed while TextView's canvas is scrolled.
            // The icon is centred on the full view height, even in a two-line row.
            final int iconTop = getScrollY() + (getHeight() - iconSize) / 2;
            // This lands at the left inset TextView computes on its own, because
            // getCompoundPaddingLeft added iconSize + iconPadding to it.
            final int iconLeft = getScrollX() + getCompoundPaddingLeft() - iconSize - iconPadding;

            canvas.save();
            canvas.translate(iconLeft, iconTop);
            leftIcon.draw(canvas);
            canvas.restore();
        }

        if (rightIcon != null && iconRightVisibility == VISIBLE) {
            final int iconTop = getScrollY() + (getHeight() - iconSize) / 2;
            // Placed iconPadding past the right edge of the text area, at the start of the
            // reserved strip.
            final int iconLeft = getScrollX() + getWidth() - getCompoundPaddingRight() + iconPadding;

            canvas.save();
            canvas.translate(iconLeft, iconTop);
            rightIcon.draw(canvas);
            canvas.restore();
        }

        if (mSubText != null && subTextView != null) {
            final TextPaint textPaint = getPaint();

            canvas.save();
            // Offset by subTextTopPadding + main font height + subTextSpacing, which mirrors the
            // two-line height formula in onMeasure.
            canvas.translate(getScrollX() + getCompoundPaddingLeft(),
                    getScrollY() + subTextTopPadding + textPaint.descent() - textPaint.ascent() + subTextSpacing);
            subTextView.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;

        int action = event.getActionMasked();

        if (rightIcon != null && iconRightVisibility == VISIBLE) {
            final int right = getWidth();
            // The hit box spans the reserved strip and the right padding horizontally, and
            // iconSize + 2 * iconPadding vertically, ending iconPadding below the bottom inset.
            // For example, with height 180, bottom inset 60, iconPadding 36 and iconSize 54:
            // bottom = 156, top = 30.
            final int left = getWidth() - getCompoundPaddingRight();
            final int bottom = getHeight() - getCompoundPaddingBottom() + iconPadding;
            final int top = bottom - iconSize - iconPadding * 2;

            final float x = event.getX();
            final float y = event.getY();
            final boolean inIcon = x >= left && x <= right && y >= top && y <= bottom;

            switch (action) {
                case MotionEvent.ACTION_UP:
                    // A release inside the box fires the listener and is consumed before TextView
                    // sees it; a release outside falls through to TextView.
                    if (inIcon) {
                        if (rightIconClickListener != null) {
                            rightIconClickListener.onClick(rightIcon);
                        }

                        LeResultUtils.setPressState(rightIcon, false);
                        invalidate(left, top, right, bottom);
                        return handled;
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    // Returning early keeps this DOWN from TextView, so TextView's own press and
                    // click handling does not start for a gesture that begins on the icon.
                    if (inIcon) {
                        LeResultUtils.setPressState(rightIcon, true);
                        invalidate(left, top, right, bottom);
                        return handled;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // Cancel resets the pressed state wherever the pointer is, and the event still
                    // reaches TextView.
                    LeResultUtils.setPressState(rightIcon, false);
                    invalidate(left, top, right, bottom);
                    break;
                case MotionEvent.ACTION_MOVE:
                default:
                    break;
            }
        }

        handled = super.onTouchEvent(event);
        return handled;
    }

    /**
     * 右侧图标点击事件接口
     */
    public interface IconClickListener {
        /**
         * Receives the right-icon drawable, on an ACTION_UP inside the hit box.
         */
        void onClick(Drawable icon);
    }
}
