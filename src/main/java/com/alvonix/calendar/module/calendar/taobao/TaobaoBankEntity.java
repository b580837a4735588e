/*
 * Serializable holder of favourites lists, where each ListBean carries a list's id, title and
 * type. Nothing in these classes assigns the fields, and getList returns the held list itself.
 */
package com.alvonix.calendar.module.calendar.taobao;

import java.io.Serializable;
import java.util.List;

/**
 * The Taobao favourites lists the products are picked from.
 */
public class TaobaoBankEntity implements Serializable {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private long favorites_id;
        private String favorites_title;
        private int type;

        public long getFavorites_id() {
            return favorites_id;
        }

        public String getFavorites_title() {
            return favorites_title;
        }

        public int getType() {
            return type;
        }
    }
}
