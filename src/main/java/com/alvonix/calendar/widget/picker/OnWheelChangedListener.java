package com.alvonix.calendar.widget.picker;

/**
 * Abstract class rather than an interface, so that onChangedDiff can have an empty default body.
 */
public abstract class OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     *
     * @param wheel  the wheel view whose state has changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    public abstract void onChanged(WheelView wheel, int oldValue, int newValue);

    /**
     * Optional hook that does nothing unless a subclass overrides it.
     */
    public void onChangedDiff(WheelView wheel, int diff){}
}
