/*
 * Renders one row of an order list for an order that is not yet subscribed. Each row shows the
 * order's icon, title and description, and a white-on-background subscribe button. The button and
 * the row each report to the listener that setListener stores, which is also handed to the base
 * section.
 */
package com.alvonix.calendar.module.order;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.OrderInfo;
import com.alvonix.calendar.util.ImageOptions;
import com.bumptech.glide.Glide;

/**
 * The orders not subscribed yet, in the subscribed list's rows, with a subscribe button.
 */
public class UnSubscribeSection extends SubscribeSection {
    /**
     * Used to load the icon with Glide and to resolve the button's text colour.
     */
    private final Activity activity;
    /**
     * The click handlers read this field, so a listener set after binding still receives later
     * clicks.
     */
    private OrderActionListener actionListener;

    public UnSubscribeSection(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void setListener(OrderActionListener listener) {
        super.setListener(listener);
        actionListener = listener;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // orderList comes from the base section, and position indexes straight into it.
        final OrderInfo order = orderList.get(position);
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        Glide.with(activity)
                .load(order.icon)
                .apply(ImageOptions.defaultOptions())
                .into(itemHolder.pic);
        itemHolder.title.setText(order.title);
        itemHolder.content.setText(order.des);
        itemHolder.subscribe.setTextColor(activity.getColor(R.color.white));
        itemHolder.subscribe.setBackgroundResource(R.drawable.order_button_subscribe_bg);
        itemHolder.subscribe.setText(R.string.order);
        // Only the last row hides its divider, and INVISIBLE keeps its space. With 3 orders,
        // positions 0 and 1 show the divider and position 2 does not.
        itemHolder.divider.setVisibility(position < orderList.size() - 1 ? View.VISIBLE : View.INVISIBLE);
        // The button reports onOrderAction, while a tap elsewhere on the row reports onOrderClick.
        // Both do nothing until a listener is set.
        itemHolder.subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onOrderAction(order);
                }
            }
        });
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onOrderClick(order);
                }
            }
        });
    }
}
