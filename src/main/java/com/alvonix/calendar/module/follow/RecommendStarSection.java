/*
 * Shows recommended stars as a section with a header and at most maxCount rows. setCategory feeds
 * the star list and reveals the section. Each row then shows a star's name, avatar, follow button
 * and birthday icon, and a tap opens NewStarPageActivity with the stored source. The header's more
 * link opens FollowPagerActivity for the category and its refresh control calls the
 * RefreshListener, and each of these clicks also sends an EventTracker event.
 */
package com.alvonix.calendar.module.follow;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.follow.Category;
import com.alvonix.calendar.data.follow.Star;
import com.alvonix.calendar.module.follow.more.FollowPagerActivity;
import com.alvonix.calendar.module.follow.recommend.RefreshListener;
import com.alvonix.calendar.module.homepage.ui.NewStarPageActivity;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants.EventTypeNames;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 明星区块
 *
 */
@FollowType(type = 2)
public class RecommendStarSection extends FollowSection2<Star> {
    public static final String TAG = "StarSection";
    public static final int DEFAULT_POSITION = 0;
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    private Activity activity;
    private RefreshListener refreshListener;
    /**
     * Also given to the superclass; getItemCount uses this copy to cap the row count.
     */
    private int maxCount;
    /**
     * Read when a row is tapped, so setSource also affects rows already bound.
     */
    private String source;

    /**
     * Null until setCategory is called; the header hides its more link while it is null.
     */
    protected Category<Star> category;

    public RecommendStarSection(Activity activity, int maxCount) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_section_star)
                .setHeaderLayout(R.layout.item_section_recommend_star_header).build(), maxCount);

        this.activity = activity;
        this.maxCount = maxCount;
    }

    /**
     * Replaces the items with the category's tags and shows the section with its header. The
     * category must not be null, since getTags is called on it.
     */
    public void setCategory(Category<Star> category) {
        this.category = category;
        items = category.getTags();
        setVisible(true);
        setHasHeader(true);
    }
    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public int getItemCount() {
        // Caps rows at maxCount: 10 stars with maxCount 6 give 6 rows, 4 stars give 4, and a null
        // list gives 0.
        return items == null ? 0 : (items.size() > maxCount ? maxCount : items.size());
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // position stays below getItemCount, so the maxCount cap keeps this lookup in range.
        final Star star = items.get(position);
        // Context.getColor needs API level 23. A birthday today turns the name birthday_color,
        // otherwise it is light_black.
        itemHolder.mStarName.setTextColor(star.isTodayBirthday() ?
            activity.getColor(R.color.birthday_color) :
            activity.getColor(R.color.light_black));
        itemHolder.mStarName.setText(star.getName());
        itemHolder.mFollowButton.setFollowable(star);
        itemHolder.mFollowButton.setState(star.getStatus());
        star.loadIcon(activity, itemHolder.mStarAvatar);
        // Stars with INVALID status get no tap action. The else branch clears the listener because
        // a recycled holder may still carry the one set for an earlier star.
        if (star.getStatus() != FollowResponse.INVALID) {
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewStarPageActivity.start(activity, star.getFollowId(), 2, RecommendStarSection.this.source);
                }
            });
        } else {
            itemHolder.itemView.setOnClickListener(null);
        }
        itemHolder.mBirthIcon.setVisibility(star.isTodayBirthday() ? View.VISIBLE : View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        headerHolder.mTitle.setText(R.string.hot_star);
        if (category == null) {
            headerHolder.mMore.setVisibility(View.GONE);
        } else {
            headerHolder.mMore.setVisibility(View.VISIBLE);
            // The listener reads category at tap time, not when it is bound.
            headerHolder.mMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FollowPagerActivity.start(activity, 2, category.getName());
                    EventTracker.with("DailyRcmdStarMoreClk", EventTypeNames.CLICK).send();
                }
            });
        }

        // Set on every bind. setRefreshListener must have been called before the refresh control
        // is tapped, as refreshListener is used without a null check.
        headerHolder.mRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshListener.onRefresh();
                EventTracker.with("DailyRcmdStarRefreshClk", EventTypeNames.CLICK).send();
            }
        });
    }

    /**
     * Its ids match the four that RecommendStarSection$ItemViewHolder_ViewBinding looks up.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.star_avatar)
        ImageView mStarAvatar;
        @BindView(R.id.star_name)
        TextView mStarName;
        @BindView(R.id.star_follow)
        FollowButton mFollowButton;
        @BindView(R.id.birthday_icon)
        ImageView mBirthIcon;

        public ItemViewHolder(View view) {
            super(view);
            ViewInjector.bindButterKnifeWithSource(this, view);
        }
    }

    /**
     * Its ids match those looked up by RecommendStarSection$HeaderViewHolder_ViewBinding,
     * including exchange_common for the refresh control.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.more)
        TextView mMore;
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.exchange_common)
        TextView mRefresh;

        public HeaderViewHolder(View view) {
            super(view);
            ViewInjector.bindButterKnifeWithSource(this, view);
        }
    }

    /**
     * Empty marker annotation kept only in source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RecommendStarType {

    }

    public void setSource(String source) {
        this.source = source;
    }
}
