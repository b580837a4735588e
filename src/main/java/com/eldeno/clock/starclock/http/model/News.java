/*
 * Gson target whose field names mirror the server's JSON keys, so renaming them breaks decoding.
 */
package com.eldeno.clock.starclock.http.model;

/**
 * A hot news item shown on the alert screen.
 */
public class News {
    private String title;
    private String article_url;

    public String getTitle() {
        return title;
    }

    public String getArticle_url() {
        return article_url;
    }
}
