/*
 * Shows health items, each as a picture and a title, as one section of a sectioned list. setData
 * stores the items and picks the section title from the order stored under "4". Item count,
 * binding and the click handlers all read those values. The two-argument constructor adds a header
 * with a "more" link and caps how many items show. The one-argument one uses NO_LIMIT and shows
 * every item. Each position is reported as exposed once, and in capped mode creating the first
 * item holder sends one section exposure event.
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
import com.alvonix.calendar.bean.Health;
import com.alvonix.calendar.bean.NewsReportData;
import com.alvonix.calendar.bean.OrderInfo;
import com.alvonix.calendar.module.browser.PlayActivity;
import com.alvonix.calendar.module.calendar.OrderManager;
import com.alvonix.calendar.module.newsreport.ReportRepository;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section2;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.util.ArrayList;

public class HealthSection extends Section2 {
    public static final String TAG = "HealthSection";
    /**
     * Marks an uncapped section. Only the one-argument constructor sets it.
     */
    private static final int NO_LIMIT = -1;

    private Activity mActivity;
    protected ArrayList<Health> healths;

    /**
     * Positions already reported as exposed, so rebinding while scrolling does not report them
     * again.
     */
    private ArrayList<Integer> exposedPositions = new ArrayList<>();
    private int maxCount;
    private String title;
    private boolean headExposed;

    private OrderActionListener actionListener;

    public HealthSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.health_section_layout)
                .footerResourceId(R.layout.item_home_page_margin_layout)
                .build());
        mActivity = activity;
        maxCount = NO_LIMIT;
        setLoadingEnabled(false);
        setEmptyEnabled(false);
    }

    public HealthSection(Activity activity, int maxCount) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.new_health_section_layout)
                .headerResourceId(R.layout.health_card_head_layout)
                .footerResourceId(R.layout.item_home_page_margin_layout)
                .build());
        mActivity = activity;
        this.maxCount = maxCount;
        setLoadingEnabled(false);
        setEmptyEnabled(false);
    }

    public void setData(ArrayList<Health> healths) {
        this.healths = healths;
        OrderInfo orderInfo = OrderManager.getInstance().findOrder("4");
        // Falls back to a fixed title when no order exists under "4".
        title = orderInfo != null ? orderInfo.title : "健康养生";
    }

    @Override
    public int getItemCount() {
        // For example, maxCount 3 with 5 items shows 3, and maxCount 3 with 2 items shows 2.
        // NO_LIMIT with 5 items shows 5, and null data shows 0.
        return healths == null ? 0 : maxCount != NO_LIMIT ? Math.min(maxCount, healths.size()) : healths.size();
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View view) {
        // The section exposure is sent once per section instance, only in capped mode, when the
        // first item holder is created.
        if (!headExposed && maxCount != NO_LIMIT) {
            headExposed = true;
            EventTracker.with("HomeFunctionExp", TrackingConstants.EventTypeNames.EXPOSE)
                    .addProp("name", title)
                    .send();
        }
        return new ItemViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createHeadViewHolder(View view) {
        return new HeadViewHolder(view);
    }


    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position counts within this section's items and stays below getItemCount, so it is a
        // valid index into healths.
        Health health = healths.get(position);
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        Glide.with(mActivity)
                .load(health.img)
                .apply(ImageOptions.fullCacheOptions())
                .apply(ImageOptions.roundedOptions(6))
                .into(itemViewHolder.pic);
        itemViewHolder.title.setText(health.title);
        // Hides the divider under the last capped row: with maxCount 3, position 2 has none. In
        // NO_LIMIT mode every row keeps its divider.
        itemViewHolder.divider.setVisibility(maxCount == NO_LIMIT || position != maxCount - 1 ? View.VISIBLE : View.GONE);
        // The listener captures this row's health, so rebinding the holder replaces it with the
        // new item.
        itemViewHolder.itemView.setOnClickListener(v -> {
            PlayActivity.start(mActivity, health.url, health.title);
            ReportRepository.getInstance().report(new NewsReportData(health, "click"));
            EventTracker.with("HomeFunctionClk", TrackingConstants.EventTypeNames.CLICK)
                    .addProp("name", title)
                    .send();
        });
        // Reports the exposure only the first time this position is bound.
        if (!exposedPositions.contains(position)) {
            ReportRepository.getInstance().report(new NewsReportData(health, "exp"));
            exposedPositions.add(position);
        }
    }

    @Override
    public void bindHeadViewHolder(RecyclerView.ViewHolder holder) {
        HeadViewHolder headViewHolder = (HeadViewHolder) holder;
        headViewHolder.title.setText(title);
        // The "more" link opens HealthSubscribeActivity from the hosting activity.
        headViewHolder.more.setOnClickListener(view -> {
            HealthSubscribeActivity.start(mActivity);
        });
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.pic)
        ImageView pic;
        @BindView(R.id.divider)
        View divider;

        /**
         * Fills the annotated fields from itemView through the matching ViewBinding class.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.more)
        TextView more;

        public HeadViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }
}
