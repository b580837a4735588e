/*
 * Shows a whole list of playable items as one row of the home page, with a header and a footer.
 * setList stores the list. getItemCount reports a single row, and bindItemView hands the entire
 * list to a PersonalizationAlbumAdapter inside that row's nested recycler view. bindHeaderView
 * picks the title from sectionType and shows a "more" link by item count, unless
 * setShowMore(false) hides it. Clicks on the link go to the OnMoreClickListener with the same
 * sectionType. setList must be called with a non-null list before the header is bound, since the
 * header reads its size.
 */
package com.alvonix.calendar.module.homepage.ui.view;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.PlayableItem;
import com.alvonix.calendar.module.homepage.ui.adapter.PersonalizationAlbumAdapter;
import com.alvonix.calendar.module.homepage.ui.holder.HomePageHeaderHolder;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.util.ArrayList;

public class AlbumOrientationSection<T extends PlayableItem> extends HomeSection {
    /**
     * Held by reference as passed to setList and given to the nested adapter unchanged.
     */
    private ArrayList<T> items;

    /**
     * Chooses the header title, is passed to the nested adapter and is reported back on "more"
     * clicks.
     */
    private int sectionType;
    private OnMoreClickListener listener;

    public AlbumOrientationSection(Activity activity, int sectionType) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_personalize_recycler_section)
                .headerResourceId(R.layout.item_home_page_head_layout).footerResourceId(R.layout.item_home_page_margin_layout).build(),activity);
        setHasFooter(true);
        setHasHeader(true);
        this.sectionType = sectionType;
    }

    /**
     * The caller's item layout must still contain a PersonalizationRecycleView with id
     * recycler_view, because ItemViewHolder binds it as required.
     */
    public AlbumOrientationSection(Activity activity, int sectionLayout, int sectionType) {
        super(new SectionConfig.SectionConfigBuilder(sectionLayout)
                .headerResourceId(R.layout.item_home_page_head_layout).footerResourceId(R.layout.item_home_page_margin_layout).build(),activity);
        setHasFooter(true);
        setHasHeader(true);
        this.sectionType = sectionType;
    }

    public void setOnMoreClickListener(OnMoreClickListener listener) {
        this.listener = listener;
    }

    public void setList(ArrayList<T> list) {
        this.items = list;
    }

    @Override
    public int getItemCount() {
        // One row carries the whole list: a set list gives 1 even when it is empty, and only a
        // null list gives 0.
        return items == null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void bindItemView(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder itemHolder = ((ItemViewHolder) holder);
        RecyclerView recyclerView = itemHolder.recycleView;
        // The adapter is built only on the first bind of a holder. A holder that already has one
        // keeps it, so a list passed to setList afterwards does not reach an already bound row.
        if (recyclerView.getAdapter() == null) {
            PersonalizationAlbumAdapter albumAdapter = new PersonalizationAlbumAdapter<>(activity, sectionType);
            albumAdapter.setData(items);
            recyclerView.setAdapter(albumAdapter);
        }
    }

    /** Whether the header may show its "more" link at all; false on pages that are the full list. */
    private boolean showMore = true;

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    @Override
    public void bindHeaderView(RecyclerView.ViewHolder holder) {
        HomePageHeaderHolder headerHolder = ((HomePageHeaderHolder) holder);
        // For types 3, 4, 5 and 7, "more" shows only with six or more items: 6 items gives
        // VISIBLE, 5 gives GONE. Type 6 never shows it. Any other type leaves both title and
        // visibility as the recycled holder had them.
        switch (sectionType) {
            case 3:
                headerHolder.mHeadTv.setText(R.string.movie);
                headerHolder.mMoreTv.setVisibility(items.size() >= 6 ? View.VISIBLE : View.GONE);
                break;
            case 4:
                headerHolder.mHeadTv.setText(R.string.tv);
                headerHolder.mMoreTv.setVisibility(items.size() >= 6 ? View.VISIBLE : View.GONE);
                break;
            case 5:
                headerHolder.mHeadTv.setText(R.string.variety);
                headerHolder.mMoreTv.setVisibility(items.size() >= 6 ? View.VISIBLE : View.GONE);
                break;
            case 6:
                headerHolder.mHeadTv.setText(R.string.music);
                headerHolder.mMoreTv.setVisibility(View.GONE);
                break;
            case 7:
                headerHolder.mHeadTv.setText(R.string.mv);
                headerHolder.mMoreTv.setVisibility(items.size() >= 6 ? View.VISIBLE : View.GONE);
                break;
        }
        // Runs after the switch so it overrides the count rule: type 3 with 8 items still hides
        // the link when showMore is false.
        if (!showMore) {
            headerHolder.mMoreTv.setVisibility(View.GONE);
        }
        // listener is read at click time, so a listener set after binding still receives clicks.
        // Without one, the click does nothing.
        headerHolder.mMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMoreClick(sectionType);
                }
            }
        });
    }

    public interface OnMoreClickListener {
        void onMoreClick(int type);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.recycler_view)
        PersonalizationRecycleView recycleView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }
}
