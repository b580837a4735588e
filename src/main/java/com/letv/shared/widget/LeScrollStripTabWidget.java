/*
 * Lays child views out horizontally as tabs and draws two strips along the bottom edge: a
 * full-width bottom strip and a scroll strip under the strip position. Every added child gets a
 * click listener routed through onTabClicked. A tap on another tab selects it and reports the
 * change; a tap on the current tab reports a single or quick repeat tap. Selection (mCurrentTab
 * and the children's selected state) is kept apart from the strip's place (mStripPosition,
 * mStripPercent), so a pager can drive the strip independently. setCurrentTabForce ties the two
 * together again.
 */
package com.letv.shared.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A row of tabs with a thin strip along the bottom and a thicker scroll strip under the current
 * tab. The scroll strip can follow a pager between two tabs (setScrollStripOffset). A tap tells
 * the listener whether the tab changed, or a second tap came quickly on the same tab.
 */
public class LeScrollStripTabWidget extends LinearLayout {
    public interface OnTabClickListener {
        void onClickTabChanged(int position);

        void onClickTabNotChanged(int position);

        void onDoubleClickTabNotChanged(int position);
    }

    private OnTabClickListener mOnTabClickListener;
    /**
     * -1 means nothing is selected, so the first click on any tab counts as a change.
     */
    private int mCurrentTab = -1;
    private int mBottomStripHeight;
    private int mScrollStripHeight;
    private Drawable mBottomStripDrawable = new ColorDrawable(0x1f000000);
    private Drawable mScrollStripDrawable = new ColorDrawable(0xff2395ee);
    private boolean mScrollStripLenChangeable;
    private int mScrollStripLenExtensionPx;
    private boolean mDrawScrollStripWhenTabChangeByClick = true;
    /**
     * The scroll strip is drawn under this tab, moved mStripPercent of the way toward the next
     * tab.
     */
    private int mStripPosition;
    private float mStripPercent;
    /**
     * Uptime of the last click on any tab, used for the quick-tap check.
     */
    private long mLastClickTime;

    public LeScrollStripTabWidget(Context context) {
        this(context, null);
    }

