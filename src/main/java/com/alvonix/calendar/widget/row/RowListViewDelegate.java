/*
 * Reads the group and row divider colours and sizes for a settings row list from layout
 * attributes, falling back to built-in defaults.
 */
package com.alvonix.calendar.widget.row;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.alvonix.calendar.R;
import com.alvonix.calendar.utils.DensityUtil;

public class RowListViewDelegate {
    /**
     * group divider
     */
    int mGroupDividerColor;
    int mGroupDividerSize;
    /**
     * divider
     */
    int mRowDividerColor;
    int mRowDividerSize;

    RowListViewDelegate(Context context, @Nullable AttributeSet attrs){
        // Attributes are read by index 0 to 3 in the order of the SettingView styleable.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SettingView);
        // attribute indices within the SettingView styleable
        mGroupDividerColor = ta.getColor(0, 0xFFB2B2B2);
        // Default group divider size is 6 dp converted to pixels; the row divider default below is
        // 2 pixels.
        mGroupDividerSize = ta.getDimensionPixelSize(1, DensityUtil.dp2px(6.0F));
        mRowDividerColor = ta.getColor(2, 0xFFD9D9D9);
        mRowDividerSize = ta.getDimensionPixelSize(3, 2);
        // Recycled only after all four values are read, since the TypedArray cannot be used once
        // returned.
        ta.recycle();
    }
}
