/*
 * A LinearLayout that inflates the hot ringtone layout into itself and keeps a reference to its
 * container.
 */
package com.eldeno.clock.starclock.widget.ringtone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.eldeno.clock.starclock.R;

/**
 * 最热的View
 */
public class RingtoneHotView extends LinearLayout {
    private LayoutInflater mInflater;
    private LinearLayout hotContainer;
    private Context mContext;

    public RingtoneHotView(Context context) {
        this(context, null);
    }

    public RingtoneHotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // Attaching to this view is what lets findViewById locate the container inside the
        // inflated layout.
        mInflater.inflate(R.layout.lestar_ringtone_hot, this, true);
        hotContainer = (LinearLayout) findViewById(R.id.ringtone_hot_container);


    }

}
