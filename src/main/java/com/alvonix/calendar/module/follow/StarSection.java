/*
 * Shows a list of Star items as either a line or a grid, with a header that can link to a full
 * list for the stars' category. The display type picks the row layout and decides whether maxCount
 * caps the rows. setCategory supplies both the list and the category used by the header link, and
 * turns the header on. The header bind applies its steps in a fixed order, so later steps win:
 * default title, link visibility from the category, the caller's title, then search mode.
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
import com.alvonix.calendar.module.homepage.ui.NewStarPageActivity;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@FollowType(type = 2)
public class StarSection extends FollowSection2<Star> {

    public static final String TAG = "StarSection";
    public static final int DISPLAY_LINE = 0;
    /**
     * DISPLAY_LINE_COMPACT has the same value, 0, as DISPLAY_LINE, so it selects the line layout
     * and is never capped by maxCount.
     */
    public static final int DISPLAY_LINE_COMPACT = 0;
    public static final int DISPLAY_GRID = 1;

    protected Category<Star> category;
    private int offset = 0;
    private Activity activity;
    private int displayType;
    private int maxCount;
    private String sourcePage;

    @Retention(RetentionPolicy.SOURCE)
    public @interface DisplayType {
    }

    public StarSection(Activity activity, @DisplayType int displayType, int maxCount) {
        // Line display uses the line row layout and passes 0 as the second argument to
        // FollowSection2. Any other display type uses the grid row layout and passes 4.
        super(new SectionConfig.SectionConfigBuilder(displayType == DISPLAY_LINE ? R.layout.item_section_star_line : R.layout.item_section_star)
                .headerResourceId(R.layout.item_section_recommend_common_header)
                .build(), displayType == DISPLAY_LINE ? 0 : 4);
        this.activity = activity;
        this.displayType = displayType;
        this.maxCount = maxCount;
    }

    /**
     * Takes the row and header layouts from the caller instead of choosing them by display type.
     * It also adds a footer layout but starts with the footer hidden.
     */
    public StarSection(Activity activity, int layoutRes, int headerLayoutRes, @DisplayType int displayType, int maxCount) {
        super(new SectionConfig.SectionConfigBuilder(layoutRes)
                .headerResourceId(headerLayoutRes)
                .footerResourceId(R.layout.item_home_page_margin_layout)
                .build(), displayType == DISPLAY_LINE ? 0 : 4);
        this.activity = activity;
        this.displayType = displayType;
        this.maxCount = maxCount;
        setHasFooter(false);
    }

    public void setCategory(Category<Star> category) {
        this.category = category;
        // items now refers to the category's tag list as returned. The category must be non-null,
        // because its tags are read at once.
        items = category.getTags();
        setHasHeader(true);
    }

    @Override
    public int getItemCount() {
        // Only grid display with a nonzero maxCount caps the rows. For example, 12 stars with
        // maxCount 8 give 8 rows in grid mode but 12 in line mode, and maxCount 0 gives 12 in
        // either.
        return items == null ? 0 : displayType == DISPLAY_GRID && maxCount != 0 && items.size() > maxCount ? maxCount : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(View itemView) {
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        final Star star = items.get(position);
        // The name colour is set on every bind, so a reused row that showed a birthday star goes
        // back to the normal colour for other stars.
        itemViewHolder.mStarName.setTextColor(star.isTodayBirthday() ? activity.getColor(R.color.birthday_color) : activity.getColor(R.color.light_black));
        itemViewHolder.mStarName.setText(star.getName());
        itemViewHolder.mFollowButton.setFollowable(star);
        itemViewHolder.mFollowButton.setState(star.getStatus());
        star.loadIcon(activity, itemViewHolder.mStarAvatar);
        // Stars whose status is -1 have the click handler cleared, so a reused row opens nothing.
        if (star.getStatus() != FollowResponse.INVALID) {
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewStarPageActivity.start(activity, star.getFollowId(), 2, sourcePage);
                }
            });
        } else {
            itemViewHolder.itemView.setOnClickListener(null);
        }
        // The birthday icon is hidden with GONE rather than INVISIBLE, so it takes no space when
        // the star's birthday is not today.
        itemViewHolder.mBirthIcon.setVisibility(star.isTodayBirthday()?View.VISIBLE:View.GONE);

    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    /** Header text set by the caller; when null the section's own title is kept. */
    private String headerTitle;

    public void setTitle(String title) {
        this.headerTitle = title;
    }

    /** In search mode the header's "more" link is hidden. */
    protected boolean searchMode;

    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        headerViewHolder.mTitle.setText(R.string.hot_star);
        // Without a category the more link has no list to open, so it is hidden.
        if (category == null) {
            headerViewHolder.mMore.setVisibility(View.GONE);
        } else {
            headerViewHolder.mMore.setVisibility(View.VISIBLE);
            headerViewHolder.mMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FollowPagerActivity.start(activity, 2, category.getName());
                    EventTracker.with("DailyRcmdStarMoreClk", TrackingConstants.EventTypeNames.CLICK)
                            .send();
                }
            });
        }
            // A title set by the caller replaces the default hot-star title set above.
            if (headerTitle != null) {
            headerViewHolder.mTitle.setText(headerTitle);
        }
        // Search mode runs last, so it hides the more link even when a category was set.
        if (searchMode) {
            headerViewHolder.mMore.setVisibility(View.GONE);
        }
}

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.star_avatar)
        ImageView mStarAvatar;
        @BindView(R.id.star_name)
        TextView mStarName;
        @BindView(R.id.star_follow)
        FollowButton mFollowButton;
        @BindView(R.id.birthday_icon)
        ImageView mBirthIcon;


        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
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

    public void setSource(String source) {
        sourcePage = source;
    }
}
