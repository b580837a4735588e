/*
 * QuickContactBadge subclass with only the layout-inflation constructor and no behaviour of its
 * own.
 */
package com.letv.shared.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.QuickContactBadge;

/**
 * The UI library's QuickContactBadge, which LeLayoutSuppressingQuickContactBadge extends.
 */
public class LeQuickContactBadge extends QuickContactBadge {

    public LeQuickContactBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
