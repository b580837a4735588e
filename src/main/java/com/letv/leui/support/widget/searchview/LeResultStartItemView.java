/*
 * Draws a single-line text row with a circle-clipped avatar on the left and a rounded button with
 * its own label on the right, both painted in onDraw rather than added as child views. When an
 * avatar or button text is set, the left or right compound padding grows so the TextView places
 * its text between them. setBtnText truncates the label with "..." once, and onDraw uses the
 * followed flag to pick an outlined or a filled button. A touch that starts inside the button sets
 * a pressed overlay and, on release inside, passes the followed state to the listener. onMeasure
 * fixes the height at the avatar diameter plus vertical padding.
 */
package com.letv.leui.support.widget.searchview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

public class LeResultStartItemView extends TextView {

    /**
     * Left and right padding, also used as the gap between the text and the button.
     */
    private final int horizontalPadding;
    /**
     * Shared by the button background and its label, so onDraw changes its style and color and
     * sets them back.
     */
    private final TextPaint textPaint;
    public static final String ELLIPSIS_DOTS = "...";
    /**
     * Width of "..." at the 12sp label size, kept free when a label is truncated.
     */
    private final float ellipsisWidth;
    /**
     * Circle centred at (avatarRadius, avatarRadius), used as a clip after the canvas is moved to
     * the avatar's top-left corner.
     */
    private final Path avatarClipPath;
    private final int btnWidth;
    private final int btnHeight;
    private final int avatarRadius;
    private final int btnCornerRadius;
    private final int textInset;
    private final int avatarSpacing;
    /**
     * Overlay on a pressed unfollowed (filled) button: black at alpha 0x4d.
     */
    private final int unfollowedPressedColor;
    /**
     * Height forced by onMeasure: the avatar diameter plus 12dp top and 12dp bottom, 74dp in all.
     */
    private final int measuredHeight;

    /**
     * True draws an outlined button, false a filled one; the value is also passed to the listener.
     */
    private boolean followed = false;
    /**
     * Label actually drawn, which may be btnText cut short with "...".
     */
    private String displayText;
    private String btnText;
    private int btnTextColor = Color.WHITE;
    /**
     * Measured width of displayText, used to centre it inside the button.
     */
    private float btnTextWidth;
    private int btnColor;
    private Drawable avatar;
    /**
     * Avatar size after scaling so its shorter side equals the circle's diameter.
     */
    private int avatarWidth;
    private int avatarHeight;
    private OnBtnClickListener clickListener;
    /**
     * Set by ACTION_DOWN inside the button and cleared by ACTION_UP or ACTION_CANCEL.
     */
    private boolean pressed;
    /**
     * btnColor's RGB at alpha 0x4d, drawn over a pressed followed (outlined) button.
     */
    private int translucentBtnColor;

    public LeResultStartItemView(Context context) {
        this(context, null);
    }

    public LeResultStartItemView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public LeResultStartItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every size is worked out once from the display metrics into final fields. If the theme does
     * not resolve colorControlActivated, btnColor stays 0 and the button is transparent until
     * setBtnColor is called.
     */
    public LeResultStartItemView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        final DisplayMetrics dm = getResources().getDisplayMetrics();

