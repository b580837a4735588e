/*
 * Holds a list of articles with an error code and message.
 */
package com.alvonix.calendar.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class LaughArticle implements Serializable {

    public int err;
    public String err_msg;
    public ArrayList<Article> articles;

    /**
     * As a non-static inner class, each Article needs an enclosing LaughArticle instance to be
     * created.
     */
    public class Article implements Serializable {
        public long id;
        public String format;
        public String content;
        public String origin_url;
    }
}
