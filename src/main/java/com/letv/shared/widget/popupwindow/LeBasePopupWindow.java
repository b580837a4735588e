/*
 * Extends the platform PopupWindow so a popup is sized from its measured content and placed next
 * to an anchor view by gravity and offsets, moving above or below the anchor when the visible
 * frame lacks room. show() drives the flow: buildDropDown measures the content plus background
 * padding, then show either updates the open window or sets size and layout mode, gets offsets
 * from computeOffset, checks screen bounds and calls showAtLocation in screen coordinates. The
 * anchor must be set and attached before show runs, and postShow defers show to a handler,
 * skipping it once the anchor has no window token. Hidden PopupWindow members are reached by
 * reflection through one shared static accessor. Subclasses hook in through onPrevShow,
 * onPopupPositionChange and getAdjustVerticalOffset.
 */
package com.letv.shared.widget.popupwindow;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** 这个类是自定义popupwindow 基于系统的PopupWindow类 */
public class LeBasePopupWindow extends PopupWindow {
    /**
     * Mirrors of the LayoutParams sentinels, so mPopupWidth and mPopupHeight can hold WRAP_CONTENT
     * (-2), MATCH_PARENT (-1) or a pixel size.
     */
    public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
    public static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;

    public final static int INPUT_METHOD_FROM_FOCUSABLE = PopupWindow.INPUT_METHOD_FROM_FOCUSABLE;
    /**
     * Compared with getInputMethodMode() in isInputMethodNotNeeded and measureContent.
     */
    public final static int INPUT_METHOD_NEEDED = 1;
    public final static int INPUT_METHOD_NOT_NEEDED = 2;
    /**
     * Requested size, read by show, measureContent and adjustForScreenBounds; each of them
     * branches on the two sentinels versus a pixel value.
     */
    protected int mPopupHeight = WRAP_CONTENT;
    protected int mPopupWidth = WRAP_CONTENT;
    /**
     * Once setVerticalOffset has run, measureContent stops replacing mPopupVerticalOffset with the
     * negative top padding of the background.
     */
    protected boolean mIsPopupVerticalOffsetSet;
    protected int mPopupVerticalOffset;

    /**
     * Holds the content only when it is a ViewGroup; setting non-ViewGroup content later leaves
     * the previous value in place.
     */
    protected ViewGroup mContentView;
    /**
     * PopupWindow center in View
     * */
    private int popupGravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    /**
     * 是否一直显示
     */
    protected boolean mAlwaysVisible = false;

    /**
     * Together with mAlwaysVisible, decides whether show turns outside touches off.
     */
    private boolean forceIgnoreOutsideTouch = false;

    /**
     * Bound to the looper of the thread that built the popup; postShow queues showRunnable here.
     */
    private Handler mHandler = new Handler();
    private Rect cachedRect = new Rect();

