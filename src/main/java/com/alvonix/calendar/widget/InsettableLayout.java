/*
 * RelativeLayout that turns window insets into child margins. fitSystemWindows hands the insets to
 * setInsets. For each child, setInsets applies only the change since the last stored insets, then
 * stores the new ones. Children added later receive the full current insets through the hierarchy
 * listener. A child that implements InsetsAware gets the insets passed on instead, and per-child
 * LayoutParams flags can leave the top edge or all edges untouched.
 */
package com.alvonix.calendar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alvonix.calendar.R;

public class InsettableLayout extends android.widget.RelativeLayout implements
        ViewGroup.OnHierarchyChangeListener, InsetsAware {

    /**
     * The last insets applied. Margins already include them, so each update adds only the
     * difference.
     */
    protected Rect mInsets;

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return toLayoutParams(p);
    }

    public InsettableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInsets = new Rect();
        // Registering itself means every added child, including inflated ones, passes through
        // onChildViewAdded.
        setOnHierarchyChangeListener(this);
    }

    public void applyInsets(View child, Rect insets, Rect origInsets) {
        // The cast relies on checkLayoutParams and the generateLayoutParams overrides giving every
        // child this class's LayoutParams.
        LayoutParams lp = (LayoutParams) child.getLayoutParams();

        if (child instanceof InsetsAware) {
            ((InsetsAware) child).setInsets(insets);
        } else {
            // keepTopMargin takes precedence over ignoreInsets and shifts left, right and bottom
            // but not top. For example, with old top 24, new top 48 and a child top margin of 30,
            // the top margin becomes 54 without flags and stays 30 with keepTopMargin.
            if (lp.keepTopMargin) {
                lp.leftMargin = lp.leftMargin + insets.left - origInsets.left;
                lp.rightMargin = lp.rightMargin + insets.right - origInsets.right;
                lp.bottomMargin = lp.bottomMargin + insets.bottom - origInsets.bottom;
            } else if (!lp.ignoreInsets) {
                lp.topMargin = lp.topMargin + insets.top - origInsets.top;
                lp.leftMargin = lp.leftMargin + insets.left - origInsets.left;
                lp.rightMargin = lp.rightMargin + insets.right - origInsets.right;
                lp.bottomMargin = lp.bottomMargin + insets.bottom - origInsets.bottom;
            }
        }
        // Setting the params back requests a new layout with the changed margins.
        child.setLayoutParams(lp);
    }

    @Override
    public void setInsets(Rect insets) {
        final int n = getChildCount();
        for (int i = 0; i < n; i++) {
            applyInsets(getChildAt(i), insets, mInsets);
        }
        // Stored only after the loop, so each child's delta is taken against the old insets.
        mInsets.set(insets);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        setInsets(insets);
        // Returning true marks the insets as consumed by this view.
        return true;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    protected LayoutParams createDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    protected LayoutParams toLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        // An empty previous Rect makes the new child receive the full current insets.
        applyInsets(child, mInsets, new Rect());
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
    }

    public int getInsetTop() {
        return mInsets.top;
    }

    public Rect getInset() {
        // Returns the internal Rect itself, so changing it changes the base for the next delta.
        return mInsets;
    }

    public static class LayoutParams extends android.widget.RelativeLayout.LayoutParams {
        /**
         * Set from XML through the attribute constructor, while the other constructors leave both
         * false.
         */
        public boolean ignoreInsets = false;
        public boolean keepTopMargin = false;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);

            // Reads index 0 as ignoreInsets and index 1 as keepTopMargin, both defaulting to
            // false.
            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.InsettableFrameLayout_Layout);
            ignoreInsets = a.getBoolean(0, false);
            keepTopMargin = a.getBoolean(1, false);
            a.recycle();
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
