/*
 * Inflates the footer layout into itself. All three constructors funnel into the three-argument
 * one, and the view has no behavior of its own.
 */
package com.eldeno.clock.starclock.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.eldeno.clock.starclock.R;

public class FooterView extends ConstraintLayout {
    public FooterView(Context context) {
        this(context,null);
    }

    public FooterView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With attachToRoot true, the inflated footer views become direct children of this layout.
        LayoutInflater.from(context).inflate(R.layout.alarm_footer_layout,this,true);
    }
}
