/*
 * A radio button that draws its own circular box and an animated arrow shape in a strip it
 * reserves beside the text by widening one side's compound padding. The constructor reads colors
 * and sizes from resources, the theme and the leCheckbox attributes, then builds either a single
 * arrow animator (borderless box) or two-step animator sets that animate the fill radius and the
 * arrow. setChecked starts the matching animator, and ObjectAnimator drives the fields
 * dynamicRadius and interpolatedTime through their setters. onLayout computes the box rectangles,
 * onDraw paints from these shared fields, and onAnimationUpdate repaints the box region on each
 * frame.
 */
package com.letv.shared.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.RadioButton;
import android.widget.TextView;

import com.le.eui.support.widget.R;

public class LeRadioButton extends RadioButton implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener, LeCheckable {


    /**
     * Assigned once in the constructor, to the single arrow animator when borderless and to the
     * animator set otherwise; setChecked and the end or cancel callbacks compare animations
     * against these by identity.
     */
    private final Animator checkAnimator;
    private final Animator uncheckAnimator;
    private final LeArrowShape arrowShape;
    /**
     * Upper bound of dynamicRadius, which runs from 0 (unchecked) to this value (checked).
     */
    private final int maxRadius; // max when yes
    /**
     * Box plus a margin on all sides: 1.2 times boxSize when bordered, equal to boxSize when
     * borderless. For example, boxSize 40 gives 48, so the margin on each side is (48 - 40) / 2 =
     * 4.
     */
    private final int boxOuterSize;
    private TextView textView;
    private int textColorOff;
    private int textColorOn;
    private int dynamicRadius = 0; //dynamic radius when check or uncheck
    private int trackColor;
    private int trackColorOn;
    private int boxBorderColor;
    private int arrowColor;
    private int arrowColorWithoutBorder;
    /**
     * 255 when enabled and 76 when disabled; onDraw uses it only for saveLayerAlpha while
     * disabled.
     */
    private int alpha;
    /**
     * Computed in setArrowInterpolatedTime and applied to the text in onAnimationUpdate.
     */
    private int animatedTextColor;
    private int boxTop;
    private int boxBottom;
    private int boxLeft;
    private int boxRight;
    RectF boxRectF = new RectF();
    /**
     * Arrow progress from 0 to 1, passed to arrowShape.draw on every frame.
     */
    private float interpolatedTime = 0;
    private int boxSize;
    /**
     * Box rectangle grown by the margin on every side; animation frames redraw only this area.
     */
    private Rect invalidateRect = new Rect();
    private boolean isTextOnRight = true;
    private boolean isBoxWithoutBorder = false;
    private int boxInnerPadding;

    private boolean isAnimating;
    private ColorStateList textOnColorStateList;
    private int halfBoxSize;
    private ArgbEvaluator argbEvaluator;
    private ObjectAnimator checkArrowAnimator;
    private ObjectAnimator uncheckArrowAnimator;
    private AnimatorSet checkAnimatorSet;
    private AnimatorSet uncheckAnimatorSet;
    /**
     * Reused by each draw so onDraw does not allocate a path.
     */
    private Path clipPath = new Path();


    public LeRadioButton(Context context) {
        this(context, null);
    }

