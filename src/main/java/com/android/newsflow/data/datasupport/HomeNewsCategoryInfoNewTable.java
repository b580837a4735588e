/*
 * Declares only the category table's columns, with no accessors, so rows are read and written
 * through TABLE_NAME and column names in SQL.
 */
package com.android.newsflow.data.datasupport;

import com.android.utility.litepal.crud.DataSupport;

/**
 * LitePal table of the news categories of each channel and tab type, which CategoryProxy and the
 * channel settings read and write with raw SQL.
 */
public class HomeNewsCategoryInfoNewTable extends DataSupport {

    /**
     * Raw SQL names the table by this string, so it has to stay equal to the lowercase class name.
     */
    public static final String TABLE_NAME = "homenewscategoryinfonewtable";

    private long id;

    private String name;

    private String category;

    private String channel;

    private int rank;

    private int isdislike;

    /** Set when the user moved or hid the category in the channel settings. */
    private int ischanged;

    /** The news flow tab type the row belongs to. */
    private int stype;
}
