/*
 * Callback pair marking when a wheel's scrolling starts and ends.
 */
package com.eldeno.clock.starclock.widget.time;

public interface WheelScrollListener {
    public void onScrollStarted(WheelViewCus wheel);

    public void onScrollEnded(WheelViewCus wheel);
}
