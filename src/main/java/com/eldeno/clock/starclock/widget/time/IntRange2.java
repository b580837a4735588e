package com.eldeno.clock.starclock.widget.time;

/**
 * Range of count consecutive ints from first. Example: (3, 4) covers 3..6. A count of 0 gives last
 * = first - 1, so contains is always false.
 */
public class IntRange2 {

    private int first;
    private int count;

    /**
     * Default constructor
     */
    public IntRange2() {
        this(0, 0);
    }

    /**
     * Constructor
     *
     * @param first the first item
     * @param count the number of items
     */
    public IntRange2(int first, int count) {
        this.first = first;
        this.count = count;
    }

    /**
     * Returns the first item
     */
    public int getFirst() {
        return first;
    }

    /**
     * Returns the last item
     */
    public int getLast() {
        return getFirst() + getCount() - 1;
    }

    /**
     * Returns the count in the range
     */
    public int getCount() {
        return count;
    }

    /**
     * Checks if item in range
     *
     * @param index Index of the item
     */
    public boolean contains(int index) {
        return (index >= getFirst() && index <= getLast());
    }
}
