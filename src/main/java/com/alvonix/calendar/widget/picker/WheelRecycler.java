package com.alvonix.calendar.widget.picker;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * Recycler that stores wheel items to reuse
 */
public class WheelRecycler {

	// Cached items
	private List<View> items;
	
	// Cached empty items
	private List<View> emptyViews;
	
	// WheelView reference
	private WheelView wheel;
	
	/**
	 * Constructor
	 * @param wheel the wheel view
	 */
	public WheelRecycler(WheelView wheel) {
		this.wheel = wheel;
	}
	
	/**
	 * Recycles items from specified layout.
	 * There are saved only items not included to specified range.
	 * All the cached items are removed from original layout.
	 *
	 * @param layout current layout
	 * @param firstItem first visible item index
	 * @param range items range
	 * @return the new first visible item index
	 */
	public int recycle(LinearLayout layout, int firstItem, ItemRange range) {
		// index tracks the item shown by child i. i only advances when a child is kept, because
		// removing one shifts the next child into slot i.
		int index = firstItem;
		int first = range.getFirst(), last = range.getLast(), lay = layout.getChildCount();
		for (int i = 0; i < layout.getChildCount();) {
			if (!range.contains(index)) {
				recycleView(layout.getChildAt(i), index);
				layout.removeViewAt(i);
				// Only removals from the front move the first visible index. Example: firstItem 5,
				// range 7..9, children for 5-8: items 5 and 6 are removed, and 7 is returned.
				if (i == 0) { // first item
					firstItem++;
				}
			} else {
				i++;
			}
			index++;
		}
		return firstItem;
	}

	/**
	 * Gets item view
	 * @return the cached view
	 */
	public View getItem() {
		return pollFirst(items);
	}

	/**
	 * Gets empty item view
	 * @return the empty view
	 */
	public View getEmptyItem() {
		return pollFirst(emptyViews);
	}
	
	/**
	 * Clears all views
	 */
	public void clearAll() {
		// The lists stay allocated and are only emptied.
		if (items != null) {
			items.clear();
		}
		if (emptyViews != null) {
			emptyViews.clear();
		}
	}
	
	/**
	 * Adds view to specified cache. Creates a cache list if it is null.
	 * @param view the view to be cached
	 * @param cache the cache list
	 * @return the cache list
	 */
	private List<View> addToList(View view, List<View> cache) {
		if (cache == null) {
			cache = new LinkedList<View>();
		}
		cache.add(view);
		return cache;
	}

	private void recycleView(View view, int index) {
		int count = wheel.getViewAdapter().getItemsCount();
		// Wheel is not cyclic and we check if item is between 0 and countItems - 1
		if ((index < 0 || index >= count) && !wheel.isCyclic()) {
			// we have a empty item
			emptyViews = addToList(view, emptyViews);
		} else {
			while (index < 0) {
				index = count + index;
			}
			index %= count;
			items = addToList(view, items);
		}
	}
	
	/**
	 * Gets first view from specified cache list
	 * @param cache the cache list
	 * @return the first view if cache is not empty, null otherwise
	 */
	private View pollFirst(List<View> cache) {
		// Returns null when the cache was never created or is empty; a returned view is removed,
		// so it is handed out only once.
		View view = null;
		if (cache != null && cache.size() > 0) {
			view = cache.get(0);
			cache.remove(0);
		}
		return view;
	}
}
