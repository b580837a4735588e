/*
 * A ConstraintLayout that inflates R.layout.game_record_item into itself. The shorter constructors
 * chain to the three-argument one, so the layout is attached whichever constructor is used,
 * including GameRecordAdapter's single-Context call.
 */
package com.alvonix.calendar.module.game;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.alvonix.calendar.R;

public class GameRecordItem extends ConstraintLayout {
    public GameRecordItem(Context context) {
        this(context, null);
    }

    public GameRecordItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameRecordItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.game_record_item, this, true);
    }
}
