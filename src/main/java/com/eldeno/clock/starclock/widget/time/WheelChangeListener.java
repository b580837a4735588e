/*
 * Wheel change callback; onChanged is required, and onScrolled may be overridden.
 */
package com.eldeno.clock.starclock.widget.time;

public abstract class WheelChangeListener {
    public abstract void onChanged(WheelViewCus wheel, int oldValue, int newValue);

    public void onScrolled(WheelViewCus wheel, int dis) {

    }
}
