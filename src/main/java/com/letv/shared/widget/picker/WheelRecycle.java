package com.letv.shared.widget.picker;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * Caches item views removed from a WheelView's layout so they can be reused. Real items and empty
 * padding items are kept in separate lists.
 */
public class WheelRecycle {

    private WheelView wheelView;

    private List<View> cachedItems;
    private List<View> cachedEmptyItems;

    public WheelRecycle(WheelView wheelView){
        this.wheelView = wheelView;
    }

    /**
     * Recycles items from specified layout.
     * There are saved only items not included to specified range.
     * All the cached items are removed from original layout.
     *
     * @param layout the layout containing items to be cached
     * @param firstItem the number of first item in layout
     * @param range the range of current wheel items
     * @return the new value of first item number
     */
    public int recycleItems(LinearLayout layout,int firstItem,ItemsRange range){

        // index is the adapter position of child i. A removed child shifts the next one into slot
        // i, so i only advances on kept children. firstItem grows only for removals at the top.
        // With firstItem 3, range 5-7 and children 3-8, children 3 and 4 raise it to 5, removing 8
        // leaves it, and 5 is returned.
        int index =  firstItem;
        int first = range.getFirst(); // 获取第一个显示的Item标号
        int last = range.getLast(); // 获取最后一个显示的Item标号
        int count = layout.getChildCount();
        for (int i=0;i<layout.getChildCount();){
            if (!range.contains(index)){ // 如果不包含index
               recycleView(layout.getChildAt(i), index); // 回收View
               layout.removeViewAt(i); // 移除i位置View
                if (i == 0){
                    firstItem++;
                }
            }else {
                i++; // 依次循环时就是Top到bottom为container的i标号;
            }
            index ++; // 这个标号就是Item的标号
        }
        return  firstItem;
    }

    /**
     * Gets the view item from cache. If there is no cached item, null is returned.
     * @return the cached view or null
     */
    public View getItem(){
        return pollFirstView(cachedItems);
    }

    /**
     * Gets the empty view item from cache. If there is no cached item, null is returned.
     * @return the cached view or null
     */
    public View getEmptyItem(){
        return pollFirstView(cachedEmptyItems);
    }

    /**
     * Clears all views from cache.
     */
    public void clearAll(){
        if (cachedItems != null){
            cachedItems.clear();
        }
        if (cachedEmptyItems != null){
            cachedEmptyItems.clear();
        }
    }

    /**
     * 添加到缓存列表
     * @param view View view to be cached
     * @param cache cache list
     * @return the cache list
     */
    private List<View> addToList(View view, List<View> cache){
        // The list is created on first use, so callers must keep the returned list.
        if (cache == null){
            cache = new LinkedList<>();
        }
        cache.add(view);
        return cache;
    }

    /**
     * 回收一个View
     * Adds view to cache. Determines view type (item view or empty one) by index.
     * @param view the item view to be cached
     * @param index the index of view
     */
    private void recycleView(View view,int index){
        // 获取Item的大小
        int count = wheelView.getViewAdapter().getItemsCount();

        // 索引不在有效范围 并且不能重复循环
        if ((index < 0 || index >=count) && !wheelView.isCyclic()){
            // 将View添加到EmptyItem缓存列表
            cachedEmptyItems = addToList(view, cachedEmptyItems);
        }else {
            // Reached for in-range indexes, or for any index in a cyclic wheel. With 12 items, -1
            // maps to 11.
            while (index < 0){
                index += count;
            }
            index %= count;
            cachedItems = addToList(view, cachedItems);
        }
    }

    /**
     * Returns first view from specified cache list
     * @param cache the cache list
     * @return the first view or null
     */
    private View pollFirstView(List<View> cache){
        View view = null;
        // Views come back in the order they were cached. Null is returned when the list is empty
        // or was never created.
        if (cache != null && cache.size() > 0){
            view = cache.get(0);
            cache.remove(0);
        }
        return view;
    }
}
