/*
 * Callback for a tap on a wheel item, given its index.
 */
package com.eldeno.clock.starclock.widget.time;

public interface WheelItemClickListener {
    public void onItemClicked(WheelViewCus wheel, int itemIndex);
}
