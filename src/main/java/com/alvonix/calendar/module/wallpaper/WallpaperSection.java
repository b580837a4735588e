/*
 * Shows a list of WallpaperEntity objects as one RecyclerView section, with each cell inflated
 * from item_wallpaper_section. setData supplies the list and getItemCount reads its size. bindItem
 * asks each entity for its image layout params and padding, then Glide loads the entity's image
 * into the cell. A tap gathers the image strings of every entity in list order and starts
 * WallpaperDisplayActivity at the tapped position, so that index points into the same order.
 */
package com.alvonix.calendar.module.wallpaper;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The wallpaper grid: one cell per entity, sized and spaced by it; a tap opens the display screen
 * on that wallpaper, paging through all of them.
 */
public class WallpaperSection extends Section {
    private final Activity activity;
    /**
     * Starts as an empty list, so getItemCount is 0 until setData is called.
     */
    private List<? extends WallpaperEntity> data = new ArrayList<>();

    public WallpaperSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_wallpaper_section).build());
        this.activity = activity;
    }

    /**
     * Keeps the given list itself, so items added to it later show after notifyDataSetChanged.
     */
    public void setData(List<? extends WallpaperEntity> data) {
        // The list must not be null, because getItemCount and bindItem read it without a null
        // check.
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        WallpaperEntity entity = data.get(position);
        // The entity turns the screen width in pixels into its cell's layout params, so the cell
        // size follows the device width.
        int fullWidth = activity.getResources().getDisplayMetrics().widthPixels;
        itemHolder.imageView.setLayoutParams(entity.onImageLayoutParams(fullWidth));
        int padding = activity.getResources().getDimensionPixelOffset(R.dimen.wallpaper_grid_padding);
        // A new Rect on every bind; the entity fills it from the grid padding dimension and
        // returns it, and its four sides become the item view's padding.
        Rect rect = entity.getPadding(new Rect(), padding);
        itemHolder.itemView.setPadding(rect.left, rect.top, rect.right, rect.bottom);
        Glide.with(activity)
                .load(entity.getWallpaperItem().getImg())
                .apply(ImageOptions.wallpaperOptions())
                .into(itemHolder.imageView);
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is built when the tap happens, not when the cell is bound, so it holds
                // every entity in the current list.
                ArrayList<String> images = new ArrayList<>();
                for (WallpaperEntity item : data) {
                    images.add(item.getWallpaperItem().getImg());
                }
                WallpaperDisplayActivity.start(activity, position, images);
            }
        });
    }

    /**
     * Keeps the wallpaper_iv ImageView, so bindItem does not look it up on every bind.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ItemViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.wallpaper_iv);
        }
    }
}
