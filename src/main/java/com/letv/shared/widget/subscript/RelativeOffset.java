/*
 * Holds a fixed pair of pixel offsets, x and y, set once in the constructor.
 */
package com.letv.shared.widget.subscript;

/**
 * Where a subscript sits relative to a point of the view it marks, in pixels.
 */
class RelativeOffset {
    final float x;
    final float y;

    RelativeOffset(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
