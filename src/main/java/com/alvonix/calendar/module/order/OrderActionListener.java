/*
 * Lets an order row hand its OrderInfo back to whoever owns the list, so the list owner decides
 * what a row tap or a button press does.
 */
package com.alvonix.calendar.module.order;

import com.alvonix.calendar.bean.OrderInfo;

/**
 * Taps on an order row: the row opens the order's screen, its button subscribes or unsubscribes.
 */
public interface OrderActionListener {

    void onOrderClick(OrderInfo info);

    void onOrderAction(OrderInfo order);
}
