/*
 * Exposes the loadingview package's loading view here, forwarding both constructors unchanged.
 */
package com.letv.shared.widget;

import android.content.Context;
import android.util.AttributeSet;

public class LeLoadingView extends com.letv.shared.widget.loadingview.LeLoadingView {

    public LeLoadingView(Context context) {
        super(context);
    }

    public LeLoadingView(Context context, AttributeSet attrs){
        super(context,attrs);
    }

}
