/*
 * Shows the daily recommended stars as one list row holding a nested three-column grid.
 * setCategory or setData stores the stars in the inherited items, and the header and footer turn
 * on only for a non-empty list. Binding the row gives the nested grid a StarAdapter once, then
 * refreshes it with the current items. The header's more link opens the star pager, and tapping a
 * star opens that star's page with the stored source.
 */
package com.alvonix.calendar.module.follow;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.follow.Category;
import com.alvonix.calendar.data.follow.Star;
import com.alvonix.calendar.module.follow.more.FollowPagerActivity;
import com.alvonix.calendar.module.homepage.ui.MediaSpaceItemDecoration;
import com.alvonix.calendar.module.homepage.ui.NewStarPageActivity;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.util.List;

/**
 * Daily recommended stars on the calendar home page: one row holding a 3-column grid, with a header
 * that links to the star list, like the daily movie and TV sections.
 */
public class DailyStarSection extends FollowSection2<Star> {
    public static final String TAG = "DailyStarSection";

    /**
     * Used to inflate items, read strings and colors, and start the linked screens.
     */
    private Activity activity;
    /**
     * Passed on when a star's page opens; null until setSource is called.
     */
    private String source;
    /**
     * Null until setCategory is called; the more link then falls back to a default title.
     */
    private Category<Star> category;

    public DailyStarSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_recycle_section_without_margin)
                .headerLayout(R.layout.item_daily_section_header)
                .footerLayout(R.layout.item_home_page_margin_layout)
                .build());
        this.activity = activity;
        // Header and footer stay off until setData receives a non-empty list.
        setHasHeader(false);
        setHasFooter(false);
    }

    @Override
    public void setData(List<Star> stars) {
        super.setData(stars);
        // Header and footer show only for a non-empty list, so an empty result hides the whole
        // section.
        setHasHeader(items != null && items.size() > 0);
        setHasFooter(items != null && items.size() > 0);
    }

    /**
     * The recommended stars of a category; its name titles the star list the header opens.
     */
    public void setCategory(Category<Star> category) {
        this.category = category;
        // The category's tags list is what the grid shows.
        setData(category.getTags());
    }

    @Override
    public int getItemCount() {
        // One grid row for a list, none for null.
        return items == null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new RecycleHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecycleHolder recycleHolder = (RecycleHolder) holder;
        // Holders are reused, so the adapter is created on the first bind only; later binds hand
        // it the current items and redraw the whole grid.
        if (recycleHolder.recycleView.getAdapter() == null) {
            recycleHolder.recycleView.setAdapter(new StarAdapter());
        }
        StarAdapter adapter = (StarAdapter) recycleHolder.recycleView.getAdapter();
        adapter.setData(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        headerHolder.mTitle.setText(activity.getString(R.string.daily_recommend_star));
        headerHolder.mMore.setVisibility(View.VISIBLE);
        headerHolder.mMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Category 2 is the star list, as the other star sections open it.
                FollowPagerActivity.start(activity, 2, category != null ? category.getName() : activity.getString(R.string.hot_star));
            }
        });
    }

    public void setSource(String source) {
        this.source = source;
    }

    private class StarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<Star> stars;

        public void setData(List<Star> stars) {
            this.stars = stars;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = activity.getLayoutInflater().inflate(R.layout.item_section_star, parent, false);
            return new ItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Final so the click listener below can reach it.
            final Star star = stars.get(position);
            // Birthday stars get the birthday name color and the birthday icon, others the plain
            // color and no icon; both branches set their values because holders are recycled.
            itemHolder.mStarName.setTextColor(star.isTodayBirthday() ?
                    activity.getColor(R.color.birthday_color) :
                    activity.getColor(R.color.light_black));
            itemHolder.mStarName.setText(star.getName());
            // The button gets the star itself together with its current follow status.
            itemHolder.mFollowButton.setFollowable(star);
            itemHolder.mFollowButton.setState(star.getStatus());
            star.loadIcon(activity, itemHolder.mStarAvatar);
            itemHolder.mBirthIcon.setVisibility(star.isTodayBirthday() ? View.VISIBLE : View.GONE);
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the star page with the star's follow id, 2 and the section's source.
                    NewStarPageActivity.start(activity, star.getFollowId(), 2, source);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Empty until setData has supplied a list.
            return stars == null ? 0 : stars.size();
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle;
        TextView mMore;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            mMore = (TextView) itemView.findViewById(R.id.more);
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView mStarAvatar;
        TextView mStarName;
        FollowButton mFollowButton;
        ImageView mBirthIcon;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mStarAvatar = (ImageView) itemView.findViewById(R.id.star_avatar);
            mStarName = (TextView) itemView.findViewById(R.id.star_name);
            mFollowButton = (FollowButton) itemView.findViewById(R.id.star_follow);
            mBirthIcon = (ImageView) itemView.findViewById(R.id.birthday_icon);
        }
    }

    static class RecycleHolder extends RecyclerView.ViewHolder {
        RecyclerView recycleView;

        public RecycleHolder(View itemView) {
            super(itemView);
            recycleView = (RecyclerView) itemView.findViewById(R.id.recycler_common_view);
            recycleView.setHasFixedSize(false);
            recycleView.setFocusable(false);
            // Nested scrolling is off so the outer list scrolls the page, and the grid is not
            // focusable so it does not take focus when shown.
            recycleView.setNestedScrollingEnabled(false);
            recycleView.addItemDecoration(new MediaSpaceItemDecoration(itemView.getContext()));
            // Three stars per grid row.
            recycleView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
        }
    }
}
