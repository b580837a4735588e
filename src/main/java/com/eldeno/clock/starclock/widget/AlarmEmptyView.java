/*
 * A LinearLayout that inflates the empty-list layout into itself, for the screen shown when there
 * are no alarms to list. Each constructor calls init with whatever attributes it received.
 */
package com.eldeno.clock.starclock.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.eldeno.clock.starclock.R;

public class AlarmEmptyView extends LinearLayout {

    public AlarmEmptyView(Context context) {
        super(context);
        init(null, 0);
    }

    public AlarmEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public AlarmEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * The styled attributes are obtained and released at once without reading any values, then the
     * empty-state layout is added as children.
     */
    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs, R.styleable.AlarmEmptyView, defStyle, 0);

        typedArray.recycle();

        LayoutInflater.from(getContext()).inflate(R.layout.alarm_empty_data, this, true);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
