/*
 * Shows a list of TV entries as one section row that holds a nested three-column grid, with a
 * header linking to a fuller TV list and a spacer footer. setData stores the list through the
 * superclass and turns header and footer on only for a non-empty list. The section reports one
 * content item, and bindItem hands the whole list to a TvListAdapter attached lazily to that row's
 * RecyclerView. Each grid cell sizes its poster from the inherited mViewWidth and itemHeight,
 * loads it with Glide, and on click opens the TV page with the label set through setSource.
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
import com.alvonix.calendar.data.follow.TV;
import com.alvonix.calendar.module.follow.more.MoreTvActivity;
import com.alvonix.calendar.module.homepage.ui.MediaSpaceItemDecoration;
import com.alvonix.calendar.module.homepage.ui.TvPageActivity;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.util.List;

public class DailyTVSection extends FollowSection2<TV> {
    public static final String TAG = "DailyTVSection";


    private Activity activity;
    /**
     * Page label forwarded to TvPageActivity when a cell is clicked; null until setSource is
     * called.
     */
    private String sourcePage;

    public DailyTVSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_recycle_section_without_margin).
                headerResourceId(R.layout.item_daily_section_header).footerResourceId(R.layout.item_home_page_margin_layout).build());
        this.activity = activity;
        // header and footer stay hidden until setData() brings items
        setHasHeader(false);
        setHasFooter(false);
        measureItemSize(activity);
    }

    @Override
    public void setData(List<TV> data) {
        super.setData(data);
        // Reads the inherited items after super.setData so the check sees the new list; a null or
        // empty list hides both header and footer, e.g. 0 items gives no header and no spacer.
        setHasHeader(items != null && items.size() > 0);
        setHasFooter(items != null && items.size() > 0);
    }

    @Override
    public int getContentItemCount() {
        // The whole list is drawn inside one row, so the count is 1 whenever items is non-null,
        // even for an empty list, and 0 only for null.
        return items == null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new RecycleHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        RecycleHolder recycleHolder = (RecycleHolder) holder;
        // Holders are recycled, so the adapter is created only the first time this row's
        // RecyclerView is bound and reused on later binds.
        if (recycleHolder.recycleView.getAdapter() == null) {
            TvListAdapter adapter = new TvListAdapter();
            recycleHolder.recycleView.setAdapter(adapter);
        }
        TvListAdapter adapter = ((TvListAdapter) recycleHolder.recycleView.getAdapter());
        // Each bind pushes the current list and redraws the whole grid, since nothing here reports
        // per-item changes.
        adapter.setData(items);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void bindHeader(RecyclerView.ViewHolder holder) {
        HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
        viewHolder.mTitle.setText(activity.getString(R.string.daily_tv_title));
        viewHolder.mMore.setVisibility(View.VISIBLE);
        viewHolder.mMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full TV list, passing a fixed source label.
                MoreTvActivity.startFrom(activity, "日历首页电视剧推荐");
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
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

        public RecycleHolder(final View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
            // Nested scrolling is off, so the inner grid moves with the outer list rather than
            // scrolling on its own.
            recycleView.setHasFixedSize(false);
            recycleView.setFocusable(false);
            recycleView.setNestedScrollingEnabled(false);
            recycleView.addItemDecoration(new MediaSpaceItemDecoration(itemView.getContext()));
            recycleView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
        }
    }

    private class TvListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Only getItemCount reads this field; onBindViewHolder reads the section's list, so the
         * two must be the same list, which bindItem keeps true by passing items.
         */
        private List<? extends Followable> items;

        public TvListAdapter() {
        }

        public void setData(List<? extends Followable> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = activity.getLayoutInflater().inflate(R.layout.item_section_tv_vertical, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemViewHolder h = (ItemViewHolder) holder;
            // Indexes the outer section's items; position is in range because this adapter's count
            // comes from that same list.
            final TV tv = DailyTVSection.this.items.get(position);
            holder.itemView.setTag(position);
            // Every bind resets the poster to the size set by measureItemSize, so recycled cells
            // never keep another size.
            ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(mViewWidth, itemHeight);
            h.mTVPoster.setLayoutParams(layoutParams);
            h.mTVTitle.setText(tv.getName());
            h.mTvDes.setText(tv.onShow);

            Glide.with(activity)
                    .load(tv.getVerticalUrl())
                    .apply(ImageOptions.verticalIconOptions())
                    .apply(ImageOptions.roundedOptions(6)).into(h.mTVPoster);

            h.mTVFollow.setState(tv.getStatus());
            h.mTVFollow.setFollowable(tv);
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // sourcePage is read when the click happens, so a later setSource call still
                    // applies to cells already bound.
                    TvPageActivity.start(activity, tv.getFollowId(), tv.getCategoryId(),sourcePage);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list gives an empty grid.
            return items == null ? 0 : items.size();
        }

    }


    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_poster)
        ImageView mTVPoster;

        @BindView(R.id.tv_title)
        TextView mTVTitle;

        @BindView(R.id.tv_follow)
        FollowButton mTVFollow;

        @BindView(R.id.tv_des)
        TextView mTvDes;

        @BindView(R.id.book_ticket)
        TextView mBookBt;


        public ItemViewHolder(final View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }

    /**
     * Should be called before cells are clicked; otherwise TvPageActivity receives null as the
     * source.
     */
    public void setSource(String sourcePage) {
        this.sourcePage = sourcePage;
    }

}
