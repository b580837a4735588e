/*
 * Hosts one scrolling view in a LinearLayout between a header and a footer LoadingLayout, and
 * scrolls the whole layout to bring them into sight. A touch is intercepted once the refreshable
 * view is at an edge and the finger passes the slop along the scroll axis. pullEvent then scrolls
 * by half the finger distance and moves the state between PULL_TO_REFRESH and RELEASE_TO_REFRESH.
 * setState is where each state drives the loading layouts, the scroll and the listener.
 * onRefreshComplete asks the active loading layout to finish, and that layout's callback to
 * refreshHeaderCompleteInternal sets RESET.
 */
package com.letv.shared.widget.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.le.eui.support.widget.R;
import com.letv.shared.widget.pulltorefresh.internal.LeBezierLoadingLayout;
import com.letv.shared.widget.pulltorefresh.internal.LoadingLayout;

/**
 * A layout that holds one scrolling view (the refreshable view, made by createRefreshableView)
 * between a header and a footer. Pulling the view past its start (or end) shows the header (or
 * footer); releasing it far enough starts a refresh and tells the listener, until
 * onRefreshComplete puts it back.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout
        implements LoadingLayout.OnRefreshCompletedListener {
    /**
     * Divides finger travel, so a 100 px drag scrolls the layout 50 px; setHeaderScroll also
     * clamps to half the larger side of this layout.
     */
    static final float FRICTION = 2.0f;
    public static final int SMOOTH_SCROLL_DURATION_MS = 200;
    public static final int SMOOTH_SCROLL_LONG_DURATION_MS = 325;

    /**
     * The distance a move must exceed along the scroll axis before a drag starts; set from
     * ViewConfiguration in init.
     */
    private int mTouchSlop;
    /**
     * The last position is recorded on ACTION_DOWN, when a drag starts and on each drag move; the
     * initial one only on ACTION_DOWN. pullEvent uses their difference, so the whole distance
     * since the down event counts.
     */
    private float mLastMotionX, mLastMotionY;
    private float mInitialMotionX, mInitialMotionY;
    private boolean mIsBeingDragged = false;
    private State mState = State.RESET;
    private Mode mMode = Mode.getDefault();
    /**
     * The mode with BOTH replaced by the edge being pulled; the footer is used only when it is
     * PULL_FROM_END, and the header otherwise.
     */
    private Mode mCurrentMode;
    protected T mRefreshableView;
    /** A layout to inflate the refreshable view from, or -1 to make it in code. */
    protected int mRefreshableViewLayout = -1;
    /**
     * Holds the refreshable view; onSizeChanged pins its length to this layout's size, so the
     * header and footer lie beyond the visible area.
     */
    private FrameLayout mRefreshableViewWrapper;
    /**
     * When true, a refresh keeps the header or footer scrolled into sight; when false, the layout
     * scrolls back to 0 while refreshing.
     */
    private boolean mShowViewWhileRefreshing = true;
    /**
     * When false, touches during a refresh are consumed here and never reach the refreshable view.
     */
    private boolean mScrollingWhileRefreshingEnabled = false;
    private boolean mOverScrollEnabled = true;
    private AnimationStyle mLoadingAnimationStyle = AnimationStyle.getDefault();
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    /**
     * Drives smoothScrollTo; computeScroll reads it each frame.
     */
    private final Scroller mScroller;
    /**
     * Only one of the two listeners is set at a time, because each setter clears the other.
     */
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    public PullToRefreshBase(Context context) {
        super(context);
        mScroller = new Scroller(context, new DecelerateInterpolator());
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context, new DecelerateInterpolator());
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // The mode is set before init, so the first header and footer placement follows it.
        mMode = mode;
        init(context, null);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        super(context);
        mScroller = new Scroller(context, new DecelerateInterpolator());
        mMode = mode;
        mLoadingAnimationStyle = animStyle;
        init(context, null);
    }

    /**
     * createRefreshableView is called from here, inside the base constructor, so a subclass's own
     * field initialisers have not run yet and that method must not rely on them.
     */
    private void init(Context context, AttributeSet attrs) {
        setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
        setGravity(Gravity.CENTER);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        if (a.hasValue(R.styleable.PullToRefresh_lePtrMode)) {
            mMode = Mode.mapIntToValue(a.getInteger(R.styleable.PullToRefresh_lePtrMode, 0));
        }
        if (a.hasValue(R.styleable.PullToRefresh_lePtrAnimationStyle)) {
            mLoadingAnimationStyle = AnimationStyle.mapIntToValue(a.getInteger(R.styleable.PullToRefresh_lePtrAnimationStyle, 0));
        }
        // -1 when the attribute is absent.
        mRefreshableViewLayout = a.getResourceId(R.styleable.PullToRefresh_lePtrRefreshableViewLayout, -1);
        mOverScrollEnabled = a.getBoolean(R.styleable.PullToRefresh_lePtrOverScroll, true);
        mScrollingWhileRefreshingEnabled = a.getBoolean(R.styleable.PullToRefresh_lePtrScrollingWhileRefreshingEnabled, false);

        mRefreshableView = createRefreshableView(context, attrs);
        if (a.hasValue(R.styleable.PullToRefresh_lePtrRefreshableViewBackground)) {
            Drawable background = a.getDrawable(R.styleable.PullToRefresh_lePtrRefreshableViewBackground);
            if (background != null) {
                mRefreshableView.setBackgroundDrawable(background);
            }
        }
        // Both loading layouts read the same TypedArray, so they are made before it is recycled.
        mHeaderLayout = createLoadingLayout(context, Mode.PULL_FROM_START, a);
        mFooterLayout = createLoadingLayout(context, Mode.PULL_FROM_END, a);
        a.recycle();

        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // super.addView is used because this class's addView sends children into the refreshable
        // view; -1 appends the wrapper.
        super.addView(mRefreshableViewWrapper, -1, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // A BOTH mode starts on the header side until a drag picks a side.
        mCurrentMode = (mMode != Mode.BOTH) ? mMode : Mode.PULL_FROM_START;
        updateUIForMode();
    }

    /**
     * The final flag is true only for the header. Registering this as the listener routes the
     * layout's completion to refreshHeaderCompleteInternal.
     */
    private LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
        LoadingLayout layout = new LeBezierLoadingLayout(context, mode, getPullToRefreshScrollDirection(), attrs,
                mode == Mode.PULL_FROM_START);
        layout.setOnRefreshCompletedListener(this);
        return layout;
    }

    protected final LoadingLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    protected final LoadingLayout getFooterLayout() {
        return mFooterLayout;
    }

    /** The header (or footer) has shown that the refresh is complete: it is put away. */
    @Override
    public void refreshHeaderCompleteInternal() {
        // Ignored unless refreshing, so a completion that arrives after a reset does not reset
        // again.
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    /** The direction the refreshable view scrolls in. */
    public abstract Orientation getPullToRefreshScrollDirection();

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view is at its start, so that a pull there shows the header. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view is at its end, so that a pull there shows the footer. */
    protected abstract boolean isReadyForPullEnd();

    /**
     * The header, footer and wrapper go in through super.addView, so only outside children reach
     * this method; a refreshable view that is not a ViewGroup rejects them.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // children given in a layout go into the refreshable view
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        if (mode != mMode) {
            mMode = mode;
            updateUIForMode();
            // Padding is recomputed after the layout that updateUIForMode requested, because it
            // depends on the loading layouts' sizes.
            post(new Runnable() {
                @Override
                public void run() {
                    updateLoadingLayoutPadding();
                }
            });
        }
    }

    /**
     * Negative padding equal to each shown layout's size puts that layout just outside the edge:
     * with an 80 px header the top padding is -80, and a scroll of -80 shows the header whole.
     */
    private void updateLoadingLayoutPadding() {
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            setPadding(mMode.showHeaderLoadingLayout() ? -getHeaderSize() : 0, 0,
                    mMode.showFooterLoadingLayout() ? -getFooterSize() : 0, 0);
        } else {
            setPadding(0, mMode.showHeaderLoadingLayout() ? -getHeaderSize() : 0, 0,
                    mMode.showFooterLoadingLayout() ? -getFooterSize() : 0);
        }
    }

    public final Mode getCurrentMode() {
        return mCurrentMode;
    }

    public final void setCurrentMode(Mode mode) {
        mCurrentMode = mode;
    }

    public final State getState() {
        return mState;
    }

    public final AnimationStyle getLoadingAnimationStyle() {
        return mLoadingAnimationStyle;
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
    }

    public final boolean isPullToRefreshEnabled() {
        return mMode.permitsPullToRefresh();
    }

    public final boolean isPullToRefreshOverScrollEnabled() {
        // Both this flag and the refreshable view's own over-scroll mode must allow it.
        return mOverScrollEnabled && OverscrollHelper.isAndroidOverScrollEnabled(mRefreshableView);
    }

    public final void setPullToRefreshOverScrollEnabled(boolean enabled) {
        mOverScrollEnabled = enabled;
    }

    public final void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
        mScrollingWhileRefreshingEnabled = allowScrollingWhileRefreshing;
    }

    public final void setShowViewWhileRefreshing(boolean showView) {
        mShowViewWhileRefreshing = showView;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /** Starts a refresh as if the user had pulled the header. */
    public final void setRefreshing() {
        if (!isRefreshing()) {
            // MANUAL_REFRESHING takes the same path in setState as REFRESHING: loading layout,
            // scroll and listener.
            setState(State.MANUAL_REFRESHING);
        }
    }

    /** Ends the refresh: the header or footer shows it is complete, then is scrolled away. */
    public final void onRefreshComplete() {
        // Nothing is reset here; the loading layout calls refreshHeaderCompleteInternal when it is
        // done, and that sets RESET.
        if (isRefreshing()) {
            (mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout).onRefreshComplete();
        }
    }

    public final void setState(State state) {
        // The state is stored and acted on even when unchanged, so setting REFRESHING twice calls
        // the listener twice; OVERSCROLLING only records the state.
        mState = state;
        switch (mState) {
            case RESET:
                mIsBeingDragged = false;
                mHeaderLayout.reset();
                mFooterLayout.reset();
                smoothScrollTo(0);
                break;
            case PULL_TO_REFRESH:
                (mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout).pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                (mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout).releaseToRefresh();
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                (mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout).refreshing();
                if (mShowViewWhileRefreshing) {
                    // The footer shows at a positive scroll and the header at a negative one, so
                    // an 80 px header is held at -80.
                    smoothScrollTo(mCurrentMode == Mode.PULL_FROM_END ? getFooterSize() : -getHeaderSize());
                } else {
                    smoothScrollTo(0);
                }
                callRefreshListener();
                break;
            default:
                break;
        }
    }

    /**
     * OnRefreshListener wins if set; with OnRefreshListener2, the current mode picks which
     * callback runs.
     */
    private void callRefreshListener() {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mCurrentMode == Mode.PULL_FROM_END) {
                mOnRefreshListener2.onPullEndToRefresh(this);
            } else {
                mOnRefreshListener2.onPullStartToRefresh(this);
            }
        }
    }

    protected int getHeaderSize() {
        return mHeaderLayout.getContentSize();
    }

    protected int getFooterSize() {
        return mFooterLayout.getContentSize();
    }

    /** Moves the header (negative values) or footer (positive values) into sight by this much. */
    protected final void setHeaderScroll(int value) {
        // A 1080 by 1920 layout gives a max of 960, so -1200 is clamped to -960. Before the first
        // layout both sides are 0, and every value becomes 0.
        int max = Math.round(Math.max(getWidth(), getHeight()) / FRICTION);
        value = Math.min(max, Math.max(-max, value));
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            scrollTo(value, 0);
        } else {
            scrollTo(0, value);
        }
    }

    protected final void smoothScrollTo(int value) {
        smoothScrollTo(value, SMOOTH_SCROLL_DURATION_MS);
    }

    protected final void smoothScrollToLonger(int value) {
        smoothScrollTo(value, SMOOTH_SCROLL_LONG_DURATION_MS);
    }

    private void smoothScrollTo(int value, int duration) {
        // Any running animation stops first, so the new one starts from the current scroll.
        // startScroll takes a distance, so going from -80 to 0 passes 80.
        mScroller.forceFinished(true);
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            mScroller.startScroll(getScrollX(), 0, value - getScrollX(), 0, duration);
        } else {
            mScroller.startScroll(0, getScrollY(), 0, value - getScrollY(), duration);
        }
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Each frame applies the scroller's position and asks for another frame while the scroller
        // runs.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    private void updateUIForMode() {
        // Returns early when the loading layouts do not exist yet.
        if (mHeaderLayout == null) {
            return;
        }
        // Both layouts are removed and added again, so a mode change places the header first and
        // the footer last around the wrapper.
        if (mHeaderLayout.getParent() == this) {
            removeView(mHeaderLayout);
        }
        if (mFooterLayout.getParent() == this) {
            removeView(mFooterLayout);
        }
        if (mMode.showHeaderLoadingLayout()) {
            super.addView(mHeaderLayout, 0, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (mMode.showFooterLoadingLayout()) {
            super.addView(mFooterLayout, -1, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The current mode is reset along with the layout, which drops any side a BOTH drag had
        // chosen.
        mCurrentMode = (mMode != Mode.BOTH) ? mMode : Mode.PULL_FROM_START;
        requestLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // the refreshable view fills this layout; the header and footer lie outside, hidden
        // behind negative padding until scrolled into sight
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRefreshableViewWrapper.getLayoutParams();
        // Fixing the wrapper's length and clearing its weight keeps it the full size of this
        // layout. The new layout request is posted because this runs inside a layout pass.
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            if (lp.width != w) {
                lp.width = w;
                lp.weight = 0;
                post(new Runnable() {
                    @Override
                    public void run() {
                        requestLayout();
                    }
                });
            }
        } else {
            if (lp.height != h) {
                lp.height = h;
                lp.weight = 0;
                post(new Runnable() {
                    @Override
                    public void run() {
                        requestLayout();
                    }
                });
            }
        }
        updateLoadingLayoutPadding();
    }

    /**
     * DISABLED and MANUAL_REFRESH_ONLY are never ready.
     */
    private boolean isReadyForPull() {
        switch (mMode) {
            case PULL_FROM_START:
                return isReadyForPullStart();
            case PULL_FROM_END:
                return isReadyForPullEnd();
            case BOTH:
                return isReadyForPullEnd() || isReadyForPullStart();
            default:
                return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        final int action = event.getAction();
        // Up or cancel ends any drag and lets the child have the event.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        // Once a drag has begun, every later event of the gesture is taken.
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                // While refreshing with scrolling disabled, moves are taken so the child does not
                // scroll.
                if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
                    return true;
                }
                if (isReadyForPull()) {
                    final float y = event.getY(), x = event.getX();
                    final float diff, oppositeDiff;
                    if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
                        diff = x - mLastMotionX;
                        oppositeDiff = y - mLastMotionY;
                    } else {
                        diff = y - mLastMotionY;
                        oppositeDiff = x - mLastMotionX;
                    }
                    final float absDiff = Math.abs(diff);
                    // The move must pass the slop and run more along the axis than across it: with
                    // a slop of 16, a move of 20 px down and 5 px sideways at the top starts a
                    // header drag.
                    if (absDiff > mTouchSlop && absDiff > Math.abs(oppositeDiff)) {
                        if (mMode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
                            // Only the last position moves here and the initial one stays at the
                            // down point, so the first pullEvent already scrolls by -10 for those
                            // 20 px.
                            mLastMotionY = y;
                            mLastMotionX = x;
                            mIsBeingDragged = true;
                            if (mMode == Mode.BOTH) {
                                mCurrentMode = Mode.PULL_FROM_START;
                            }
                        } else if (mMode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
                            mLastMotionY = y;
                            mLastMotionX = x;
                            mIsBeingDragged = true;
                            if (mMode == Mode.BOTH) {
                                mCurrentMode = Mode.PULL_FROM_END;
                            }
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                // The down point is recorded only if the view is at an edge; the drag itself is
                // decided on a later move.
                if (isReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = mInitialMotionX = event.getX();
                    mIsBeingDragged = false;
                }
                break;
            }
            default:
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
            return true;
        }
        // A down that touches a screen edge is left alone.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    mLastMotionX = event.getX();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Returning true on down keeps the rest of the gesture coming here.
                if (isReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = mInitialMotionX = event.getX();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // Letting go past the threshold starts a refresh only if a listener exists;
                    // otherwise the state goes to RESET below.
                    if (mState == State.RELEASE_TO_REFRESH
                            && (mOnRefreshListener != null || mOnRefreshListener2 != null)) {
                        setState(State.REFRESHING);
                        return true;
                    }
                    // When released during a refresh, the layout scrolls to 0 while the state
                    // stays refreshing.
                    if (isRefreshing()) {
                        smoothScrollTo(0);
                        return true;
                    }
                    setState(State.RESET);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    // Follows the finger, at half its distance, and tells whether letting go would refresh.
    private void pullEvent() {
        final float initialMotionValue, lastMotionValue;
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            initialMotionValue = mInitialMotionX;
            lastMotionValue = mLastMotionX;
        } else {
            initialMotionValue = mInitialMotionY;
            lastMotionValue = mLastMotionY;
        }
        final int newScrollValue;
        final int itemDimension;
        if (mCurrentMode == Mode.PULL_FROM_END) {
            // Each side is clamped so a reverse drag cannot show the other side: on the footer
            // side an upward movement gives a positive scroll, and any downward movement gives 0.
            newScrollValue = Math.round(Math.max(initialMotionValue - lastMotionValue, 0) / FRICTION);
            itemDimension = getFooterSize();
        } else {
            newScrollValue = Math.round(Math.min(initialMotionValue - lastMotionValue, 0) / FRICTION);
            itemDimension = getHeaderSize();
        }
        setHeaderScroll(newScrollValue);
        if (newScrollValue != 0 && !isRefreshing()) {
            // With an 80 px header and a 200 px pull the scroll is -100, so the scale passed to
            // onPull is 1.25, and because 100 exceeds 80 a PULL_TO_REFRESH state turns into
            // RELEASE_TO_REFRESH.
            float scale = itemDimension > 0 ? Math.abs(newScrollValue) / (float) itemDimension : 0f;
            (mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout).onPull(scale);
            // Coming back within the size turns RELEASE_TO_REFRESH back into PULL_TO_REFRESH.
            if (mState != State.PULL_TO_REFRESH && itemDimension >= Math.abs(newScrollValue)) {
                setState(State.PULL_TO_REFRESH);
            } else if (mState == State.PULL_TO_REFRESH && itemDimension < Math.abs(newScrollValue)) {
                setState(State.RELEASE_TO_REFRESH);
            }
        }
    }

    /**
     * The int values are those read from the lePtrMode attribute.
     */
    public enum Mode {
        DISABLED(0x0),
        PULL_FROM_START(0x1),
        PULL_FROM_END(0x2),
        BOTH(0x3),
        MANUAL_REFRESH_ONLY(0x4);

        private final int mIntValue;

        Mode(int modeInt) {
            mIntValue = modeInt;
        }

        /**
         * Unknown numbers map to PULL_FROM_START.
         */
        static Mode mapIntToValue(final int modeInt) {
            for (Mode value : Mode.values()) {
                if (modeInt == value.getIntValue()) {
                    return value;
                }
            }
            return getDefault();
        }

        static Mode getDefault() {
            return PULL_FROM_START;
        }

        /**
         * MANUAL_REFRESH_ONLY shows the footer layout but allows no pull, so touches never start
         * its refresh.
         */
        boolean permitsPullToRefresh() {
            return !(this == DISABLED || this == MANUAL_REFRESH_ONLY);
        }

        public boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        public boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }

        int getIntValue() {
            return mIntValue;
        }
    }

    /**
     * OVERSCROLLING is set only by OverscrollHelper, for a fling past the edge.
     */
    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING, OVERSCROLLING
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public enum AnimationStyle {
        ROTATE, FLIP;

        static AnimationStyle getDefault() {
            return ROTATE;
        }

        static AnimationStyle mapIntToValue(int modeInt) {
            // 1 gives FLIP, and every other number gives ROTATE.
            return modeInt == 0x1 ? FLIP : ROTATE;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Reports start and end pulls separately; onPullEndToRefresh runs when the current mode is
     * PULL_FROM_END.
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullStartToRefresh(PullToRefreshBase<V> refreshView);

        void onPullEndToRefresh(PullToRefreshBase<V> refreshView);
    }
}
