/*
 * Persists one searched keyword through LitePal, together with the moment the record object was
 * created.
 */
package com.alvonix.calendar.module.search;

import java.util.Date;

import org.litepal.crud.LitePalSupport;

public class HistoryRecord extends LitePalSupport {
    String key;
    Date time;

    public HistoryRecord(String key) {
        this.key = key;
        this.time = new Date();
    }
}
