/*
 * Quick contact badge whose layout requests stay local: requestLayout only marks this view with
 * forceLayout and never asks its parents to lay out again.
 */
package com.letv.shared.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 不向上传递requestLayout的LeQuickContactBadge
 */
public class LeLayoutSuppressingQuickContactBadge extends LeQuickContactBadge {

    public LeLayoutSuppressingQuickContactBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 只标记自身需要重新布局，不请求父布局重新布局
     */
    @Override
    public void requestLayout() {
        forceLayout();
    }
}
