/*
 * Extends the bubble view with a single padded TextView as its content. The TextView is created
 * and styled after the base class's own child setup in initChildView, and it is exposed through
 * getContentTextView.
 */
package com.letv.shared.widget.bubble;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class LeBubbleTextView extends LeBubbleView implements Runnable {

    private TextView contentText;

    public LeBubbleTextView(Context context) {
        super(context);
    }

    public LeBubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeBubbleTextView(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initChildView(float bubbleRadius, int bubbleColor, int mContentTextColor, float mContentTextSize, String mContentText) {
        super.initChildView(bubbleRadius, bubbleColor, mContentTextColor, mContentTextSize, mContentText);
        contentText = new TextView(mContext);
        contentText.setId(View.generateViewId());
        contentText.setTextColor(mContentTextColor);
        // The size is applied in raw pixels, so mContentTextSize must already be converted to px.
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContentTextSize);
        contentText.setText(mContentText);
        int px21 = dip2px(21);
        int px15 = dip2px(15);
        // 21dp of start and end padding and 15dp of top and bottom padding; the relative form
        // swaps start and end in right-to-left layouts.
        contentText.setPaddingRelative(px21, px15, px21, px15);
        conRl.addView(contentText);
    }

    /**
     * Returns null until initChildView has run.
     */
    public TextView getContentTextView(){
        return contentText;
    }

}
