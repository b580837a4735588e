/*
 * Shows a variety show's episodes as one row that holds a horizontal list, with a header and a
 * margin footer. The episodes live in the section's StarResource, and updateEpisodes replaces that
 * resource's item list. The next bind builds a fresh adapter from the resource, so new episodes
 * appear only after the row is rebound.
 */
package com.alvonix.calendar.module.homepage.ui.view.variety;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.homepage.ResourceItem;
import com.alvonix.calendar.module.homepage.ui.adapter.PersonalizationAdapter;
import com.alvonix.calendar.module.homepage.ui.view.HomeSection;
import com.alvonix.calendar.module.homepage.ui.view.PersonalizationRecycleView;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * A variety show's episodes in one sideways list; the page replaces them when another season's
 * episodes arrive.
 */
public class VarietyEpisodeSection extends HomeSection {

    public VarietyEpisodeSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_home_page_recycle_section)
                .headerResourceId(R.layout.item_home_page_head_layout)
                .footerResourceId(R.layout.item_home_page_margin_layout)
                .build(), activity);
        setHasHeader(true);
        setHasFooter(true);
    }

    public void updateEpisodes(List<ResourceItem> episodes) {
        // Without a resource the call is ignored. The episodes go into a new list, so later
        // changes to the caller's list do not reach the section.
        if (resource != null) {
            resource.setResourceItemList(new ArrayList<>(episodes));
        }
    }

    @Override
    public int getItemCount() {
        // One row whenever a resource is set, even one with no episodes, because the row is the
        // list itself.
        return resource == null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void bindItemView(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // Rebuilt on every bind, so the list follows updateEpisodes.
        PersonalizationAdapter adapter = new PersonalizationAdapter(activity, resource.getResourceId());
        adapter.bindStarResource(resource);
        itemHolder.recycleView.setAdapter(adapter);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        PersonalizationRecycleView recycleView;

        ItemViewHolder(View itemView) {
            super(itemView);
            recycleView = (PersonalizationRecycleView) itemView.findViewById(R.id.recycler_view);
        }
    }
}
