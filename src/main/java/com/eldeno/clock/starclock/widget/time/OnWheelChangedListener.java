/*
 * Receives item changes from WheelViewCus; subclasses must implement onChanged, while
 * onItemSelected defaults to doing nothing.
 */
package com.eldeno.clock.starclock.widget.time;

/**
 * Told when the wheel's current item changes; onItemSelected, when a scroll has come to rest on
 * an item, is optional.
 */
public abstract class OnWheelChangedListener {
    public abstract void onChanged(WheelViewCus wheel, int oldValue, int newValue);

    public void onItemSelected(WheelViewCus wheel, int item) {
    }
}
