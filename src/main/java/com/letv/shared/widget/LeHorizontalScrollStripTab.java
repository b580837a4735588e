/*
 * Builds a horizontally scrolling tab strip: a HorizontalScrollView holds a LeScrollStripTabWidget
 * that owns the tab views, and two edge shadow images sit above it in this RelativeLayout. Tabs
 * are inflated and styled by addTab, which sets tabsPending. The next onLayout then sizes the
 * tabs, splitting the width equally for one to three tabs when divide is on. The global layout
 * listener then decides whether to show the right shadow and clears the flag. Selecting a tab
 * scrolls the view so the tab sits titleOffset pixels from the left, using a scroller injected by
 * reflection whose duration depends on how quickly selections arrive; removal and background calls
 * go to the inner tab widget.
 */
package com.letv.shared.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.OverScroller;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.le.eui.support.widget.R;
import com.letv.shared.util.LeReflectionUtils;

import java.security.InvalidParameterException;

/**
 * 可水平滚动的Tab条
 */
public class LeHorizontalScrollStripTab extends RelativeLayout {

    /**
     * 忽略调用方传入的时长，始终使用 duration 作为滚动时长
     */
    private static class FixedDurationScroller extends OverScroller {

        /**
         * Milliseconds applied to every scroll; starts at 600 and is rewritten before each scroll
         * by setCurrentTabButNotInvalidateScrollStrip.
         */
        public int duration;

        public FixedDurationScroller(Context context) {
            super(context);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }
    }

    /**
     * Holds the left and right edge shadow images placed over the ends of the scroll view; their
     * visibility is driven by the global layout listener, updateShadowVisibility and
     * removeAllViews.
     */
    public class Shadow {

        private final ImageView leftShadow;

        private final ImageView rightShadow;

        public int mShadowWidth;

        public int mShadowHeight;

        /**
         * Uses the outer tabHeight minus dividerHeight as the shadow width, so it must run after
         * readAttributes has set both; the height argument of -1 is passed straight to
         * setMinimumHeight.
         */
        Shadow(Context ctx) {
            this(ctx, R.drawable.le_horizontal_scroll_strip_tab_left,
                    R.drawable.le_horizontal_scroll_strip_tab_right, tabHeight - dividerHeight, -1);
        }

        Shadow(Context ctx, int leftShadowRes, int rightShadowRes, int width, int height) {
            this.mShadowWidth = width;
            this.mShadowHeight = height;
            leftShadow = new ImageView(ctx);
            leftShadow.setImageDrawable(ctx.getResources().getDrawable(leftShadowRes));
            leftShadow.setMinimumWidth(width);
            leftShadow.setScaleType(ImageView.ScaleType.FIT_XY);
            leftShadow.setMinimumHeight(height);
            // A ColorDrawable of 0 is fully transparent, so only the shadow image itself is drawn.
            leftShadow.setBackground(new ColorDrawable(0));
            rightShadow = new ImageView(ctx);
            rightShadow.setMinimumWidth(width);
            rightShadow.setMinimumHeight(height);
            rightShadow.setScaleType(ImageView.ScaleType.FIT_XY);
            rightShadow.setImageDrawable(ctx.getResources().getDrawable(rightShadowRes));
            rightShadow.setBackground(new ColorDrawable(0));
        }

        public ImageView getRightShadow() {
            return rightShadow;
        }

        public ImageView getLeftShadow() {
            return leftShadow;
        }

        public int getShadowWidth() {
            return mShadowWidth;
        }

        /**
         * Needs both images to already have layout params, which holds once addShadows has added
         * them to this layout; both views and the stored width are updated together.
         */
        public Shadow setShadowWidth(int width) {
            ViewGroup.LayoutParams layoutParamsLeft = leftShadow.getLayoutParams();
            ViewGroup.LayoutParams layoutParamsRight = rightShadow.getLayoutParams();
            layoutParamsLeft.width = width;
            layoutParamsRight.width = width;
            leftShadow.setLayoutParams(layoutParamsLeft);
            rightShadow.setLayoutParams(layoutParamsRight);
            mShadowWidth = width;
            return this;
        }

    }

