/*
 * LitePal-persisted search entry holding an id, a timestamp kept as text, and content, with no
 * accessors.
 */
package com.eldeno.clock.starclock.models;

import org.litepal.crud.LitePalSupport;

public class SearchHistory  extends LitePalSupport {
    private int id;
    private String time_stamp;
    private String content;
}
