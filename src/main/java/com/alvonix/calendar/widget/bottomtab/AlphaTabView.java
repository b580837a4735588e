/*
 * A custom-drawn bottom tab that cross-fades two icons and blends its label colour by one value,
 * iconAlpha, so a tab bar can set it from the pager's scroll offset. The setters only store values
 * and call invalidate. onDraw lays out a square icon above one line of text inside the padding
 * each time it runs, and adds a red dot when showDot is set.
 */
package com.alvonix.calendar.widget.bottomtab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A bottom tab: an icon over a label. The selected icon and colour fade in as iconAlpha goes
 * from 0 (normal) to 1 (selected), so a tab can follow the pager while it scrolls. A red dot at
 * the icon's corner marks news.
 */
public class AlphaTabView extends View {

    private static final int NORMAL_COLOR = 0xff999999;

    private Drawable iconNormal;
    private Drawable iconSelected;
    private String text = "";
    private int selectedColor = 0xff2395ee;
    /**
     * Kept between 0 and 1 by setIconAlpha; it is 0 after construction.
     */
    private float iconAlpha;
    private boolean showDot;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AlphaTabView(Context context) {
        this(context, null);
    }

    public AlphaTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphaTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        dotPaint.setColor(Color.RED);
        // The normal icon (android:src) and the label (android:text) the layout gives; setIcons
        // and setText replace them.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src, android.R.attr.text});
        iconNormal = a.getDrawable(0);
        setText(a.getString(1));
        a.recycle();
    }

    public void setIcons(Drawable normal, Drawable selected) {
        iconNormal = normal;
        iconSelected = selected;
        invalidate();
    }

    public void setIconSelected(Drawable selected) {
        iconSelected = selected;
        invalidate();
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    /** The colour of the label of the selected tab. */
    public void setTextIconColor(int color) {
        selectedColor = color;
        invalidate();
    }

    /** 0 shows the tab as normal, 1 as selected. */
    public void setIconAlpha(float alpha) {
        // Clamped, so a value such as 1.3 draws as 1 and -0.2 draws as 0.
        iconAlpha = Math.max(0f, Math.min(1f, alpha));
        invalidate();
    }

    public void showDot() {
        showDot = true;
        invalidate();
    }

    public void hideDot() {
        showDot = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float textHeight = textPaint.descent() - textPaint.ascent();
        // The icon is a square as wide as the width allows and as tall as the space left above one
        // line of text, and it is centred horizontally.
        int iconSize = (int) Math.min(width, height - textHeight);
        int left = getPaddingLeft() + (width - iconSize) / 2;
        int top = getPaddingTop();
        drawIcon(canvas, iconNormal, left, top, iconSize, 1f - iconAlpha);
        // The normal icon fades out as the selected one fades in. Without a selected icon, the
        // normal icon is drawn twice, with alphas that add up to 1.
        drawIcon(canvas, iconSelected != null ? iconSelected : iconNormal, left, top, iconSize, iconAlpha);
        textPaint.setColor(blend(NORMAL_COLOR, selectedColor, iconAlpha));
        // ascent is negative, so subtracting it places the baseline one ascent below the icon's
        // bottom and puts the label directly under the icon.
        canvas.drawText(text, getPaddingLeft() + width / 2f, top + iconSize - textPaint.ascent(), textPaint);
        if (showDot) {
            // The dot's centre sits on the icon's right edge, one radius below its top; a 48 px
            // icon gives a radius of 6.8.
            float radius = iconSize / 10f + 2;
            canvas.drawCircle(left + iconSize, top + radius, radius, dotPaint);
        }
    }

    private static void drawIcon(Canvas canvas, Drawable icon, int left, int top, int size, float alpha) {
        // Skips a missing icon, a view too short to fit an icon above the label, and a draw that
        // would be invisible.
        if (icon == null || size <= 0 || alpha <= 0f) {
            return;
        }
        icon.setBounds(left, top, left + size, top + size);
        // The alpha is set on every draw because the normal icon may be drawn twice with different
        // values.
        icon.setAlpha((int) (alpha * 255));
        icon.draw(canvas);
    }

    private static int blend(int from, int to, float ratio) {
        // Blends each channel linearly: halfway from 0xff999999 to 0xff2395ee gives red 94, green
        // 151 and blue 195.
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * ratio);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * ratio);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * ratio);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * ratio);
        return Color.argb(a, r, g, b);
    }
}
