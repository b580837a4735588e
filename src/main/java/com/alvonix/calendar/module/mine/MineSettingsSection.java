/*
 * Lists settings rows under a header and above a footer, each row showing an ItemInfo's title,
 * value text and an optional reminder dot. Rows come from setData, and a row click is passed to
 * the listener given to setItemClickListener. The header's "more" link opens MineSettingActivity
 * and sends a tracking event.
 */
package com.alvonix.calendar.module.mine;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.ItemInfo;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.util.List;

public class MineSettingsSection extends Section {
    public static final String TAG = "MineSettingsSection";
    private Activity mActivity;
    private List<ItemInfo> itemInfos;
    private ItemClickListener itemClickListener;

    public MineSettingsSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.widget_row_item_text_arrow_with_divider)
                .setHeaderLayout(R.layout.setting_section_header)
                .setFooterLayout(R.layout.item_home_page_margin_layout)
                .build(), 1);
        mActivity = activity;
        setHasHeader(true);
        setHasFooter(true);

    }

    public void setData(List<ItemInfo> itemInfos) {
        this.itemInfos = itemInfos;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // With null data the section reports zero rows, so setData(null) empties it.
        return itemInfos == null ? 0 : itemInfos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(View view) {
        return new HeadViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        HeadViewHolder vh = (HeadViewHolder) holder;
        vh.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineSettingActivity.start(mActivity);
                EventTracker.with("SettingClk", TrackingConstants.EventTypeNames.EXPOSE).send();
            }
        });
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // itemInfo is final so that the click listener keeps the row bound at this moment, even if
        // the list is replaced later.
        final ItemInfo itemInfo = itemInfos.get(position);
        viewHolder.label.setText(itemInfo.title);
        // GONE rather than INVISIBLE, so rows without a mark take up no space for the dot.
        viewHolder.dot.setVisibility(itemInfo.mark ? View.VISIBLE : View.GONE);
        viewHolder.value.setText(itemInfo.subTitle);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before a listener is set are ignored.
                if(itemClickListener != null) {
                    itemClickListener.onItemClick(itemInfo);
                }
            }
        });
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.row_item_label)
        TextView label;
        @BindView(R.id.row_item_value)
        TextView value;
        @BindView(R.id.remind_dot)
        ImageView dot;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }

    static class HeadViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.more)
        TextView more;
        public HeadViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }

    /**
     * Receives the ItemInfo of the clicked row, not its position.
     */
    interface ItemClickListener {
        void onItemClick(ItemInfo info);
    }
}