    /**
     * Runs show only if the anchor is still attached to a window, so a deferred show after the
     * anchor detaches is dropped.
     */
    Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            final View anchorView = getAnchorView();
            if (anchorView != null && anchorView.getWindowToken() != null) {
                show();
            }
        }
    };

    /**
     * Must be non-null before show or onKeyPreIme; show, computeOffset and onKeyPreIme all use it
     * without a null check.
     */
    View anchorView;

    private boolean allowScrollAnchorParent = false;
    private boolean measureInAnchorParent = false;
    private boolean windowFadingDark = false;

    /**
     * Scratch rectangle overwritten with the background padding by setContentWidth and
     * measureContent; after measureContent it holds that padding or is empty.
     */
    protected Rect mTempPaddingRect = new Rect();
    /**
     * Reused outputs for location queries; each getLocation call overwrites them, so values must
     * be read before the next query.
     */
    private int[] mLocOnWindow = new int[2];
    private int[] mLocOnScreen = new int[2];
    private int horizontalOffset;
    private OnModifiedPositionListener modifiedPositionListener;
    /**
     * Static, so the reflective lookups happen once and are shared by every instance.
     */
    static final PopupWindowAccessor accessor = new PopupWindowAccessor();
    /**
     * When set, its visible rectangle replaces the window's visible frame in computeOffset's fit
     * tests.
     */
    private View measureInView;

    protected Context mContext;

    /**
     * Looked up lazily on the first setClipToScreenEnabledExt call and reused afterwards.
     */
    Method setClipToScreenEnabledMethod;

    /**
     * The popup is made focusable, and scrolling of the anchor's parent is turned off both in this
     * class's flag and in the platform window through the accessor.
     */
    public LeBasePopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        setFocusable(true);
        setAllowScrollAnchorParent(false);
    }

    public LeBasePopupWindow(Context context) {
        this(context, null, android.R.attr.popupWindowStyle, 0);
    }

    public LeBasePopupWindow(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.popupWindowStyle, 0);
    }

    public LeBasePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context,attrs,defStyleAttr,0);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Calls the hidden platform method by reflection; if the lookup or call fails, the stack trace
     * is printed and nothing else changes.
     */
    public void setClipToScreenEnabledExt(boolean enabled) {
        try {
            if (setClipToScreenEnabledMethod == null)
                setClipToScreenEnabledMethod = PopupWindow.class.getDeclaredMethod("setClipToScreenEnabled", new Class[] {boolean.class});
            setClipToScreenEnabledMethod.invoke(this, new Object[] {Boolean.valueOf(enabled)});
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
    /**
     * 设置是否屏蔽点pop外取消pop的功能，强制屏蔽外单击功能
     *
     * @param forceIgnoreOutsideTouch true：强制屏蔽 false：不屏蔽
     */
    public void setForceIgnoreOutsideTouch(boolean forceIgnoreOutsideTouch) {
        this.forceIgnoreOutsideTouch = forceIgnoreOutsideTouch;
    }

    /**
     * 是否一直显示
     *
     * @return 是否一直显示
     */
    public boolean isAlwaysVisible() {
        return mAlwaysVisible;
    }

    /**
     * 设置是否一直显示
     *
     * @param mAlwaysVisible 是否一直显示
     */
    public void setAlwaysVisible(boolean mAlwaysVisible) {
        this.mAlwaysVisible = mAlwaysVisible;
    }

    public View getAnchorView() {
        return anchorView;
    }


    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public int getHorizontalOffset() {
        return horizontalOffset;
    }

    public void setHorizontalOffset(int offset) {
        horizontalOffset = offset;
    }

    /**
     * Reports 0 until setVerticalOffset is called, even when measureContent has stored a
     * padding-derived offset in the field.
     */
    public int getVerticalOffset() {
        return mIsPopupVerticalOffsetSet ? mPopupVerticalOffset : 0;
    }

    /**
     * Setting the flag also keeps measureContent from overwriting this offset.
     */
    public void setVerticalOffset(int vertiacllOffset) {
        mPopupVerticalOffset = vertiacllOffset;
        mIsPopupVerticalOffsetSet = true;
    }

    public void setPopupGravity(int gravity) {
        popupGravity = gravity;
    }

    public void setModifiedPositionListener(OnModifiedPositionListener listener) {
        this.modifiedPositionListener = listener;
    }

    public int getPopupWidth() {
        return mPopupWidth;
    }

    public void setPopupWidth(int width) {
        this.mPopupWidth = width;
    }

    public int getPopupHeight() {
        return mPopupHeight;
    }

    public void setPopupHeight(int height) {
        this.mPopupHeight = height;
    }

    public void setContainView(View contentView) {
        setContentView(contentView);
    }

    public View getContainView() {
        return getContentView();
    }

    @Override
    public View getContentView() {
        return super.getContentView();
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
        if (contentView instanceof ViewGroup)
            mContentView = (ViewGroup) contentView;
    }

    /**
     * update popup width
     *
     * @param width
     */
    public void setContentWidth(int width) {
        Drawable popupBackground = getBackground();

        if (popupBackground != null) {
            popupBackground.getPadding(mTempPaddingRect);
            width += mTempPaddingRect.left + mTempPaddingRect.right;
        }

        setPopupWidth(width);
    }


    /**
     * show runs later on the handler's thread, and showRunnable re-checks that the anchor is
     * attached.
     */
    public void postShow() {
        mHandler.post(showRunnable);
    }

    public static void setWindowLayoutType(PopupWindow popupWindow, int layoutType) {
        popupWindow.setWindowLayoutType(layoutType);
    }


    public void setMeasureInView(View measureInView) {
        this.measureInView = measureInView;
    }

    public View getMeasureInView() {
        return this.measureInView;
    }

    /**
     * Keeps this flag and the platform window's setting in step; the flag also decides whether
     * adjustForScreenBounds and computeOffset ask the anchor to scroll into view.
     */
    public void setAllowScrollAnchorParent(boolean allowScrollAnchorParent) {
        this.allowScrollAnchorParent = allowScrollAnchorParent;
        setAllowScrollingAnchorParent(this, this.allowScrollAnchorParent);
    }

    public boolean isAlloowScrollAnchorParent() {
        return allowScrollAnchorParent;
    }

    public void setMeasureInAnchorParent(boolean measureInAnchorParent) {
        this.measureInAnchorParent = measureInAnchorParent;
    }

    public boolean isMeasureInAnchorParent() {
        return measureInAnchorParent;
    }


    public void setWindowFadingDark(boolean windowFadingDark) {
        this.windowFadingDark = windowFadingDark;
    }

    public boolean isWindowFaddingDark() {
        return windowFadingDark;
    }
    /**
     * Set Allow scrolling anchor parent when PopupWindow can't be located below of that view.
     */
    public static void setAllowScrollingAnchorParent(PopupWindow popupWindow, boolean allowScrollingAnchorParent) {
        accessor.setAllowScrollingAnchorParent(popupWindow, allowScrollingAnchorParent);
    }

    public void show() {

        // x is the measured width and y the measured height, both including background padding; 0
        // by 0 without content.
        Point measureSize = buildDropDown();

        int height = measureSize.y;
        int widthSpec = measureSize.x;
        boolean noInputMethod = isInputMethodNotNeeded();

        // An open popup is moved and resized with update; a closed one goes through
        // setWidth/setHeight and showAtLocation.
        if (isShowing()) {

            int widthSpec2 = widthSpec;
            int heightSpec = height;

            // A pixel width such as 300 is passed as 300, WRAP_CONTENT keeps the measured width,
            // and MATCH_PARENT passes -1 to update.
            if (mPopupWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
                widthSpec2 = ViewGroup.LayoutParams.MATCH_PARENT;
            } else if (mPopupWidth != ViewGroup.LayoutParams.WRAP_CONTENT) {
                widthSpec2 = mPopupWidth;
            }

            // For MATCH_PARENT height, when no input method is needed the layout height mode is 0,
            // so the measured height (maximum available height plus padding) is used instead of
            // filling the parent.
            if (mPopupHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
                if (!noInputMethod) {
                    heightSpec = ViewGroup.LayoutParams.MATCH_PARENT;
                }

                if (noInputMethod) {
                    setWindowLayoutMode(mPopupWidth == ViewGroup.LayoutParams.MATCH_PARENT ? ViewGroup.LayoutParams.MATCH_PARENT : 0, 0);
                } else {
                    setWindowLayoutMode(mPopupWidth == ViewGroup.LayoutParams.MATCH_PARENT ? ViewGroup.LayoutParams.MATCH_PARENT : 0, ViewGroup.LayoutParams.MATCH_PARENT);
                }

            } else if (mPopupHeight != ViewGroup.LayoutParams.WRAP_CONTENT) {
                heightSpec = mPopupHeight;
            }

            // Outside touches are off when forced or when the popup should stay visible.
            setOutsideTouchable(!(forceIgnoreOutsideTouch || mAlwaysVisible));

            final View dropDownAnchorView = getAnchorView();
            int[] anchorLocation = computeOffset(dropDownAnchorView, popupGravity);

            update(dropDownAnchorView, anchorLocation[0], anchorLocation[1], widthSpec2, heightSpec);
        } else {

            // These specs stay 0 except for MATCH_PARENT, so setWindowLayoutMode only overrides
            // the explicit width or height set just below for that case.
            int widthSpec2 = 0;
            int heightSpec = 0;

            if (mPopupWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
                widthSpec2 = ViewGroup.LayoutParams.MATCH_PARENT;
            } else if (mPopupWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
                setWidth(widthSpec);
            } else {
                setWidth(mPopupWidth);
            }

            if (mPopupHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
                heightSpec = ViewGroup.LayoutParams.MATCH_PARENT;
            } else if (mPopupHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
                setHeight(height);
            } else {
                setHeight(mPopupHeight);
            }

            setWindowLayoutMode(widthSpec2, heightSpec);

            final View dropDownAnchorView = getAnchorView();
            // computeOffset reads getWidth and getHeight, so the sizes above must be set before
            // this call.
            final int[] anchorLocation = computeOffset(dropDownAnchorView, popupGravity);

            setOutsideTouchable(!(forceIgnoreOutsideTouch || mAlwaysVisible));
            // Its return value is not used here; it may scroll the anchor's parent and report the
            // position to onPopupPositionChange, and the screen location is read again right
            // after.
            adjustForScreenBounds(dropDownAnchorView, anchorLocation[0], anchorLocation[1], popupGravity);

            View anchor = getAnchorView();
            // Final screen position is offset plus anchor screen location, with y measured from
            // the anchor's bottom; anchor at (100, 500), height 40, offsets (-50, 0) gives (50,
            // 540).
            anchor.getLocationOnScreen(mLocOnScreen);
            onPrevShow(anchor, anchorLocation[0] + mLocOnScreen[0], anchorLocation[1] + mLocOnScreen[1] + anchor.getHeight(), getWidth());
            showAtLocation(getAnchorView(), Gravity.NO_GRAVITY, anchorLocation[0] + mLocOnScreen[0], anchorLocation[1] + mLocOnScreen[1] + anchor.getHeight());
        }
    }

    /**
     * Hook called once just before a first show with the final screen position and width; update
     * of an open popup does not call it.
     */
    protected void onPrevShow(View anchor, int x, int y, int width) {
    }

    /**
     * Tests whether the popup would pass the visible frame's bottom or the root view's width and,
     * if so, optionally scrolls the anchor and decides whether more room lies above than below.
     */
    private boolean adjustForScreenBounds(View anchor, int xOff, int yOff, int gravity) {
        boolean changed = false;
        final int height = anchor.getHeight();

        anchor.getLocationInWindow(mLocOnWindow);
        int xPos = mLocOnWindow[0] + xOff;
        // Absolute gravity resolves START and END with the anchor's layout direction; right
        // gravity shifts x left by the popup width minus the anchor width.
        if ((Gravity.getAbsoluteGravity(gravity,
                anchor.getLayoutDirection())&Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
            xPos -= mPopupWidth - anchor.getWidth();
        }

        anchor.getLocationOnScreen(mLocOnScreen);

        Rect displayFrame = new Rect();
        anchor.getWindowVisibleDisplayFrame(displayFrame);
		int by = mLocOnScreen[1] + height + yOff;
		int width = anchor.getRootView().getWidth();
		
		// Anchor bottom at screen y 900 with mPopupHeight 200 and a frame bottom of 1000 gives
		// 1100 > 1000, so this branch runs.
		if(by + mPopupHeight > displayFrame.bottom || xPos + mPopupWidth - width > 0) {
            if (isAlloowScrollAnchorParent()) {
                int scrollX = anchor.getScrollX();
                int scrollY = anchor.getScrollY();
                // Rectangle in the anchor's own coordinates covering the anchor and a popup-sized
                // area below it; true asks for an immediate scroll.
                anchor.requestRectangleOnScreen(
                        new Rect(scrollX, scrollY, scrollX + mPopupWidth + xOff, scrollY + mPopupHeight + anchor.getHeight() + yOff),
                        true
                );
            }

            // Read again because the scroll request may have moved the anchor.
            anchor.getLocationOnScreen(mLocOnScreen);

            // True when space below is smaller than space above: frame 0 to 1000, anchor at 800
            // with height 50 and yOff 0 gives 150 below against 800 above.
            changed = displayFrame.bottom - mLocOnScreen[1] - anchor.getHeight() - yOff < mLocOnScreen[1] - yOff - displayFrame.top;
            onPopupPositionChange(changed);
        }

        return changed;
    }

    /**
     * Computes the popup offset relative to the anchor.
     *
     * @param anchor:      View
     * @param gravity:     Relative to anchor
     * @return {X, Y} offsets relative to the anchor.
     */
    private int[] computeOffset(View anchor, final int gravity) {
        int[] offsets = new int[2];

        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();

        if ((gravity&Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
            offsets[0] = -(getWidth() - anchorWidth) / 2;
        } else if ((gravity&Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
            offsets[0] = anchorWidth - getWidth();
        } else {
            offsets[0] = 0;
        }

        boolean isTopPosition = false;
        if ((gravity&Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
            offsets[1] = -(getHeight() + anchorHeight - getAdjustVerticalOffset());
            isTopPosition = true;
        } else {
            offsets[1] = 0;
        }

        int[] anchorLocation = new int[2];
        Rect visibleFrame = new Rect();
        anchor.getLocationOnScreen(anchorLocation);

        // Visible part of the window in screen coordinates, the default bounds for the fit tests.
        anchor.getWindowVisibleDisplayFrame(visibleFrame);

        // When a measuring view is set, its visible rectangle in screen coordinates replaces the
        // window frame as the bounds used below.
        if (measureInView != null && anchor != null) {
            measureInView.getGlobalVisibleRect(visibleFrame);
            anchor.getLocationInWindow(mLocOnWindow);
            // Anchor screen position minus its window position is the window's origin on screen;
            // adding it moves the window-relative rectangle into screen coordinates.
            visibleFrame.offset(anchorLocation[0] - mLocOnWindow[0], anchorLocation[1] - mLocOnWindow[1]);

            if(allowScrollAnchorParent) {
                int scrollX = anchor.getScrollX();
                int scrollY = anchor.getScrollY();
                anchor.requestRectangleOnScreen(
                        new Rect(scrollX, scrollY, scrollX + getWidth(), scrollY + getHeight() + anchorHeight),
                        true
                );
            }
        }

        // not enough space above: drop it down; not enough space below: show it above
        if (anchorLocation[1] - getHeight() + mPopupVerticalOffset < visibleFrame.top) {
            // The above-check wins: with frame top 0, anchor at y 100, popup height 300 and offset
            // 0, 100 - 300 < 0 so the popup drops below. Otherwise anchor at 800, height 50, popup
            // 300 and frame bottom 1000 give 1150 > 1000, so it goes above. These tests override
            // the gravity chosen earlier.
            offsets[1] = 0;
            isTopPosition = false;
        } else if (anchorLocation[1] + anchorHeight + getHeight() + mPopupVerticalOffset > visibleFrame.bottom) {
            offsets[1] = -(getHeight() + anchorHeight - getAdjustVerticalOffset());
            isTopPosition = true;
        }

        // Both user offsets are added after the choice; the vertical offset also took part in the
        // fit tests above.
        offsets[0] += horizontalOffset;
        offsets[1] += mPopupVerticalOffset;

        // Called on every computation with the final above or below choice.
        onPopupPositionChange(isTopPosition);

        // The listener gets the same array that is returned, so changes it makes in place are what
        // show uses.
        if (modifiedPositionListener != null) {
            modifiedPositionListener.onModifiedPosition(offsets);
        }

        return offsets;
    }

    /**
     * Default does nothing; subclasses react to the popup being above (true) or below (false) the
     * anchor.
     */
    protected void onPopupPositionChange(boolean top) {

    }

    /**
     * Subtracted from the upward offset when the popup goes above the anchor; 0 keeps the popup's
     * bottom at the anchor's top.
     */
    protected int getAdjustVerticalOffset() {
        return 0;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public boolean isInputMethodNotNeeded() {
        return getInputMethodMode() == INPUT_METHOD_NOT_NEEDED;
    }

    /**
     * back键退出下拉菜单
     */
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
            View view = anchorView;
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                KeyEvent.DispatcherState state = view.getKeyDispatcherState();
                if (state != null) {
                    state.startTracking(event, this);
                }
                return true;
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                KeyEvent.DispatcherState state = view.getKeyDispatcherState();
                if (state != null) {
                    state.handleUpEvent(event);
                }
                if (event.isTracking() && !event.isCanceled()) {
                    dismiss();
                    return true;
                }
            }

        }

        return false;
    }

    /**
     * Returns 0 by 0 when there is no content view.
     */
    protected Point buildDropDown() {
        Point point = new Point();
        if (super.getContentView() != null) {
            measureContent(super.getContentView(), point, mPopupWidth, mPopupHeight);
        }
        return point;
    }

    /**
     * Measures the content under specs derived from the requested size, adds background padding,
     * and stores the result in outSize.
     */
    private void measureContent(View parent, Point outSize, int widthSpec, int heightSpec) {
        int xPadding = 0;
        int yPadding = 0;
        Drawable popupBackground = getBackground();

        if (popupBackground != null) {
            popupBackground.getPadding(mTempPaddingRect);
            xPadding = mTempPaddingRect.left + mTempPaddingRect.right;
            yPadding = mTempPaddingRect.top + mTempPaddingRect.bottom;
            // force the popup overlap the anchor view
            if (!mIsPopupVerticalOffsetSet) {
                mPopupVerticalOffset = -mTempPaddingRect.top;
            }
        } else {
            // Leaves the shared rectangle showing no padding when there is no background.
            mTempPaddingRect.setEmpty();
        }

        // When no input method is needed, bottom decorations are ignored in the available-height
        // query.
        boolean ignoreBottomDecorations = getInputMethodMode() == INPUT_METHOD_NOT_NEEDED ? true : false;
        // -1 when the hidden method is missing or the call fails.
        int maxHeight = accessor.getMaxAvailableHeight(this, getAnchorView(), mPopupVerticalOffset, ignoreBottomDecorations);

        // Here height is the maximum available height plus padding and outSize.x is left at 0.
        if (mAlwaysVisible || mPopupHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
            outSize.y = maxHeight + yPadding;
        } else {
            // Content without layout params is treated as wrap_content in both directions.
            ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            int widthSpecm, heightSpecm;

            // WRAP_CONTENT becomes AT_MOST and MATCH_PARENT becomes EXACTLY, both using the layout
            // param as size; a pixel width such as 400 becomes EXACTLY 400.
            switch (widthSpec) {
                case ViewGroup.LayoutParams.WRAP_CONTENT:
                    widthSpecm = View.MeasureSpec.makeMeasureSpec(layoutParams.width, View.MeasureSpec.AT_MOST);
                    break;
                case ViewGroup.LayoutParams.MATCH_PARENT:
                    widthSpecm = View.MeasureSpec.makeMeasureSpec(layoutParams.width, View.MeasureSpec.EXACTLY);
                    break;
                default:
                    widthSpecm = View.MeasureSpec.makeMeasureSpec(mPopupWidth, View.MeasureSpec.EXACTLY);
                    break;
            }

            switch (heightSpec) {
                case ViewGroup.LayoutParams.WRAP_CONTENT:
                    heightSpecm = View.MeasureSpec.makeMeasureSpec(layoutParams.height, View.MeasureSpec.AT_MOST);
                    break;
                case ViewGroup.LayoutParams.MATCH_PARENT:
                    heightSpecm = View.MeasureSpec.makeMeasureSpec(layoutParams.height, View.MeasureSpec.EXACTLY);
                    break;
                default:
                    heightSpecm = View.MeasureSpec.makeMeasureSpec(mPopupHeight, View.MeasureSpec.EXACTLY);
                    break;
            }


            parent.measure(widthSpecm, heightSpecm);

            // Padding is added, e.g. 200x100 measured with 10 on every side gives 220x120.
            outSize.x = parent.getMeasuredWidth() + xPadding;
            outSize.y = parent.getMeasuredHeight() + yPadding;
        }

    }

    /**
     * Resolves hidden PopupWindow and View members once; each lookup is independent, so a missing
     * one stays null while the others still work.
     */
    private static class PopupWindowAccessor {

        private Method setAllowScrollingAnchorParentMethod;
        private Method getMaxAvailableHeightMethod;
        private Method pointInViewMethod;
        private Field belowAnchorBackgroundField;
        private Field aboveAnchorBackgroundField;

        PopupWindowAccessor() {

            try {
                setAllowScrollingAnchorParentMethod = PopupWindow.class.getDeclaredMethod("setAllowScrollingAnchorParent", boolean.class);
                setAllowScrollingAnchorParentMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

            try {
                getMaxAvailableHeightMethod = PopupWindow.class.getDeclaredMethod("getMaxAvailableHeight", View.class, int.class, boolean.class);
                getMaxAvailableHeightMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

            try {
                pointInViewMethod = View.class.getDeclaredMethod("pointInView", float.class, float.class, float.class);
                pointInViewMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

            try {
                aboveAnchorBackgroundField = PopupWindow.class.getDeclaredField("mAboveAnchorBackgroundDrawable");
                aboveAnchorBackgroundField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }

            try {
                belowAnchorBackgroundField = PopupWindow.class.getDeclaredField("mBelowAnchorBackgroundDrawable");
                belowAnchorBackgroundField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        /**
         * Does nothing when the method was not found; call failures are printed.
         */
        void setAllowScrollingAnchorParent(PopupWindow popupWindow, boolean value) {
            if (setAllowScrollingAnchorParentMethod != null) {
                try {
                    setAllowScrollingAnchorParentMethod.invoke(popupWindow, value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Returns -1 when the method was not found or the call fails.
         */
        int getMaxAvailableHeight(PopupWindow popupWindow, View anchor, int yOffset, boolean ignoreBottomDecorations) {
            if (getMaxAvailableHeightMethod != null) {
                try {
                    return (Integer) getMaxAvailableHeightMethod.invoke(popupWindow, anchor, yOffset, ignoreBottomDecorations);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return -1;
        }
    }

    /**
     * Receives computeOffset's {x, y} offsets relative to the anchor before they are used, and may
     * change them in place.
     */
    public interface OnModifiedPositionListener {
        /**
         * set new position [0]-x, [1]-y
         *
         * @param offsets position
         */
        void onModifiedPosition(int[] offsets);
    }


}
