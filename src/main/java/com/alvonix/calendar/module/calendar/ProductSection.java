/*
 * A list section holding at most one row, the goods card. setEntrance supplies the server's
 * entrance, and getItemCount turns it into one row only when its show value is 1. Binding fills
 * the title, subtitle and image from the entrance and makes a tap open the goods list activity
 * with that title.
 */
package com.alvonix.calendar.module.calendar;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.calendar.taobao.TaobaoEntranceEntity;
import com.alvonix.calendar.module.calendar.taobao.TaobaoListActivity;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section2;
import com.alvonix.calendar.widget.section.SectionConfig;
import com.bumptech.glide.Glide;

/**
 * The Taobao goods card of the home list; it shows while the server's entrance asks for it and
 * opens the goods list.
 */
public class ProductSection extends Section2 {

    private final Activity activity;
    /**
     * Null until setEntrance is called; while it is null or not shown the section has no rows, so
     * bindItemViewHolder is not reached.
     */
    private TaobaoEntranceEntity entrance;

    public ProductSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_home_product_card).build());
        this.activity = activity;
    }

    /**
     * Only stores the entrance; nothing here notifies the list, so the owner refreshes it for a
     * new count to show.
     */
    public void setEntrance(TaobaoEntranceEntity entrance) {
        this.entrance = entrance;
    }

    @Override
    public int getItemCount() {
        // Only show == 1 displays the card; e.g. 0, or any other value, gives no row.
        return entrance != null && entrance.getShow() == 1 ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        itemHolder.mTitle.setText(entrance.getTitle());
        itemHolder.mSubtitle.setText(entrance.getSubtitle());
        Glide.with(activity).load(entrance.getImg()).apply(ImageOptions.centerCropOptions()).into(itemHolder.mImage);
        // The listener reads entrance at click time, so a later setEntrance changes the title sent
        // when an already bound row is tapped.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, TaobaoListActivity.class);
                intent.putExtra(TaobaoListActivity.TITLE, entrance.getTitle());
                intent.putExtra(TaobaoListActivity.FROM, false);
                activity.startActivity(intent);
            }
        });
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.product_image)
        ImageView mImage;
        @BindView(R.id.product_title)
        TextView mTitle;
        @BindView(R.id.product_subtitle)
        TextView mSubtitle;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView before the constructor returns, so
            // bindItemViewHolder can use them at once.
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }
}
