/*
 * Lays wallpaper pairs out in rows and may reorder them: an item held as a possible middle is
 * moved after the next item when that item closes the row. Two consecutive type-11 items become
 * type 12 and form a two-item row. The same objects are returned in a new LinkedList, with flags
 * and types changed in place.
 */
package com.alvonix.calendar.module.wallpaper;

import android.util.Log;

import java.util.LinkedList;
import java.util.List;

public class WallpaperSortUtils {

    /**
     * Static and never reset, so it can carry an index from an earlier call. It indexes the input
     * list, not the result, and a row closed by moving a held item is not recorded here.
     */
    public static int mLastedLinePos = 0;


    /**
     * 将壁纸按行排列并设置每张的位置标记（1 左，2 中，3 右），
     * 记录最后一个完整行结束的下标
     */
    public static List<WallpaperPair> simpleSort(List<WallpaperPair> list) {
        List<WallpaperPair> result = new LinkedList<>();
        WallpaperPair temp = null;
        WallpaperPair pre = null;
        for (int index = 0; index < list.size(); index++) {
            WallpaperPair cur = list.get(index);
            boolean isLine = false;
            if (temp != null) {
                // A type-10 item after a held one makes a three-item row: the held item becomes
                // middle and this one right.
                if (cur.first.getCurType() == 10) {
                    result.add(temp);
                    temp.first.setPositionFlag(2);

                    result.add(cur);
                    cur.first.setPositionFlag(3);
                    temp = null;
                    pre = null;
                    isLine = true;
                } else {
                    // This item closes the row as right and the held item moves after it to start
                    // the next row; for A and B of one type, then C not type 10, the result is
                    // A(1), C(3), B(1).
                    result.add(cur);
                    cur.first.setPositionFlag(3);

                    pre = temp;
                    result.add(temp);
                    temp.first.setPositionFlag(1);
                    temp = null;
                }
            } else {
                if (pre == null) {
                    // 新的一行从左侧开始
                    result.add(cur);
                    cur.first.setPositionFlag(1);
                    pre = cur;
                } else {
                    if (pre.first.getCurType() != cur.first.getCurType()) {
                        // 类型不同时放在右侧结束本行
                        result.add(cur);
                        cur.first.setPositionFlag(3);
                        temp = null;
                        pre = null;
                        isLine = true;
                    } else {
                        // Two same-type 11 items become type 12 and form a two-item row.
                        if (cur.first.getCurType() == 11) {
                            pre.first.setCurType(12);
                            cur.first.setCurType(12);
                            Log.e("cur12", "set setCurType 12");
                            result.add(cur);
                            cur.first.setPositionFlag(3);
                            temp = null;
                            pre = null;
                            isLine = true;
                        } else {
                            // 暂存，由下一张决定位置
                            temp = cur;
                        }
                    }
                }
            }
            if (isLine) {
                mLastedLinePos = index;
            }
        }

        if (temp != null) {
            result.add(temp);
            temp.first.setPositionFlag(1);
        }
        return result;
    }
}
