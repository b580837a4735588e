package com.letv.shared.preference;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;

/**
 * One choice of a LeRadioGroupPreference. A click checks it, unless the change listener refuses,
 * and the group unchecks the others; clicking the checked one leaves it checked.
 */
public class LeRadioPreference extends CheckBoxPreference {
    private LeRadioGroupPreference mGroup;

    public LeRadioPreference(Context context) {
        super(context);
    }

    public LeRadioPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeRadioPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    void setGroup(LeRadioGroupPreference group) {
        mGroup = group;
    }

    @Override
    protected void onClick() {
        if (isChecked() || !callChangeListener(true)) {
            return;
        }
        if (mGroup != null) {
            mGroup.setCheckedKey(getKey());
        } else {
            setChecked(true);
        }
    }
}
