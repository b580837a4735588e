package com.alvonix.calendar.event;

import com.alvonix.calendar.bean.OrderInfo;

/**
 * Class Description： 服务订阅状态变化
 */

public class SubscribeStateEvent {
    /**
     * Carries the OrderInfo whose subscription state changed; null is stored unchecked.
     */
    public SubscribeStateEvent(OrderInfo info) {
        this.orderInfo = info;
        this.cfg = info;
        this.order = info;
    }

    public OrderInfo orderInfo;
    /** The same subscription, under the names the subscribe and calendar pages read. */
    public OrderInfo cfg;
    public OrderInfo order;
}