    public LeScrollStripTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // A LinearLayout skips onDraw by default; without this call neither strip would be drawn.
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        // At density 3 this gives a 3px bottom strip and a 6px scroll strip.
        mBottomStripHeight = Math.round(density);
        mScrollStripHeight = Math.round(2 * density);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Other addView overloads route through this one, so every tab gets the listener. It
        // replaces any click listener the child already had.
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up at click time, so it stays right after tabs before it are
                // added or removed.
                onTabClicked(indexOfChild(v));
            }
        });
    }

    private void onTabClicked(int position) {
        long now = SystemClock.uptimeMillis();
        // Measured from the last click on any tab. With a 300ms timeout, clicks at 1000 and 1200
        // on the current tab count as a double tap; clicks at 1000 and 1400 count as single.
        boolean quick = now - mLastClickTime < ViewConfiguration.getDoubleTapTimeout();
        // Recorded on every click, so a third quick tap also counts as a double tap.
        mLastClickTime = now;
        if (position != mCurrentTab) {
            // When false, the strip stays put until setScrollStripOffset moves it.
            if (mDrawScrollStripWhenTabChangeByClick) {
                setCurrentTab(position);
            } else {
                setCurrentTabButNotInvalidateScrollStrip(position);
            }
            if (mOnTabClickListener != null) {
                // Runs after the selection changes, so getCurrentTab already returns the new tab.
                mOnTabClickListener.onClickTabChanged(position);
            }
        } else if (mOnTabClickListener != null) {
            if (quick) {
                mOnTabClickListener.onDoubleClickTabNotChanged(position);
            } else {
                mOnTabClickListener.onClickTabNotChanged(position);
            }
        }
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        mOnTabClickListener = listener;
    }

    public int getTabCount() {
        return getChildCount();
    }

    public View getChildTabViewAt(int index) {
        return getChildAt(index);
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    /** Selects the tab and moves the scroll strip under it. */
    public void setCurrentTab(int index) {
        // An out-of-range or unchanged index is ignored; setCurrentTabForce re-syncs the strip
        // anyway.
        if (index < 0 || index >= getTabCount() || index == mCurrentTab) {
            return;
        }
        setCurrentTabForce(index);
    }

    /** Selects the tab and moves the scroll strip under it, even if it was selected. */
    public void setCurrentTabForce(int index) {
        // An out-of-range index leaves the selection as it was but still sets the strip position.
        // onDraw then draws no scroll strip.
        setCurrentTabButNotInvalidateScrollStrip(index);
        mStripPosition = index;
        mStripPercent = 0f;
        invalidate();
    }

    /** Selects the tab but leaves the scroll strip where it is (a pager will move it). */
    public void setCurrentTabButNotInvalidateScrollStrip(int index) {
        if (index < 0 || index >= getTabCount()) {
            return;
        }
        // The old index is range-checked because tabs may have been removed since it was selected.
        if (mCurrentTab >= 0 && mCurrentTab < getTabCount()) {
            getChildTabViewAt(mCurrentTab).setSelected(false);
        }
        mCurrentTab = index;
        getChildTabViewAt(index).setSelected(true);
    }

    /**
     * Selects the tab after a delay (so that the scroll to it shows first), leaving the scroll
     * strip where it is.
     */
    public void setCurrentTabButNotInvalidateScrollStrip(final int index, long delayMillis) {
        if (delayMillis <= 0) {
            setCurrentTabButNotInvalidateScrollStrip(index);
            return;
        }
        // The range is checked when the runnable runs, against the tab count at that time. Earlier
        // posts are not cancelled, so the last to run wins.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setCurrentTabButNotInvalidateScrollStrip(index);
            }
        }, delayMillis);
    }

    public void setDrawScrollStripWhenTabChangeByClick(boolean draw) {
        mDrawScrollStripWhenTabChangeByClick = draw;
    }

    /** Puts the scroll strip percent of the way from tab position to the next one. */
    public void setScrollStripOffset(int position, float percent) {
        // No range check here. onDraw draws nothing for an out-of-range position and applies the
        // percent only when a next tab exists.
        mStripPosition = position;
        mStripPercent = percent;
        invalidate();
    }

    public void setBottomStripHeight(int height) {
        mBottomStripHeight = height;
        invalidate();
    }

    public void setBottomStripHeightResId(int resId) {
        setBottomStripHeight(getResources().getDimensionPixelSize(resId));
    }

    public void setScrollStripHeight(int height) {
        mScrollStripHeight = height;
        invalidate();
    }

    public void setScrollStripHeightResId(int resId) {
        setScrollStripHeight(getResources().getDimensionPixelSize(resId));
    }

    /** The scroll strip in a drawable or colour resource. */
    public void setScrollStripDrawable(int resId) {
        // getDrawable with a Theme argument needs API 21.
        setScrollStripDrawable(getResources().getDrawable(resId, getContext().getTheme()));
    }

    public void setScrollStripDrawable(Drawable drawable) {
        mScrollStripDrawable = drawable;
        invalidate();
    }

    /** Whether the scroll strip is as wide as the tab's content rather than the whole tab. */
    public void setScrollStripLenChangeable(boolean changeable) {
        mScrollStripLenChangeable = changeable;
        invalidate();
    }

    public void setScrollStripLenExtensionPx(int px) {
        mScrollStripLenExtensionPx = px;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        // Drawn before the scroll strip, which then covers it wherever they overlap.
        if (mBottomStripHeight > 0) {
            mBottomStripDrawable.setBounds(0, height - mBottomStripHeight, getWidth(), height);
            mBottomStripDrawable.draw(canvas);
        }
        int count = getTabCount();
        if (count == 0 || mStripPosition < 0 || mStripPosition >= count) {
            return;
        }
        View tab = getChildTabViewAt(mStripPosition);
        float left = stripLeft(tab);
        float right = stripRight(tab);
        // At percent 0, or on the last tab, the strip sits under a single tab.
        if (mStripPercent > 0 && mStripPosition + 1 < count) {
            View next = getChildTabViewAt(mStripPosition + 1);
            // Linear interpolation. With a tab at 0-200, the next at 200-300 and percent 0.5, the
            // strip spans 100 to 250.
            left += (stripLeft(next) - left) * mStripPercent;
            right += (stripRight(next) - right) * mStripPercent;
        }
        mScrollStripDrawable.setBounds(Math.round(left), height - mScrollStripHeight, Math.round(right), height);
        mScrollStripDrawable.draw(canvas);
    }

    private float stripLeft(View tab) {
        if (mScrollStripLenChangeable) {
            // Example: tab left 200, left padding 16 and extension 4 give a strip left edge of
            // 212.
            return tab.getLeft() + tab.getPaddingLeft() - mScrollStripLenExtensionPx;
        }
        return tab.getLeft();
    }

    private float stripRight(View tab) {
        if (mScrollStripLenChangeable) {
            return tab.getRight() - tab.getPaddingRight() + mScrollStripLenExtensionPx;
        }
        return tab.getRight();
    }
}
