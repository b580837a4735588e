/*
 * Binds each variety of a category as one grid cell with a poster, three text lines, and either a
 * follow button or a play button. setCategory supplies both the header title and the item list.
 * getItemCount caps that list by maxCount, and binding sizes each poster from mViewWidth and
 * itemHeight, which the constructor measures. Tapping a cell opens the play page or the detail
 * page, the header link opens the full variety list, and tapping the footer calls the refresh
 * listener.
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
import com.alvonix.calendar.data.follow.Variety;
import com.alvonix.calendar.module.browser.PlayActivity;
import com.alvonix.calendar.module.follow.more.MoreVarietyActivity;
import com.alvonix.calendar.module.follow.recommend.RefreshListener;
import com.alvonix.calendar.module.homepage.ui.VarietyPageActivity;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants.EventTypeNames;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.SectionConfig;

@FollowType(type = 5)
public class VarietySection extends FollowSection2<Variety> {
    public final static String TAG = "VarietySection";
    protected Activity activity;
    /**
     * Zero is a sentinel rather than a cap: getItemCount reads it as no limit, so this section
     * cannot be limited to zero items.
     */
    public static final int DEFAULT_MAX_COUNT = 0;
    private int maxCount;
    /**
     * Stays null until setSource runs. Only the item click passes it on; the header link uses its
     * own fixed label.
     */
    private String sourcePage;

    /**
     * Read by the header for its title. It is null until setCategory runs.
     */
    private Category<Variety> category;
    /**
     * Read only by the footer click.
     */
    private RefreshListener refreshListener;

    public VarietySection(Activity activity) {
        // Passes DEFAULT_MAX_COUNT, so a section built this way shows every item.
        this(activity, DEFAULT_MAX_COUNT);
    }

    public VarietySection(Activity activity, int maxCount) {
        // Each section item is a single variety cell inflated from item_section_variety. The
        // config sets a header layout but no footer layout.
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_section_variety)
                .headerLayout(R.layout.item_section_recommend_common_header)
                .build(), 3);
        this.activity = activity;
        this.maxCount = maxCount;
        // Runs in the constructor because bindItemViewHolder reads mViewWidth and itemHeight on
        // every bind.
        measureItemSize(activity);
    }

    /**
     * category must be non-null. items then refers to its tag list, and the header is always
     * shown.
     */
    public void setCategory(Category<Variety> category) {
        this.category = category;
        // Calling setCategory again swaps in the new category's list, and the next count and bind
        // use it.
        items = category.getTags();
        setHasHeader(true);
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        // Replaces any earlier listener.
        this.refreshListener = refreshListener;
    }

    /**
     * Example: with maxCount 6, a list of 10 shows 6. With maxCount 0, it shows all 10.
     */
    @Override
    public int getItemCount() {
        // a max count of DEFAULT_MAX_COUNT means no limit
        return items == null ? 0 : (maxCount != DEFAULT_MAX_COUNT && items.size() > maxCount) ? maxCount : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // Set again on every bind, so after recycling the tag matches the position shown now.
        itemViewHolder.itemView.setTag(position);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                mViewWidth, itemHeight
        );
        itemViewHolder.poster.setLayoutParams(layoutParams);
        // Posters are resized on every bind, above, because holders are recycled.
        final Variety variety = items.get(position);
        // Loads the poster with rounded corners of radius 6 into the view that was just resized.
        Glide.with(activity).load(variety.getVerticalUrl())
                .apply(ImageOptions.roundedOptions(6))
                .into(itemViewHolder.poster);
        itemViewHolder.onshow.setText(variety.getOnShow());
        itemViewHolder.title.setText(variety.getName());
        itemViewHolder.description.setText(variety.getDescription());
        // An action of 1 replaces the follow button with a play button. Each branch sets both
        // visibilities, because a recycled holder may still show the other state.
        if (variety.getAction() == 1) {
            itemViewHolder.follow.setVisibility(View.GONE);
            itemViewHolder.mBookBt.setVisibility(View.VISIBLE);
            itemViewHolder.mBookBt.setText(R.string.see_movie);
            // Replaced on every bind, so it always plays the variety captured here.
            itemViewHolder.mBookBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayActivity.start(activity, variety.getPlayurl(), variety.getName());
                    // The event records the variety's category name under "type".
                    EventTracker.with("StarPlay", EventTypeNames.CLICK).addProp("type", variety.getCategoryName()).send();
                }
            });
        } else {
            itemViewHolder.follow.setVisibility(View.VISIBLE);
            itemViewHolder.mBookBt.setVisibility(View.GONE);
            itemViewHolder.follow.setFollowable(variety);
            itemViewHolder.follow.setState(variety.getStatus());
        }
        // The item click follows the same action rule: play for action 1, otherwise the detail
        // page with sourcePage.
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAction is read again at click time, from the same variety object captured at
                // bind.
                if (variety.getAction() == 1) {
                    PlayActivity.start(activity, variety.getPlayurl(), variety.getName());
                    EventTracker.with("StarPlay", EventTypeNames.CLICK).addProp("type", variety.getCategoryName()).send();
                } else {
                    VarietyPageActivity.start(activity, variety.getFollowId(), variety.getCategoryId(), sourcePage);
                }
            }
        });


    }

    /** Whether the header's "more" link is shown; pages that already are the "more" page hide it. */
    private boolean showMore = true;

    /**
     * Takes effect when the header is next bound.
     */
    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    /** The search result page shows its own header without the "more" link. */
    public void setSearchMode(boolean searchMode) {
        // Writes the same field as setShowMore, so the later call wins. For example,
        // setShowMore(true) followed by setSearchMode(true) hides the link.
        this.showMore = !searchMode;
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        // Reads category, so setCategory must run before the header binds.
        headerViewHolder.title.setText(category.getName());
        headerViewHolder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes a fixed source label, not sourcePage.
                MoreVarietyActivity.startFrom(activity, "星推荐Tab页");
                EventTracker.with("DailyRcmdShowMoreClk", EventTypeNames.CLICK).send();
            }
        });
            // Runs after the listener is set, so the listener is attached even when the link is
            // hidden.
            if (!showMore) {
            headerViewHolder.more.setVisibility(View.GONE);
        }
}

    @Override
    public void bindFooterViewHolder(RecyclerView.ViewHolder holder) {
        // The whole footer view is the tap target, and the listener is reattached on every bind.
        final RefreshViewHolder refreshViewHolder = (RefreshViewHolder) holder;
        refreshViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // refreshListener must be set before the footer is tapped, or this call throws.
                refreshListener.onRefresh();
                EventTracker.with("DailyRcmdShowRefreshClk", EventTypeNames.CLICK).send();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createFooterViewHolder(View view) {
        return new RefreshViewHolder(view);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.poster)
        ImageView poster;
        @BindView(R.id.onshow)
        TextView onshow;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.description)
        TextView description;
        @BindView(R.id.follow)
        FollowButton follow;
        @BindView(R.id.book_ticket)
        TextView mBookBt;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.more)
        TextView more;


        public HeaderViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }

    /**
     * Binds no subviews, so any footer layout works with it.
     */
    static class RefreshViewHolder extends RecyclerView.ViewHolder {


        public RefreshViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Affects only listeners attached by later binds, because each item listener reads the field
     * when it is clicked.
     */
    public void setSource(String sourcePage) {
        this.sourcePage = sourcePage;
    }
}
