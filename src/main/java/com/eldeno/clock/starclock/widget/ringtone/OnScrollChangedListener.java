/*
 * Callbacks that CustomScrollView forwards after its own scroll and overscroll handling.
 */
package com.eldeno.clock.starclock.widget.ringtone;

public interface OnScrollChangedListener {
    void onScrollChanged(int l, int t, int oldl, int oldt);

    void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY);
}
