package com.vallavan.lib.leto.api.bean;

import com.pelnefen.game.base.bean.BaseRequestBean;

/**
 * Asks for the state of a payment order.
 */
public class QueryOrderRequestBean extends BaseRequestBean {
    public String order_id;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
