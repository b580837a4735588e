/*
 * Expandable text view whose own click handling can be switched off: while block is set and a
 * listener is present, taps go to that listener instead of the inherited onClick.
 */
package com.alvonix.calendar.module.homepage.ui.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alvonix.calendar.widget.ExpandableTextView;

public class BlockExpandableTextView extends ExpandableTextView {

    public interface OnBlockClickListener {
        void onBlockClick();
    }

    public BlockExpandableTextView(Context context) {
        this(context, null);
    }

    public BlockExpandableTextView(Context context, AttributeSet attrs) {
        // The two-argument constructor passes -1 as defStyleAttr to the three-argument one.
        this(context, attrs, -1);
    }

    public BlockExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean block = false;
    private OnBlockClickListener customListener;

    public void setBlock(boolean block) {
        this.block = block;
    }

    public void setCustomListener(OnBlockClickListener customListener) {
        this.customListener = customListener;
    }

    @Override
    public void onClick(View view) {
        // Both conditions are needed: with block set but no listener, the click still falls back
        // to the parent behaviour.
        if (block && customListener != null) {
            customListener.onBlockClick();
        } else {
            super.onClick(view);
        }
    }
}
