/*
 * Relative layout that, on API 20 and later, clears the left, top and right system window insets
 * and passes only the bottom inset on to the default handling. Only space at the bottom, such as
 * the soft keyboard or navigation bar, is taken into account.
 */
package com.alvonix.calendar.module.note.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

public class CustomRelativeLayout extends RelativeLayout {

    public CustomRelativeLayout(Context context) {
        super(context);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Below API 20 the insets are returned untouched and super is not called at all.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH ? super.onApplyWindowInsets(insets.replaceSystemWindowInsets(
                0, 0, 0, insets.getSystemWindowInsetBottom())) : insets;
    }
}
