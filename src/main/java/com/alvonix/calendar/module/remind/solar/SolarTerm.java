/*
 * Data holder for a dated entry with display strings, a day count, holiday and work-shift text,
 * which sorts by its order field.
 */
package com.alvonix.calendar.module.remind.solar;

import android.support.annotation.NonNull;

public class SolarTerm implements Comparable<SolarTerm> {

    /**
     * 标题
     */
    String title;
    /**
     * 阳历日期
     */
    String date;
    /**
     * 星期
     */
    String week;
    /**
     * 距离几天
     */
    int daysLeft;
    /**
     * 精确时间
     */
    String exactTime;
    /**
     * 放假信息
     */
    String holiday;
    /**
     * 调班信息
     */
    String work;
    /**
     * 放假天数
     */
    int count;
    /**
     * 节气顺序
     */
    int order;

    /**
     * Yields 1 only when this order is larger, otherwise -1, so equal orders compare as -1 both
     * ways and never as 0.
     */
    @Override
    public int compareTo(@NonNull SolarTerm solarTerm) {
        return order > solarTerm.order ? 1 : -1;
    }
}
