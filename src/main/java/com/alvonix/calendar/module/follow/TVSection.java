/*
 * Shows a category of TV entries as a RecyclerView section with a header, poster items and a
 * refresh footer. setCategory supplies the items and turns on the header and footer, and
 * getItemCount caps how many items are shown. For each item, bindItem chooses between a play
 * button and a follow button by its action value. The header shows either a search title or the
 * category name with a more link, and a footer tap goes to the refresh listener.
 */
package com.alvonix.calendar.module.follow;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.alvonix.calendar.R;
import com.alvonix.calendar.data.follow.Category;
import com.alvonix.calendar.data.follow.TV;
import com.alvonix.calendar.module.browser.PlayActivity;
import com.alvonix.calendar.module.follow.more.MoreTvActivity;
import com.alvonix.calendar.module.follow.recommend.RefreshListener;
import com.alvonix.calendar.module.homepage.ui.TvPageActivity;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.SectionConfig;

public class TVSection extends FollowSection2<TV> {
    public static final String TAG = "TVSection";
    /**
     * Zero is the no-limit value for maxCount, so a section built with the one-argument
     * constructor shows every item.
     */
    public static final int DEFAULT_MAX_COUNT = 0;

    protected Activity activity;

    /**
     * A nonzero value truncates what getItemCount reports, while items keeps its full size.
     */
    private int maxCount;

    private Category<TV> category;

    /**
     * When true, the header shows a fixed searched title and hides the more link, so the header
     * does not need a category.
     */
    private boolean searchMode;

    /**
     * Must be set before the footer is tapped, because the footer click calls onRefresh on it
     * directly.
     */
    private RefreshListener refreshListener;

    /**
     * Passed unchanged to TvPageActivity when a non-playable row is tapped; it stays null unless
     * setSource is called.
     */
    private String source;

    public TVSection(final Activity activity) {
        this(activity, DEFAULT_MAX_COUNT);
    }

    public TVSection(Activity activity, int maxCount) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_section_tv_vertical)
                .headerResourceId(R.layout.item_section_recommend_common_header)
                .footerResourceId(R.layout.item_section_refresh_footer)
                .build(),
                3);
        this.activity = activity;
        this.maxCount = maxCount;
        measureItemSize(activity);
    }

    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    public TVSection(Activity activity, int maxCount, boolean searchMode) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_section_tv_vertical)
                .headerResourceId(R.layout.item_section_recommend_common_header)
                .footerResourceId(R.layout.item_section_refresh_footer)
                .build(),
                3);
        this.activity = activity;
        this.maxCount = maxCount;
        this.searchMode = searchMode;
        measureItemSize(activity);
    }

    /**
     * category must be non-null. Its tags replace items, and the section is made visible with its
     * header and refresh footer. Outside search mode, call this before the header binds, since
     * bindHeader reads the category name.
     */
    public void setCategory(Category<TV> category) {
        this.category = category;
        items = category.getTags();
        setVisible(true);
        setHasHeader(true);
        setHasFooter(true);
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    // A maxCount of 0 shows every item
    @Override
    public int getItemCount() {
        // For example, maxCount 6 gives 6 with 10 items and 4 with 4 items, and a null list gives
        // 0.
        return items == null ? 0 : maxCount != 0 && items.size() > maxCount ? maxCount : items.size();
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View v) {
        return new ItemViewHolder(v);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemholder = (ItemViewHolder) holder;
        itemholder.itemView.setTag(position);
        // New LayoutParams built from the superclass's mViewWidth and itemHeight give every poster
        // the same size, whatever image is loaded.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mViewWidth, itemHeight);
        itemholder.mTVPoster.setLayoutParams(params);
        // Held as final so that both click listeners below act on the item bound now, not on what
        // the holder shows after a later rebind.
        final TV item = items.get(position);
        itemholder.mTVTitle.setText(item.getName());
        itemholder.mTvDes.setText(item.onShow);

        // Action 1 marks a playable entry, which gets the play button instead of the follow
        // button. Both branches set both visibilities because a recycled holder may still carry
        // the other branch's state.
        if (item.getAction() == 1) {
            itemholder.mTVFollow.setVisibility(View.GONE);
            itemholder.mBookBt.setVisibility(View.VISIBLE);
            itemholder.mBookBt.setText(R.string.see_movie);
            itemholder.mBookBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayActivity.start(activity, item.getPlayurl(), item.getName());
                    EventTracker.with("StarPlay", TrackingConstants.EventTypeNames.CLICK)
                            .addProp("type", item.getCategoryName()).send();
                }
            });
        } else {
            itemholder.mTVFollow.setVisibility(View.VISIBLE);
            itemholder.mBookBt.setVisibility(View.GONE);
            // The follow button receives the item itself and then its current status to draw its
            // state.
            itemholder.mTVFollow.setFollowable(item);
            itemholder.mTVFollow.setState(item.getStatus());
        }

        // Loads the vertical poster, with corners rounded by 6, into the poster view resized
        // above.
        Glide.with(activity).load(item.getVerticalUrl())
                .apply(ImageOptions.verticalIconOptions())
                .apply(ImageOptions.roundedOptions(6))
                .into(itemholder.mTVPoster);
        // A row tap repeats the action check, so a playable entry opens the player either way, and
        // any other entry opens the TV page with its followId, categoryId and source.
        itemholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getAction() == 1) {
                    PlayActivity.start(activity, item.getPlayurl(), item.getName());
                    EventTracker.with("StarPlay", TrackingConstants.EventTypeNames.CLICK)
                            .addProp("type", item.getCategoryName()).send();
                } else {
                    TvPageActivity.start(activity, item.getFollowId(), item.getCategoryId(), source);
                }
            }
        });
    }

    @Override
    public void bindHeader(RecyclerView.ViewHolder holder) {
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        // The listener is set only in the non-search branch; in search mode the more view is GONE,
        // so it takes no space and gets no taps.
        if (searchMode) {
            headerViewHolder.mTitle.setText(activity.getString(R.string.searched_tv));
            headerViewHolder.mMore.setVisibility(View.GONE);
        } else {
            headerViewHolder.mTitle.setText(category.getName());
            headerViewHolder.mMore.setVisibility(View.VISIBLE);
            headerViewHolder.mMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MoreTvActivity.startFrom(activity, "星推荐Tab页");
                    EventTracker.with("DailyRcmdTVMoreClk", TrackingConstants.EventTypeNames.CLICK).send();
                }
            });
        }
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
        FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
        // A new listener is attached on each bind and replaces the one left by the holder's
        // previous binding.
        footerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshListener.onRefresh();
                EventTracker.with("DailyRcmdShowRefreshClk", TrackingConstants.EventTypeNames.CLICK).send();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(View v) {
        return new HeaderViewHolder(v);
    }

    @Override
    public RecyclerView.ViewHolder createFooterViewHolder(View v) {
        return new FooterViewHolder(v);
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Its fields are written by TVSection$HeaderViewHolder_ViewBinding and nulled by that
     * binding's unbind.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.more)
        TextView mMore;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }

    /**
     * Its five view fields are written by TVSection$ItemViewHolder_ViewBinding; bindItem gives
     * mTVFollow the item and its status.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_poster)
        ImageView mTVPoster;
        @BindView(R.id.tv_title)
        TextView mTVTitle;
        @BindView(R.id.tv_follow)
        FollowButton mTVFollow;
        @BindView(R.id.tv_des)
        TextView mTvDes;
        @BindView(R.id.book_ticket)
        TextView mBookBt;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }

    /**
     * Binds no child views; onBindFooterViewHolder uses itemView alone as the refresh tap target.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