    private final HorizontalScrollView scrollView;

    private final LeScrollStripTabWidget stripTabWidget;

    private LayoutInflater mInflater = null;

    private int tabFontSize;

    private int tabWidth;

    private boolean divide = true;

    private int tabHeight;

    /**
     * Set by every addTab(ViewGroup) and cleared by the global layout listener, so onLayout
     * resizes tabs, and the listener checks the right shadow, only on the layout pass after tabs
     * change.
     */
    private volatile boolean tabsPending;

    /**
     * Distance in pixels kept between a selected tab's left edge and the scroll position; defaults
     * to tabWidth × titleOffsetFactor, e.g. 100 px × 2.7 = 270 px.
     */
    private float titleOffset;

    private ColorStateList selectColors;

    private ColorStateList dividerColor;

    private int dividerHeight;

    private ColorStateList stripColor;

    private int stripHeight;

    private final float density;

    private boolean showBothSidesShadow = true;

    private final DisplayMetrics displayMetrics;

    /**
     * Width used for equal tab splits and shadow thresholds; starts as the display width, is
     * lowered to this view's measured width in onLayout, and is never raised again.
     */
    private int screenWidth;

    private float titleOffsetFactor = 2.7F;

    private Shadow shadow;

    private int tabLayoutId;

    private int customTextViewId;

    private int textSwitchDelay = 200;

    private int tabHeightBase;

    private int tabMaxWidth;

    private int tabPadding;

    private String TAG = "LeHorizontalScrollStripTab";

    private FixedDurationScroller scroller;

    /**
     * Set by each dispatched touch event and consumed by the next
     * setCurrentTabButNotInvalidateScrollStrip call.
     */
    private boolean touching;

    public LeHorizontalScrollStripTab(Context context) {
        this(context, null);
    }

    public LeHorizontalScrollStripTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeHorizontalScrollStripTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        displayMetrics = context.getResources().getDisplayMetrics();
        density = displayMetrics.density;
        screenWidth = displayMetrics.widthPixels;
        scrollView = new HorizontalScrollView(context);
        stripTabWidget = new LeScrollStripTabWidget(context);
        initScrollView(context);
        // The scroll view fills the width and wraps its height (-1 is MATCH_PARENT, -2 is
        // WRAP_CONTENT).
        addView(scrollView, -1, -2);
        // Must come before addShadows, whose Shadow reads the tabHeight and dividerHeight set
        // here.
        readAttributes(context, attrs, defStyle);
        // Runs after each layout pass, so it sees tabsPending after onLayout has already used it.
        stripTabWidget.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (getLayoutDirection() != View.LAYOUT_DIRECTION_RTL) {
                            // Shows the right shadow only when the tabs are wider than screenWidth
                            // plus the shadow width, there are more than four tabs, shadows are
                            // enabled and tabs were just added; e.g. with screenWidth 1080 and
                            // shadow width 40, a 1200 px strip qualifies.
                            if (stripTabWidget.getMeasuredWidth() > screenWidth
                                    + shadow.getShadowWidth() && stripTabWidget.getChildCount() > 4
                                    && showBothSidesShadow && tabsPending) {
                                shadow.getRightShadow().setVisibility(VISIBLE);
                            }
                        }
                        // Clearing the flag here means later layouts leave tab widths alone until
                        // another tab is added.
                        if (tabsPending) {
                            tabsPending = false;
                        }
                    }
                });
        // showBothSidesShadow still holds its initial true here, so the shadows are always created
        // and shadow is non-null afterwards. Being added after the scroll view, they are drawn on
        // top of it.
        if (showBothSidesShadow) {
            addShadows(context, attrs, defStyle);
        }
        // setOnScrollChangeListener exists only from API 23, so on older versions
        // updateShadowVisibility is never called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int currentX, int currentY, int oldX, int oldY) {
                    updateShadowVisibility(currentX);
                }
            });
        }
        // Baseline for the interval measured by setCurrentTabButNotInvalidateScrollStrip.
        lastScrollTime = SystemClock.uptimeMillis();
    }

    private void initScrollView(Context context) {
        scrollView.setFillViewport(true);
        scrollView.setHorizontalScrollBarEnabled(false);
        scroller = new FixedDurationScroller(context);
        scroller.duration = 600;
        // Replaces HorizontalScrollView's internal mScroller field with the fixed-duration
        // scroller, so smoothScrollTo animations take scroller.duration instead of the duration
        // the scroll view passes.
        LeReflectionUtils.setFieldValue(scrollView, "mScroller", scroller);
        scrollView.addView(stripTabWidget, -1, -2);
    }

    private void addShadows(Context context, AttributeSet attrs, int defStyle) {
        shadow = new Shadow(context);
        // Each shadow is the shadow width wide and as tall as the tab minus its bottom divider,
        // pinned to the start or end edge, and starts hidden.
        LayoutParams params =
                new LayoutParams(shadow.getShadowWidth(), tabHeight - dividerHeight);
        params.addRule(ALIGN_PARENT_START);
        addView(shadow.getLeftShadow(), params);
        params =
                new LayoutParams(shadow.getShadowWidth(), tabHeight - dividerHeight);
        params.addRule(ALIGN_PARENT_END);
        addView(shadow.getRightShadow(), params);
        shadow.getRightShadow().setVisibility(GONE);
        shadow.getLeftShadow().setVisibility(GONE);
    }

    /**
     * Loads defaults from dimension and color resources, lets styled attributes override them,
     * then pushes the strip and divider settings into stripTabWidget.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        Resources resources = context.getResources();
        tabFontSize =
                resources.getDimensionPixelSize(R.dimen.le_scroll_strip_tab_widget_text_size);
        tabWidth =
                resources.getDimensionPixelOffset(R.dimen.le_horizontal_scroll_strip_tab_width);
        tabHeight = resources.getDimensionPixelOffset(R.dimen.le_scroll_strip_tab_widget_height);
        tabMaxWidth =
                resources.getDimensionPixelOffset(R.dimen.le_horizontal_scroll_strip_tab_text_max_size);
        tabPadding=
                resources.getDimensionPixelOffset(R.dimen.le_horizontal_scroll_strip_tab_text_padding);
        tabLayoutId = R.layout.le_horizontal_scroll_strip_tab;
        titleOffset = tabWidth * titleOffsetFactor;
        dividerHeight =
                resources.getDimensionPixelOffset(R.dimen.le_scroll_strip_tab_widget_fix_strip_height);
        dividerColor =
                ColorStateList.valueOf(resources.getColor(R.color.le_scroll_strip_tab_widget_fixed_strip_color));
        stripColor =
                ColorStateList.valueOf(resources.getColor(R.color.le_scroll_strip_tab_widget_scroll_strip_color));
        selectColors =
                resources.getColorStateList(R.color.le_horizontal_scroll_strip_tab_text_color);
        stripHeight =
                resources.getDimensionPixelOffset(R.dimen.le_scroll_strip_tab_widget_scroll_strip_height);
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.LeHorizontalScrollStripTab, defStyle, 0);
        if (typedArray != null) {
            tabFontSize =
                    typedArray.getDimensionPixelSize(
                            R.styleable.LeHorizontalScrollStripTab_leTabFontSize, tabFontSize);
            tabMaxWidth =
                    typedArray.getDimensionPixelSize(
                            R.styleable.LeHorizontalScrollStripTab_leTabMaxWidth, tabMaxWidth);
            // An explicit tab width also sets titleOffset to one tab width instead of tabWidth ×
            // titleOffsetFactor.
            if (typedArray.hasValue(R.styleable.LeHorizontalScrollStripTab_leTabWidth)) {
                tabWidth =
                        typedArray.getDimensionPixelSize(
                                R.styleable.LeHorizontalScrollStripTab_leTabWidth, tabWidth);
                titleOffset = tabWidth;
            }
            if (typedArray.hasValue(R.styleable.LeHorizontalScrollStripTab_leBDivideColor)) {
                dividerColor = typedArray.getColorStateList(R.styleable.LeHorizontalScrollStripTab_leBDivideColor);
            }
            if (typedArray.hasValue(R.styleable.LeHorizontalScrollStripTab_leStripColors)) {
                selectColors =
                        typedArray.getColorStateList(R.styleable.LeHorizontalScrollStripTab_leStripColors);
            }
            if (typedArray.hasValue(R.styleable.LeHorizontalScrollStripTab_leBStripColor)) {
                stripColor =
                        typedArray.getColorStateList(R.styleable.LeHorizontalScrollStripTab_leBStripColor);
            }
            tabHeight =
                    typedArray.getDimensionPixelSize(
                            R.styleable.LeHorizontalScrollStripTab_leTabHeight, tabHeight);
            tabPadding=
                    typedArray.getDimensionPixelSize(
                            R.styleable.LeHorizontalScrollStripTab_leTabPadding, tabPadding);
            dividerHeight =
                    typedArray.getDimensionPixelSize(
                            R.styleable.LeHorizontalScrollStripTab_leBDivideHeight, dividerHeight);
            stripHeight =
                    typedArray.getDimensionPixelSize(
                            R.styleable.LeHorizontalScrollStripTab_leBStripHeight, stripHeight);
            if (typedArray.hasValue(R.styleable.LeHorizontalScrollStripTab_android_background)) {
                stripTabWidget.setBackground(typedArray.getDrawable(R.styleable.LeScrollStripTabWidget_android_background));
            }
            typedArray.recycle();
        }
        stripTabWidget.setScrollStripHeight(stripHeight);
        Drawable stripDrawable =
                getResources().getDrawable(R.drawable.le_horizontal_scorll_strip_tab_bg);
        // SRC_ATOP tints the drawable's opaque pixels with the strip color's default color while
        // keeping the drawable's alpha shape.
        stripDrawable.setColorFilter(stripColor.getDefaultColor(), PorterDuff.Mode.SRC_ATOP);
        stripTabWidget.setScrollStripDrawable(stripDrawable);
        stripTabWidget.setBottomStripHeight(dividerHeight);
        stripTabWidget.setScrollStripLenExtensionPx(0);
        stripTabWidget.setScrollStripLenChangeable(true);
        stripTabWidget.setMinimumHeight(tabHeight);
    }

    /**
     * Affects only tabs added later through addTab(String); a layout other than the default makes
     * addTab look up textViewId instead of the first child.
     */
    public void setCustomTabView(int tabLayoutId, int textViewId) {
        this.tabLayoutId = tabLayoutId;
        this.customTextViewId = textViewId;
    }

    /**
     * A null array adds nothing; each name goes through addTab(String) with the current layout and
     * styling.
     */
    public void addTabs(String[] tabNames) {
        if (tabNames != null)
            for (int i = 0; i < tabNames.length; i++) {
                addTab(tabNames[i]);
            }
    }

    /**
     * Styles the TextView found by textViewId with the current font size, max width, single-line
     * ellipsizing and colors; throws InvalidParameterException if that id is missing or is not a
     * TextView.
     */
    public void addTab(String tabName, int tabLayoutId, int textViewId) {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(getContext());
        }

        // Inflated without a parent, so the root's layout_ attributes from the XML are not
        // applied.
        ViewGroup tabView = (ViewGroup) mInflater.inflate(tabLayoutId, null, false);
        View view = tabView.findViewById(textViewId);
        if (view != null && view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setText(tabName);
            textView.setText(tabName);
            textView.setSingleLine(true);
            textView.setMaxWidth(tabMaxWidth);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabFontSize);
            textView.setTextColor(selectColors);
            addTab(tabView);
        } else {
            throw new InvalidParameterException("if call addTab,layoutId and textViewId must right");
        }
    }

    /**
     * Adding marks tabsPending so the next layout pass recomputes tab widths.
     */
    public void addTab(ViewGroup tab) {
        stripTabWidget.addView(tab);
        tabsPending = true;
    }

    /**
     * Uses the layout from setCustomTabView if one was set, otherwise the default tab layout,
     * whose first child must be the TextView.
     */
    public void addTab(String tabName) {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(getContext());
        }
        // Inflating against stripTabWidget without attaching keeps the root's XML layout params,
        // which applyTabWidth later edits.
        ViewGroup tabView = (ViewGroup) mInflater.inflate(tabLayoutId, stripTabWidget, false);
        if (tabLayoutId == R.layout.le_horizontal_scroll_strip_tab) {
            // 不是自定义布局
            final TextView textView = (TextView) tabView.getChildAt(0);
            textView.setText(tabName);
            textView.setSingleLine(true);
            textView.setMaxWidth(tabMaxWidth);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabFontSize);
            // Only the default layout gets horizontal padding from tabPadding.
            textView.setPadding(tabPadding, 0, tabPadding, 0);
            textView.setTextColor(selectColors);
            textView.setGravity(Gravity.CENTER);
            addTab(tabView);
        } else {
            View view = tabView.findViewById(customTextViewId);
            if (view != null && view instanceof TextView) {
                final TextView textView = (TextView) view;
                textView.setText(tabName);
                textView.setSingleLine(true);
                textView.setMaxWidth(tabMaxWidth);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabFontSize);
                textView.setTextColor(selectColors);
                textView.setGravity(Gravity.CENTER);
                addTab(tabView);
            } else {
                throw new InvalidParameterException(
                        "if call setCustomTabView,textViewId must exit and right");
            }
        }

    }

    /**
     * width 为 0 时使用 WRAP_CONTENT
     */
    private void applyTabWidth(int width) {
        // Walks getTabCount children; a tab without layout params keeps its size.
        for (int i = 0; i < stripTabWidget.getTabCount(); ++i) {
            final View tabView = stripTabWidget.getChildAt(i);
            if (tabView != null) {
                ViewGroup.LayoutParams lp = tabView.getLayoutParams();
                if (lp != null) {
                    if (width == 0)
                        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    else
                        lp.width = width;
                    tabView.setLayoutParams(lp);
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Widths are only recomputed after tabs were added; the global layout listener clears the
        // flag after this pass.
        if (tabsPending) {
            int frameWidth = getMeasuredWidth();
            // screenWidth only ever shrinks toward this view's width, never grows back.
            if (frameWidth < screenWidth) {
                screenWidth = frameWidth;
            }
            if (tabHeightBase != tabHeight) {
                tabHeight = tabHeightBase;
            }
            // With divide on, one to three tabs share screenWidth equally, e.g. 1080 px and three
            // tabs give 360 px each; four or more tabs, or divide off, wrap their content and rely
            // on scrolling.
            if (divide) {
                switch (stripTabWidget.getTabCount()) {
                    case 1:
                        applyTabWidth(screenWidth);
                        break;
                    case 2:
                        applyTabWidth(screenWidth / 2);
                        break;
                    case 3:
                        applyTabWidth(screenWidth / 3);
                        break;
                    default:
                        applyTabWidth(0);
                        break;
                }
            } else {
                applyTabWidth(0);
            }
        }
    }

    /**
     * Returns without scrolling on an empty strip or an out-of-range position.
     */
    public void scrollToTab(int pos, float positionOffset) {
        int count = stripTabWidget.getChildCount();
        if (count == 0 || pos < 0 || pos >= count) {
            return;
        }
        View selectedChild = stripTabWidget.getChildAt(pos);
        if (selectedChild != null) {
            // Targets a scroll position that puts the tab's left edge plus positionOffset
            // titleOffset pixels from the left, e.g. left 500 and titleOffset 270 give 230;
            // smoothScrollTo clamps the target to the scrollable range, so early tabs scroll to 0.
            int offset = (int) (selectedChild.getLeft() + positionOffset - titleOffset);
            scrollView.smoothScrollTo(offset, 0);
        }
    }

    public LeHorizontalScrollStripTab setScrollStripOffset(int offset, float percent) {
        stripTabWidget.setScrollStripOffset(offset, percent);
        return this;
    }

    /**
     * Throws for negative values and values greater than getTabCount(); selection is forwarded to
     * stripTabWidget at once, while the scroll runs 50 ms later from the view's message queue.
     */
    public LeHorizontalScrollStripTab setCurrentTab(final int tab) {
        if (tab < 0 || tab > stripTabWidget.getTabCount()) {
            throw new InvalidParameterException(TAG + "#setCurrentTab");
        }
        stripTabWidget.setCurrentTab(tab);

        postDelayed(new Runnable() {

            @Override
            public void run() {
                scrollToTab(tab, 0);
            }
        }, 50);

        return this;
    }

    private long lastScrollTime;

    /**
     * Picks the scroll duration from the time since the previous call, so rapid selections animate
     * quickly.
     */
    public LeHorizontalScrollStripTab setCurrentTabButNotInvalidateScrollStrip(int tab) {
        long currentTime = SystemClock.uptimeMillis();
        long duration = currentTime - lastScrollTime;
        // The first call after a touch always scrolls in 200 ms and clears touching.
        if (touching) {
            scroller.duration = 200;
            scrollToTab(tab, 0);
            touching = false;
        } else {
            // Calls under 300 ms apart skip the scroll while an earlier one is still running; e.g.
            // 250 ms apart sets 300 ms and scrolls only if the scroller is finished, 450 ms apart
            // scrolls in 600 ms, and 700 ms apart scrolls in 800 ms.
            if (duration < 200) {
                scroller.duration = 200;
                if (scroller.isFinished()) {
                    scrollToTab(tab, 0);
                }
            } else if (duration < 300) {
                scroller.duration = 300;
                if (scroller.isFinished()) {
                    scrollToTab(tab, 0);
                }
            } else if (duration < 400) {
                scroller.duration = 400;
                scrollToTab(tab, 0);
            } else if (duration < 600) {
                scroller.duration = 600;
                scrollToTab(tab, 0);
            } else {
                scroller.duration = 800;
                scrollToTab(tab, 0);
            }
        }
        // Updated on every call, whether or not a scroll was started.
        lastScrollTime = currentTime;
        // textSwitchDelay is handed to the tab widget together with the index.
        stripTabWidget.setCurrentTabButNotInvalidateScrollStrip(tab, textSwitchDelay);
        return this;
    }

    public LeScrollStripTabWidget getStripTabWidget() {
        return stripTabWidget;
    }

    /**
     * Applies only to tabs added afterwards, since colors are set on each TextView in addTab.
     */
    public LeHorizontalScrollStripTab setSelectStripColors(int colorRes) {
        selectColors = getResources().getColorStateList(colorRes);
        return this;
    }

    public LeHorizontalScrollStripTab setSelectStripColors(ColorStateList colors) {
        selectColors = colors;
        return this;
    }

    /**
     * Shadows are already created in the constructor; false only stops the listeners from showing
     * them and does not hide ones already visible.
     */
    public LeHorizontalScrollStripTab setShowBothSidesShadow(boolean showShadow) {
        this.showBothSidesShadow = showShadow;
        return this;
    }

    /**
     * Applies only to tabs added afterwards, since the size is set on each TextView in addTab.
     */
    public LeHorizontalScrollStripTab setTabFontSize(int fontSize) {
        tabFontSize = fontSize;
        return this;
    }

    /**
     * titleOffset is not recomputed here; setTitleOffsetFactor recomputes it from the new width.
     */
    public LeHorizontalScrollStripTab setTabWidth(int tabWidth) {
        this.tabWidth = tabWidth;
        return this;
    }

    /**
     * Read in onLayout only while tabsPending, so it takes effect on the first layout after a tab
     * is added.
     */
    public LeHorizontalScrollStripTab setIsDivide(boolean isDivide) {
        this.divide = isDivide;
        return this;
    }

    public LeHorizontalScrollStripTab setOnTabClickListener(LeScrollStripTabWidget.OnTabClickListener listener) {
        stripTabWidget.setOnTabClickListener(listener);
        return this;
    }

    public Shadow getShadow() {
        return shadow;
    }

    /**
     * l is the scroll view's current horizontal scroll position; returns early in right-to-left
     * layout, with one tab or fewer, or with shadows turned off.
     */
    private void updateShadowVisibility(int l) {
        if (getLayoutDirection() != View.LAYOUT_DIRECTION_RTL) {
            if (shadow.getRightShadow() == null) {
                return;
            }
            if (shadow.getLeftShadow() == null) {
                return;
            }
            if (stripTabWidget.getTabCount() <= 1) {
                return;
            }
            if (!showBothSidesShadow) {
                return;
            }
            // The left shadow appears once scrolled past half the first tab. The right shadow
            // hides within half the last tab of the end: strip 2000, screenWidth 1080 and last tab
            // 200 give 2000 - 1080 - 100 = 820, so a position of 850 hides it. Between 1 and half
            // the first tab nothing changes; only reaching exactly 0 hides the left shadow.
            if (l > stripTabWidget.getChildAt(0).getMeasuredWidth() / 2) {
                shadow.getLeftShadow().setVisibility(VISIBLE);
                int rightLast =
                        stripTabWidget.getChildAt(stripTabWidget.getTabCount() - 1)
                                .getMeasuredWidth() / 2;
                if (stripTabWidget.getWidth() - screenWidth - rightLast < l) {
                    shadow.getRightShadow().setVisibility(GONE);
                } else {
                    shadow.getRightShadow().setVisibility(VISIBLE);
                }
            } else if (l == 0) {
                shadow.getLeftShadow().setVisibility(GONE);
            }
        }
    }

    /**
     * Recomputes titleOffset at once from the current tabWidth, replacing the one-tab offset set
     * by the leTabWidth attribute.
     */
    public LeHorizontalScrollStripTab setTitleOffsetFactor(float titleOffsetFactor) {
        this.titleOffsetFactor = titleOffsetFactor;
        this.titleOffset = this.titleOffsetFactor * tabWidth;
        return this;
    }

    /**
     * Delay in milliseconds passed to the tab widget on each
     * setCurrentTabButNotInvalidateScrollStrip call.
     */
    public LeHorizontalScrollStripTab setTextSwitchDelayed(int delay) {
        textSwitchDelay = delay;
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Marks touch before dispatch so the next selection call takes the 200 ms path.
        touching = true;
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Clears only the tabs; the scroll view and shadow views stay children of this layout, and
     * both shadows are hidden.
     */
    @Override
    public void removeAllViews() {
        stripTabWidget.removeAllViews();
        shadow.getLeftShadow().setVisibility(GONE);
        shadow.getRightShadow().setVisibility(GONE);
    }

    /**
     * Indexes and counts refer to tabs in the tab widget, not children of this layout.
     */
    @Override
    public void removeViews(int start, int count) {
        stripTabWidget.removeViews(start, count);
    }

    @Override
    public void removeView(View view) {
        stripTabWidget.removeView(view);
    }

    @Override
    public void removeViewAt(int index) {
        stripTabWidget.removeViewAt(index);
    }

    @Override
    public void setBackground(Drawable background) {
        // The superclass constructor can call these before stripTabWidget is assigned, hence the
        // null checks; this layout itself never gets the background.
        if (stripTabWidget != null) {
            stripTabWidget.setBackground(background);
        }

    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        if (stripTabWidget != null) {
            stripTabWidget.setBackgroundDrawable(background);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        if (stripTabWidget != null) {
            stripTabWidget.setBackgroundColor(color);
        }
    }

    @Override
    public void setBackgroundResource(int resId) {
        if (stripTabWidget != null) {
            stripTabWidget.setBackgroundResource(resId);
        }
    }
}
