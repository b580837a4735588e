/*
 * Shows a resource's episodes as one list item, either a collapsed preview of at most six episodes
 * or an expanded page of one group of at most eighteen, with a header that switches between the
 * two. setResource turns ResourceItem entries into Episode objects, fills the preview, splits all
 * episodes into groups with "first-last" labels and resets to collapsed. The bind methods read
 * mState and selectedGroup. The click handlers only change those fields and post an EpisodeEvent
 * on the default EventBus, so the redraw happens wherever that event is handled. mState is static,
 * so every instance shares one state.
 */
package com.alvonix.calendar.module.homepage.ui.view.tv;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.homepage.ResourceItem;
import com.alvonix.calendar.data.homepage.StarResource;
import com.alvonix.calendar.module.homepage.ui.view.HomeSection;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EpisodeSection extends HomeSection {

    public static final String TAG = "EpisodeSection";
    private static final int STATE_COLLAPSED = 100;
    private static final int STATE_EXPANDED = 101;

    /**
     * Groups hold ROW_SIZE * 6 = 18 episodes.
     */
    private static final int ROW_SIZE = 3;
    private static final int PREVIEW_COUNT = 6;
    /**
     * Set from the list size only when at least one episode was read.
     */
    private int resourceCount;
    public List<Episode> items = new ArrayList<>();
    public ArrayList<Episode> previewItems = new ArrayList<>();
    /**
     * Holds one label per group, and each label's index matches its group's index in groups.
     */
    public ArrayList<String> groupLabels = new ArrayList<>();
    public ArrayList<ArrayList<Episode>> groups = new ArrayList<>();

    private Activity activity;

    /**
     * Must stay a valid index into groups, because onBindItemViewHolder reads
     * groups.get(selectedGroup) when expanded.
     */
    private int selectedGroup = 0;

    private static int mState;

    public EpisodeSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_section_tv_episode)
                .setHeaderLayout(R.layout.tv_episode_header)
                .setFooterLayout(R.layout.item_home_page_margin_layout)
                .build(), activity);
        // The header and footer stay hidden until setResource reads at least one episode.
        setHeaderVisible(false);
        setFooterVisible(false);
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // All episodes are drawn inside one item, so the count is 1 whenever there are any.
        if (items.size() == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public void setResource(StarResource resource) {
        items.clear();
        ArrayList<ResourceItem> list = resource.getResourceItemList();
        if (list != null) {
            if (list.size() > 0) {
                int size = list.size();
                ResourceItem item;
                Episode episode;
                for (int i = 0; i < size; i ++) {
                    item = list.get(i);
                    episode = new Episode();
                    // The play number is later used to build the group labels.
                    episode.num =  item.getPlayNum();
                    episode.url = item.getJumpUrl();
                    episode.type = item.getType();
                    // Appends to items; episodes from earlier calls were cleared above.
                    items.add(episode);
                }
            }
        }
        if (items.size() > 0) {
            setHeaderVisible(true);
            setFooterVisible(true);
            // list is non-null here, because items can only be non-empty after the loop above ran
            // over it.
            resourceCount = list.size();
            previewItems.clear();
            // Copies at most the first six episodes, so with 4 episodes the preview holds 4.
            for (int i = 0; i < PREVIEW_COUNT; i ++) {
                if (i < resourceCount) {
                    previewItems.add(items.get(i));
                } else {
                    break;
                }
            }

            // Each new resource shows the collapsed preview first.
            mState = STATE_COLLAPSED;

            groups.clear();
            groupLabels.clear();
            selectedGroup = 0;

            final int episodeGroupSize = ROW_SIZE * 6;
            final int groupSize;
            // For 40 episodes the remainder is 40 % 18 = 4, so groupSize is 40 / 18 + 1 = 3. For
            // 36 episodes the remainder is 0 and groupSize is exactly 2.
            int groupNum = resourceCount % episodeGroupSize;
            if (groupNum == 0) {
                groupSize = resourceCount / (episodeGroupSize);
            } else {
                groupSize = resourceCount / (episodeGroupSize) + 1;
            }

            Log.d(TAG, "groupSize=" + groupSize + ",spare=" + groupNum);
            int count;
            for (int i = 0; i < groupSize; i ++) {
                boolean isLastGroup = (i == (groupSize - 1));
                if (isLastGroup && groupNum != 0) {
                    // With 40 episodes the last group takes the remaining 4, indices 36 to 39.
                    count = Math.min(episodeGroupSize,  groupNum);
                } else {
                    count = episodeGroupSize;
                }
                ArrayList<Episode> groupEpisodes = new ArrayList<>();

                for (int j = i * episodeGroupSize; j < i * episodeGroupSize + count; j ++) {
                    groupEpisodes.add(items.get(j));
                }
                // With play numbers 1 to 40 the labels are "1-18", "19-36" and "37-40".
                String groupLabel = groupEpisodes.get(0).num + "-" + groupEpisodes.get(count - 1).num;
                groups.add(groupEpisodes);
                groupLabels.add(groupLabel);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // Collapsed shows the preview, expanded shows the selected group, and any other state
        // leaves the container as it was.
        if (mState == STATE_COLLAPSED) {
            itemViewHolder.mRecycle.setEpisodes(previewItems);
        } else if (mState == STATE_EXPANDED) {
            itemViewHolder.mRecycle.setEpisodes(groups.get(selectedGroup));
        }
    }

    @Override
    public void bindHeadViewHolder(RecyclerView.ViewHolder holder) {
        HeadViewHolder headViewHolder = (HeadViewHolder) holder;
        if (mState == STATE_COLLAPSED) {
            headViewHolder.mTitle.setVisibility(View.VISIBLE);
            headViewHolder.mAll.setVisibility(View.VISIBLE);
            headViewHolder.mContent.setVisibility(View.GONE);
            headViewHolder.mClose.setVisibility(View.GONE);
            // Each bind sets a new listener, replacing the previous one on the same view.
            headViewHolder.mAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The change shows only after the header and item are bound again, which
                    // depends on whoever handles EpisodeEvent.
                    mState = STATE_EXPANDED;
                    EventBus.getDefault().post(new EpisodeEvent());
                }
            });
        } else if (mState == STATE_EXPANDED) {
            headViewHolder.mTitle.setVisibility(View.GONE);
            headViewHolder.mAll.setVisibility(View.GONE);
            headViewHolder.mContent.setVisibility(View.VISIBLE);
            headViewHolder.mClose.setVisibility(View.VISIBLE);

            // Clearing first keeps labels from piling up when the header is bound again.
            headViewHolder.mContent.removeAllViews();
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            TextView text;
            int groupCount = groupLabels.size();
            Log.d("Episode", "groupCount=" + groupCount);
            for (int i = 0; i < groupCount; i ++) {
                text = new TextView(activity);
                text.setText(groupLabels.get(i));
                // The selected group's label uses the primary color, and the others use the
                // secondary text color.
                text.setTextColor(i == selectedGroup ? activity.getResources().getColor(R.color.calendar_primary) : activity.getResources().getColor(R.color.text_color_3));
                // The tag holds the group index that the click handler reads back.
                text.setTag(i);
                headViewHolder.mContent.addView(text, params);
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tag was set as an int, so the cast unboxes it back to the group
                        // index.
                        int tag = (int) view.getTag();
                        selectedGroup = tag;
                        EventBus.getDefault().post(new EpisodeEvent());
                    }
                });
            }

            headViewHolder.mClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Collapsing keeps selectedGroup, so expanding again reopens the same group.
                    mState = STATE_COLLAPSED;
                    EventBus.getDefault().post(new EpisodeEvent());
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder createHeadViewHolder(View view) {
        return new HeadViewHolder(view);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.recycle_container)
        EpisodeContainer mRecycle;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }

    /**
     * Holds the header views that bindHeadViewHolder switches between the collapsed title and
     * "all" text and the expanded group labels and close icon.
     */
    static class HeadViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.head_title)
        TextView mTitle;

        @BindView(R.id.header_content)
        EpisodeFlowLayout mContent;

        @BindView(R.id.header_all)
        TextView mAll;

        @BindView(R.id.close)
        ImageView mClose;

        public HeadViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }
}
