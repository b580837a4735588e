/*
 * A home-page section that shows at most one row: a nested PersonalizationRecycleView listing the
 * entries of the inherited resource, framed by a header and a footer layout. The row exists only
 * once a resource is set. The header shows its "more" link only for resources that allow it and
 * have enough items. That link opens FollowMoreActivity with the sourceType given at construction.
 */
package com.alvonix.calendar.module.homepage.ui.view;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.follow.more.FollowMoreActivity;
import com.alvonix.calendar.module.homepage.ui.adapter.PersonalizationAdapter;
import com.alvonix.calendar.module.homepage.ui.holder.HomePageHeaderHolder;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.SectionConfig;

public class RecycleSection extends HomeSection {

    private int sourceType;

    /**
     * Unlike sections that start hidden, this one is visible with a header from the start, so only
     * the row count depends on the resource.
     */
    public RecycleSection(Activity activity, int sourceType) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_home_page_recycle_section)
                .headerResourceId(R.layout.item_home_page_head_layout)
                .footerResourceId(R.layout.item_home_page_margin_layout)
                .build(), activity);
        setVisible(true);
        setHasHeader(true);
        this.sourceType = sourceType;
    }

    @Override
    public int getItemCount() {
        // A null resource gives zero rows; otherwise the whole resource goes into this single row.
        return resource == null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // The adapter is built only on the first bind of this holder; later binds of the same
        // holder keep the existing adapter and do not rebind the resource.
        if (itemHolder.recycleView.getAdapter() == null) {
            PersonalizationAdapter adapter = new PersonalizationAdapter(activity, resource.getResourceId());
            adapter.bindStarResource(resource);
            itemHolder.recycleView.setAdapter(adapter);
        }
    }

    @Override
    public void onBindHeader(RecyclerView.ViewHolder holder) {
        super.onBindHeader(holder);
        HomePageHeaderHolder headerHolder = (HomePageHeaderHolder) holder;
        // Reads the resource's item list directly, so the header is expected to be bound only
        // after a resource with a list is set.
        int size = resource.getResourceItemList().size();
        switch (resource.getResourceId()) {
            // these resources never offer the "more" entry
            case 504:
            case 904:
            case 996:
                headerHolder.mMoreTv.setVisibility(View.GONE);
                break;
            default:
                // Six items is the threshold: with 5 items the link is hidden, with 6 or more it
                // is shown.
                if (size >= 6) {
                    headerHolder.mMoreTv.setVisibility(View.VISIBLE);
                    headerHolder.mMoreTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads resource and sourceType when clicked, passing the id and name
                            // of whatever resource is set at that moment.
                            FollowMoreActivity.start(activity, resource.getResourceId(), resource.getResourceName(), sourceType);
                        }
                    });
                } else {
                    headerHolder.mMoreTv.setVisibility(View.GONE);
                }
        }
    }

    /**
     * Fields are filled by ViewInjector through the ButterKnife binding for this holder.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.recycler_view)
        PersonalizationRecycleView recycleView;

        public ItemViewHolder(View view) {
            super(view);
            ViewInjector.bindButterKnifeWithSource(this, view);
        }
    }


}
