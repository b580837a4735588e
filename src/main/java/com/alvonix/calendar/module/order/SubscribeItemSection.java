/*
 * Holds at most one OrderInfo and binds it into a single row with no header or footer. The hosting
 * activity sets the order from OrderManager and replaces it when its state changes. It then
 * notifies the adapter so bindItemViewHolder redraws the button. The row never changes its own
 * state: a tap hands the bound order to OrderManager.toggleSubscribe.
 */
package com.alvonix.calendar.module.order;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.OrderInfo;
import com.alvonix.calendar.module.calendar.OrderManager;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.widget.section.Section2;
import com.alvonix.calendar.widget.section.SectionConfig;
import com.bumptech.glide.Glide;

/**
 * The top row of an order's screen: the order's icon, name and description with its subscribe or
 * unsubscribe button. The button goes through OrderManager, which announces the new state.
 */
public class SubscribeItemSection extends Section2 {
    private final Activity activity;
    /**
     * Null until the host supplies an order; getItemCount then reports no item, so
     * bindItemViewHolder never sees null.
     */
    private OrderInfo orderInfo;

    public SubscribeItemSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.order_list_item_layout).build());
        this.activity = activity;
        setHasHeader(false);
        setHasFooter(false);
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    @Override
    public int getItemCount() {
        return orderInfo == null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The final local ties the click to the order shown on this bind, even if setOrderInfo
        // replaces the field before the tap.
        final OrderInfo order = orderInfo;
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        Glide.with(activity)
                .load(order.icon)
                .apply(ImageOptions.defaultOptions())
                .into(itemHolder.pic);
        itemHolder.title.setText(order.title);
        itemHolder.content.setText(order.des);
        // INVISIBLE hides the divider but keeps its space in the layout.
        itemHolder.divider.setVisibility(View.INVISIBLE);
        // Both branches set colour, background and text, so a recycled row never keeps the other
        // state's look; for example, a subscribed order always gets the cancel text on
        // order_button_bg.
        if (order.isSubscribe()) {
            itemHolder.subscribe.setTextColor(activity.getColor(R.color.subscribe_button_color));
            itemHolder.subscribe.setBackgroundResource(R.drawable.order_button_bg);
            itemHolder.subscribe.setText(R.string.cancel_order);
        } else {
            itemHolder.subscribe.setTextColor(activity.getColor(R.color.white));
            itemHolder.subscribe.setBackgroundResource(R.drawable.order_button_subscribe_bg);
            itemHolder.subscribe.setText(R.string.order);
        }
        itemHolder.subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No callback is passed, so nothing is redrawn here; the row changes only when the
                // host receives the new state and calls setOrderInfo again.
                OrderManager.getInstance().toggleSubscribe(order, null);
            }
        });
    }

    /**
     * Looks up the row's child views once per holder, so each bind skips repeated findViewById
     * calls.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView pic;
        TextView title;
        TextView content;
        TextView subscribe;
        View divider;

        ItemViewHolder(View itemView) {
            super(itemView);
            pic = (ImageView) itemView.findViewById(R.id.pic);
            title = (TextView) itemView.findViewById(R.id.title);
            content = (TextView) itemView.findViewById(R.id.content);
            subscribe = (TextView) itemView.findViewById(R.id.subscribe_button);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}
