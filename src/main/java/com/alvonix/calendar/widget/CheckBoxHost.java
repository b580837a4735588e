package com.alvonix.calendar.widget;

/**
 * The check box host interface.
 */
public interface CheckBoxHost {

    /**
     * Sets the host as checked or unchecked.
     *
     * @param checked The new checked state
     */
    void setChecked(boolean checked, boolean performAnimation);
}
