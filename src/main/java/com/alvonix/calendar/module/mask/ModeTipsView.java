/*
 * A small tip label, inflated from mode_pop_layout with the new-mode text, that show adds to a
 * given root layout aligned to its right edge and hide removes again.
 */
package com.alvonix.calendar.module.mask;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.widget.InsettableLayout;

public class ModeTipsView extends RelativeLayout {
    private TextView mTips;
    /**
     * Half of 76 dp, added below the requested top; at density 3 that is 228 / 2 = 114 px.
     */
    private int tipsOffset;
    private InsettableLayout container;
    private boolean isShown;

    public ModeTipsView(Context context) {
        this(context, null, -1);
    }

    public ModeTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.mode_pop_layout, this, true);
        mTips = (TextView) findViewById(R.id.tips);
        mTips.setText(R.string.has_new_mode);
        tipsOffset = CalendarUtil.dpToPx(context, 76.0f) / 2;
    }

    public void show(int top, ViewGroup rootLayout) {
        // isShown stops a second show from adding the view again while it already has a parent,
        // which Android rejects.
        if (!isShown) {
            isShown = true;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.topMargin = top + tipsOffset;
            rootLayout.addView(this, params);
        }
    }

    public void hide(ViewGroup rootLayout) {
        // The flag is cleared even if the view was not attached, so the next show adds it again.
        isShown = false;
        rootLayout.removeView(this);
    }

}
