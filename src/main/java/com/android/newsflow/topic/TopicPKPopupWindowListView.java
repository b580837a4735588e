/*
 * Pull-to-refresh list for the topic PK popup; its attribute-set constructor computes a height
 * limit from the screen height minus the status bar and the popup's top and bottom panels.
 */
package com.android.newsflow.topic;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.letv.shared.widget.pulltorefresh.PullToRefreshBase;
import com.android.newsflow.homestream.pulltorefreshlist.PullToRefreshListView;
import com.android.newsflow.util.ScreenUtil;
import com.android.newsflowcore.R;

public class TopicPKPopupWindowListView extends PullToRefreshListView {
    // Screen height minus the status bar and the popup's top and bottom panels
    private int maxHeight;

    public TopicPKPopupWindowListView(Context context) {
        super(context);
    }

    /**
     * Only this inflation constructor computes maxHeight; the other constructors leave it at 0.
     */
    public TopicPKPopupWindowListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        computeMaxHeight(context, attrs);
    }

    public TopicPKPopupWindowListView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    public TopicPKPopupWindowListView(Context context, PullToRefreshBase.Mode mode,
            PullToRefreshBase.AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }
    private void computeMaxHeight(Context context, AttributeSet attrs){
        context.obtainStyledAttributes(attrs,
                R.styleable.TopicPKMaxHeightListView);
        // The context must be an Activity, or this cast throws ClassCastException. E.g. a
        // 1920-pixel screen with a 72-pixel status bar, a 150-pixel bottom panel and a 200-pixel
        // top panel gives maxHeight 1498.
        int screenHeight = ScreenUtil.getScreenHeight((Activity)context);
        int statusHeight = ScreenUtil.getStatusBarHeight(context);
        int bottomPanelHeight = context.getResources().getDimensionPixelOffset(R
                .dimen
                .topic_pk_popup_window_list_bottom_height);
        int topPanelHeight = context.getResources().getDimensionPixelOffset(R.dimen
                .topic_pk_popup_window_list_top_height);
        maxHeight = screenHeight - bottomPanelHeight - topPanelHeight-statusHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
