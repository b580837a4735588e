/*
 * Describes one row of an indexed list: its section label, its row type and the item it shows.
 */
package com.alvonix.calendar.widget.index;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class IndexEntity<T> implements Serializable{
    /**
     * Row types, which IndexRecyclerAdapter returns as RecyclerView view types.
     */
    public static final int HEAD_TYPE = 0;
    public static final int CONTENT_TYPE = 1;
    public static final int FOOTER_TYPE = 2;
    public static final int SUB_HEAD_TYPE = 3;
    public static final int SPECIAL_CONTENT_TYPE = 4;
    public static final int LINE_FOOTER_TYPE = 5;

    public String index;
    /**
     * A row is content unless set otherwise.
     */
    public int itemType = CONTENT_TYPE;
    public T data;


}
