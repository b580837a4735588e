/*
 * Shows recommended variety shows as one section of a sectioned list: a header with a title and a
 * "more" link, then a single row holding a nested three-column grid, then a margin footer. setData
 * stores the list in the inherited items field and turns the header and footer on only when that
 * list is non-empty. bindItemViewHolder hands the same list to a VarietyAdapter, which lays out
 * one poster cell per Variety and opens the show's page on tap, passing the sourcePage set through
 * setSource. The header and the grid cells use mActivity for inflation, strings, image loading and
 * navigation.
 */
package com.alvonix.calendar.module.follow;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.alvonix.calendar.R;
import com.alvonix.calendar.data.follow.Followable;
import com.alvonix.calendar.data.follow.Variety;
import com.alvonix.calendar.module.follow.more.MoreVarietyActivity;
import com.alvonix.calendar.module.homepage.ui.MediaSpaceItemDecoration;
import com.alvonix.calendar.module.homepage.ui.VarietyPageActivity;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.util.List;

public class VarietyRecommendSection extends FollowSection2 {
    public final static String TAG = "VarietyRsSection";
    private Activity mActivity;
    /**
     * This is passed to VarietyPageActivity on item clicks and stays null until setSource is
     * called.
     */
    private String sourcePage;

    public VarietyRecommendSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_recycle_section_without_margin)
                .headerLayout(R.layout.item_daily_section_header)
                .footerLayout(R.layout.item_home_page_margin_layout)
                .build());
        mActivity = activity;
        // The header and footer stay hidden until setData receives a non-empty list.
        setHasHeader(false);
        setHasFooter(false);
        // It is called once at construction; onBindViewHolder later sizes posters from the
        // inherited mViewWidth and itemHeight.
        measureItemSize(mActivity);
    }

    @Override
    public void setData(List data) {
        super.setData(data);
        // An empty or null list leaves both hidden, while a list of 4 shows both; items is read
        // after super.setData, so it reflects what the superclass stored.
        setHasHeader(items != null && items.size() > 0);
        setHasFooter(items != null && items.size() > 0);
    }

    @Override
    public int getItemCount() {
        // The whole list renders inside one row, so the count is 1 whenever a list has been set,
        // even an empty one, and 0 before that.
        return items == null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(View view) {
        return new RecycleHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecycleHolder recycleHolder = (RecycleHolder) holder;
        // The adapter is created once per holder and reused; later binds only swap its data.
        if (recycleHolder.recycleView.getAdapter() == null) {
            VarietyAdapter adapter = new VarietyAdapter();
            recycleHolder.recycleView.setAdapter(adapter);
        }
        ((VarietyAdapter) recycleHolder.recycleView.getAdapter()).setData(items);
        // The view takes a full refresh, because the adapter gets no per-item change information.
        recycleHolder.recycleView.getAdapter().notifyDataSetChanged();
    }


    /**
     * It reads mActivity and sourcePage from the enclosing section, so it is an inner, non-static
     * class.
     */
    private class VarietyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<Followable> data;

        public void setData(List<Followable> data) {
            this.data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(mActivity.getLayoutInflater().inflate(R.layout.item_section_variety, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Each entry is read from the section's items rather than from data; both are the same
            // list because bindItemViewHolder passes items to setData, and each element is cast to
            // Variety.
            final Variety variety = (Variety) items.get(position);
            itemViewHolder.itemView.setTag(position);
            // Each poster is given a fixed size of mViewWidth by itemHeight, taken from the
            // inherited measured fields.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    mViewWidth, itemHeight
            );
            itemViewHolder.poster.setLayoutParams(layoutParams);
            // Two option sets are applied in turn: the vertical icon options, then corners rounded
            // by 6.
            Glide.with(mActivity).load(variety.getVerticalUrl())
                    .apply(ImageOptions.verticalIconOptions())
                    .apply(ImageOptions.roundedOptions(6))
                    .into(itemViewHolder.poster);
            itemViewHolder.onshow.setText(variety.getOnShow());
            itemViewHolder.title.setText(variety.getName());
            itemViewHolder.description.setText(variety.getDescription());
            // The button receives the Variety itself together with its current status, so the
            // shown follow state matches the item at bind time.
            itemViewHolder.follow.setFollowable(variety);
            itemViewHolder.follow.setState(variety.getStatus());
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Because variety is final, the listener captures the item of this bind;
                    // sourcePage is read at click time, so a later setSource still takes effect.
                    VarietyPageActivity.start(mActivity, variety.getFollowId(), variety.getCategoryId(), sourcePage);
                }
            });
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;

        headerViewHolder.mTitle.setText(mActivity.getString(R.string.variety_recommend_title));
        headerViewHolder.mMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full variety list and passes a fixed label that names where the user
                // came from.
                MoreVarietyActivity.startFrom(mActivity,"日历首页综艺推荐");
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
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
        TextView mTitle;
        @BindView(R.id.more)
        TextView mMore;

        public HeaderViewHolder(View itemView) {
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
            // The nested list does not grab focus and takes no part in nested scrolling, so the
            // outer list handles the scrolling.
            recycleView.setHasFixedSize(false);
            recycleView.setFocusable(false);
            recycleView.setNestedScrollingEnabled(false);
            // The decoration is added once per holder rather than on each bind, so the spacing is
            // not stacked when the row is rebound.
            recycleView.addItemDecoration(new MediaSpaceItemDecoration(itemView.getContext()));
            // The grid always uses three columns, so a list of 7 fills three rows.
            GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), 3);
            recycleView.setLayoutManager(layoutManager);
        }
    }

    /**
     * The value is forwarded unchanged to VarietyPageActivity whenever an item is clicked.
     */
    public void setSource(String sourcePage) {
        this.sourcePage = sourcePage;
    }

}
