package com.alvonix.calendar.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvonix.calendar.R;

/**
 * A ExpandableTextView which can expand and collapse like a {@link android.widget.ExpandableListView}
 * (with toggle).
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    /**
     * Toggle types match the integer read from attribute index 5; any other value fails in
     * createToggle.
     */
    private static final int TOGGLE_TYPE_IMAGE = 0;

    private static final int TOGGLE_TYPE_TEXT = 1;

    private static final int DEFAULT_TOGGLE_TYPE = 0;

    private static final int DEFAULT_MAX_LINES = 8;

    private static final int DEFAULT_ANIM_DURATION = 300;

    private static final float DEFAULT_ALPHA = 0.7f;

    private static final String TAG = ExpandableTextView.class.getSimpleName();

    /**
     * The ExpandStateListener register in this.
     */
    private ExpandStateListener expandStateListener;

    /**
     * For saving collapsed status when used in {@link android.widget.ListView}
     * or {@link android.support.v7.widget.RecyclerView}
     */
    private SparseBooleanArray collapsedStates;

    /**
     * The TextView which shows the text.
     */
    protected TextView textView;

    /**
     * The ImageButton or TextView as the toggle, optional.
     */
    protected View toggleView;

    /**
     * If we are waiting the textView to measure it's text.
     */
    private boolean needsRemeasure;

    /**
     * The max line of collapsed text.
     */
    private int maxCollapsedLines;

    /**
     * The height of not limit.
     */
    private int expandedHeight;

    /**
     * The measured height of the ExpandableTextView when collapsed.
     */
    private int collapsedHeight;

    /**
     * The animation duration to expand or collapse text.
     */
    private int animationDuration;

    /**
     * The alpha of the text during animation.
     */
    private float textAlpha;

    /**
     * If we are collapsed currently.
     */
    private boolean mCollapsed = true;

    /**
     * If we are doing animation currently.
     */
    private boolean mAnimating;

    /**
     * The toggle can be a image or text. Default is image.
     */
    private ExpandToggle toggle;

    /**
     * The position when used in list.
     */
    private int mPosition;

    /**
     * The id for the TextView.
     */
    @IdRes
    private int textViewId = R.id.expandable_text;

    /**
     * The id for the toggle View.
     */
    @IdRes
    private int toggleViewId = R.id.expand_collapse;

    /**
     * Height of this view minus the height of the text view while collapsed.
     */
    private int collapsedPaddingOffset;

    /**
     * If we can expand when clicking on the text.
     */
    private boolean clickTextToExpand;

    /**
     * Every constructor goes through init(), which forces vertical orientation and leaves the view
     * GONE until text is set.
     */
    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);

        init(attrs);
    }

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    /**
     * Horizontal orientation is rejected because measuring and the height animation assume the
     * text and toggle are stacked vertically.
     */
    @Override
    public void setOrientation(int orientation) {
        if (orientation == HORIZONTAL) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }

        super.setOrientation(orientation);
    }

    /**
     * Clicks do nothing while the toggle is hidden, which is the case when the text fits in
     * maxCollapsedLines. The new state is stored in collapsedStates before animating, so a
     * recycled list row can restore it.
     */
    @Override
    public void onClick(View view) {
        if (toggleView.getVisibility() != View.VISIBLE) {
            return;
        }

        mCollapsed = !mCollapsed;
        toggle.updateState(mCollapsed);

        if (collapsedStates != null) {
            collapsedStates.put(mPosition, mCollapsed);
        }

        mAnimating = true;

        Animation animation;
        if (mCollapsed) {
            animation = new ExpandAnimation(this, getHeight(), collapsedHeight);
        } else {
            // The expanded height is the current height plus the text's missing part. Example:
            // view 300, text 240, expandedHeight 600 gives 300 + 600 - 240 = 660.
            animation = new ExpandAnimation(this, getHeight(),
                    getHeight() + expandedHeight - textView.getHeight());
        }

        // Keeps the final frame applied until onAnimationEnd clears the animation. The layout
        // height set by the last frame stays in effect.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                setViewAlpha(textView, textAlpha);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                clearAnimation();
                mAnimating = false;

                if (expandStateListener != null) {
                    expandStateListener.onExpandStateChanged(textView, !mCollapsed);
                }
            }
        });

        // Cancels any running animation so two height animations never overlap.
        clearAnimation();
        startAnimation(animation);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Takes every touch while animating, so children receive no clicks mid-animation.
        return mAnimating;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Line counting happens only once after setText or bindText sets needsRemeasure; GONE
        // views skip it.
        if (!needsRemeasure || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        needsRemeasure = false;

        // Measures first with no toggle and no line limit, to learn the real line count.
        toggleView.setVisibility(GONE);
        textView.setMaxLines(Integer.MAX_VALUE);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Text that fits returns here with the toggle still GONE, which disables onClick.
        if (textView.getLineCount() <= maxCollapsedLines) {
            return;
        }

        // Height of the text alone with every line shown, used as the expand target.
        expandedHeight = measureTextHeight(textView);

        if (mCollapsed) {
            textView.setMaxLines(maxCollapsedLines);
        }
        toggleView.setVisibility(VISIBLE);

        // Second pass with the lines capped and the toggle visible, so collapsedHeight includes
        // the toggle.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (mCollapsed) {
            // Posted because getHeight() is only valid after layout. The offset turns a whole-view
            // height into the text's max height during animation.
            textView.post(new Runnable() {
                @Override
                public void run() {
                    collapsedPaddingOffset = ExpandableTextView.this.getHeight() -
                            textView.getHeight();
                }
            });

            // Only updated while collapsed; an expanded row keeps the previous value.
            collapsedHeight = getMeasuredHeight();
        }
    }

    /**
     * Setter for the expand listener.
     *
     * @param expandStateListener ExpandStateListener.
     */
    public void setOnExpandStateChangeListener(@Nullable ExpandStateListener expandStateListener) {
        this.expandStateListener = expandStateListener;
    }

    /**
     * Public method for setting text, it will be shown or be gone automatically.
     *
     * @param text text to set.
     */
    public void setText(@Nullable CharSequence text) {
        // Setting the flag makes the next onMeasure redo line counting. Null or empty text hides
        // the whole view.
        needsRemeasure = true;
        textView.setText(text);
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        clearAnimation();
        // Resets the fixed height left by a previous animation. Layout params must already exist,
        // so the view needs a parent.
        getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    /**
     * Bind the text with position so it can calculate expand/collapse state automatically.
     *
     * @param text            The text to set.
     * @param collapsedStates The collapsed state of this ExpandableTextView.
     * @param position        The position of this ExpandableTextView.
     */
    public void bindText(@Nullable CharSequence text, @NonNull SparseBooleanArray collapsedStates, int position) {
        this.collapsedStates = collapsedStates;
        this.mPosition = position;

        // Positions that are not in the array start collapsed.
        boolean collapsed = collapsedStates.get(position, true);

        clearAnimation();
        // State is set before setText so the remeasure caps the lines according to it.
        this.mCollapsed = collapsed;
        toggle.updateState(mCollapsed);

        setText(text);
    }

    /**
     * @return The text of this ExpandableTextView.
     */
    @Nullable
    public CharSequence getText() {
        // Returns "" if called before the child views are bound.
        return textView == null ? "" : textView.getText();
    }

    private void init(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        // Attributes are read by index into R.styleable.ExpandableTextView, so the declared
        // attribute order must match these indices. Indices 3–5 are read in createToggle.
        maxCollapsedLines = typedArray.getInt(0, DEFAULT_MAX_LINES);
        animationDuration = typedArray.getInt(1, DEFAULT_ANIM_DURATION);
        textAlpha = typedArray.getFloat(2, DEFAULT_ALPHA);
        textViewId = typedArray.getResourceId(6, R.id.expandable_text);
        toggleViewId = typedArray.getResourceId(7, R.id.expand_collapse);
        clickTextToExpand = typedArray.getBoolean(8, true);

        // Must run before recycle() because createToggle reads the same TypedArray.
        toggle = createToggle(getContext(), typedArray);
        typedArray.recycle();

        setOrientation(VERTICAL);
        setVisibility(GONE);
    }

    /**
     * Both child ids must be present among the inflated children; a missing one fails here with a
     * NullPointerException.
     */
    private void bindViews() {
        textView = (TextView) findViewById(textViewId);
        // When clickTextToExpand is false, only the toggle view responds to clicks.
        if (clickTextToExpand) {
            textView.setOnClickListener(this);
        } else {
            textView.setOnClickListener(null);
        }

        toggleView = findViewById(toggleViewId);
        toggle.setView(toggleView);
        toggle.updateState(mCollapsed);
        toggleView.setOnClickListener(this);
    }

    static private boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    static private boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    static private void setViewAlpha(View v, float alpha) {
        // Before Honeycomb, a zero-length AlphaAnimation with fillAfter holds the alpha in place
        // of setAlpha.
        if (isHoneycombOrLater()) {
            v.setAlpha(alpha);
        } else {
            AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
            animation.setDuration(0);
            animation.setFillAfter(true);
            v.startAnimation(animation);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    static private Drawable getDrawable(@NonNull Context c, @DrawableRes int resId) {
        Resources resources = c.getResources();

        return isLollipopOrLater() ? resources.getDrawable(resId, c.getTheme())
                : resources.getDrawable(resId);
    }

    static private int measureTextHeight(@NonNull TextView textView) {
        // Height of all lines plus compound padding. It needs the text's Layout, so it is only
        // valid after a measure.
        return textView.getLayout().getLineTop(textView.getLineCount())
                + textView.getCompoundPaddingTop()
                + textView.getCompoundPaddingBottom();
    }

    static private ExpandToggle createToggle(@NonNull Context context, TypedArray a) {
        int toggleType = a.getInt(5, DEFAULT_TOGGLE_TYPE);
        ExpandToggle toggle;

        switch (toggleType) {
            case TOGGLE_TYPE_IMAGE:
                // Index 3 gives the image shown while collapsed and index 4 the image shown while
                // expanded. The text type reads strings from the same indices.
                Drawable less = a.getDrawable(3);
                Drawable more = a.getDrawable(4);

                if (less == null) {
                    less = getDrawable(context, R.drawable.ic_expand_more_black_12dp);
                }

                if (more == null) {
                    more = getDrawable(context, R.drawable.ic_expand_less_black_12dp);
                }

                toggle = new ImageExpandToggle(less, more);
                break;
            case TOGGLE_TYPE_TEXT:
                String tLess = a.getString(3);
                String tMore = a.getString(4);

                toggle = new TextExpandToggle(tLess, tMore);
                break;
            default:
                throw new IllegalStateException("Must be of enum: " +
                        "ExpandableTextView_expandToggleType, one of " +
                        "EXPAND_INDICATOR_IMAGE_BUTTON or EXPAND_INDICATOR_TEXT_VIEW.");
        }

        return toggle;
    }

    /**
     * Listener interface for getting the toggle("Expand" or "Collapse") state
     * of an ExpandableTextView.
     */
    public interface ExpandStateListener {
        /**
         * Returns the toggle("Expand" or "Collapse") of the ExpandableTextView.
         *
         * @param textView TextView that the state changed, never {@code null}.
         * @param isExpanded Current toggle state of the ExpandableTextView.
         */
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    /**
     * Interface for the implementation of toggle.
     */
    interface ExpandToggle {
        /**
         * Updates the states of the toggle.
         *
         * @param collapsed whether the text is collapsed.
         */
        void updateState(boolean collapsed);

        /**
         * Sets the target toggle view.
         *
         * @param view toggle view.
         */
        void setView(View view);
    }

    /**
     * Default toggle implementation. Uses a {@link ImageButton}.
     */
    static class ImageExpandToggle implements ExpandToggle {

        private final Drawable expandDrawable;

        private final Drawable collapseDrawable;

        private ImageButton imageButton;

        public ImageExpandToggle(Drawable expandDrawable, Drawable collapseDrawable) {
            this.expandDrawable = expandDrawable;
            this.collapseDrawable = collapseDrawable;
        }

        @Override
        public void updateState(boolean collapsed) {
            // setView() must have been called first; bindViews does this before its own
            // updateState.
            imageButton.setImageDrawable(collapsed ? expandDrawable : collapseDrawable);
        }

        @Override
        public void setView(View view) {
            imageButton = (ImageButton) view;
        }
    }

    static class TextExpandToggle implements ExpandToggle {
        private final String expandText;

        private final String collapseText;

        private TextView mTextView;

        public TextExpandToggle(String expandText, String collapseText) {
            this.expandText = expandText;
            this.collapseText = collapseText;
        }

        @Override
        public void updateState(boolean collapsed) {
            mTextView.setText(collapsed ? expandText : collapseText);
        }

        @Override
        public void setView(View view) {
            mTextView = (TextView) view;
        }
    }

    /**
     * Inner class because each frame reads the outer textView, animationDuration, textAlpha and
     * collapsedPaddingOffset.
     */
    class ExpandAnimation extends Animation {
        private final View mTargetView;

        private final int fromHeight;

        private final int toHeight;

        public ExpandAnimation(View targetView, int fromHeight, int toHeight) {
            mTargetView = targetView;

            this.fromHeight = fromHeight;
            this.toHeight = toHeight;

            setDuration(animationDuration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear height step. Example: 300 to 660 at time 0.5 gives 480.
            int newHeight =
                    (int) (fromHeight + (toHeight - fromHeight) * interpolatedTime);
            // Subtracting the offset keeps the toggle and padding visible while the text grows or
            // shrinks.
            textView.setMaxHeight(newHeight - collapsedPaddingOffset);

            // Alpha fades from textAlpha to 1; with 0.7 it is 0.85 halfway. It is skipped when
            // textAlpha is exactly 1.
            if (Float.compare(textAlpha, 1f) != 0) {
                setViewAlpha(textView, textAlpha + ((1 - textAlpha) * interpolatedTime));
            }

            // Sets the real layout height every frame, which is why willChangeBounds returns true.
            mTargetView.getLayoutParams().height = newHeight;
            mTargetView.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }
}
