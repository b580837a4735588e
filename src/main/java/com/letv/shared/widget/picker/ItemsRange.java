package com.letv.shared.widget.picker;

/**
 * Range for visible items.
 */
public class ItemsRange {
	// First item number
	private int first;

	// Items count
	private int count;

	/**
	 * Default constructor. Creates an empty range
	 */
	public ItemsRange() {
		this(0, 0);
	}

	/**
	 * Constructor
	 * 
	 * @param first
	 *            the number of the first item
	 * @param count
	 *            the count of items
	 */
	public ItemsRange(int first, int count) {
		this.first = first;
		this.count = count;
	}

	public int getFirst() {
		return first;
	}

	/**
	 * Inclusive last index: first 3 and count 4 give 6. An empty range gives first - 1.
	 */
	public int getLast() {
		return getFirst() + getCount() - 1;
	}

	public int getCount() {
		return count;
	}

	/**
	 * Tests whether item is contained inside the range
	 * 
	 * @param index
	 *            the item number
	 * @return true / false
	 */
	public boolean contains(int index) {
		// Both ends are inclusive, and an empty range contains nothing.
		return index >= getFirst() && index <= getLast();
	}
}
