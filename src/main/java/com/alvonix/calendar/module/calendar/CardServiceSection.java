/*
 * Shows up to four service cards as a single row of a sectioned list, and that row holds a nested
 * four-column grid. The outer section and the inner CardAdapter share the items list. setData
 * trims and stores it, the row count follows from it, and the adapter reads each card from it by
 * position. Tapping a card opens its jump target and sends a click event tagged with the calendar
 * mode.
 */
package com.alvonix.calendar.module.calendar;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.alvonix.calendar.R;
import com.alvonix.calendar.data.CardItem;
import com.alvonix.calendar.data.JumpInfo;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.JumpHelper;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.util.List;

public class CardServiceSection extends Section {

    public static final String TAG = "CardServiceSection";

    /**
     * Caps both the number of cards kept and the grid's column count, so every kept card fits in
     * one grid row.
     */
    private static final int MAX_ITEMS = 4;
    /**
     * When true, the header stays off even when there are cards.
     */
    private boolean hidden;
    private List<CardItem> items;
    private Activity activity;
    private CardAdapter adapter;
    /**
     * Only the one-argument constructor reads this from account settings. With the two-argument
     * constructor it keeps the int default 0.
     */
    private int mMode;

    public CardServiceSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_home_service_card_grid)
                .headerLayout(R.layout.item_home_page_margin_layout)
                .footerLayout(R.layout.item_home_page_margin_layout)
                .build());
        this.activity = activity;
        setHasHeader(false);
        setHasFooter(false);
        mMode = AccountSettings.getCalendarMode();
    }

    public CardServiceSection(Activity activity, boolean hidden) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_home_service_card_grid)
                .headerLayout(R.layout.item_home_page_margin_layout)
                .footerLayout(R.layout.item_home_page_margin_layout)
                .build());
        this.activity = activity;
        this.hidden = hidden;
        setHasHeader(false);
        setHasFooter(false);
    }

    public void setData(List<CardItem> items) {
        // For example, hidden false with three items shows the header, while hidden true, a null
        // list or an empty list hides it.
        setHasHeader(!hidden && items != null && items.size() > 0);
        // A null list changes only the header. The stored items and the adapter stay as they were,
        // so earlier cards still count in getRowCount.
        if (items != null) {
            if (items.size() <= MAX_ITEMS) {
                this.items = items;
            } else {
                // With six items this keeps indices 0 to 3. subList returns a view backed by the
                // caller's list, not a copy.
                this.items = items.subList(0, MAX_ITEMS);
            }
            // items and adapter are set together here, so the single row, which is counted only
            // when items is non-empty, is never built before the adapter exists.
            if (adapter == null) {
                adapter = new CardAdapter();
            }
            adapter.notifyDataSetChanged();
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.recycler_common_view)
        RecyclerView mRecyclerView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
            // Focus and nested scrolling are turned off on the inner grid, which sits inside the
            // outer scrolling list.
            mRecyclerView.setHasFixedSize(false);
            mRecyclerView.setFocusable(false);
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setLayoutManager(new GridLayoutManager(activity, MAX_ITEMS));
            mRecyclerView.setAdapter(adapter);
        }
    }

    class InnerViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_service_logo)
        ImageView mServiceImage;

        @BindView(R.id.item_service_name)
        TextView mServiceName;

        public InnerViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }

    @Override
    public int getRowCount() {
        // The whole card grid lives in one row, so the count is 1 for any non-empty list and 0
        // otherwise.
        return items == null || items.size() == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int row) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
    }

    private class CardAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindInnerViewHolder((InnerViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createInnerViewHolder(parent, viewType);
        }

        public InnerViewHolder createInnerViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.item_card_service, parent, false);
            return new InnerViewHolder(itemView);
        }

        public void bindInnerViewHolder(InnerViewHolder viewHolder, int position) {
            // position runs from 0 to getItemCount() - 1, which is at most 3 after the trim in
            // setData.
            final CardItem cardItem = items.get(position);
            viewHolder.mServiceName.setText(cardItem.getIcon_name());
            Glide.with(activity).load(cardItem.getIcon_url()).apply(ImageOptions.centerCropOptions()).into(viewHolder.mServiceImage);

            // Each bind sets a new listener that replaces the one from the cell's previous card
            // and captures this card, so a reused cell opens the right target.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpInfo info = new JumpInfo();
                    info.name = cardItem.getIcon_name();
                    info.type = cardItem.getType();
                    info.url = cardItem.getUrl();
                    JumpHelper.openJump(activity, info);
                    // The "from" property is a label derived from mMode, and "content" is the
                    // card's name.
                    EventTracker.with("CanlSquClk", TrackingConstants.EventTypeNames.CLICK)
                            .addProp("from", TrackingConstants.calendarTypeLabel(mMode))
                            .addProp("content", cardItem.getIcon_name())
                            .send();
                }
            });

        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }
}
