/*
 * A check box that draws its own circular box and check arrow beside the text and animates between
 * the checked and unchecked looks. The animateText flag picks one of two modes. With it set, a
 * single 300 ms animator moves arrowInterpolatedTime and can blend a text color. Without it, an
 * AnimatorSet first grows a filled circle (dynamicRadius) and then brings in the arrow, or
 * reverses that on uncheck. onLayout stores the box bounds that onDraw paints from, the
 * compound-padding overrides reserve the box's slot beside the text, and the listener callbacks
 * redraw each frame and snap fields to their final values when an animation ends.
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
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;
import android.util.Property;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.le.eui.support.widget.R;

/**
 * Check box that draws an animated circular box with a check arrow.
 */
public class LeCheckBox extends AppCompatCheckBox implements Animator.AnimatorListener,
        ValueAnimator.AnimatorUpdateListener, LeCheckable {

    /**
     * Alpha used for the disabled look; it replaces the full 255 in mAlpha and is applied through
     * saveLayerAlpha in onDraw.
     */
    private static final int uncheckedAlpha = 76;
    /**
     * Lets ObjectAnimator drive arrowInterpolatedTime; set goes through setArrowInterpolatedTime
     * so the blended text color is recomputed on every frame.
     */
    private static final Property<LeCheckBox, Float> arrowInterpolatedTimeProperty = new Property<LeCheckBox, Float>(Float.class, "ArrowInterpolatedTime") {

        @Override
        public Float get(LeCheckBox object) {
            return object.arrowInterpolatedTime;
        }

        @Override
        public void set(LeCheckBox object, Float value) {
            object.setArrowInterpolatedTime(value);
        }
    };
    /**
     * Lets ObjectAnimator drive dynamicRadius between 0 and maxRadius in the non-animateText sets;
     * the name string is kept as written.
     */
    private static final Property<LeCheckBox, Integer> dynamicRadiusProperty = new Property<LeCheckBox, Integer>(Integer.class, "DynimacRadius") {

        @Override
        public Integer get(LeCheckBox object) {
            return object.dynamicRadius;
        }

        @Override
        public void set(LeCheckBox object, Integer value) {
            object.setDynimacRadius(value);
        }

    };

    /**
     * Draws the arrow in box-local coordinates; it is built from boxSize and the animateText flag.
     */
    private final LeArrowShape checkDrawable;
    /**
     * Radius of the fully filled box, boxSize / 2, so a 40 px box gives 20.
     */
    private final int maxRadius;
    /**
     * Height of the square slot the box sits in: boxSize with animateText, otherwise 1.2 ×
     * boxSize. It drives measuring, layout and the reserved compound padding.
     */
    private final int minHeight;
    /**
     * Either the single ObjectAnimator or the AnimatorSet, depending on mode; setChecked starts it
     * and onAnimationEnd compares against it by identity.
     */
    private final Animator checkAnimator;
    private final Animator uncheckAnimator;
    /**
     * Box bounds written by onLayout and read by onDraw.
     */
    private int boxTop;
    private int boxBottom;
    private int boxLeft;
    private int boxRight;
    private int textPadding;
    private int boxRadius;
    /**
     * Radius of the circle filled with trackOnColor: 0 when unchecked, maxRadius when checked, and
     * in between during the set animations.
     */
    private int dynamicRadius = 0;
    private int trackColor;
    private int trackOnColor;
    private int arrowColor;
    private int arrowColorWithoutBorder;
    private int trackBorderColor;
    private boolean animateText = false;
    /**
     * Animator currently running, cancelled when the state changes again or drawables jump to
     * their current state.
     */
    private Animator currentAnimator;
    /**
     * when the view is in checked state, the arrow show up, and the arrowInterpolatedTime is 1
     */
    private float arrowInterpolatedTime = 0.0f;
    private boolean boxOnLeft;
    private ColorStateList textColorStateList;
    private int boxSize;
    /**
     * Rect used to dirty the correct region when animating.
     */
    private Rect boxRect = new Rect();
    private Path clipPath = new Path();
    /**
     * Same bounds as the box, used as the layer bounds for saveLayerAlpha when disabled.
     */
    RectF boxRectF = new RectF();
    private AnimatorSet uncheckedAnimatorSet;
    private AnimatorSet checkedAnimatorSet;
    private ObjectAnimator checkedAnimator;
    private ObjectAnimator uncheckedAnimator;

    /**
     * View whose text color follows the animation; set in attachAnimateToTextViewColor and may be
     * this view itself.
     */
    private TextView textView;
    private int uncheckedTextColor;
    private int checkedTextColor;
    /**
     * Color computed per frame in setArrowInterpolatedTime and applied in onAnimationUpdate.
     */
    private int currentTextColor;
    private ArgbEvaluator mArgbEvaluator;
    private int mAlpha = 255;

    public LeCheckBox(Context context) {
        this(context, null);
    }

    public LeCheckBox(Context context, AttributeSet attrs) {
        // Falls back to the platform checkedTextViewStyle as the default style.
        this(context, attrs, android.R.attr.checkedTextViewStyle);
    }

    public LeCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // onDraw clips to a circular Path and uses saveLayerAlpha; a software layer makes the
        // whole view render through the software canvas.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        Resources resources = context.getResources();

        // Sets default attributes, can be overridden in XML
        boxOnLeft = true;
        animateText = false;
        trackOnColor = resources.getColor(R.color.le_color_default_checkbox_track_on);
        trackBorderColor = resources.getColor(R.color.le_color_default_checkbox_track_border);
        trackColor = resources.getColor(R.color.le_color_default_checkbox_track);
        arrowColor = resources.getColor(R.color.le_color_default_checkbox_arrow);
        arrowColorWithoutBorder = resources.getColor(R.color.le_color_default_checkbox_track_on);
        boxSize = resources.getDimensionPixelSize(R.dimen.le_default_box_size_with_border);

        // Use the theme's colorControlActivated when it is set
        TypedValue typedValue = new TypedValue();
        // The theme value replaces the resource defaults, but the XML attributes read below still
        // override it.
        if (context.getTheme().resolveAttribute(android.R.attr.colorControlActivated, typedValue, true)) {
            trackOnColor = typedValue.data;
            arrowColorWithoutBorder = typedValue.data;
        }

        // Load attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.leCheckbox, defStyle, 0);
        if (a != null) {
            // Walks only the attributes actually set; the case numbers are indices into
            // R.styleable.leCheckbox. Case 5 replaces boxSize with le_default_box_size, so
            // whichever of the entries 4 and 5 the loop visits later decides the final size.
            final int N = a.getIndexCount();
            for (int i = 0; i < N; i++) {
                int attr = a.getIndex(i);
                switch (attr) {

                    case 3:
                        arrowColorWithoutBorder = a.getColor(attr, arrowColorWithoutBorder);
                        break;
                    case 6:
                        boxOnLeft = a.getBoolean(attr, boxOnLeft);
                        break;
                    case 4:
                        boxSize = a.getDimensionPixelSize(attr, boxSize);
                        break;
                    case 7:
                        textPadding = a.getDimensionPixelSize(attr, textPadding);
                        break;
                    case 5:
                        animateText = a.getBoolean(attr, animateText);
                        if (animateText) {
                            boxSize = resources.getDimensionPixelSize(R.dimen.le_default_box_size);
                        }
                        break;
                    case 1:
                        trackOnColor = a.getColor(attr, trackOnColor);
                        break;
                    case 10:
                        trackBorderColor = a.getColor(attr, trackBorderColor);
                        break;
                    case 9:
                        trackColor = a.getColor(attr, trackColor);
                        break;
                    case 2:
                        arrowColor = a.getColor(attr, arrowColor);
                        break;
                    case 8:
                        textColorStateList = a.getColorStateList(attr);
                        break;
                    default:
                        break;
                }
            }
        }
        a.recycle();

        TypedArray viewTypeArray = context.obtainStyledAttributes(attrs, R.styleable.View, defStyle, 0);
        boolean clickable = isClickable();
        viewTypeArray.recycle();

        setClickable(clickable);

        // Computed after the attribute loop so it uses the final boxSize.
        maxRadius = boxSize / 2;

        // animateText mode: no growing circle, only the arrow time moves from 0 to 1 or back over
        // 300 ms, and the slot is exactly boxSize tall.
        if (animateText) {
            minHeight = boxSize;
            checkedAnimator = ObjectAnimator.ofFloat(this, arrowInterpolatedTimeProperty, 0, 1);
            checkedAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            checkedAnimator.setDuration(300);
            checkedAnimator.addListener(this);
            checkedAnimator.addUpdateListener(this);

            uncheckedAnimator = ObjectAnimator.ofFloat(this, arrowInterpolatedTimeProperty, 1, 0);
            uncheckedAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            uncheckedAnimator.setDuration(300);
            uncheckedAnimator.addListener(this);
            uncheckedAnimator.addUpdateListener(this);
        } else {
            // The cast truncates; a 40 px box gives 48, leaving 4 px around the box on each side
            // in onLayout.
            minHeight = (int) (boxSize * 1.2f);
            // start to check
            checkedAnimatorSet = new AnimatorSet();

            ObjectAnimator boxGrow = ObjectAnimator.ofInt(this, dynamicRadiusProperty, 0, maxRadius);
            ObjectAnimator arrowIn = ObjectAnimator.ofFloat(this, arrowInterpolatedTimeProperty, 0, 1);
            boxGrow.setInterpolator(new OvershootInterpolator());
            arrowIn.setInterpolator(new AccelerateDecelerateInterpolator());
            boxGrow.setDuration(200);
            arrowIn.setDuration(100);
            boxGrow.addUpdateListener(this);
            arrowIn.addUpdateListener(this);
            // Check sequence: the circle grows for 200 ms with overshoot, so its radius briefly
            // passes maxRadius, and then the arrow comes in for 100 ms, 300 ms in total.
            checkedAnimatorSet.play(boxGrow).before(arrowIn);
            // The listener sits on the set, not on its children, so onAnimationEnd receives the
            // set, which matches checkAnimator; the children only report frame updates.
            checkedAnimatorSet.addListener(this);
            // start to uncheck
            uncheckedAnimatorSet = new AnimatorSet();

            ObjectAnimator arrowOut = ObjectAnimator.ofFloat(this, arrowInterpolatedTimeProperty, 1, 0);
            ObjectAnimator boxShrink = ObjectAnimator.ofInt(this, dynamicRadiusProperty, maxRadius, 0);
            arrowOut.setInterpolator(new AccelerateDecelerateInterpolator());
            boxShrink.setInterpolator(new AnticipateOvershootInterpolator());
            arrowOut.setDuration(100);
            boxShrink.setDuration(200);
            arrowOut.addUpdateListener(this);
            boxShrink.addUpdateListener(this);
            // Uncheck runs in reverse order: the arrow leaves first, then the circle shrinks with
            // anticipate-overshoot.
            uncheckedAnimatorSet.play(arrowOut).before(boxShrink);
            uncheckedAnimatorSet.addListener(this);
        }
        setMinHeight(minHeight);

        // Both fields are final, so they are assigned once here after the mode's animators exist.
        if (animateText) {
            checkAnimator = checkedAnimator;
            uncheckAnimator = uncheckedAnimator;
        } else {
            checkAnimator = checkedAnimatorSet;
            uncheckAnimator = uncheckedAnimatorSet;
        }

        // Starting values match the initial checked state so the first draw shows no partial
        // animation.
        boolean isChecked = isChecked();
        dynamicRadius = isChecked ? maxRadius : 0;
        arrowInterpolatedTime = isChecked ? 1 : 0;
        boxRadius = boxSize / 2;
        checkDrawable = new LeArrowShape(boxSize, animateText, animateText);

        //set alpha if it is enable or disable
        if (isEnabled()) {
            mAlpha = 255;
        } else {
            mAlpha = uncheckedAlpha;
        }

        // When a text color list is given in XML, this view's own text follows the animation. The
        // checked color is the list's default color, and the unchecked color is the text color at
        // this point.
        if (textColorStateList != null)
            attachAnimateToTextViewColor(this, textColorStateList.getDefaultColor());
    }

    /**
     * None of the color setters invalidates; new colors show on the next draw.
     */
    public void setTrackBoxColor(int trackOnColor, int trackColor) {
        if (this.trackColor != trackColor) {
            this.trackColor = trackColor;
        }
        if (this.trackOnColor != trackOnColor) {
            this.trackOnColor = trackOnColor;
        }
    }

    public void setBoxBorderColor(int boxBorderColor) {
        if (this.trackBorderColor != boxBorderColor) {
            this.trackBorderColor = boxBorderColor;
        }
    }

    public void setArrowColor(int trackUnderColor) {
        if (this.arrowColor != trackUnderColor) {
            this.arrowColor = trackUnderColor;
        }
    }

    public void setArrowColorWithoutBorder(int trackUnderColor) {
        if (this.arrowColorWithoutBorder != trackUnderColor) {
            this.arrowColorWithoutBorder = trackUnderColor;
        }
    }

    /**
     * Records the text view's current color as the unchecked color, so call it while the view
     * shows its unchecked color. It sets textColorStateList if absent, which lets setChecked and
     * onAnimationEnd apply the final colors. Per-frame blending only happens in animateText mode.
     */
    public void attachAnimateToTextViewColor(TextView textView, int checkedColor) {
        if (mArgbEvaluator == null)
            mArgbEvaluator = new ArgbEvaluator();

        if (textColorStateList == null)
            textColorStateList = ColorStateList.valueOf(checkedColor);

        this.textView = textView;
        uncheckedTextColor = textView.getCurrentTextColor();
        this.checkedTextColor = checkedColor;
    }

    /**
     * Used by {@link ObjectAnimator}
     *
     * @param radius
     */
    public void setDynimacRadius(int radius) {
        dynamicRadius = radius;
    }

    /**
     * Called by the property on every frame. With t = 0.5 the color lies halfway between the
     * unchecked and checked colors in each ARGB channel.
     */
    public void setArrowInterpolatedTime(float arrowInterpolatedTime) {
        this.arrowInterpolatedTime = arrowInterpolatedTime;
        if (textView != null) {
            // mArgbEvaluator is created in attachAnimateToTextViewColor alongside textView, so it
            // is set whenever textView is.
            currentTextColor = (int) mArgbEvaluator.evaluate(arrowInterpolatedTime, uncheckedTextColor, checkedTextColor);
        }
    }

    /**
     * Whether the box is drawn on the right side of the text or on the left side of the text
     *
     * @return True if the box is on the right of the text, false otherwise
     */
    private boolean isBoxOnRight() {
        return !boxOnLeft;
    }

    /**
     * overload the method {@link View#onMeasure(int, int)}
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newMode = MeasureSpec.EXACTLY;
        int newHeightSpec;

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // A height smaller than minHeight is replaced with an EXACTLY spec of minHeight, even
        // under an AT_MOST limit, so the box is never cut off. UNSPECIFIED sets no limit, so it
        // is passed on.
        if (heightMode != MeasureSpec.UNSPECIFIED && minHeight > heightSize) {
            newHeightSpec = MeasureSpec.makeMeasureSpec(minHeight, newMode);
        } else {
            newHeightSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);
        }
        super.onMeasure(widthMeasureSpec, newHeightSpec);
    }

    /**
     * overload the method {@link View#onLayout(boolean, int, int, int, int)}
     *
     * @param changed
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Uses minHeight, not the real height, for the margin. boxSize 40 and minHeight 48 give
        // boxVCenter 4.
        int heightHelper = minHeight;

        int gravity = getGravity();

        int boxVCenter = (heightHelper - boxSize) / 2;

        final int compoundPaddingLeft = super.getCompoundPaddingLeft();
        final int compoundPaddingRight = super.getCompoundPaddingRight();
        // Reuses the top parameter as the box's top: centered in the view, above the bottom
        // padding, or below the top padding with the margin.
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
            top = (getHeight() - boxSize) / 2;
        } else if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            top = getHeight() - boxSize - boxVCenter - super.getCompoundPaddingBottom();
        } else {
            top = super.getCompoundPaddingTop() + boxVCenter;
        }

        bottom = top + boxSize;

        // The box sits inside the slot reserved by the compound-padding overrides. The super
        // padding excludes that slot, so with a left padding of 10 and a margin of 4 the box spans
        // 14 to 54.
        if (isBoxOnRight()) {
            left = getWidth() - compoundPaddingRight - boxSize - boxVCenter;
        } else {
            left = compoundPaddingLeft + boxVCenter;
        }

        if (isBoxOnRight()) {
            right = getWidth() - compoundPaddingRight - boxVCenter;
        } else {
            right = compoundPaddingLeft + boxVCenter + boxSize;
        }

        // Invalidate boxRect so that only a small region of our View gets invalidated
        boxRect.left = left - boxVCenter;
        boxRect.right = right + boxVCenter;
        boxRect.top = top - boxVCenter;
        boxRect.bottom = bottom + boxVCenter;

        boxTop = top;
        boxBottom = bottom;
        boxLeft = left;
        boxRight = right;

        boxRectF.left = left;
        boxRectF.top = top;
        boxRectF.right = right;
        boxRectF.bottom = bottom;
    }

    /**
     * Use to make room for the box and padding between the box and the text when the check box
     * is left aligned, overload the method
     *
     * @return Current compound padding on the left
     */
    @Override
    public int getCompoundPaddingLeft() {
        int leftPadding = super.getCompoundPaddingLeft();
        if (!isBoxOnRight()) {
            // Adds the slot width plus the text gap, for example 48 + 8 = 56. The box fills 4 + 40
            // + 4 of those 48 px as laid out in onLayout.
            return leftPadding + (minHeight + textPadding);
        }

        return leftPadding;
    }

    /**
     * Use to make room for the box and padding between the box and the text when the check box
     * is right aligned, overload the method
     *
     * @return Current compound padding on the right
     */
    @Override
    public int getCompoundPaddingRight() {
        int rightPadding = super.getCompoundPaddingRight();
        if (isBoxOnRight()) {
            return rightPadding + (minHeight + textPadding);
        }

        return rightPadding;
    }


    /**
     * Used for accessibility, overload the method
     *
     * @param event
     */
    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(LeCheckBox.class.getName());
    }


    /**
     * Used for accessibility, overload the method
     *
     * @param info
     */
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(LeCheckBox.class.getName());
    }


    @Override
    public void toggle() {
        // Toggling, for example by a click, animates; setChecked(boolean) does not.
        setChecked(!isChecked(), true);
    }

    /**
     * overload parent methods
     *
     * @param checked
     */
    @Override
    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    @Override
    public void setChecked(boolean checked, boolean animate) {

        // Does nothing when the state is unchanged, so a repeated call never restarts an
        // animation.
        if (isChecked() != checked) {
            if (currentAnimator != null) {
                // Cancelling an animator also reports its end, so onAnimationEnd first snaps the
                // fields to the cancelled animator's final values before the new one starts from
                // its own start value.
                currentAnimator.cancel();
                currentAnimator = null;
            }
            if (!animate) {
                // Without animation the fields jump straight to their end values and the final
                // text color is applied at once.
                arrowInterpolatedTime = checked ? 1 : 0;
                dynamicRadius = checked ? maxRadius : 0;
                if (textView != null && textColorStateList != null) {
                    textView.setTextColor(checked ? checkedTextColor : uncheckedTextColor);
                }
                invalidate();
            } else if (checked && checkAnimator != null) {
                checkAnimator.start();
                currentAnimator = checkAnimator;
            } else if (!checked && uncheckAnimator != null) {
                uncheckAnimator.start();
                currentAnimator = uncheckAnimator;
            }

            // The parent state is updated after the animator starts; onAnimationEnd later reads
            // isChecked() to pick the final text color.
            super.setChecked(checked);
        }
    }

    /**
     * overload the method {@link View#jumpDrawablesToCurrentState()}
     */
    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (currentAnimator != null) {
            // Cancelling reports the end to the listener, which snaps the drawn values to that
            // animator's final state.
            currentAnimator.cancel();
            currentAnimator = null;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            // Only mAlpha changes here; onDraw applies it through a layer while the view is
            // disabled.
            mAlpha = 255;
        } else {
            mAlpha = uncheckedAlpha;
        }
    }

    /**
     * overload the method {@link View#onDraw(Canvas)}
     *
     * @param canvas
     */

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Skips the box while either animator is missing.
        if (checkAnimator == null || uncheckAnimator == null) {
            return;
        }

        boolean isChecked = isChecked();
        boolean isEnabled = isEnabled();

        int left = boxLeft;
        int top = boxTop;
        int radius = boxRadius;
        Paint paint = getPaint();
        // The paint is the one used for the text, so its color and style are saved here and
        // restored at the end.
        int oldcolor = paint.getColor();//Save old color
        Paint.Style oldStyle = paint.getStyle();//Save old style

        // Bordered mode draws three circles: the border color at full radius, the track one pixel
        // smaller (a 1 px ring), and the filled circle at dynamicRadius. When disabled, these are
        // drawn into a layer at mAlpha.
        if (!animateText) {
            if (!isEnabled) {
                canvas.saveLayerAlpha(boxRectF, mAlpha, Canvas.ALL_SAVE_FLAG);
            }
            //draw outside track
            int cx = left + radius;
            int cy = top + radius;
            paint.setColor(trackBorderColor);// track outside circle color
            canvas.drawCircle(cx, cy, radius, paint);// draw track outside circle

            //draw baseline color
            paint.setColor(trackColor);// track baseline color
            canvas.drawCircle(cx, cy, radius - 1, paint);// draw track baseline

            //draw up color
            paint.setColor(trackOnColor);// draw up color
            canvas.drawCircle(cx, cy, dynamicRadius, paint);// draw dynamic circle
            if (!isEnabled) {
                canvas.restore();
            }
        }

        // Each path performs exactly one save or saveLayerAlpha, matched by the single restore
        // after the arrow is drawn.
        if (!isEnabled && animateText) {
            canvas.saveLayerAlpha(boxRectF, mAlpha, Canvas.ALL_SAVE_FLAG);
        } else {
            canvas.save();
        }

        //draw check mark
        canvas.translate(left, top);
        if (!animateText) {
            // Clips the arrow to the box circle in bordered mode.
            clipPath.reset();
            clipPath.addCircle(radius, radius, radius, Path.Direction.CW);
            canvas.clipPath(clipPath);
            paint.setColor(arrowColor);//arrow color
        } else {
            paint.setColor(arrowColorWithoutBorder);
        }
        paint.setStyle(Paint.Style.FILL);
        checkDrawable.setIsShowUp(isChecked);//draw check or uncheck
        // The arrow's progress is the current arrowInterpolatedTime, 0 when unchecked and 1 when
        // checked.
        checkDrawable.draw(canvas, paint, arrowInterpolatedTime);
        canvas.restore();

        paint.setStyle(oldStyle);//Revert to old style
        paint.setColor(oldcolor);//Revert to old color
    }

    /**
     * Implementation of {@link ValueAnimator.AnimatorUpdateListener}
     *
     * @param valueAnimator
     */
    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {

        //if attachAnimateToTextViewColor was called or
        //text view style at XML file will set for TextView text color
        if (animateText && textView != null) {
            // In animateText mode the frame's blended color is pushed to the text view. When that
            // view is this one, changing its text color redraws it, so the box-only invalidate is
            // skipped.
            textView.setTextColor(currentTextColor);
            if (textView == this) {
                return;
            }
        }
        // Redraws only the box region, not the whole view.
        invalidate(boxRect);
    }

    /**
     * Implementation of {@link android.animation.Animator.AnimatorListener}
     *
     * @param animator
     */
    @Override
    public void onAnimationStart(Animator animator) {

    }

    /**
     * Implementation of {@link android.animation.Animator.AnimatorListener}
     *
     * @param animator
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        // Matched by identity against the two stored animators, so child animators of a set never
        // reach this branch.
        if (animator == checkAnimator) {
            arrowInterpolatedTime = 1;
            dynamicRadius = maxRadius;
        } else if (animator == uncheckAnimator) {
            arrowInterpolatedTime = 0;
            dynamicRadius = 0;
        }

        currentAnimator = null;

        //if attachAnimateToTextViewColor was called or
        //text view style at XML file will set for TextView text color
        if (textView != null && textColorStateList != null) {
            // Applies the exact final color for the now-current state, removing any rounding left
            // by the blend.
            textView.setTextColor(isChecked() ? checkedTextColor : uncheckedTextColor);
        }

        invalidate(boxRect);
    }

    /**
     * Implementation of {@link android.animation.Animator.AnimatorListener}
     *
     * @param animator
     */
    @Override
    public void onAnimationCancel(Animator animator) {

    }

    /**
     * Implementation of {@link android.animation.Animator.AnimatorListener}
     *
     * @param animator
     */
    @Override
    public void onAnimationRepeat(Animator animator) {

    }

}
