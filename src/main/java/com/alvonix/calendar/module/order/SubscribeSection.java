/*
 * Shows a list of orders as rows in a sectioned list, each with an icon, title, description, a
 * cancel button and a divider. setData stores the list and shows the header only while the list
 * has entries; getItemCount and bindItemViewHolder read that same list, so it has to be set before
 * rows are bound. Taps on a row or its button go to the listener given to setListener.
 */
package com.alvonix.calendar.module.order;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.OrderInfo;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.SectionConfig;
import com.alvonix.calendar.widget.section.Section2;

import java.util.ArrayList;

public class SubscribeSection extends Section2 {
    
    public static final String TAG = "SubscribeSection";
    
    
    /**
     * Held by reference as passed to setData, so later changes the caller makes to this list
     * appear on the next bind.
     */
    protected ArrayList<OrderInfo> orderList;
    private Activity mActivity;
    private OrderActionListener listener;
    
    public SubscribeSection(Activity activity) {
        // Rows use the item layout; the header layout is configured here but stays hidden until
        // setData receives orders.
        super(new SectionConfig.SectionConfigBuilder(R.layout.order_list_item_layout)
                .headerResourceId(R.layout.order_header_item_layout)
                .build());
        mActivity = activity;
        
        setHasHeader(false);
    }
    
    public void setData(ArrayList<OrderInfo> orderList) {
        this.orderList = orderList;
        
        // The header is only shown when there is at least one order
        boolean show = this.orderList != null && this.orderList.size() > 0;
        setHasHeader(show);
    }
    
    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the section can be attached before any data arrives.
        return orderList == null ? 0 : orderList.size();
    }
    
    public void setListener(OrderActionListener listener) {
        this.listener = listener;
    }
    
    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }
    
    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(View view) {
        return super.createHeaderViewHolder(view);
    }
    
    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The order is kept in a final local so both click handlers below act on the order bound
        // here; each rebind installs new handlers.
        final OrderInfo order = orderList.get(position);
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        Glide.with(mActivity)
                     .load(order.icon)
                     .apply(ImageOptions.placeholderOptions())
                     .apply(ImageOptions.errorOptions())
                     .into(itemHolder.pic);
        itemHolder.title.setText(order.title);
        itemHolder.content.setText(order.des);
        // Style and label are set on every bind because holders are recycled and every row shares
        // this look.
        itemHolder.subscribe.setTextColor(mActivity.getColor(R.color.subscribe_button_color));
        itemHolder.subscribe.setBackgroundResource(R.drawable.order_button_bg);
        itemHolder.subscribe.setText(R.string.cancel_order);
        // Only the last row hides its divider: with three orders, positions 0 and 1 get VISIBLE
        // and position 2 gets INVISIBLE, which still keeps its space.
        itemHolder.divider.setVisibility(position < orderList.size() - 1 ? View.VISIBLE : View.INVISIBLE);
        itemHolder.subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, so one set after binding still gets
                // taps; with none set, the tap does nothing.
                if (listener != null) {
                    listener.onOrderAction(order);
                }
            }
        });
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onOrderClick(order);
                }
            }
        });
    }
    
    /**
     * Holds one row's views, matched to the ids given in the annotations.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pic) ImageView pic;
        @BindView(R.id.title) TextView title;
        @BindView(R.id.content) TextView content;
        @BindView(R.id.subscribe_button) TextView subscribe;
        @BindView(R.id.divider) View divider;
        
        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.inject(this, itemView);
        }
    }
}
