/*
 * Renders a daily movie recommendation block as a header, one row holding a three-column grid of
 * movie tiles, and a footer spacer. setData stores the list through the parent section and turns
 * the header and footer on only when the list has entries. Binding the row creates the inner
 * MovieAdapter once per holder and then swaps in the current list on every bind. Each tile sizes
 * its poster from the width and height fields of the parent section, loads the image with Glide,
 * and wires its FollowButton and a tap that opens the movie page with the section's source label.
 */
package com.alvonix.calendar.module.follow;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.alvonix.calendar.R;
import com.alvonix.calendar.data.follow.Followable;
import com.alvonix.calendar.data.follow.Movie;
import com.alvonix.calendar.module.follow.more.MoreMovieActivity;
import com.alvonix.calendar.module.homepage.ui.MediaSpaceItemDecoration;
import com.alvonix.calendar.module.homepage.ui.MoviePageActivity;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.SectionConfig.SectionConfigBuilder;

import java.util.List;

public class DailyMovieSection extends FollowSection2 {
    public static final String TAG = "DailyMovieSection";
    private Activity activity;
    private String source;

    public DailyMovieSection(Activity activity) {
        super(new SectionConfigBuilder(R.layout.item_recycle_section_without_margin)
                .headerLayout(R.layout.item_daily_section_header)
                .footerLayout(R.layout.item_home_page_margin_layout)
                .build());
        this.activity = activity;
        // Header and footer stay off until setData receives a non-empty list, so an empty section
        // takes no space.
        setHasHeader(false);
        setHasFooter(false);
        measureItemSize(activity);
    }

    @Override
    public void setData(List list) {
        super.setData(list);
        // A null or empty list hides the header and footer; for example, a list of 6 movies turns
        // both on.
        setHasHeader(items != null && items.size() > 0);
        setHasFooter(items != null && items.size() > 0);
    }

    @Override
    public int getItemCount() {
        // All movies sit in one grid row, so any non-null list counts as 1 item, even when it is
        // empty.
        return items == null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new RecycleHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecycleHolder recycleHolder = (RecycleHolder) holder;
        // The adapter is created only once per holder; later binds reuse it and only replace its
        // data.
        if (recycleHolder.recycleView.getAdapter() == null) {
            MovieAdapter movieAdapter = new MovieAdapter();
            recycleHolder.recycleView.setAdapter(movieAdapter);
        }
        RecyclerView.Adapter adapter = recycleHolder.recycleView.getAdapter();
        ((MovieAdapter) adapter).setData(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        headerHolder.mTitle.setText(activity.getString(R.string.daily_recommend_movie));
        headerHolder.mMore.setVisibility(View.VISIBLE);
        // Tapping 'more' opens the full movie list and passes a fixed source label for this
        // screen.
        headerHolder.mMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreMovieActivity.start(activity, "日历首页电影推荐");
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    public void setSource(String source) {
        this.source = source;
    }

    private class MovieAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<Followable> movies;

        public void setData(List<Followable> movies) {
            this.movies = movies;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = activity.getLayoutInflater();
            View itemView = inflater.inflate(R.layout.item_section_movie, parent, false);
            return new ItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.itemView.setTag(position);
            // Each poster gets the width and height held by the parent section, so every tile in
            // the grid has the same size.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mViewWidth, itemHeight);
            itemHolder.mMoviePoster.setLayoutParams(layoutParams);
            // Entries are cast to Movie, so the list must hold Movie instances or this throws
            // ClassCastException.
            final Movie movie = (Movie) movies.get(position);
            itemHolder.mMovieTitle.setText(movie.getName());

            Glide.with(activity).load(movie.getVerticalUrl()).apply(ImageOptions.verticalIconOptions())
                    .apply(ImageOptions.roundedOptions(6)).into(itemHolder.mMoviePoster);

            // The state is set before the followable is attached, so the button shows the right
            // look at once and a later tap acts on this movie.
            itemHolder.mMovieFollow.setState(movie.getStatus());
            itemHolder.mMovieFollow.setFollowable(movie);

            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The section's source is read when the tile is clicked, not when it is bound.
                    MoviePageActivity.start(activity, movie.getFollowId(), movie.getCategoryId(), source);
                }
            });
        }

        @Override
        public int getItemCount() {
            return movies == null ? 0 : movies.size();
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


        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }

    static class RecycleHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.recycler_common_view)
        RecyclerView recycleView;

        public RecycleHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
            // Nested scrolling is off so the outer list does all the scrolling; fixed size is off
            // because the grid height changes with the number of movies.
            recycleView.setHasFixedSize(false);
            recycleView.setFocusable(false);
            recycleView.setNestedScrollingEnabled(false);
            recycleView.addItemDecoration(new MediaSpaceItemDecoration(itemView.getContext()));
            // Three columns: for example, 7 movies fill rows of 3, 3 and 1.
            GridLayoutManager grid = new GridLayoutManager(itemView.getContext(), 3);
            recycleView.setLayoutManager(grid);
        }
    }
}
