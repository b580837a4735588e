package com.alvonix.calendar.widget.picker;

/**
 * Item range
 */
public class ItemRange {
	
	// first item number
	private int first;
	
	// item count
	private int count;

	public ItemRange() {
		this(0, 0);
	}
	
	/**
	 * Constructor
	 * @param first first
	 * @param count count
	 */
	public ItemRange(int first, int count) {
		this.first = first;
		this.count = count;
	}
	
	/**
	 * Gets index of first item
	 * @return index of first item
	 */
	public int getFirst() {
		return first;
	}
	
	/**
	 * Gets index of last item
	 * @return index of last item
	 */
	public int getLast() {
		// The last index is inclusive: first 2 and count 3 give 4. Count 0 gives first - 1, so
		// contains is false for every index.
		return getFirst() + getCount() - 1;
	}

	/**
	 * Gets items count
	 * @return the count of items
	 */
	public int getCount() {
		return count;
	}

	/**
	 * Returns true if item with index is in range
	 * @param index the item index
	 * @return true if item is in range, false otherwise
	 */
	public boolean contains(int index) {
		return index >= getFirst() && index <= getLast();
	}
}
