/*
 * Builds the header or footer that a pull-to-refresh view shows. It passes every pull state to a
 * subclass, which holds all the animation state. The constructor stacks three parts from top to
 * bottom: an image, a sub header text that starts hidden, and an empty container. It pins that
 * stack to the top for PULL_FROM_END and to the bottom otherwise. It then loads the loading
 * drawable and hands it to the subclass. The sticker height is set from outside and is subtracted
 * from the measured size, which gives the distance that must be pulled before the hidden part is
 * fully shown.
 */
package com.letv.shared.widget.pulltorefresh.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.le.eui.support.widget.R;
import com.letv.shared.widget.pulltorefresh.PullToRefreshBase;

/**
 * The header or footer of a PullToRefreshBase: an image that the subclass animates as the view is
 * pulled, released, refreshing and reset, a sub header text, and under them a container for a
 * view of the caller's own. The bottom part of that height (the sticker) stays in sight while the
 * rest of the header is hidden. When the completion animation of a refresh ends, the subclass
 * tells the refresh completed listener.
 */
public abstract class LoadingLayout extends FrameLayout {
    /** Told when the header has finished showing that the refresh is complete. */
    public interface OnRefreshCompletedListener {
        void refreshHeaderCompleteInternal();
    }

    protected final PullToRefreshBase.Mode mMode;
    /**
     * Picks which measured dimension getContentSize uses: width for HORIZONTAL, height otherwise.
     */
    protected final PullToRefreshBase.Orientation mScrollDirection;
    protected final ImageView mHeaderImage;
    protected final TextView mSubHeaderText;
    protected final boolean mPtrCycleHasText;
    /**
     * Stays null until setOnRefreshCompletedListener is called; onRefreshComplete then does
     * nothing.
     */
    protected OnRefreshCompletedListener refreshCompletedListener;
    private final FrameLayout mCustomUnderLoadLayout;
    /**
     * Starts at 0, so until it is set the whole measured size counts as content.
     */
    private int mStickerHeight;

    public LoadingLayout(Context context, PullToRefreshBase.Mode mode,
                         PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context);
        mMode = mode;
        mScrollDirection = scrollDirection;
        // Without attributes the flag is false.
        mPtrCycleHasText = attrs != null && attrs.getBoolean(R.styleable.PullToRefresh_lePtrCycloidHasText, false);

        LinearLayout inner = new LinearLayout(context);
        inner.setOrientation(LinearLayout.VERTICAL);
        inner.setGravity(Gravity.CENTER_HORIZONTAL);
        mHeaderImage = new ImageView(context);
        inner.addView(mHeaderImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mSubHeaderText = new TextView(context);
        mSubHeaderText.setGravity(Gravity.CENTER);
        mSubHeaderText.setVisibility(View.GONE);
        inner.addView(mSubHeaderText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mCustomUnderLoadLayout = new FrameLayout(context);
        inner.addView(mCustomUnderLoadLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The stack is pinned to the top for PULL_FROM_END and to the bottom for every other mode.
        // Since the outer frame may be taller than the stack, this decides which edge the stack
        // stays against.
        addView(inner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, mode == PullToRefreshBase.Mode.PULL_FROM_END
                ? Gravity.TOP : Gravity.BOTTOM));

        // The constructor calls the abstract methods getDefaultDrawableResId and
        // onLoadingDrawableSet while the superclass is being built. Subclass field initializers
        // and constructor bodies have not run yet, so overrides must not depend on them.
        Drawable drawable = attrs != null && attrs.hasValue(R.styleable.PullToRefresh_lePtrDrawable)
                ? attrs.getDrawable(R.styleable.PullToRefresh_lePtrDrawable) : null;
        // The attribute drawable wins; a resource id of 0 means the subclass has no default. The
        // id is read twice, so it must come back the same both times.
        if (drawable == null && getDefaultDrawableResId() != 0) {
            drawable = context.getResources().getDrawable(getDefaultDrawableResId(), context.getTheme());
        }
        // With no drawable, the image stays empty and onLoadingDrawableSet is never called.
        if (drawable != null) {
            mHeaderImage.setImageDrawable(drawable);
            onLoadingDrawableSet(drawable);
        }
    }

    protected abstract int getDefaultDrawableResId();

    protected abstract void onLoadingDrawableSet(Drawable imageDrawable);

    protected abstract void onPullImpl(float scaleOfLayout);

    protected abstract void pullToRefreshImpl();

    protected abstract void refreshingImpl();

    protected abstract void releaseToRefreshImpl();

    protected abstract void resetImpl();

    /** @param scaleOfLayout how much of the layout is pulled into sight, 1 when all of it */
    public final void onPull(float scaleOfLayout) {
        onPullImpl(scaleOfLayout);
    }

    /**
     * Like onPull, each state method is final and only calls its Impl counterpart, with nothing
     * done before or after.
     */
    public final void pullToRefresh() {
        pullToRefreshImpl();
    }

    public final void releaseToRefresh() {
        releaseToRefreshImpl();
    }

    public final void refreshing() {
        refreshingImpl();
    }

    public final void reset() {
        resetImpl();
    }

    /** The refresh has ended; this layout tells the listener at once, subclasses after their animation. */
    public void onRefreshComplete() {
        // Subclasses that override this to wait for an animation must still reach the listener,
        // for example through super, or it is never told.
        if (refreshCompletedListener != null) {
            refreshCompletedListener.refreshHeaderCompleteInternal();
        }
    }

    public void setOnRefreshCompletedListener(OnRefreshCompletedListener listener) {
        refreshCompletedListener = listener;
    }

    /** Where a view of the caller's own (tabs, a hint) goes, under the loading image. */
    public ViewGroup getCustomUnderLoadLayoutView() {
        return mCustomUnderLoadLayout;
    }

    /** How much of the bottom of this layout stays in sight while the rest is hidden. */
    public void setStickerHeight(int height) {
        // Setting the same value again skips the layout pass. A new value changes getContentSize,
        // so the parent is asked to lay out again; if the view is not attached yet, no request is
        // made.
        if (mStickerHeight != height) {
            mStickerHeight = height;
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.requestLayout();
            }
        }
    }

    public int getStickerHeight() {
        return mStickerHeight;
    }

    /** The part of this layout that is hidden until pulled: its size less the sticker. */
    public int getContentSize() {
        // For example, a vertical layout measured 200 px high with a 60 px sticker gives 140. With
        // a 250 px sticker the result is clamped to 0, and before the first measure it is 0 as
        // well.
        int size = mScrollDirection == PullToRefreshBase.Orientation.HORIZONTAL ? getMeasuredWidth() : getMeasuredHeight();
        return Math.max(0, size - mStickerHeight);
    }
}
