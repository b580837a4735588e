/*
 * Shows a list of Movie items as a RecyclerView section with an optional header and footer, in one
 * of two modes picked by the type string given at construction. Daily mode shows each movie's mark
 * and a follow button, and its header links to a fuller movie list. Any other type shows the
 * movie's alarm time instead and hides that link. setData decides whether the header and footer
 * appear, and each bind sets text, visibility and click handlers afresh on the recycled holder.
 * The value from setSource is read at click time, so it is null until set.
 */
package com.alvonix.calendar.module.follow;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.data.follow.Movie;
import com.alvonix.calendar.module.browser.PlayActivity;
import com.alvonix.calendar.module.follow.more.MoreMovieActivity;
import com.alvonix.calendar.module.homepage.ui.MoviePageActivity;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.util.List;

public class MyFollowSection extends FollowSection2<Movie> {
    public static final String TAG = "MyFollowSection";
    public static final String FOLLOW_TYPE = "follow";
    public static final String DAILY_TYPE = "daily";
    private Activity mActivity;
    /**
     * Compared with DAILY_TYPE in both bind methods; any other value, including null, selects the
     * followed-movie layout.
     */
    private String mType;
    private String sourcePage;

    public MyFollowSection(Activity activity, String type) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_follow_section)
                .headerResourceId(R.layout.item_daily_section_header)
                .footerResourceId(R.layout.item_home_page_margin_layout)
                .build());
        mActivity = activity;
        mType = type;
        // The header and footer stay hidden until setData supplies a non-empty list.
        setHasHeader(false);
        setHasFooter(false);
    }

    @Override
    public void setData(List list) {
        super.setData(list);
        // Both flags follow the list size: a null or empty list hides the header and footer, and a
        // list of one or more movies shows both.
        setHasHeader(items != null && items.size() > 0);
        setHasFooter(items != null && items.size() > 0);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(View itemView) {
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        Movie movie = items.get(position);
        Glide.with(mActivity)
                .load(movie.getVerticalUrl())
                .apply(ImageOptions.verticalIconOptions())
                .apply(ImageOptions.roundedOptions(6))
                .into(itemHolder.image);
        itemHolder.title.setText(movie.getName());
        itemHolder.type.setText(movie.getMovieType());
        // The cast drops any fraction of the mark before formatting, so a mark of 8.7 is shown as
        // 8. The format string comes from the application instance, not the activity.
        itemHolder.mark.setText(String.format(App.instance.getString(R.string.mark_number_film), (int) movie.getMark()));
        itemHolder.performer.setText(movie.getPerformer());
        // Both branches set the visibility of mark, time title, time and follow button, so a
        // recycled holder never keeps the other mode's state. Only the daily branch hands the
        // movie to the follow button and sets its state.
        if (DAILY_TYPE.equals(mType)) {
            itemHolder.mark.setVisibility(View.VISIBLE);
            itemHolder.mTimeTitle.setVisibility(View.INVISIBLE);
            itemHolder.time.setVisibility(View.INVISIBLE);
            itemHolder.follow.setVisibility(View.VISIBLE);
            itemHolder.follow.setFollowable(movie);
            itemHolder.follow.setState(movie.getStatus());
        } else {
            itemHolder.mark.setVisibility(View.INVISIBLE);
            itemHolder.mTimeTitle.setVisibility(View.VISIBLE);
            itemHolder.time.setVisibility(View.VISIBLE);
            itemHolder.time.setText(movie.getAlarmTime());
            itemHolder.follow.setVisibility(View.GONE);
        }
        // Listeners are replaced on every bind and capture this position's movie, so a reused
        // holder opens the movie it now shows.
        itemHolder.ticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayActivity.start(mActivity, movie.getBookUrl(), movie.getName());
            }
        });

        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoviePageActivity.start(mActivity, movie.getFollowId(), movie.getCategoryId(), sourcePage);
            }
        });
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        // Daily mode labels the header as recommendations and shows the more link, which opens the
        // fuller movie list with a fixed source label. Other modes hide the link.
        if (DAILY_TYPE.equals(mType)) {
            headerViewHolder.mTitle.setText(mActivity.getString(R.string.daily_recommend_movie));
            headerViewHolder.mMore.setVisibility(View.VISIBLE);
            headerViewHolder.mMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MoreMovieActivity.start(mActivity, "日历首页电影推荐");
                }
            });
        } else {
            headerViewHolder.mTitle.setText(mActivity.getString(R.string.my_subscribed_movie));
            headerViewHolder.mMore.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.type)
        TextView type;
        @BindView(R.id.performer)
        TextView performer;
        @BindView(R.id.mark)
        TextView mark;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.follow)
        FollowButton follow;
        @BindView(R.id.ticket)
        TextView ticket;
        @BindView(R.id.time_title)
        TextView mTimeTitle;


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
