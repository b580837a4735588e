/*
 * Fills one section of a sectioned list with a header row and a grid of movies, capped at maxCount
 * items. Callers supply the movies through setCategory or setData; the list then asks
 * getItemCount, creates holders through the onCreate methods and fills them in
 * onBindItemViewHolder and onBindHeaderViewHolder. Each movie's action value picks which control
 * its row shows and where a tap goes: a ticket page, a play page or the movie's own page. Posters
 * load through Glide, sized by the inherited mViewWidth and itemHeight.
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
public class AlbumMovieSection extends FollowSection2<Movie> {


    public static final String TAG = "MovieSection";

    /**
     * A DEFAULT_MAX_COUNT of 0 makes getItemCount show every item, and DEFAULT_SPAN_COUNT gives
     * three columns.
     */
    public static final int DEFAULT_SPAN_COUNT = 3;
    public static final int DEFAULT_MAX_COUNT = 0;
    private String title;

    private Activity activity;
    private int maxCount;
    /**
     * Kept alongside the span count given to the parent because onBindItemViewHolder reads it to
     * choose the image: 1 loads the back image and any other value loads the vertical poster.
     */
    private int mSpanCount = DEFAULT_SPAN_COUNT;


    public AlbumMovieSection(Activity activity) {
        this(activity, DEFAULT_MAX_COUNT);
    }


    public AlbumMovieSection(Activity activity, int count) {
        this(activity, count, DEFAULT_SPAN_COUNT);
    }

    /**
     * The item layout and the shared header layout go into the parent's config, with no footer.
     * measureItemSize runs last, after the activity is stored, so it happens before any row is
     * bound.
     */
    public AlbumMovieSection(Activity activity, int count, int spanCount) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_section_movie)
                .headerResourceId(R.layout.item_section_recommend_common_header)
                .build(), spanCount);
        this.activity = activity;
        this.maxCount = count;
        this.mSpanCount = spanCount;
        measureItemSize(activity);
    }


    /**
     * Replaces the items with the category's tags and shows the section. setData, by contrast,
     * only swaps the list and leaves visibility unchanged.
     */
    public void setCategory(Category<Movie> category) {
        items = category.getTags();
        setVisible(true);
    }


    @Override
    public void setData(List<Movie> items) {
        this.items = items;
    }


    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        // a max count of 0 means no limit
        if (maxCount == 0) {
            return items.size();
        }
        // With maxCount 4, a list of 10 shows 4 items and a list of 2 shows 2. A null list shows
        // nothing, whatever maxCount is.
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
        // other rows. Without this, a recycled row would still act on the movie it showed before.
        itemHolder.itemView.setTag(position);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mViewWidth, itemHeight);
        itemHolder.mMoviePoster.setLayoutParams(params);
        final Movie movie = items.get(position);
        itemHolder.mMovieTitle.setText(movie.getName());
        itemHolder.mDes.setVisibility(View.VISIBLE);
        // Action 2 shows a ticket button that opens the booking URL. Action 1 shows a play button
        // that opens the play URL and logs a StarPlay click with the category name. Any other
        // value shows the follow button, set from the movie and its status.
        if (movie.getAction() == 2) {
            itemHolder.mMovieFollow.setVisibility(View.GONE);
            itemHolder.mBookBt.setVisibility(View.VISIBLE);
            itemHolder.mBookBt.setText(R.string.click_to_buy_ticket);


            // A negative mark shows the no-score text; for example, -1 gives no score, while 8.5
            // is formatted with mark_number.
            if (movie.getMark() < 0) {
                itemHolder.mDes.setText(R.string.no_score);
            } else {
                itemHolder.mDes.setText(String.format(activity.getString(R.string.mark_number), movie.getMark()));
            }
            itemHolder.mBookBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayActivity.start(activity, movie.getBookUrl(), movie.getName());
                }
            });
        } else if (movie.getAction() == 1) {
            itemHolder.mMovieFollow.setVisibility(View.GONE);
            itemHolder.mBookBt.setVisibility(View.VISIBLE);
            itemHolder.mBookBt.setText(R.string.see_movie);

            if (movie.getMark() < 0) {
                itemHolder.mDes.setText(R.string.no_score);
            } else {
                itemHolder.mDes.setText(String.format(activity.getString(R.string.mark_number), movie.getMark()));
            }

            itemHolder.mBookBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayActivity.start(activity, movie.getPlayurl(), movie.getName());
                    EventTracker.with("StarPlay", TrackingConstants.EventTypeNames.CLICK)
                            .addProp("type", movie.getCategoryName())
                            .send();
                }
            });
        } else {
            itemHolder.mMovieFollow.setVisibility(View.VISIBLE);
            itemHolder.mBookBt.setVisibility(View.GONE);
            itemHolder.mMovieFollow.setFollowable(movie);
            itemHolder.mMovieFollow.setState(movie.getStatus());
            // This branch skips the negative check and casts the mark to int before formatting, so
            // a fractional mark such as 7.8 shows as 7.
            itemHolder.mDes.setText(String.format(activity.getString(R.string.mark_number_film), (int) movie.getMark()));
        }
        // A one-column section loads the wide back image, and wider grids load the vertical
        // poster. Either image is resized to the poster size set above and given rounded corners
        // of 6.
        Glide.with(activity)
                .load(mSpanCount == 1 ? movie.getBackUrl() : movie.getVerticalUrl())
                .apply(ImageOptions.verticalIconOptions())
                .apply(ImageOptions.sizedOptions(mViewWidth, itemHeight))
                .apply(ImageOptions.roundedOptions(6))
                .into(itemHolder.mMoviePoster);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only action 1 plays from a row tap. Action 2 rows and all others open the movie
                // page with the movie's follow id, its category id and a fixed source label.
                if (movie.getAction() == 1) {
                    PlayActivity.start(activity, movie.getPlayurl(), movie.getName());
                    EventTracker.with("StarPlay", TrackingConstants.EventTypeNames.CLICK)
                            .addProp("type", movie.getCategoryName())
                            .send();
                } else {
                    MoviePageActivity.start(activity,
                            movie.getFollowId(),
                            movie.getCategoryId(),
                            "\u660e\u661f\u4e3b\u9875");
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(View itemView) {
        return new HeaderViewHolder(itemView);
    }

    /** Whether the header's "more" link is shown; pages that already are the "more" page hide it. */
    private boolean showMore = true;

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        // The header title is always the upcoming_movie string, and the more link opens the
        // more-movies page with a fixed source label and logs a click.
        headerHolder.mTitle.setText(R.string.upcoming_movie);
        headerHolder.mMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreMovieActivity.startFrom(activity, "\u661f\u63a8\u8350Tab\u9875");
                EventTracker.with("DailyRcmdMovieMoreClk", TrackingConstants.EventTypeNames.CLICK)
                        .send();
            }
        });
            // When showMore is false the link is hidden, but its click listener is still set.
            if (!showMore) {
            headerHolder.mMore.setVisibility(View.GONE);
        }
}

    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * The fields are package-private so the binding class in this package can assign and clear
     * them; ViewInjector fills them from itemView when the holder is created.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.movie_poster)
        ImageView mMoviePoster;
        @BindView(R.id.movie_title)
        TextView mMovieTitle;
        @BindView(R.id.movie_follow)
        FollowButton mMovieFollow;
        @BindView(R.id.book_ticket)
        TextView mBookBt;
        @BindView(R.id.description)
        TextView mDes;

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
}
