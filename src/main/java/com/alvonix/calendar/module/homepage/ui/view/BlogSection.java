/*
 * Builds a home-page section from a row layout for blog entries, the shared home-page header
 * layout and a margin footer layout. getItemCount and bindItemView both read the inherited
 * resource's item list, so that resource must be set before the section is counted or bound. Each
 * bind copies one item's image URL, title and time into a reused holder.
 */
package com.alvonix.calendar.module.homepage.ui.view;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.alvonix.calendar.R;
import com.alvonix.calendar.data.homepage.ResourceItem;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.SectionConfig;

/**
 * Each row shows one resource item's image, title and time.
 */
public class BlogSection extends HomeSection {

    public static final String TAG = "BlogSection";

    public BlogSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_home_page_blog_layout)
                .headerResourceId(R.layout.item_home_page_head_layout).footerResourceId(R.layout.item_home_page_margin_layout).build(),activity);
        // Enables the footer and header whose layouts the config above names.
        setHasFooter(true);
        setHasHeader(true);
    }

    @Override
    public int getItemCount() {
        // Requires resource to be set before counting. There is one row per resource item.
        return resource.getResourceItemList().size();
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void bindItemView(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // The list is read again on every bind, so rows follow the current resource.
        ResourceItem resourceItem = resource.getResourceItemList().get(position);
        // Calling Glide into the same view cancels any earlier load for it, so a reused holder
        // ends with the current item's image.
        Glide.with(activity)
                .load(resourceItem.getImg())
                .apply(ImageOptions.fallbackOptions())
                .into(itemHolder.blogIv);
        itemHolder.blogDes.setText(resourceItem.getTitle());
        // The time string is shown exactly as the item returns it, with no formatting here.
        itemHolder.blogTime.setText(resourceItem.getTime());
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.blog_iv)
        ImageView blogIv;
        @BindView(R.id.blog_des)
        TextView blogDes;
        @BindView(R.id.blog_time)
        TextView blogTime;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Fills the three bound fields from itemView, which must happen before bindItemView
            // reads them.
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }
}
