/*
 * A database row holding category and locale text with a last-update value kept as a String,
 * stored through DataSupport. All three fields start null. The constants name the columns for
 * queries, an id column included.
 */
package com.android.newsflow.data.datasupport;

import com.android.utility.litepal.crud.DataSupport;

public class LastUpdateTable extends DataSupport {

    public static final String TABLE_NAME = "lastupdatetable";

    public static final String ID = "id";

    public static final String CATEGORY = "category";

    public static final String LAST_UPDATE = "last_update";

    public static final String LOCALE = "locale";

    private String category;

    /**
     * Held as text, so any time value must be formatted before storing and parsed after reading.
     */
    private String last_update;

    private String locale;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLast_update() {
        return last_update;
    }

    public void setLast_update(String last_update) {
        this.last_update = last_update;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}
