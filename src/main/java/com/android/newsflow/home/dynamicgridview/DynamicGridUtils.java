/*
 * Static helpers for reordering list elements and measuring half the size of a view.
 */
package com.android.newsflow.home.dynamicgridview;

import android.view.View;

import java.util.List;

public class DynamicGridUtils {

    /**
     * The element is removed first, which shifts later elements left, so it lands at newIndex of
     * the final list. For example, [a,b,c,d] moved from 0 to 2 becomes [b,c,a,d].
     */
    public static void moveElement(List list, int oldIndex, int newIndex) {
        list.add(newIndex, list.remove(oldIndex));
    }

    public static void swapElements(List list, int oldIndex, int newIndex) {
        Object tmp = list.get(oldIndex);
        list.set(oldIndex, list.get(newIndex));
        list.set(newIndex, tmp);
    }

    /**
     * The halving is integer division done before widening to float, so a width of 101 gives 50.0.
     */
    public static float getHalfWidth(View view) {
        return Math.abs(view.getRight() - view.getLeft()) / 2;
    }

    public static float getHalfHeight(View view) {
        return Math.abs(view.getBottom() - view.getTop()) / 2;
    }

}
