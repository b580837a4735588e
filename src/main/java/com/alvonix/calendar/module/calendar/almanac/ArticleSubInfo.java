/*
 * Serializable data holder for an article entry, usable as an IndexItem; the constructor sets
 * title and bk, leaving dec null until assigned. @Keep stops shrinking tools from removing or
 * renaming it.
 */
package com.alvonix.calendar.module.calendar.almanac;

import android.support.annotation.Keep;

import com.alvonix.calendar.widget.index.IndexItem;

import java.io.Serializable;

@Keep
public class ArticleSubInfo implements IndexItem, Serializable {

    public String title;
    public String dec;
    public String bk;

    public ArticleSubInfo(String title, String bk) {
        this.title = title;
        this.bk = bk;
    }

    @Override
    public String toString() {
        return "ArticleSubInfo{" +
                "title='" + title + '\'' +
                ", dec='" + dec + '\'' +
                ", bk='" + bk + '\'' +
                '}';
    }
}
