/*
 * Lists movies as a grid section, one movie per cell, with a header carrying a title and a more
 * link. Items come from setData or bindCategory, getContentItemCount caps how many are shown by
 * maxItems, and bindItem fills each cell, choosing by the movie's action value between a
 * buy-ticket button, a watch button and a follow button. The span count picks the image: one
 * column loads the back image, any other count the vertical poster. Title, search mode and source
 * page are plain fields read when the header or cells are bound or clicked.
 */
package com.alvonix.calendar.module.follow;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.alvonix.calendar.R;
import com.alvonix.calendar.data.follow.Category;
import com.alvonix.calendar.data.follow.Movie;
import com.alvonix.calendar.module.browser.PlayActivity;
import com.alvonix.calendar.module.follow.more.MoreMovieActivity;
import com.alvonix.calendar.module.homepage.ui.MoviePageActivity;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.util.List;

@FollowType(type = 3)
public class MovieSection extends FollowSection2<Movie> {
    public static final String TAG = "MovieSection";

    /**
     * maxItems value that means no cap on how many cells are shown.
     */
    public static final int SHOW_ALL = 0;

    public static final int DEFAULT_SPAN_COUNT = 3;

    private int mSpanCount = DEFAULT_SPAN_COUNT;

    private int maxItems;
    private String sourcePage;

    protected Activity activity;

    public MovieSection(Activity activity) {
        this(activity, SHOW_ALL);
    }

    public MovieSection(Activity activity, int maxItems) {
        this(activity, maxItems, 3);
    }

    public MovieSection(Activity activity, int maxItems, int spanCount) {
        // spanCount goes to the superclass and is also kept in mSpanCount for the image choice in
        // bindItem.
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_section_movie).
                headerResourceId(R.layout.item_section_recommend_common_header).build(), spanCount);
        this.activity = activity;
        this.maxItems = maxItems;
        this.mSpanCount = spanCount;
        measureItemSize(activity);
    }

    public void bindCategory(Category<Movie> category) {
        // Replaces the list with the category's tags and turns the header on, while setData only
        // stores the list and leaves header state as it was.
        this.items = category.getTags();
        setHasHeader(true);
    }


    @Override
    public void setData(List<Movie> data) {
        this.items = data;
    }

    @Override
    public int getContentItemCount() {

        // maxItems of 0 shows every item; otherwise the count is the smaller of size and maxItems,
        // e.g. 10 items with maxItems 6 gives 6, and 4 items gives 4. A null list gives 0.
        return items == null ? 0 : (maxItems == SHOW_ALL ? items.size() : (items.size() > maxItems ? maxItems : items.size()));
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder h = (ItemViewHolder) holder;
        h.itemView.setTag(position);
        // Poster size is set again on every bind from the inherited mViewWidth and itemHeight, so
        // a reused cell takes the current size.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mViewWidth, itemHeight);
        h.mMoviePoster.setLayoutParams(layoutParams);
        final Movie movie = items.get(position);
        h.mMovieTitle.setText(movie.getName());
        // Action 2 shows a buy-ticket button that opens the booking URL, action 1 a watch button
        // that opens the play URL and logs a StarPlay click, and any other value the follow
        // button. Each branch sets the visibility of both views because cells are reused across
        // movies.
        if (movie.getAction() == 2) {
            h.mMovieFollow.setVisibility(View.GONE);
            h.mBookBt.setVisibility(View.VISIBLE);
            h.mBookBt.setText(R.string.click_to_buy_ticket);
            h.mBookBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayActivity.start(activity,movie.getBookUrl(),movie.getName());
                }
            });
        } else if (movie.getAction() == 1) {
            h.mMovieFollow.setVisibility(View.GONE);
            h.mBookBt.setVisibility(View.VISIBLE);
            h.mBookBt.setText(R.string.see_movie);
            h.mBookBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayActivity.start(activity,movie.getPlayurl(),movie.getName());
                    EventTracker.with("StarPlay", TrackingConstants.EventTypeNames.CLICK).addProp("type", movie.getCategoryName()).send();
                }
            });
        } else {
            h.mMovieFollow.setVisibility(View.VISIBLE);
            h.mBookBt.setVisibility(View.GONE);
            h.mMovieFollow.setFollowable(movie);
            h.mMovieFollow.setState(movie.getStatus());
        }

        Glide.with(activity)
                .load(mSpanCount == 1 ? movie.getBackUrl() : movie.getVerticalUrl())
                .apply(ImageOptions.verticalIconOptions())
                .apply(ImageOptions.roundedOptions(6)).into(h.mMoviePoster);
        // A cell click with action 1 plays and logs the same event as the watch button; every
        // other action, including 2, opens the movie page with sourcePage.
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (movie.getAction() == 1) {
                    PlayActivity.start(activity, movie.getPlayurl(), movie.getName());
                    EventTracker.with("StarPlay", TrackingConstants.EventTypeNames.CLICK).addProp("type", movie.getCategoryName()).send();
                }else{
                    MoviePageActivity.start(activity, movie.getFollowId(), movie.getCategoryId() ,sourcePage);
                }
            }
        });
    }



    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(View view) {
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
    public void bindHeader(RecyclerView.ViewHolder holder) {
        HeaderViewHolder h = (HeaderViewHolder) holder;
        // The default title is set first and then replaced if headerTitle is set, so
        // setTitle(null) brings back the default on the next bind.
        h.mTitle.setText(R.string.upcoming_movie);
        h.mMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full movie list with a fixed source label and logs the click.
                MoreMovieActivity.start(activity, "星推荐Tab页");
                EventTracker.with("DailyRcmdMovieMoreClk", TrackingConstants.EventTypeNames.CLICK).send();
            }
        });
            if (headerTitle != null) {
            h.mTitle.setText(headerTitle);
        }
        if (searchMode) {
            h.mMore.setVisibility(View.GONE);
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

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.movie_poster)
        ImageView mMoviePoster;

        @BindView(R.id.movie_title)
        TextView mMovieTitle;

        @BindView(R.id.movie_follow)
        FollowButton mMovieFollow;

        @BindView(R.id.book_ticket)
        TextView mBookBt;

        public ItemViewHolder(final View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }

    /**
     * Read when a cell is clicked and passed to MoviePageActivity; null until this is called.
     */
    public void setSource(String sourcePage) {
        this.sourcePage = sourcePage;
    }

}
