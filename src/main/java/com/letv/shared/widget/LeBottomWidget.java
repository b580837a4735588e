/*
 * Lays out a horizontal row of equal-width TextView slots, each able to show an icon above a
 * title, and forwards taps to one listener with the slot index and tag. setModeAndTabCount must
 * run first: it creates the slots, hidden, and sets the mode. addTab, setEnable and clear then
 * work on the slots by index, and ignore indexes out of range. An optional drawable strip is
 * painted across the top in onDraw.
 */
package com.letv.shared.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A bar of equal tabs along the bottom of a screen, each an icon over a title. setModeAndTabCount
 * makes the empty slots, addTab fills one; a tap or long press tells the listener the slot and
 * the tag it was given. A strip can be drawn along the top edge.
 */
public class LeBottomWidget extends LinearLayout {
    /**
     * Only MODE_ICON_TEXT shows titles; any other mode value shows icons only.
     */
    public static final int MODE_ICON_ONLY = 0;
    public static final int MODE_ICON_TEXT = 1;

    public interface OnClickAndLongClickListener {
        void onClick(int tabIndex, String tag);

        boolean onLongClick(int tabIndex, String tag);
    }

    private OnClickAndLongClickListener mListener;
    /**
     * Applies to tabs filled after the next setModeAndTabCount or addTab call.
     */
    private int mMode = MODE_ICON_TEXT;
    /**
     * null until setTitleTextColor is called, so the tabs keep the TextView default colour.
     */
    private Integer mTitleTextColor;
    private Drawable mTopStripDrawable;
    /**
     * In pixels; 0 draws no strip.
     */
    private int mTopStripHeight;

    public LeBottomWidget(Context context) {
        this(context, null);
    }

    public LeBottomWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // A LinearLayout skips onDraw by default, and the top strip would never be drawn without
        // this line.
        setWillNotDraw(false);
    }

    public void setOnClickAndLongClickListener(OnClickAndLongClickListener listener) {
        mListener = listener;
    }

    /** Replaces the tabs with count empty slots shown in the given mode. */
    public void setModeAndTabCount(int mode, int count) {
        mMode = mode;
        // Old tabs, tags and enabled states are dropped.
        removeAllViews();
        for (int i = 0; i < count; i++) {
            final TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // INVISIBLE rather than GONE keeps each empty slot's width, so filled tabs stay in
            // place.
            tab.setVisibility(INVISIBLE);
            // Captured per slot, so the listener receives the slot's position.
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The tag is cast to String; addTab sets it, and clear resets it to null.
                        mListener.onClick(index, (String) v.getTag());
                    }
                }
            });
            tab.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Without a listener the long press isn't consumed.
                    return mListener != null && mListener.onLongClick(index, (String) v.getTag());
                }
            });
            // Width 0 with weight 1 splits the bar evenly among the slots.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    /**
     * Fills the slot at index; a disabled tab shows its icon faded (disabledIconRes is not used).
     */
    public void addTab(int index, String tag, int iconRes, int disabledIconRes, CharSequence title) {
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        TextView tab = (TextView) getChildAt(index);
        tab.setTag(tag);
        // The icon goes above the text.
        tab.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        // In icon-only mode the title isn't shown, but it still serves as the content description.
        tab.setText(mMode == MODE_ICON_TEXT ? title : null);
        tab.setContentDescription(title);
        // Without a colour set earlier, the tab keeps its current colour.
        if (mTitleTextColor != null) {
            tab.setTextColor(mTitleTextColor);
        }
        tab.setVisibility(VISIBLE);
    }

    public int getTabCount() {
        return getChildCount();
    }

    /** Empties every slot. */
    public void clear() {
        // The slots stay in place; only their content is removed. Enabled state and alpha are
        // kept.
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setTag(null);
            tab.setText(null);
            tab.setCompoundDrawables(null, null, null, null);
            tab.setVisibility(INVISIBLE);
        }
    }

    public void setEnable(int index, boolean enabled) {
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        View tab = getChildAt(index);
        tab.setEnabled(enabled);
        // A disabled tab is faded to 30% opacity and gets no clicks.
        tab.setAlpha(enabled ? 1f : 0.3f);
    }

    public void setTitleTextColor(int color) {
        // Stored so tabs filled later by addTab get the same colour.
        mTitleTextColor = color;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(color);
        }
    }

    public void setTopStripDrawable(Drawable drawable) {
        mTopStripDrawable = drawable;
        invalidate();
    }

    public void setTopStripHeight(int height) {
        mTopStripHeight = height;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The strip is drawn after the background and before the children, so the tabs paint over
        // it.
        super.onDraw(canvas);
        if (mTopStripDrawable != null && mTopStripHeight > 0) {
            mTopStripDrawable.setBounds(0, 0, getWidth(), mTopStripHeight);
            mTopStripDrawable.draw(canvas);
        }
    }
}
