/*
 * Serializable page of products; each ListBean holds a title, picture and item URLs, and two
 * prices stored as strings. size() returns the count field, not the length of the list.
 */
package com.alvonix.calendar.module.calendar.taobao;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the products of a Taobao favourites list; size is the number the server counted.
 */
public class TaobaoProductEntity implements Serializable {
    private int size;
    private List<ListBean> list;

    /**
     * Returns the stored count, which can differ from getList().size().
     */
    public int size() {
        return size;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String title;
        private String pict_url;
        private String item_url;
        private String reserve_price;
        private String zk_final_price_wap;

        public String getTitle() {
            return title;
        }

        public String getPict_url() {
            return pict_url;
        }

        public String getItem_url() {
            return item_url;
        }

        public String getReserve_price() {
            return reserve_price;
        }

        public String getZk_final_price_wap() {
            return zk_final_price_wap;
        }
    }
}
