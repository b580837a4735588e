/*
 * Shows sports entries as a section whose header more link opens FollowMoreActivity for the
 * current category, and derives from the same entries a list of dated timeline items, one per
 * entry. setCategory supplies the entries, the category read by the header click, and the timeline
 * items, with the first one selected. TimeLineAdapter draws each timeline item as a month/day
 * label with a colored marker. A tap on an item selects it, redraws every row and reports the
 * position through a RecommendCallback under this class's TAG.
 */
package com.alvonix.calendar.module.follow;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.follow.Category;
import com.alvonix.calendar.data.follow.Sports;
import com.alvonix.calendar.module.follow.more.FollowMoreActivity;
import com.alvonix.calendar.module.follow.recommend.RecommendCallback;
import com.alvonix.calendar.util.DateUtils2;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.SectionConfig;
import com.alvonix.calendar.widget.timeline.TimelineView;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class SportsSection extends FollowSection2<Sports> {
    private final static String TAG = "SportsSection";

    private TimeLineAdapter timeLineAdapter;
    private Activity activity;
    private List<Sports> tags;
    private Category<Sports> category;
    /**
     * Created once in the constructor and filled by setCategory.
     */
    private List<TimeLineItem> timeLineItems;
    private RecommendCallback scrollListener;

    public SportsSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_section_sports)
                .setHeaderLayout(R.layout.item_section_time_line_header).build());
        this.activity = activity;
        timeLineItems = new LinkedList<>();
    }

    /**
     * The category must not be null, and each of its tags needs a showTime in yyyy-MM-dd form for
     * DateUtils2.parseTime. Items are appended with position equal to the tag index and only the
     * first is selected: three tags give positions 0, 1, 2 with selected true, false, false.
     */
    public void setCategory(Category<Sports> category) {
        this.category = category;
        tags = category.getTags();
        for (int i = 0; i < tags.size(); i++) {
            long time = DateUtils2.parseTime(tags.get(i).getShowTime(), "yyyy-MM-dd");
            TimeLineItem timeLineItem = new TimeLineItem(time, i);
            if (i == 0) {
                timeLineItem.selected = true;
            } else {
                timeLineItem.selected = false;
            }
            timeLineItems.add(timeLineItem);
        }
    }

    @Override
    public int getItemCount() {
        // Zero until setCategory has supplied tags.
        return tags == null ? 0 : tags.size();
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        // category is read at tap time, so the link follows the latest setCategory call.
        headerHolder.mMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FollowMoreActivity.start(activity, category.getCategoryId(), category.getName());
            }
        });
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.team_name_a)
        TextView mTeamAName;
        @BindView(R.id.team_name_b)
        TextView mTeamBName;
        @BindView(R.id.team_a)
        ImageView mTeamALogo;
        @BindView(R.id.team_b)
        ImageView mTeamBLogo;
        @BindView(R.id.follow_btn)
        FollowButton mFollowButton;
        @BindView(R.id.time)
        TextView mTime;
        @BindView(R.id.competition_name)
        TextView mCompetitionName;
        @BindView(R.id.competition_status)
        TextView mCompetitionStatus;

        public ItemViewHolder(View view) {
            super(view);
            ViewInjector.bindButterKnifeWithSource(this, view);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.more)
        TextView mMore;
        @BindView(R.id.title)
        TextView mTitle;

        public HeaderViewHolder(View view) {
            super(view);
            ViewInjector.bindButterKnifeWithSource(this, view);
        }
    }

    static class TimeLineViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.time_marker)
        TimelineView mTimeLineView;
        @BindView(R.id.time_line_date)
        TextView mDateView;

        public TimeLineViewHolder(View view, int viewType) {
            super(view);
            ViewInjector.bindButterKnifeWithSource(this, view);
            // viewType comes from TimeLineAdapter.getItemViewType, the node type that TimelineView
            // computes from position and count.
            mTimeLineView.hideLines(viewType);
        }
    }

    /**
     * Keeps the list it is given rather than a copy, so selection changes land in the same
     * TimeLineItem objects its caller holds.
     */
    static class TimeLineAdapter extends RecyclerView.Adapter {
        private List<TimeLineItem> items;
        private Context mContext;
        private RecommendCallback scrollListener;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindTimeLineViewHolder((TimeLineViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createTimeLineViewHolder(parent, viewType);
        }

        public TimeLineAdapter(Context context, List<TimeLineItem> timeLineItems, RecommendCallback callback) {
            this.items = timeLineItems;
            this.mContext = context;
            this.scrollListener = callback;
        }

        public TimeLineViewHolder createTimeLineViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_section_header_time_line, null, false);
            return new TimeLineViewHolder(view, viewType);
        }

        public void bindTimeLineViewHolder(TimeLineViewHolder holder, final int position) {
            TimeLineItem item = items.get(position);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(item.time);
            // Calendar.MONTH counts from zero, hence the plus one: a time in the third month gives
            // 2 and is shown as 3.
            String dateText = String.format(mContext.getString(R.string.remind_item_date_text),
                    (cal.get(Calendar.MONTH) + 1), cal.get(Calendar.DAY_OF_MONTH));
            holder.mDateView.setText(dateText);
            // The selected item's marker takes calendar_primary, and every other marker takes
            // dark_white_3.
            if (item.selected) {
                holder.mTimeLineView.setMarkerWithColor(ContextCompat.getDrawable(mContext, R.drawable.shape_time_line_marker), ContextCompat.getColor(mContext, R.color.calendar_primary));
            } else {
                holder.mTimeLineView.setMarkerWithColor(ContextCompat.getDrawable(mContext, R.drawable.shape_time_line_marker), ContextCompat.getColor(mContext, R.color.dark_white_3));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the adapter position captured at bind time. notifyDataSetChanged
                    // then rebinds every row, so the previously selected marker loses its color
                    // before the callback fires.
                    selectPosition(position);
                    notifyDataSetChanged();
                    scrollTo(position);
                }
            });
        }

        /**
         * Matches on each item's stored position, which setCategory set to its index, selecting
         * matches and clearing all others.
         */
        private void selectPosition(int position) {
            for (TimeLineItem item : items) {
                if (item.position != position) {
                    item.selected = false;
                } else {
                    item.selected = true;
                }
            }
        }

        /**
         * scrollListener is used without a null check, so the adapter needs a non-null callback.
         */
        private void scrollTo(int position) {
            scrollListener.onScroll(TAG, position);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * The result becomes viewType in onCreateViewHolder and is passed to TimeLineViewHolder.
         */
        @Override
        public int getItemViewType(int position) {
            return TimelineView.getNodeType(position, getItemCount());
        }
    }

    static class TimeLineItem {
        /**
         * Milliseconds as returned by DateUtils2.parseTime for the tag's showTime.
         */
        long time;
        boolean selected;
        /**
         * Index of the matching tag.
         */
        int position;

        public TimeLineItem(long time, int position) {
            this.time = time;
            this.position = position;
        }
    }
}
