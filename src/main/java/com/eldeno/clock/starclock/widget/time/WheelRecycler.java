package com.eldeno.clock.starclock.widget.time;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps views removed from the wheel layout for reuse. Real items and empty padding items are held
 * in separate lists, each created on first use.
 */
public class WheelRecycler {
    private WheelViewCus wheelView;
    private List<View> itemCache;
    private List<View> emptyCache;

    /**
     * Constructor
     *
     * @param wheel the wheel view
     */
    public WheelRecycler(WheelViewCus wheel) {
        this.wheelView = wheel;
    }

    /**
     * Recycles items from specified layout. There are saved only items not
     * included to specified range. All the cleared items are removed from the
     * layout.
     *
     * @param layout     the layout containing items to be cleared
     * @param firstItem  the number of first item in layout
     * @param range      the range of current wheel items
     * @return the new value of first item number
     */
    public int recycleItems(LinearLayout layout, int firstItem, IntRange2 range) {
        // firstItem tracks the item number of child i. Only removals at the head move the returned
        // first number. Example: children 5..9 with range 7..11 drop 5 and 6 and return 7.
        int index = firstItem;
        int first = range.getFirst();
        int last = range.getLast();
        int nums = layout.getChildCount();
        // The child count is read on each pass, because removeViewAt shrinks the layout. i does
        // not advance after a removal, since the next child slides into slot i.
        for (int i = 0; i < layout.getChildCount();) {
            if (!range.contains(firstItem)) {
                recycleItem(layout.getChildAt(i), firstItem);
                layout.removeViewAt(i);
                if (i == 0) { // first item
                    index++;
                }
            } else {
                i++; // go to next item
            }
            firstItem++;
        }
        return index;
    }

    /**
     * Gets item view
     *
     * @return the cached view
     */
    public View getItem() {
        // Returns null when the cache is empty or was never created.
        return pollFirst(itemCache);
    }

    /**
     * Gets empty item view
     *
     * @return the cached empty view
     */
    public View getEmptyItem() {
        return pollFirst(emptyCache);
    }

    /**
     * Clears all views
     */
    public void clearAll() {
        if (itemCache != null) {
            itemCache.clear();
        }
        if (emptyCache != null) {
            emptyCache.clear();
        }
    }

    /**
     * Adds view to specified cache. Creates a cache list if it is null.
     *
     * @param view  the view to be cached
     * @param cache the cache list
     * @return the cache list
     */
    private List<View> addToCache(View view, List<View> cache) {
        if (cache == null) {
            cache = new LinkedList<View>();
        }
        cache.add(view);
        return cache;
    }

    /**
     * Clears wheel item
     *
     * @param view  the view to be cleared
     * @param index the index of item
     */
    private void recycleItem(View view, int index) {
        int count = wheelView.getViewAdapter().getItemsCount();
        // Out-of-range positions count as empty padding only on non-cyclic wheels. Cyclic wheels
        // wrap the position into 0..count-1.
        if ((index < 0 || index >= count) && !wheelView.isCyclic()) {
            // empty items
            emptyCache = addToCache(view, emptyCache);
        } else {
            while (index < 0) {
                index += count;
            }
            index %= count;
            itemCache = addToCache(view, itemCache);
        }
    }

    /**
     * Get first item from cache. If there is no such item, return null
     *
     * @param cache the cache
     * @return the first item
     */
    private View pollFirst(List<View> cache) {
        // Takes from the head, so views are reused in the order they were cached.
        View view = null;
        if (cache != null && cache.size() > 0) {
            view = cache.get(0);
            cache.remove(0);
        }
        return view;
    }
}
