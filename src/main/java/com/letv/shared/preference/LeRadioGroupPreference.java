/*
 * Keeps single selection among its LeRadioPreference children by storing one checked key: each
 * radio added learns its group and takes its state from that key, and setCheckedKey rewrites every
 * radio child at once. Other preference types are added untouched.
 */
package com.letv.shared.preference;

import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * A group of LeRadioPreference of which at most one is checked: the one whose key was given to
 * setCheckedKey, or the last one clicked.
 */
public class LeRadioGroupPreference extends PreferenceCategory {
    private String mCheckedKey;

    public LeRadioGroupPreference(Context context) {
        super(context);
    }

    public LeRadioGroupPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeRadioGroupPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean addPreference(Preference preference) {
        if (preference instanceof LeRadioPreference) {
            LeRadioPreference radio = (LeRadioPreference) preference;
            radio.setGroup(this);
            // A radio added after setCheckedKey still comes up checked if its key matches, so
            // adding and choosing can happen in either order.
            radio.setChecked(mCheckedKey != null && mCheckedKey.equals(radio.getKey()));
        }
        return super.addPreference(preference);
    }

    /** Checks the choice with this key and unchecks the others; null unchecks all. */
    public void setCheckedKey(String key) {
        // Stored even when no child has this key, leaving every radio unchecked; children sharing
        // the key are all checked.
        mCheckedKey = key;
        for (int i = 0; i < getPreferenceCount(); i++) {
            Preference p = getPreference(i);
            if (p instanceof LeRadioPreference) {
                ((LeRadioPreference) p).setChecked(key != null && TextUtils.equals(key, p.getKey()));
            }
        }
    }

    public String getCheckedKey() {
        return mCheckedKey;
    }
}