    public LeRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkedTextViewStyle);
    }

    public LeRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final Resources resources = context.getResources();
        isTextOnRight = true;
        isBoxWithoutBorder = false;
        trackColorOn = resources.getColor(R.color.le_color_default_checkbox_track_on);
        boxBorderColor = resources.getColor(R.color.le_color_default_checkbox_track_border);
        trackColor = resources.getColor(R.color.le_color_default_checkbox_track);
        arrowColor = resources.getColor(R.color.le_color_default_checkbox_arrow);
        arrowColorWithoutBorder = resources.getColor(R.color.le_color_default_checkbox_track_on);
        boxSize = resources.getDimensionPixelSize(R.dimen.le_default_box_size_with_border);

        TypedValue value = new TypedValue();
        Resources.Theme theme = context.getTheme();
        // Theme colors replace the resource defaults, and the styled attributes read below can
        // replace them again.
        if (theme.resolveAttribute(android.R.attr.colorControlActivated, value, true))
            trackColorOn = arrowColorWithoutBorder = value.data;
        if (theme.resolveAttribute(android.R.attr.colorControlNormal, value, true))
            trackColor = value.data;
        TypedArray ta = null;
        ta = context.obtainStyledAttributes(attrs, R.styleable.leCheckbox, defStyle, 0);
        if (ta != null) {
            ta.getIndexCount();
            isBoxWithoutBorder = ta.getBoolean(R.styleable.leCheckbox_leBoxWithoutBorder, isBoxWithoutBorder);
            // Borderless boxes default to the smaller size, but an explicit leBoxSize read later
            // still takes precedence.
            if (isBoxWithoutBorder) {
                boxSize = resources.getDimensionPixelSize(R.dimen.le_default_box_size);
            }
            boxInnerPadding = ta.getDimensionPixelSize(R.styleable.leCheckbox_leBoxInnerPadding, boxInnerPadding);
            if (ta.hasValue(R.styleable.leCheckbox_leTextOnColor)) {
                textOnColorStateList = ta.getColorStateList(R.styleable.leCheckbox_leTextOnColor);
            }
            trackColorOn = ta.getColor(R.styleable.leCheckbox_leBoxOnColor, trackColorOn);
            arrowColor = ta.getColor(R.styleable.leCheckbox_leBoxArrowColor, arrowColor);
            arrowColorWithoutBorder = ta.getColor(R.styleable.leCheckbox_leBoxArrowColorWithoutBorder, arrowColorWithoutBorder);
            boxSize = ta.getDimensionPixelSize(R.styleable.leCheckbox_leBoxSize, boxSize);
            isTextOnRight = ta.getBoolean(R.styleable.leCheckbox_leBoxIsTextOnRight, isTextOnRight);
        }
        ta.recycle();
        ta = context.obtainStyledAttributes(attrs,
                R.styleable.View, defStyle, 0);
        ta.recycle();

        setClickable(true);

        // Computed after boxSize is final, because every later size derives from it.
        maxRadius = boxSize / 2;
        if (isBoxWithoutBorder) {
            boxOuterSize = boxSize;
            // ObjectAnimator resolves "ArrowInterpolatedTime" to setArrowInterpolatedTime by name,
            // so renaming that setter stops the animation.
            checkArrowAnimator = ObjectAnimator.ofFloat(this, "ArrowInterpolatedTime", 0, 1);
            checkArrowAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            checkArrowAnimator.setDuration(300);
            checkArrowAnimator.addListener(this);
            checkArrowAnimator.addUpdateListener(this);

            uncheckArrowAnimator = ObjectAnimator.ofFloat(this, "ArrowInterpolatedTime", 1, 0);
            uncheckArrowAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            uncheckArrowAnimator.setDuration(300);
            uncheckArrowAnimator.addListener(this);
            uncheckArrowAnimator.addUpdateListener(this);
        } else {
            boxOuterSize = (int) (boxSize * 1.2f);
            checkAnimatorSet = new AnimatorSet();
            // "DynimacRadius" resolves to setDynimacRadius and must keep that exact spelling.
            ObjectAnimator checkRadiusAnimator = ObjectAnimator.ofInt(this, "DynimacRadius", 0, maxRadius);
            ObjectAnimator checkArrowAnimator = ObjectAnimator.ofFloat(this, "ArrowInterpolatedTime", 0, 1);
            checkRadiusAnimator.setInterpolator(new OvershootInterpolator());
            checkArrowAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            checkRadiusAnimator.setDuration(200);
            checkArrowAnimator.setDuration(100);
            checkRadiusAnimator.addUpdateListener(this);
            checkArrowAnimator.addUpdateListener(this);
            // Check runs the radius from 0 to maxRadius over 200 ms with overshoot, then the arrow
            // from 0 to 1 over 100 ms. Only the set has the Animator listener, so onAnimationEnd
            // receives the set itself, which equals checkAnimator.
            checkAnimatorSet.play(checkRadiusAnimator).before(checkArrowAnimator);
            checkAnimatorSet.addListener(this);

            uncheckAnimatorSet = new AnimatorSet();
            ObjectAnimator uncheckArrowAnimator = ObjectAnimator.ofFloat(this, "ArrowInterpolatedTime", 1, 0);
            ObjectAnimator uncheckRadiusAnimator = ObjectAnimator.ofInt(this, "DynimacRadius", maxRadius, 0);
            uncheckArrowAnimator.setInterpolator(new AccelerateDecelerateInterpolator()); // first
            uncheckRadiusAnimator.setInterpolator(new AnticipateOvershootInterpolator());
            uncheckArrowAnimator.setDuration(100);
            uncheckRadiusAnimator.setDuration(200);
            uncheckArrowAnimator.addUpdateListener(this);
            uncheckRadiusAnimator.addUpdateListener(this);
            // Uncheck reverses the order: the arrow retracts first, then the fill shrinks with an
            // anticipate-overshoot curve.
            uncheckAnimatorSet.play(uncheckArrowAnimator).before(uncheckRadiusAnimator);
            uncheckAnimatorSet.addListener(this);

        }
        if (isBoxWithoutBorder) {
            checkAnimator = checkArrowAnimator;
            uncheckAnimator = uncheckArrowAnimator;
        } else {
            checkAnimator = checkAnimatorSet;
            uncheckAnimator = uncheckAnimatorSet;
        }

        // Starts from whatever checked state the superclass constructor applied, with the fill and
        // arrow already at their end values, so no animation plays at inflation.
        final boolean selected = isChecked();
        dynamicRadius = selected ? maxRadius : 0;
        interpolatedTime = selected ? 1 : 0;
        halfBoxSize = boxSize / 2;
        arrowShape = new LeArrowShape(boxSize, isBoxWithoutBorder, isBoxWithoutBorder);
        if (isEnabled()) {
            alpha = 255;
        } else {
            alpha = 76; // 30%
        }
        // When leTextOnColor is set, this view's own text blends from its current color toward the
        // default color of that list.
        if (textOnColorStateList != null) {
            attachAnimateToTextViewColor(this, this.textOnColorStateList.getDefaultColor());
        }
    }




    public void setBoxInnerPadding(int boxInnerPadding) {
        this.boxInnerPadding = boxInnerPadding;
    }

    public int getBoxInnerPadding() {
        return boxInnerPadding;
    }

    public void setTrackBoxColor(int trackColorOn) {
        if (this.trackColorOn != trackColorOn) {
            this.trackColorOn = trackColorOn;
        }
    }

    public int getTrackColorOn() {
        return trackColorOn;
    }

    public void setTrackBoxColor(int trackColorOn, int trackColorOff) {
        if (this.trackColor != trackColorOff) {
            this.trackColor = trackColorOff;
        }
        if (this.trackColorOn != trackColorOn) {
            this.trackColorOn = trackColorOn;
        }
    }
    public void setBoxBorderColor(int boxBorderColor) {
        if (this.boxBorderColor != boxBorderColor) {
            this.boxBorderColor = boxBorderColor;
        }
    }

    public void setArrowColor(int arrowColor) {
        if (this.arrowColor != arrowColor) {
            this.arrowColor = arrowColor;
        }
    }

    public void setArrowColorWithoutBorder(int arrowColorWithoutBorder) {
        if (this.arrowColorWithoutBorder != arrowColorWithoutBorder) {
            this.arrowColorWithoutBorder = arrowColorWithoutBorder;
        }
    }

    /**
     * attach to textView
     */
    public void attachAnimateToTextViewColor(TextView textView, int selectedColor) {
        // Created on demand; setArrowInterpolatedTime uses it only when textView is non-null, and
        // only this method sets textView, so the evaluator exists whenever it is used.
        if (this.argbEvaluator == null) {
            this.argbEvaluator = new ArgbEvaluator();
        }
        this.textView = textView;
        // The off color is captured once, at attach time.
        this.textColorOff = textView.getCurrentTextColor();
        this.textColorOn = selectedColor;
    }


    public void setDynimacRadius(int dynimacRadius) {
        this.dynamicRadius = dynimacRadius;
    }

    /**
     * Called by the animators on every frame. At 0.5 the text color is the halfway ARGB blend
     * between the off and on colors.
     */
    public void setArrowInterpolatedTime(float interpolatedTime) {
        this.interpolatedTime = interpolatedTime;
        if (textView != null) {
            animatedTextColor = (Integer) argbEvaluator.evaluate(interpolatedTime, textColorOff, textColorOn);
        }
    }

    private boolean isTextOnLeft() {
        return !isTextOnRight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Raises the height only when a positive height is smaller than the box. For example, 30
        // with a box of 48 becomes EXACTLY 48. A size of 0 passes through unchanged.
        int boxHeightAndPadding = this.boxOuterSize;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightSize > 0 && boxHeightAndPadding > heightSize) {
            heightSize = boxHeightAndPadding;
            heightMode = MeasureSpec.EXACTLY;
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        final int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        // The superclass values exclude the space this class adds in its overrides, so the box
        // lands inside the reserved strip.
        int compoundPaddingLeft = super.getCompoundPaddingLeft();
        int compoundPaddingRight = super.getCompoundPaddingRight();
        int safeMargin = (boxOuterSize - boxSize) / 2;
        // Default (top) placement sits one margin below the top padding. Center ignores padding,
        // and bottom mirrors the top case.
        int boxTop = safeMargin + super.getCompoundPaddingTop();
        switch (gravity) {
            case Gravity.CENTER_VERTICAL:
                boxTop = (getHeight() - boxSize) / 2;
                break;
            case Gravity.BOTTOM:
                boxTop = getHeight() - boxSize - safeMargin - super.getCompoundPaddingBottom();
                break;
        }
        final int boxBottom = boxTop + boxSize;
        int boxLeft, boxRight;
        // Example with the text on the right: a superclass left padding of 10, boxSize 40 and
        // margin 4 give boxLeft 14 and boxRight 54, which centers the box in the 48-pixel outer
        // strip that starts at 10.
        boxLeft = isTextOnLeft() ? (getWidth() - compoundPaddingRight - boxSize - safeMargin) : (safeMargin + compoundPaddingLeft);
        boxRight = isTextOnLeft() ? (getWidth() - compoundPaddingRight - safeMargin) : (safeMargin + boxSize + compoundPaddingLeft);
        invalidateRect.left = boxLeft - safeMargin;
        invalidateRect.right = boxRight + safeMargin;
        invalidateRect.top = boxTop - safeMargin;
        invalidateRect.bottom = boxBottom + safeMargin;
        this.boxTop = boxTop;
        this.boxBottom = boxBottom;
        this.boxLeft = boxLeft;
        this.boxRight = boxRight;
        boxRectF.left = boxLeft;
        boxRectF.top = boxTop;
        boxRectF.right = boxRight;
        boxRectF.bottom = boxBottom;
    }

    @Override
    public int getCompoundPaddingLeft() {
        int ret = super.getCompoundPaddingLeft();
        // Reserves the outer box size plus the inner padding on the box side, so the text starts
        // after the box.
        return !isTextOnLeft() ? ret + (boxOuterSize + boxInnerPadding) : ret;
    }

    @Override
    public int getCompoundPaddingRight() {
        int ret = super.getCompoundPaddingRight();
        return isTextOnLeft() ? ret + (boxOuterSize + boxInnerPadding) : ret;
    }

    /**
     * <p>Changes the checked state of this text view.</p>
     *
     */
    @Override
    public void toggle() {
        // Only checks and never unchecks, so clicking a checked radio button leaves it checked;
        // the check is animated.
        final boolean checked = isChecked();
        if(!checked) {
            setChecked(!checked, true);
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void setChecked(boolean checked) {
        // Changes made without the animate flag are applied immediately. This can run before the
        // constructor body assigns the animators, so setChecked checks for null and falls to the
        // immediate branch.
        setChecked(checked, false);
    }

    /**
     * <p>Changes the checked state of this button.</p>
     *
     * @param checked true to check the button, false to uncheck it
     * @param animate true to set animate
     */
    @Override
    public void setChecked(boolean checked, boolean animate) {
        // The superclass is updated first so isChecked already reports the new state inside the
        // rest of this method.
        final boolean oldStatus = isChecked();
        super.setChecked(checked);
        if (oldStatus != checked) {
            // Cancelling triggers onAnimationCancel, which snaps the fields to that animator's end
            // state; the new animator then starts from its own fixed start value.
            if (isAnimating && checkAnimator != null && checkAnimator.isRunning()) {
                checkAnimator.cancel();
            } else if (isAnimating && uncheckAnimator != null && uncheckAnimator.isRunning()) {
                uncheckAnimator.cancel();
            }
            if (checkAnimator != null && uncheckAnimator != null && animate) {
                if (checked && checkAnimator != null) {
                    checkAnimator.start();
                    isAnimating = true;
                } else if (!checked && uncheckAnimator != null) {
                    uncheckAnimator.start();
                    isAnimating = true;
                }
            } else {
                // Without animation, the end values are set directly and the whole view is
                // redrawn. The text color is set only when leTextOnColor was given.
                dynamicRadius = checked ? maxRadius : 0;
                interpolatedTime = checked ? 1 : 0;
                invalidate();
                if (textView != null && textOnColorStateList!= null) {
                    textView.setTextColor(isChecked() ? textColorOn : textColorOff);
                }
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            alpha = 255;
        } else {
            alpha = 76; // 30%
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (checkAnimator != null && uncheckAnimator != null) {
            // Draw the check mark
            final boolean checked = isChecked();
            int left = boxLeft;
            int top = boxTop;
            int half = halfBoxSize;
            Paint painter = getPaint();
            final boolean enable = isEnabled();
            // The paint is the TextView's text paint, so its color and style are saved here and
            // restored after drawing.
            final int colorAsDefault = painter.getColor();
            final Paint.Style styleAsDefault = painter.getStyle();
            // The bordered look uses three concentric circles: the border at full half size, the
            // track 1 pixel smaller, and the on-color fill at the animated radius. When disabled,
            // they are drawn into an alpha layer at 30%.
            if (!isBoxWithoutBorder) {
                if (!enable) {
                    canvas.saveLayerAlpha(boxRectF, alpha, Canvas.ALL_SAVE_FLAG);
                }
                int cx = left + half;
                int cy = top + half;
                painter.setColor(boxBorderColor);
                canvas.drawCircle(cx, cy, half, painter);
                painter.setColor(trackColor);
                canvas.drawCircle(cx, cy, half - 1, painter);
                painter.setColor(trackColorOn);
                // Drawn with the animated radius over the border and track circles.
                canvas.drawCircle(cx, cy, dynamicRadius, painter);
                if (!enable) {
                    canvas.restore();
                }
            }
            // The borderless arrow gets the alpha layer when disabled. Every other case uses a
            // plain save, so the single restore below always pairs with one save.
            if (!enable && isBoxWithoutBorder) {
                canvas.saveLayerAlpha(boxRectF, alpha, Canvas.ALL_SAVE_FLAG);
            } else {
                canvas.save();
            }
            // Moves the origin to the box corner, so the arrow is drawn in box-local coordinates;
            // adding the scroll offsets keeps it fixed when the text scrolls.
            canvas.translate(left + getScrollX(), top + getScrollY());
            if (!isBoxWithoutBorder) {
                clipPath.reset();
                // Bordered arrows are clipped to the circle so no part extends past the box.
                clipPath.addCircle(half, half, half, Path.Direction.CW);
                canvas.clipPath(clipPath);
                painter.setColor(arrowColor);
            } else {
                painter.setColor(arrowColorWithoutBorder);
            }
            painter.setStyle(Paint.Style.FILL);
            // Passes the checked state and the current progress to the shared arrow shape.
            arrowShape.setIsShowUp(checked);
            arrowShape.draw(canvas, painter, interpolatedTime);
            canvas.restore();
            painter.setStyle(styleAsDefault);
            painter.setColor(colorAsDefault);
        }
    }


    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Borderless boxes also push the blended text color on each frame.
        if (isBoxWithoutBorder && textView != null) {
            textView.setTextColor(animatedTextColor);
            if (textView == this) // when same as self which is same as default, no need to continue.
                return;
        }
        // Repaints only the box area computed in onLayout.
        invalidate(invalidateRect);
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // End and cancel both snap the fields to the end values of whichever animator finished,
        // then clear the animating flag that setChecked tests.
        if (animation == checkAnimator) {
            interpolatedTime = 1;
            dynamicRadius = maxRadius;
        } else if (animation == uncheckAnimator) {
            interpolatedTime = 0;
            dynamicRadius = 0;
        }
        isAnimating = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (animation == checkAnimator) {
            interpolatedTime = 1;
            dynamicRadius = maxRadius;
        } else if (animation == uncheckAnimator) {
            interpolatedTime = 0;
            dynamicRadius = 0;
        }
        isAnimating = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }


    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Reports this class name to accessibility services in place of the superclass name.
        event.setClassName(LeRadioButton.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(LeRadioButton.class.getName());
    }
}