        horizontalPadding = dpToPx(dm, 16);
        int verticalPadding = dpToPx(dm, 12);
        int bottomPadding = dpToPx(dm, 12);
        avatarSpacing = dpToPx(dm, 16);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, dm));
        ellipsisWidth = textPaint.measureText(ELLIPSIS_DOTS);
        int borderWidth = dpToPx(dm, 1);
        // The 1dp stroke only shows when a followed button is drawn with the STROKE style.
        textPaint.setStrokeWidth(borderWidth);
        unfollowedPressedColor = 0x4d000000;
        btnWidth = dpToPx(dm, 59);
        btnHeight = dpToPx(dm, 28);
        btnCornerRadius = dpToPx(dm, 14);
        textInset = dpToPx(dm, 4);

        Resources.Theme theme = context.getTheme();
        TypedValue value = new TypedValue();
        if (theme.resolveAttribute(android.R.attr.colorControlActivated, value, true)) {
            setBtnColor(value.data);
        }
        avatarRadius = dpToPx(dm, 25);
        // For example, at density 2.0 the radius is 50px, so the height is 100 + 24 + 24 = 148px.
        measuredHeight = avatarRadius * 2 + verticalPadding + bottomPadding;
        avatarClipPath = new Path();
        avatarClipPath.addCircle(avatarRadius, avatarRadius, avatarRadius,
                Path.Direction.CW);

        setSingleLine();
        setGravity(Gravity.CENTER_VERTICAL);
        // Top and bottom padding are zero; the text is centred vertically by gravity within the
        // fixed height.
        setPadding(horizontalPadding, 0, horizontalPadding, 0);
        setTextColor(Color.BLACK);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    }

    /**
     * The check compares references, so an equal string in a new object is measured again. Layout
     * is requested only when switching between null and non-null, because only that changes
     * getCompoundPaddingRight.
     */
    public void setBtnText(String text) {
        if (this.btnText != text) {
            boolean needRelayout = this.btnText == null || text == null;
            this.btnText = text;
            btnTextWidth = btnText == null ? 0 : textPaint.measureText(btnText);
            // Truncation starts once the label is as wide as the button's inner width, which is
            // btnWidth minus a 4dp inset on each side.
            if (btnText != null && btnTextWidth >= (btnWidth - textInset * 2)) {
                // Space left for characters, e.g. 59dp - 8dp = 51dp minus the ellipsis width.
                float contentLen = btnWidth - ellipsisWidth - textInset * 2;
                int charCnt = btnText.length();
                float[] widths = new float[charCnt];
                textPaint.getTextWidths(btnText, widths);
                float sumW = 0;
                int subIndex = 0;
                // Adds character widths until the next one would overflow; subIndex ends as the
                // count that fits, which may be 0, leaving just "...".
                for (; subIndex < charCnt; subIndex++) {
                    float w = widths[subIndex];
                    if (sumW + w > contentLen) {
                        break;
                    }
                    sumW += w;
                }
                displayText = btnText.substring(0, subIndex) + ELLIPSIS_DOTS;
                // Measured again so onDraw centres the shortened label.
                btnTextWidth = textPaint.measureText(displayText);
            } else {
                displayText = btnText;
            }
            if (needRelayout) {
                requestLayout();
            }
            invalidate();
        }
    }

    public void setBtnTextColor(int color) {
        if (this.btnTextColor != color) {
            this.btnTextColor = color;
            invalidate();
        }
    }

    public void setBtnColor(int color) {
        if (this.btnColor != color) {
            this.btnColor = color;
            // Keeps the RGB and sets alpha to 0x4d, e.g. 0xff2395ee becomes 0x4d2395ee.
            translucentBtnColor = 0x4d000000 | (color & 0x00ffffff);
            invalidate();
        }
    }

    public boolean isFollowed() {
        return followed;
    }

    /**
     * Only stores the flag; the new button style appears on the next draw.
     */
    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void setOnBtnClickListener(OnBtnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Layout is requested only when the avatar switches between null and non-null, which changes
     * getCompoundPaddingLeft.
     */
    public void setAvatar(Drawable avatar) {
        if (this.avatar != avatar) {
            boolean needRelayout = this.avatar == null || avatar == null;
            this.avatar = avatar;
            if (this.avatar != null) {
                int bHeight = this.avatar.getIntrinsicHeight();
                int bWidth = this.avatar.getIntrinsicWidth();
                int fWidth, fHeight;
                // Scales so the drawable covers the circle: the shorter side becomes the diameter
                // and the longer side keeps the aspect ratio. E.g. a 200x100 drawable with a 50px
                // radius becomes 200x100 (ratio 2, height 100).
                if (bWidth < bHeight) {
                    float scaleRatio = (float) bHeight / bWidth;
                    fWidth = avatarRadius * 2;
                    fHeight = (int) (scaleRatio * fWidth);
                } else {
                    float scaleRatio = (float) bWidth / bHeight;
                    fHeight = avatarRadius * 2;
                    fWidth = (int) (scaleRatio * fHeight);
                }
                this.avatarWidth = fWidth;
                this.avatarHeight = fHeight;
                this.avatar.setBounds(0, 0, fWidth, fHeight);
            }
            if (needRelayout) {
                requestLayout();
            }
            invalidate();
        }
    }

    @Override
    public int getCompoundPaddingLeft() {
        int left = super.getCompoundPaddingLeft();
        if (avatar != null) {
            // The avatar diameter plus a 16dp gap go before the text.
            left += avatarRadius * 2 + avatarSpacing;
        }
        return left;
    }

    @Override
    public int getCompoundPaddingRight() {
        int right = super.getCompoundPaddingRight();
        if (btnText != null) {
            // Button width plus one horizontalPadding gap; the normal right padding keeps the
            // button off the edge.
            right += btnWidth + horizontalPadding;
        }
        return right;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces any parent height spec with the fixed height; width is measured as usual.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (avatar != null) {
            int avatarTop = getHeight() / 2 - avatarRadius;
            // Subtracting the avatar width and gap from the compound padding leaves the normal
            // left padding as the avatar's x position.
            final int avatarLeft = getCompoundPaddingLeft() - avatarRadius * 2 - avatarSpacing;
            canvas.save();
            canvas.translate(avatarLeft, avatarTop);
            // The clip is set while the origin is at the circle's corner, so the circle path
            // applies in its own coordinates.
            canvas.clipPath(avatarClipPath);
            // Centres the scaled drawable on the circle; e.g. width 200 with radius 50 shifts x by
            // -50, so only the middle shows.
            canvas.translate(avatarRadius - avatarWidth / 2, avatarRadius - avatarHeight / 2);
            avatar.draw(canvas);
            canvas.restore();
        }

        if (btnText != null) {
            // Equals width minus btnWidth minus the right padding, since the padding added for the
            // button is partly taken back here.
            final float btnLeft = getWidth() - getCompoundPaddingRight() + horizontalPadding;
            final float btnTop = (getHeight() - btnHeight) / 2;
            final float txtLeft = btnLeft + ((btnWidth - btnTextWidth) / 2);
            // Baseline that centres the label vertically; ascent is negative, so this is height/2
            // plus half the text's visual height.
            final float textTop = (getHeight() - textPaint.descent() - textPaint.ascent()) / 2;
            textPaint.setColor(btnColor);
            Paint.Style oriStyle = textPaint.getStyle();
            if (followed) {
                textPaint.setStyle(Paint.Style.STROKE);
            } else {
                textPaint.setStyle(Paint.Style.FILL);
            }
            canvas.drawRoundRect(btnLeft, btnTop, btnLeft + btnWidth, btnTop + btnHeight, btnCornerRadius, btnCornerRadius, textPaint);
            // Sets back the style held before the outline/fill choice, so the overlay and label
            // use it.
            textPaint.setStyle(oriStyle);
            if (pressed) {
                if (followed) {
                    textPaint.setColor(translucentBtnColor);
                } else {
                    textPaint.setColor(unfollowedPressedColor);
                }
                canvas.drawRoundRect(btnLeft, btnTop, btnLeft + btnWidth, btnTop + btnHeight, btnCornerRadius, btnCornerRadius, textPaint);
                textPaint.setColor(btnColor);
            }
            // A followed label stays in btnColor to match its outline; an unfollowed label uses
            // btnTextColor on the fill.
            if (!followed) {
                textPaint.setColor(btnTextColor);
            }
            canvas.save();
            // Keeps the label inside the button if it is still wider than the button.
            canvas.clipRect(btnLeft, btnTop, btnLeft + btnWidth, btnTop + btnHeight);
            canvas.drawText(displayText, txtLeft, textTop, textPaint);
            canvas.restore();
        }
    }

    /**
     * Returning true on a DOWN inside the button claims the gesture so its UP arrives here; other
     * touches go to the TextView. Moves are not tracked, so the overlay stays until UP or CANCEL.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        if (btnText != null) {
            // Button rectangle ending horizontalPadding before the right edge, which matches where
            // onDraw places it when the normal right padding is horizontalPadding.
            final int btnEndX = getWidth() - horizontalPadding;
            final int btnStartX = btnEndX - btnWidth;
            final int btnStartY = (getHeight() - btnHeight) / 2;
            final int btnEndY = btnStartY + btnHeight;
            final float x = event.getX();
            final float y = event.getY();
            boolean ifInBtnRegion = x >= btnStartX && x <= btnEndX && (y >= btnStartY && y <= btnEndY);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (ifInBtnRegion) {
                        pressed = true;
                        invalidate(btnStartX, btnStartY, btnEndX, btnEndY);
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // A click needs both a press that started in the button and a release inside
                    // it; a release elsewhere only clears the overlay.
                    if (pressed) {
                        invalidate(btnStartX, btnStartY, btnEndX, btnEndY);
                        pressed = false;
                        if (ifInBtnRegion) {
                            if (clickListener != null) {
                                // The view does not toggle followed itself; the listener gets the
                                // current value.
                                clickListener.onClick(followed);
                            }
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    pressed = false;
                    invalidate(btnStartX, btnStartY, btnEndX, btnEndY);
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    private static int dpToPx(DisplayMetrics dm, int dpSize) {
        // Adds 0.5 before truncating to round to the nearest pixel, e.g. 59dp at density 1.5 gives
        // 88.5 + 0.5, which becomes 89.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpSize, dm) + 0.5);
    }

    public interface OnBtnClickListener {
        void onClick(boolean followed);
    }
}
