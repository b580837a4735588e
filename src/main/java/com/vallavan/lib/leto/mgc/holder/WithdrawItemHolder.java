/*
 * Builds and binds one row of the withdraw choice list. create inflates the row layout found by
 * name through MResource, and the constructor looks up the price and coin labels the same way.
 * bind writes an item's values and selection into them. bind also stores the position as the view
 * tag, so a listener set through setItemClickListener can read which row was tapped.
 */
package com.vallavan.lib.leto.mgc.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelnefen.game.base.util.MResource;
import com.vallavan.lib.leto.mgc.bean.WithdrawItem;

/**
 * One withdraw choice: its price and coins; the chosen one is shown selected. The item view
 * carries its position as tag for the click listener.
 */
public class WithdrawItemHolder extends RecyclerView.ViewHolder {
    private final TextView priceLabel;
    private final TextView coinLabel;
    private View.OnClickListener itemClickListener;

    public static WithdrawItemHolder create(Context context) {
        // With a null parent, the layout's root layout params are not applied here; RecyclerView
        // gives the view its params when it attaches it.
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_mgc_withdraw_item"), null);
        return new WithdrawItemHolder(view);
    }

    public WithdrawItemHolder(View itemView) {
        super(itemView);
        Context context = itemView.getContext();
        priceLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.price"));
        coinLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.coin"));
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
        itemView.setOnClickListener(listener);
    }

    public void bind(WithdrawItem item, int position) {
        // Set on every bind because a recycled view moves between positions; the tag is a boxed
        // Integer.
        itemView.setTag(position);
        // Two decimals followed by the yuan sign, e.g. 0.3 shows as 0.30元.
        priceLabel.setText(String.format("%.02f元", item.getPrice()));
        coinLabel.setText(item.getCoins() + "金币");
        // Both views take the selected state, so state-based drawables or colours on either one
        // show the chosen row.
        itemView.setSelected(item.isSelected());
        priceLabel.setSelected(item.isSelected());
    }
}
