/*
 * A ConstraintLayout that inflates R.layout.game_record_month_item into itself. The one- and
 * two-argument constructors chain to the three-argument one, so the layout is attached no matter
 * which constructor GameRecordAdapter or XML inflation calls.
 */
package com.alvonix.calendar.module.game;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.alvonix.calendar.R;

public class GameRecordMonthItem extends ConstraintLayout {
    public GameRecordMonthItem(Context context) {
        this(context, null);
    }

    public GameRecordMonthItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameRecordMonthItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.game_record_month_item, this, true);
    }
}
