/*
 * Reads the text color, text padding, divider color and divider height for a settings view from
 * its XML attributes, falling back to fixed defaults when an attribute is absent. The values are
 * read once in the constructor and kept in package-private fields.
 */
package com.alvonix.calendar.widget.row;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.alvonix.calendar.R;
import com.alvonix.calendar.util.DimenUtil;

public class SettingStyle {

    int textColor;
    int textPadding;
    int dividerColor;
    int dividerHeight;


    SettingStyle(Context context, @Nullable AttributeSet attrs) {
        // The indexes 0 to 3 below follow the attribute order declared in the SettingView
        // styleable, so reordering that declaration changes which value each field gets. The
        // padding default is 6dp converted to pixels, and the divider height default is 2 pixels.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingView);
        //get text color
        this.textColor = typedArray.getColor(0, 0xffb2b2b2);
        //get text padding left
        this.textPadding = typedArray.getDimensionPixelSize(1, DimenUtil.dp2px(6.0f));
        //get divider color
        this.dividerColor = typedArray.getColor(2, 0xd9d9d9);
        //get divider height
        this.dividerHeight = typedArray.getDimensionPixelSize(3, 2);

        // Every value is read before the TypedArray is recycled, because a recycled array must not
        // be read again.
        typedArray.recycle();
    }

}
