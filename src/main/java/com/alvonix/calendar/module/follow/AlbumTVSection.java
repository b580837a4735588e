/*
 * Fills one section of a sectioned list with a header, a three-column grid of TV shows capped at
 * maxCount, and a refresh footer. setCategory supplies both the items and the header title, so it
 * must run before the header is bound, and setRefreshListener must run before the footer is
 * tapped. Each show's action value picks the control its row shows and where a tap goes: the play
 * page for action 1, otherwise the show's own page. Posters load through Glide, sized by the
 * inherited mViewWidth and itemHeight.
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

public class AlbumTVSection extends FollowSection2<TV> {

    public static final String TAG = "TVSection";


    public static final int DEFAULT_MAX_COUNT = 0;
    private Activity activity;
    private int maxCount;

    private String title;


    /**
     * Kept in addition to its tags in items because onBindHeaderViewHolder reads its name as the
     * header title.
     */
    private Category<TV> category;


    /**
     * Called when the footer is tapped; it stays null until setRefreshListener runs.
     */
    private RefreshListener refreshListener;

    public AlbumTVSection(Activity activity) {
        this(activity, DEFAULT_MAX_COUNT);
    }


    /**
     * The span count is fixed at 3 here, and the config adds a refresh footer layout besides the
     * item and header layouts. measureItemSize runs once, after the activity is stored.
     */
    public AlbumTVSection(Activity activity, int count) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_section_tv_vertical)
                .headerResourceId(R.layout.item_section_recommend_common_header)
                .footerResourceId(R.layout.item_section_refresh_footer)
                .build(), 3);
        this.activity = activity;
        this.maxCount = count;
        measureItemSize(activity);
    }


    public void setCategory(Category<TV> category) {
        this.category = category;
        items = category.getTags();
        setVisible(true);
    }


    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        // a max count of 0 means no limit
        if (maxCount == 0) return items.size();

        // With maxCount 6 and 9 shows, 6 are shown; with maxCount 0, all 9 are.
        return items.size() > maxCount ? maxCount : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(View itemView) {
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // The tag and every listener are set again on each bind because a holder is reused for
        // other rows. Without this, a recycled row would act on the show it showed before.
        itemHolder.itemView.setTag(position);
        // The params type must match the poster's parent in the item layout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mViewWidth, itemHeight);
        itemHolder.mTVPoster.setLayoutParams(params);
        final TV tv = items.get(position);
        itemHolder.mTVTitle.setText(tv.getName());
        // The second line shows the show's onShow text, read straight from the field.
        itemHolder.mTvDes.setText(tv.onShow);
        itemHolder.mDes.setVisibility(View.VISIBLE);
        // The score line is set the same way for every action: a negative mark shows the no-score
        // text, and any other mark is formatted with mark_number.
        if (tv.getMark() < 0) {
            itemHolder.mDes.setText(R.string.no_score);
        } else {
            itemHolder.mDes.setText(String.format(activity.getString(R.string.mark_number), tv.getMark()));
        }

        // Action 1 swaps the follow button for a play button that opens the play URL and logs a
        // StarPlay click. Every other value shows the follow button with the show's status.
        if (tv.getAction() == 1) {
            itemHolder.mTVFollow.setVisibility(View.GONE);
            itemHolder.mBookBt.setVisibility(View.VISIBLE);
            itemHolder.mBookBt.setText(R.string.see_movie);
            itemHolder.mBookBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayActivity.start(activity, tv.getPlayurl(), tv.getName());
                    EventTracker.with("StarPlay", TrackingConstants.EventTypeNames.CLICK)
                            .addProp("type", tv.getCategoryName())
                            .send();
                }
            });

        } else {
            itemHolder.mTVFollow.setVisibility(View.VISIBLE);
            itemHolder.mBookBt.setVisibility(View.GONE);
            itemHolder.mTVFollow.setFollowable(tv);
            itemHolder.mTVFollow.setState(tv.getStatus());
        }


        // Always loads the vertical poster, resized to the poster size and given rounded corners
        // of 6.
        Glide.with(activity)
                .load(tv.getVerticalUrl())
                .apply(ImageOptions.verticalIconOptions())
                .apply(ImageOptions.sizedOptions(mViewWidth, itemHeight))
                .apply(ImageOptions.roundedOptions(6))
                .into(itemHolder.mTVPoster);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row taps follow the same split: action 1 plays, and anything else opens the show
                // page with the show's follow id, its category id and a fixed source label.
                if (tv.getAction() == 1) {
                    PlayActivity.start(activity, tv.getPlayurl(), tv.getName());
                    EventTracker.with("StarPlay", TrackingConstants.EventTypeNames.CLICK)
                            .addProp("type", tv.getCategoryName())
                            .send();
                } else {
                    TvPageActivity.start(activity, tv.getFollowId(), tv.getCategoryId(), "\u660e\u661f\u4e3b\u9875");
                }
            }
        });
    }


    /** Whether the header's "more" link is shown; pages that already are the "more" page hide it. */
    private boolean showMore = true;

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        headerHolder.mTitle.setText(category.getName());
        // The link is made visible before the showMore check, so a recycled header that was hidden
        // earlier shows it again when showMore is true.
        headerHolder.mMore.setVisibility(View.VISIBLE);

        headerHolder.mMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreTvActivity.startFrom(activity, "\u661f\u63a8\u8350Tab\u9875");
                EventTracker.with("DailyRcmdTVMoreClk", TrackingConstants.EventTypeNames.CLICK)
                        .send();
            }
        });
            // When showMore is false the link is hidden, but its click listener is still attached.
            if (!showMore) {
            headerHolder.mMore.setVisibility(View.GONE);
        }
}


    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
        // The footer binds no child views. Only its root view takes the tap, which asks the
        // listener to refresh and logs a click.
        RefreshFooterViewHolder footerHolder = (RefreshFooterViewHolder) holder;

        footerHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshListener.onRefresh();
                EventTracker.with("DailyRcmdShowRefreshClk", TrackingConstants.EventTypeNames.CLICK)
                        .send();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(View itemView) {
        return new HeaderViewHolder(itemView);
    }

    @Override
    public RecyclerView.ViewHolder createFooterViewHolder(View itemView) {
        return new RefreshFooterViewHolder(itemView);
    }


    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * The fields are package-private so the binding class can assign and clear them; ViewInjector
     * fills them from itemView when the holder is created.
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
        @BindView(R.id.description)
        TextView mDes;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }

    /**
     * Holds only the footer's root view; nothing inside it is bound.
     */
    static class RefreshFooterViewHolder extends RecyclerView.ViewHolder {

        public RefreshFooterViewHolder(View itemView) {
            super(itemView);
        }
    }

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
}
