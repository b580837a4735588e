/*
 * Shows the recommended items of the section's StarResource in a three-column grid, under a header
 * and above a margin footer. Each cell gets the item's title and a poster, and a tap calls open,
 * which starts the film page here. The TV and variety subclasses override only open to start their
 * own page type, reusing this layout and binding.
 */
package com.alvonix.calendar.module.homepage.ui.view;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.homepage.ResourceItem;
import com.alvonix.calendar.module.homepage.ui.MoviePageActivity;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.widget.section.SectionConfig;
import com.bumptech.glide.Glide;

/**
 * "You may also like" on a film page: the recommended films' posters and names, three to a row;
 * a tap opens the film's page.
 */
public class MovieRecommendSection extends HomeSection {

    public MovieRecommendSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_home_page_recommend_item)
                .headerResourceId(R.layout.item_home_page_head_layout)
                .footerResourceId(R.layout.item_home_page_margin_layout).build(), 3, activity);
        setHasHeader(true);
        setHasFooter(true);
    }

    @Override
    public int getItemCount() {
        return resource == null || resource.getResourceItemList() == null ? 0 : resource.getResourceItemList().size();
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void bindItemView(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // Indexes the same list getItemCount counts, so the position stays in range while the
        // resource is unchanged.
        final ResourceItem item = resource.getResourceItemList().get(position);
        itemHolder.title.setText(item.getTitle());
        // The vertical image is used when present; when it is null the item's plain image is
        // loaded instead, with the fallback options applied.
        Glide.with(activity).load(item.getVerticalUrl() != null ? item.getVerticalUrl() : item.getImg())
                .apply(ImageOptions.fallbackOptions())
                .into(itemHolder.image);
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(item);
            }
        });
    }

    /** Opens the recommended item's page. */
    protected void open(ResourceItem item) {
        // The resource's name travels along with the item's tag and category ids.
        MoviePageActivity.start(activity, item.getTagId(), item.getCategoryId(), resource.getResourceName());
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;

        ItemViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.recommend_iv);
            title = (TextView) itemView.findViewById(R.id.recommend_tv);
        }
    }
}
