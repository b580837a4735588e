/*
 * Drives OrderSquareActivity through getV(). loadData shows a spinner, asks OrderManager to
 * refresh, and then shows the cached orders or an empty state. updateSubscription toggles one
 * order and redraws the list from the same cache. Each callback rechecks getV() because the view
 * may be gone by the time OrderManager answers.
 */
package com.alvonix.calendar.module.order;

import com.alvonix.calendar.bean.OrderInfo;
import com.alvonix.calendar.module.base.BPresent;
import com.alvonix.calendar.module.calendar.OrderManager;
import com.alvonix.calendar.module.calendar.StatusCallback;

/**
 * Orders of the order square, from OrderManager: reloaded on each visit, and re-shown after a
 * subscription changes.
 */
public class OrderSquarePresenter extends BPresent<OrderSquareActivity> {

    public void loadData() {
        // With no attached view there is nothing to show loading on, so the refresh is skipped
        // entirely.
        if (getV() == null) {
            return;
        }
        getV().setLoading(true);
        OrderManager.getInstance().refreshOrders(new StatusCallback() {
            @Override
            public void onStatusChanged(int status) {
                if (getV() == null) {
                    return;
                }
                getV().setLoading(false);
                if (OrderManager.getInstance().getOrders() != null) {
                    getV().setOrders(OrderManager.getInstance().getOrders());
                } else {
                    getV().showEmptyState();
                }
            }
        });
    }

    public void updateSubscription(OrderInfo order) {
        OrderManager.getInstance().toggleSubscribe(order, new StatusCallback() {
            @Override
            public void onStatusChanged(int status) {
                // Unlike loadData, a null list here leaves the screen untouched instead of showing
                // the empty state.
                if (getV() != null && OrderManager.getInstance().getOrders() != null) {
                    getV().setOrders(OrderManager.getInstance().getOrders());
                }
            }
        });
    }
}
